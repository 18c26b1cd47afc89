/*
 * REST entry point under /api/signal/v1 for creating, removing, starting and stopping UE scene
 * services on a node, and for restarting the agent app. Each endpoint forwards the node address
 * and, where present, the path serviceId to UeManageHandler. It then maps the returned ResultCode
 * to a response: null yields BaseResponse.ok(), and any other code is passed to
 * BaseResponse.error. Create takes the address from the bound UeScene instead of a separate
 * parameter.
 */
package com.garralin.ue.signal.controller;

import com.garralin.ue.common.constant.ResultCode;
import com.garralin.ue.common.data.UeScene;
import com.garralin.ue.common.data.response.BaseResponse;
import com.garralin.ue.signal.handler.UeManageHandler;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * UE信令服务-RestFul接口
 */
@Api(tags = "UE信令服务接口")
@RestController
@RequestMapping("/api/signal/v1")
public class UeSignalController {
    private static final Logger log = LoggerFactory.getLogger(UeSignalController.class);

    @Resource
    private UeManageHandler ueManage;

    /**
     * The order values only set the display order of these operations in the generated docs,
     * running from 1001 to 1005.
     */
    @ApiOperation("创建UE场景服务")
    @ApiOperationSupport(order = 1001)
    @ApiImplicitParams({
            // These Swagger annotations only describe parameters for the docs; required=true here
            // enforces nothing at runtime.
            @ApiImplicitParam(name = "serviceId", value = "服务标识", paramType = "path", dataType = "String", required = true),
            @ApiImplicitParam(name = "sceneId", required = true),
            @ApiImplicitParam(name = "address", required = true),
            @ApiImplicitParam(name = "name", required = true),
            @ApiImplicitParam(name = "version", required = true),
    })
    @PostMapping(value = "/create/{serviceId}", produces = MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8")
    public ResponseEntity<BaseResponse> createUeSceneService(@PathVariable("serviceId") String serviceId, UeScene data) {
        log.debug("创建UE场景服务");
        // UeScene has no @RequestBody, so Spring fills it from request parameters matching its
        // properties rather than from a JSON body. The same object is passed on whole as data,
        // along with its address.
        ResultCode res = this.ueManage.createUeScene(data.getAddress(), serviceId, data);
        return res == null ? BaseResponse.ok() : BaseResponse.error(res);
    }

    @ApiOperation("移除UE场景服务")
    @ApiOperationSupport(order = 1002)
    @ApiImplicitParams({
            @ApiImplicitParam(name = "serviceId", value = "服务标识", paramType = "path", dataType = "String", required = true),
            @ApiImplicitParam(name = "address", value = "节点IP地址", paramType = "path", dataType = "String", required = true),
    })
    @DeleteMapping("/remove/{serviceId}")
    public ResponseEntity<BaseResponse> removeUeSceneService(@PathVariable("serviceId") String serviceId, @RequestParam String address) {
        log.debug("移除UE场景服务");
        // address is a required request parameter, so Spring rejects a request without it before
        // the handler runs. The handler takes address first and serviceId second, the reverse of
        // this method's parameter order. Both are Strings, so a swap would still compile.
        ResultCode res = this.ueManage.removeUeScene(address, serviceId);
        return res == null ? BaseResponse.ok() : BaseResponse.error(res);
    }

    @ApiOperation("启动UE场景服务")
    @ApiOperationSupport(order = 1003)
    @ApiImplicitParams({
            @ApiImplicitParam(name = "serviceId", value = "服务标识", paramType = "path", dataType = "String", required = true),
            @ApiImplicitParam(name = "address", value = "节点IP地址", paramType = "path", dataType = "String", required = true),
    })
    @PostMapping("/start/{serviceId}")
    public ResponseEntity<BaseResponse> startUeSceneService(@PathVariable("serviceId") String serviceId, @RequestParam String address) {
        log.debug("启动UE场景服务");
        // Start and stop follow the same contract as remove: the node is identified by the address
        // parameter and the scene by the path serviceId.
        ResultCode res = this.ueManage.startUeScene(address, serviceId);
        return res == null ? BaseResponse.ok() : BaseResponse.error(res);
    }

    @ApiOperation("停止UE场景服务")
    @ApiOperationSupport(order = 1004)
    @ApiImplicitParams({
            @ApiImplicitParam(name = "serviceId", value = "服务标识", paramType = "path", dataType = "String", required = true),
            @ApiImplicitParam(name = "address", value = "节点IP地址", paramType = "path", dataType = "String", required = true),
    })
    @PostMapping("/stop/{serviceId}")
    public ResponseEntity<BaseResponse> stopUeSceneService(@PathVariable("serviceId") String serviceId, @RequestParam String address) {
        log.debug("停止UE场景服务");
        ResultCode res = this.ueManage.stopUeScene(address, serviceId);
        return res == null ? BaseResponse.ok() : BaseResponse.error(res);
    }

    @ApiOperation("重启Agent应用")
    @ApiOperationSupport(order = 1005)
    @ApiImplicitParam(name = "address", value = "节点IP地址", paramType = "path", dataType = "String", required = true)
    @PostMapping("/restart/agent")
    public ResponseEntity<BaseResponse> restartAgentApp(@RequestParam String address) {
        log.debug("停止UE场景服务");
        // Identifies only a node, with no service id, and hands the restart to the handler for
        // that address.
        ResultCode res = this.ueManage.restartAgentApp(address);
        return res == null ? BaseResponse.ok() : BaseResponse.error(res);
    }
}
