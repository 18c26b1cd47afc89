/*
 * Sends scene commands (create, remove, start, stop) and an agent app restart to a remote agent
 * over HTTP through the injected RestTemplate. Each call builds its URL from the caller's address,
 * the configured agent port and a path prepared once in initUri, so initUri must run as the
 * PostConstruct step before any call. Create, start and stop return null on HTTP 200 and otherwise
 * look up a ResultCode by the status value. Remove and restart always return null.
 */
package com.garralin.ue.signal.service;

import cn.hutool.core.util.ObjectUtil;

import com.garralin.ue.common.constant.ResultCode;
import com.garralin.ue.common.data.UeScene;
import com.garralin.ue.common.data.response.BaseResponse;
import com.garralin.ue.common.util.HttpTool;
import com.garralin.ue.signal.dto.property.UeSignalProperties;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

/**
 * @describe agent rest 路由服务
 */
@Component
public class AgentRestService {
    @Resource
    private RestTemplate signalRest;

    @Resource
    private UeSignalProperties signalConfig;

    private String stopUeSceneUrl;

    private String startUeSceneUrl;

    private String removeUeSceneUrl;

    private String createUeSceneUrl;

    private String restartAgentUrl;

    private final String URL_FMT = "http://%s:%s/%s";

    @PostConstruct
    public void initUri() {
        // Create and remove share the base path; only the HTTP method differs, with POST for
        // create and DELETE for remove.
        this.createUeSceneUrl = this.signalConfig.getAgentServerUrl();
        this.removeUeSceneUrl = this.signalConfig.getAgentServerUrl();
        this.stopUeSceneUrl = this.signalConfig.getAgentServerUrl().concat("/stop");
        this.startUeSceneUrl = this.signalConfig.getAgentServerUrl().concat("/start");
        this.restartAgentUrl = this.signalConfig.getAgentServerUrl().concat("/app");
    }

    public ResultCode createUeScene(String address, UeScene scene) {
        String url = String.format(URL_FMT, address, this.signalConfig.getAgentServerPort(), this.createUeSceneUrl);
        // The service id is passed as a URI variable, so it only reaches the URL if the configured
        // path has a placeholder for it.
        ResponseEntity<BaseResponse> res = this.signalRest.postForEntity(url, HttpTool.packHttpEntity(scene), BaseResponse.class, scene.getServiceId());
        // Any status other than 200, including other 2xx codes, is turned into a ResultCode.
        if (ObjectUtil.notEqual(HttpStatus.OK, res.getStatusCode())) {
            return ResultCode.byCode(res.getStatusCodeValue());
        }
        return null;
    }

    public ResultCode removeUeScene(String address, String serviceId) {
        String url = String.format(URL_FMT, address, this.signalConfig.getAgentServerPort(), this.removeUeSceneUrl);
        // delete returns no response, so the outcome cannot be checked here and the result is
        // always null.
        this.signalRest.delete(url, serviceId);
        return null;
    }

    public ResultCode startUeScene(String address, String serviceId) {
        String url = String.format(URL_FMT, address, this.signalConfig.getAgentServerPort(), this.startUeSceneUrl);
        ResponseEntity<BaseResponse> res = this.signalRest.postForEntity(url, null, BaseResponse.class, serviceId);
        if (ObjectUtil.notEqual(HttpStatus.OK, res.getStatusCode())) {
            return ResultCode.byCode(res.getStatusCodeValue());
        }
        return null;
    }

    public ResultCode stopUeScene(String address, String serviceId) {
        String url = String.format(URL_FMT, address, this.signalConfig.getAgentServerPort(), this.stopUeSceneUrl);
        ResponseEntity<BaseResponse> res = this.signalRest.postForEntity(url, HttpTool.packHttpEntity(null, null), BaseResponse.class, serviceId);
        if (ObjectUtil.notEqual(HttpStatus.OK, res.getStatusCode())) {
            return ResultCode.byCode(res.getStatusCodeValue());
        }
        return null;
    }

    public ResultCode restartAgentApp(String address) {
        String url = String.format(URL_FMT, address, this.signalConfig.getAgentServerPort(), this.restartAgentUrl);
        // The response is ignored, and "restart" only fills a URL placeholder if the path has one.
        this.signalRest.postForEntity(url, null, BaseResponse.class, "restart");
        return null;
    }
}
