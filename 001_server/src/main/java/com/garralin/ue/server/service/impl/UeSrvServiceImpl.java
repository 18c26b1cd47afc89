/*
 * Manages deployments of a stored scene version onto a resource node: listing them, creating,
 * starting, stopping and removing them. The node-side work goes through the inherited
 * createUeScene, startUeScene, stopUeScene and removeUeScene calls. Creation first checks that the
 * version exists, is not already deployed and has its scene file in storage. It then takes the
 * first available node, writes the deployment into the version record, saves the service row, adds
 * one to the node's channel count and sends the scene to the node. Removal undoes these steps.
 * Each public call runs in one transaction because the class is transactional. Two callbacks set
 * the stored status to normal or error.
 */
package com.garralin.ue.server.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.json.JSONObject;

import com.garralin.ue.common.constant.ResultCode;
import com.garralin.ue.common.data.UeScene;
import com.garralin.ue.common.data.response.OpRes;
import com.garralin.ue.server.dao.UeNodeDao;
import com.garralin.ue.server.dao.UeServiceDao;
import com.garralin.ue.server.dao.UeVersionDao;
import com.garralin.ue.server.dto.ServiceDto;
import com.garralin.ue.server.dto.ServiceVo;
import com.garralin.ue.server.entity.UeAssetInfo;
import com.garralin.ue.server.entity.UeNodeInfo;
import com.garralin.ue.server.entity.UeSceneInfo;
import com.garralin.ue.server.entity.UeServiceInfo;
import com.garralin.ue.server.enums.SrvStatus;
import com.garralin.ue.server.handler.FileStorageHandler;
import com.garralin.ue.server.service.UeServiceService;
import com.garralin.ue.server.util.UeTool;
import com.garralin.ue.signal.annotation.UeLog;
import com.garralin.ue.signal.enums.UeLogType;
import com.garralin.ue.signal.service.UeDeployService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * ue service service
 */
@Service
@Transactional
public class UeSrvServiceImpl extends UeDeployService implements UeServiceService {

    private static final Logger log = LoggerFactory.getLogger(UeSrvServiceImpl.class);

    @Resource
    private UeServiceDao srvDao;

    @Resource
    private UeVersionDao verDao;

    @Resource
    private UeNodeDao nodeDao;

    @Resource
    private FileStorageHandler storageHandler;

    /**
     * 获取列表
     */
    @Override
    public List<UeServiceInfo> getSrvList(ServiceVo param) {
        // Status is added into the caller's own params map, next to whatever filters it already
        // holds; a null status is stored as null.
        Map<String, Object> query = param.getParams();
        query.put("status", param.getStatus());
        return srvDao.findUeServices(query);
    }

    /**
     * 获取分页列表
     */
    @Override
    public PageInfo<UeServiceInfo> getPageSrvList(ServiceVo param) {
        // PageHelper pages the next query run on this thread, which is findUeServices inside
        // getSrvList, so no other query may run between these two lines.
        PageHelper.startPage(param.getPageNum(), param.getPageSize());
        List<UeServiceInfo> dataList = this.getSrvList(param);
        // PageInfo reads the total and the page numbers from the paged list that the query
        // returns.
        return new PageInfo<UeServiceInfo>(dataList);
    }

    /**
     * 创建场景任务
     */
    @Override
    @UeLog(eventType = UeLogType.create)
    public OpRes<UeServiceInfo> createSceneSrv(ServiceDto data) {
        // The new id is also written into the DTO, so the later null-ignoring property copy
        // carries the same id and does not overwrite it.
        String serviceId = IdUtil.nanoId();
        data.setServiceId(serviceId);

        // 1、检查版本是否存在
        UeSceneInfo sceneInfo = verDao.findUeVersionById(data.getVersionId());
        // A version id with no row gives C10008 and writes nothing.
        if (sceneInfo == null) {
            return new OpRes<>(ResultCode.C10008.getDesc(), null, false);
        }
        // 2、检查版本是否已部署，以及UE场景文件是否存在
        if (sceneInfo.getDeploy() != null) {
            // An empty JSON object counts as not deployed, and removeSceneSrv writes exactly that;
            // any key at all means a deployment exists, so C10011 is returned.
            JSONObject deploy = (JSONObject) sceneInfo.getDeploy();
            if (ObjectUtil.isNotEmpty(deploy.keySet())) {
                return new OpRes<>(ResultCode.C10011.getDesc(), null, false);
            }
        }
        // The file location is built from the version id and the DTO's owner, the same way
        // UeVerServiceImpl builds it when the file is uploaded.
        UeAssetInfo sceneAsset = UeTool.buildSceneAsset(data.getVersionId(), data.getOwner());
        if (!this.storageHandler.existAttachment(sceneAsset)) {
            return new OpRes<>("未找到指定部署的UE场景文件", null, false);
        }

        // 3、筛选部署资源节点
        List<UeNodeInfo> nodes = nodeDao.findAvailableNode();
        // A null list and an empty list are both treated as having no node.
        if (nodes == null || nodes.isEmpty()) {
            return new OpRes<>("未找到可用的部署UE节点", null, false);
        }

        // 构造任务信息
        UeServiceInfo srvInfo = new UeServiceInfo();

        // 选取排序后第一个部署
        UeNodeInfo selectNode = nodes.get(0);
        // The node comes from the first entry, so the ordering of findAvailableNode decides which
        // node is used.
        srvInfo.setNodeIp(selectNode.getNodeIp());
        srvInfo.setServiceId(serviceId);
        srvInfo.setCreatedAt(new Date());

        // 更新场景部署信息
        sceneInfo.setDeploy(srvInfo);
        // A fresh object is used, so it carries only the version id, the timestamp and the deploy
        // value; the deploy value is the same srvInfo reference that is filled in further down.
        UeSceneInfo update = new UeSceneInfo();
        update.setVersionId(sceneInfo.getVersionId());
        update.setUpdatedAt(new Date());
        update.setDeploy(srvInfo);
        verDao.updateUeVersion(update);

        // Null DTO fields are skipped, so they cannot clear the node IP, service id or creation
        // time already set on srvInfo.
        CopyOptions options = new CopyOptions();
        options.setIgnoreNullValue(true);
        BeanUtil.copyProperties(data, srvInfo, options);

        // 构建映射关系
        srvInfo.setSceneId(sceneInfo.getSceneId());
        // The metadata holds only the version number and the name, not the whole scene record.
        UeSceneInfo meta = new UeSceneInfo();
        meta.setVersionNo(sceneInfo.getVersionNo());
        meta.setName(sceneInfo.getName());
        srvInfo.setMetadata(meta);

        // 任务数据入库
        srvDao.saveUeService(srvInfo);

        // 节点服务通道数+1
        selectNode.setChannelUsed(selectNode.getChannelUsed() + 1);
        // The channel count read with the node goes up by one, for example from 2 to 3, and is
        // written back by IP.
        selectNode.setUpdatedAt(new Date());
        nodeDao.updateNodeByIp(selectNode);

        // 配置节点的场景信息，等待启动场景
        UeScene scene = new UeScene();
        scene.setName(sceneInfo.getName());
        scene.setConfig(sceneInfo.getConfig());
        scene.setSceneId(sceneInfo.getSceneId());
        scene.setVersion(sceneInfo.getVersionNo());
        scene.setServiceId(srvInfo.getServiceId());
        // The result of createUeScene is treated as a failure code when it is not null and as
        // success when it is null.
        ResultCode res = this.createUeScene(selectNode.getNodeIp(), scene);
        if (res != null) {
            // 未能下发至节点，回滚部署
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            // Marking the transaction rollback-only undoes the version update, the service row and
            // the channel increment, while the method still returns an error result instead of
            // throwing.
            return new OpRes<>(res.getDesc(), null, false);
        }

        return new OpRes<>(null, srvInfo, true);
    }

    /**
     * 启动场景任务
     */
    @Override
    @UeLog(eventType = UeLogType.start)
    public OpRes<Boolean> startSceneSrv(ServiceDto data) {
        // Start and stop only look up the node IP for the service; the stored status changes later
        // through the callbacks.
        UeServiceInfo srvInfo = srvDao.findUeServiceById(data.getServiceId());
        if (srvInfo == null) {
            return new OpRes<Boolean>(ResultCode.C10008.getDesc(), false, false);
        }
        ResultCode res = this.startUeScene(srvInfo.getNodeIp(), srvInfo.getServiceId());
        if (res != null) {
            return new OpRes<Boolean>(res.getDesc(), false, false);
        }
        return new OpRes<Boolean>(null, true, true);
    }

    /**
     * 停止场景任务
     */
    @Override
    @UeLog(eventType = UeLogType.stop)
    public OpRes<Boolean> stopSceneSrv(ServiceDto data) {
        UeServiceInfo srvInfo = srvDao.findUeServiceById(data.getServiceId());
        if (srvInfo == null) {
            return new OpRes<Boolean>(ResultCode.C10008.getDesc(), false, false);
        }
        ResultCode res = this.stopUeScene(srvInfo.getNodeIp(), srvInfo.getServiceId());
        if (res != null) {
            return new OpRes<Boolean>(res.getDesc(), false, false);
        }
        return new OpRes<Boolean>(null, true, true);
    }

    /**
     * 删除场景任务
     */
    @Override
    @UeLog(eventType = UeLogType.remove)
    public OpRes<Boolean> removeSceneSrv(String serviceId) {
        // 1、获取任务信息
        UeServiceInfo srvInfo = srvDao.findUeServiceById(serviceId);
        // An unknown service id returns C10008 before anything is deleted or sent to a node.
        if (srvInfo == null) {
            return new OpRes<Boolean>(ResultCode.C10008.getDesc(), false, false);
        }

        // 2、删除数据库任务
        srvDao.deleteUeService(serviceId);

        // 3、清理节点信息
        this.removeUeScene(srvInfo.getNodeIp(), serviceId);

        // 4、更新版本部署信息
        UeSceneInfo verInfo = verDao.findUeVersionById(srvInfo.getVersionId());
        // Resetting deploy to an empty JSON object lets createSceneSrv deploy this version again;
        // if the version row is gone, this step is skipped.
        if (verInfo != null) {
            UeSceneInfo info = new UeSceneInfo();
            info.setVersionId(verInfo.getVersionId());
            info.setDeploy(new JSONObject());
            info.setUpdatedAt(new Date());
            verDao.updateUeVersion(info);
        }

        // 5、更新节点资源信息
        UeNodeInfo selectNode = nodeDao.findNodeByIdOrIp(null, srvInfo.getNodeIp());
        if (selectNode != null) {
            // One is taken off the node's channel count, giving back the channel that
            // createSceneSrv added.
            selectNode.setChannelUsed(selectNode.getChannelUsed() - 1);
            selectNode.setUpdatedAt(new Date());
            nodeDao.updateNodeByIp(selectNode);
        }

        return new OpRes<Boolean>(null, true, true);
    }

    /**
     * 启动场景-回调函数
     */
    public void startSceneCallback(Object serviceId, String address) {
        // Only the id, status and timestamp are set on the object; the id must be a String, or the
        // cast throws.
        UeServiceInfo srvInfo = new UeServiceInfo();
        srvInfo.setServiceId((String) serviceId);
        srvInfo.setStatus(SrvStatus.normal.code);
        srvInfo.setUpdatedAt(new Date());
        srvDao.updateUeService(srvInfo);
    }

    /**
     * 停止场景-回调函数
     */
    public void stopSceneCallback(Object serviceId, String address) {
        UeServiceInfo srvInfo = new UeServiceInfo();
        srvInfo.setServiceId((String) serviceId);
        // A stop callback records the error status code, not a separate stopped state.
        srvInfo.setStatus(SrvStatus.error.code);
        srvInfo.setUpdatedAt(new Date());
        srvDao.updateUeService(srvInfo);
    }


}
