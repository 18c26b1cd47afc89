/*
 * Checks scene requests and passes them to the injected UeManageHandler, returning its ResultCode.
 * If the address, service id or scene is null or empty, it returns C10001 instead. Subclasses
 * supply the start and stop callbacks. openUeScene only checks its inputs and is logged as a
 * browse event through its UeLog annotation.
 */
package com.garralin.ue.signal.service;

import cn.hutool.core.util.ObjectUtil;

import com.garralin.ue.common.constant.ResultCode;
import com.garralin.ue.common.data.UeScene;
import com.garralin.ue.signal.annotation.UeLog;
import com.garralin.ue.signal.enums.UeLogType;
import com.garralin.ue.signal.handler.UeManageHandler;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @describe 智能匹配信令服务注入(由开发者继承)
 *
 */
public abstract class UeDeployService {
    private final static Logger log = LoggerFactory.getLogger(UeDeployService.class);

    /**
     * Shared by every subclass; each operation except openUeScene is delegated to it.
     */
    @Resource
    private UeManageHandler ueManage;

    /**
     *   场景服务启动回调，可实现场景启动后服务注册等逻辑
     */
    public abstract void startSceneCallback(Object serviceId, String address);

    /**
     *   场景服务停止回调，可实现场景下线后服务取消等逻辑
     */
    public abstract void stopSceneCallback(Object serviceId, String address);

    public ResultCode createUeScene(String address, UeScene scene) {
        // The explicit null check must come first, because the arguments to isAllNotEmpty are
        // evaluated before the call and scene.getServiceId() would throw on a null scene.
        if (scene != null && ObjectUtil.isAllNotEmpty(address, scene, scene.getServiceId())) {
            return this.ueManage.createUeScene(address, scene.getServiceId(), scene);
        }
        return ResultCode.C10001;
    }

    public ResultCode startUeScene(String address, String serviceId) {
        if (ObjectUtil.isAllNotEmpty(address, serviceId)) {
            return this.ueManage.startUeScene(address, serviceId);
        }
        return ResultCode.C10001;
    }

    public ResultCode stopUeScene(String address, String serviceId) {
        if (ObjectUtil.isAllNotEmpty(address, serviceId)) {
            return this.ueManage.stopUeScene(address, serviceId);
        }
        return ResultCode.C10001;
    }

    public ResultCode removeUeScene(String address, String serviceId) {
        if (ObjectUtil.isAllNotEmpty(address, serviceId)) {
            return this.ueManage.removeUeScene(address, serviceId);
        }
        return ResultCode.C10001;
    }

    @UeLog(eventType = UeLogType.browse)
    public ResultCode openUeScene(String address, Object serviceId) {
        log.debug("{}浏览访问场景服务serviceId={}",address,serviceId);

        // Unlike the other methods, null here means both values are present, and a missing value
        // gives C500 rather than C10001.
        if (ObjectUtil.isAllNotEmpty(address, serviceId)) {
            return null;
        }
        return ResultCode.C500;
    }
}
