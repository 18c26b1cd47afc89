/*
 * Stores and queries operation log records; saveUeLog builds one from an operation's UeLog
 * annotation, arguments, result, exception and HTTP request. It resolves a readable scene label
 * from the version record for create events, or from stored service metadata otherwise, and marks
 * the entry error or success from the result and exception. With transactions not supported, these
 * writes run outside any caller transaction.
 */
package com.garralin.ue.server.service.impl;

import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.json.JSONObject;

import com.garralin.ue.common.constant.ResultCode;
import com.garralin.ue.common.data.response.OpRes;
import com.garralin.ue.common.util.HttpTool;
import com.garralin.ue.server.dao.UeLogDao;
import com.garralin.ue.server.dao.UeServiceDao;
import com.garralin.ue.server.dao.UeVersionDao;
import com.garralin.ue.server.dto.LogVo;
import com.garralin.ue.server.dto.ServiceDto;
import com.garralin.ue.server.entity.UeLogInfo;
import com.garralin.ue.server.entity.UeSceneInfo;
import com.garralin.ue.server.entity.UeServiceInfo;
import com.garralin.ue.server.service.UeLogService;
import com.garralin.ue.signal.annotation.UeLog;
import com.garralin.ue.signal.enums.UeLogType;
import com.garralin.ue.signal.service.LogRecordService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.UnknownHttpStatusCodeException;

@Slf4j
@Service
@Transactional(propagation = Propagation.NOT_SUPPORTED)
public class UeLogServiceImpl extends LogRecordService implements UeLogService {
    @Resource
    private UeLogDao logDao;
    @Resource
    private UeServiceDao srvDao;
    @Resource
    private UeVersionDao verDao;

    @Override
    public List<UeLogInfo> getLogs(LogVo param) {
        // Puts type, result and the time range into the params map as DAO filters, even when they
        // are null.
        Map<String, Object> query = param.getParams();
        query.put("type", param.getType());
        query.put("result", param.getResult());
        query.put("startTime", param.getStartTime());
        query.put("endTime", param.getEndTime());
        return logDao.findUeLogs(query);
    }

    @Override
    public PageInfo<UeLogInfo> getPageLogs(LogVo param) {
        // startPage pages the next query on this thread, which is the one getLogs issues.
        PageHelper.startPage(param.getPageNum(), param.getPageSize());
        List<UeLogInfo> dataList = getLogs(param);
        return new PageInfo<>(dataList);
    }

    @Override
    public UeLogInfo createLog(UeLogInfo data) {
        // A supplied logId is kept and only an empty one is generated; createdAt is always reset
        // to now.
        if (ObjectUtil.isEmpty(data.getLogId())) {
            data.setLogId(IdUtil.nanoId());
        }
        data.setCreatedAt(new Date());
        logDao.saveLog(data);
        return data;
    }

    public void saveUeLog(UeLog type, Object[] args, Object result, Exception e, HttpServletRequest request) {
        // 获取相关日志需要的重要信息
        String error = null;
        String versionId = null;
        String sceneName = "未知场景";
        String address, serviceId;
        UeLogType logType = type.eventType();
        // Browse calls carry the client address in args[0] and the service id in args[1]; remove
        // takes the address from the request and the id from args[0]; other types need a
        // ServiceDto in args[0], the only source of versionId. Mismatched args fail with a cast or
        // index exception.
        if (ObjectUtil.equal(UeLogType.browse, logType)) {
            address = (String) args[0];
            serviceId = (String) args[1];
        } else if (ObjectUtil.equal(UeLogType.remove, logType)) {
            address = HttpTool.getRealIpAddress(request);
            serviceId = (String) args[0];
        } else {
            address = HttpTool.getRealIpAddress(request);
            ServiceDto param = (ServiceDto) args[0];
            serviceId = param.getServiceId();
            versionId = param.getVersionId();
        }
        // 创建应用，返回场景名
        if (ObjectUtil.equal(UeLogType.create, logType)) {
            UeSceneInfo sceneInfo = verDao.findUeVersionById(versionId);
            if (ObjectUtil.isEmpty(sceneInfo)) {
                log.warn("version={}场景未找到", versionId);
            }
            if (sceneInfo != null) {
                // The label is the name followed by the version number in brackets, e.g. name
                // Plant and versionNo 1.2 give "Plant [1.2]".
                sceneName = sceneInfo.getName().concat(" [").concat(sceneInfo.getVersionNo()).concat("]");
            }
        } else {
            // 非创建应用，从服务元数据获取场景名
            UeServiceInfo service = srvDao.findUeServiceById(serviceId);
            if (ObjectUtil.isEmpty(service)) {
                log.warn("serviceId={}场景服务未找到", serviceId);
            }
            if (service != null && ObjectUtil.isNotEmpty(service.getMetadata())) {
                JSONObject scene = (JSONObject) service.getMetadata();
                sceneName = scene.getStr("name").concat(" [").concat(scene.getStr("versionNo")).concat("]");
            }
        }
        // 获取不同形式返回的错误描述
        if (result instanceof ResultCode) {
            error = ((ResultCode) result).getDesc();
        } else if (result instanceof OpRes && !((OpRes<?>) result).isOpRes()) {
            error = ((OpRes<?>) result).getErrorDesc();
        }
        // An exception overrides the result's error: an UnknownHttpStatusCodeException is mapped
        // through ResultCode by its raw status code, and other exceptions use their message.
        if (e != null) {
            if (e instanceof UnknownHttpStatusCodeException) {
                error = ResultCode.byCode(((UnknownHttpStatusCodeException) e).getRawStatusCode()).getDesc();
            } else {
                error = e.getMessage();
            }
        }
        // 创建日志记录
        UeLogInfo logInfo = new UeLogInfo();
        logInfo.setError(error);
        logInfo.setScene(sceneName);
        logInfo.setClientIp(address);
        logInfo.setServiceId(serviceId);
        logInfo.setCreatedAt(new Date());
        // A fresh id is always generated here, unlike createLog, which keeps a supplied one.
        logInfo.setLogId(IdUtil.nanoId());
        logInfo.setType(type.eventType().name());
        logInfo.setDescription(type.eventType().getDesc());
        // A null or empty error text counts as success.
        logInfo.setResult(ObjectUtil.isEmpty(error) ? "success" : "error");
        // 保存日志信息
        logDao.saveLog(logInfo);
    }
}
