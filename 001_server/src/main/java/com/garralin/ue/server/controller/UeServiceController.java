/*
 * Exposes REST endpoints under /api/ue/v1/srv to list scene services and to create, start, stop
 * and remove them, delegating each call to UeServiceService. A service is created against a
 * version id and then addressed by its service id. Path variables are copied onto ServiceDto
 * before the call, so the service reads identifiers from the DTO. The state-changing calls return
 * an OpRes, and its isOpRes flag chooses between an error response and a success response.
 */
package com.garralin.ue.server.controller;

import cn.hutool.core.util.ObjectUtil;

import com.garralin.ue.common.data.response.BaseResponse;
import com.garralin.ue.common.data.response.ObjectResponse;
import com.garralin.ue.common.data.response.OpRes;
import com.garralin.ue.server.dto.ServiceDto;
import com.garralin.ue.server.dto.ServiceVo;
import com.garralin.ue.server.entity.UeServiceInfo;
import com.garralin.ue.server.service.UeServiceService;
import com.github.pagehelper.PageInfo;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = {"UE场景管理服务"})
@RestController
@RequestMapping("/api/ue/v1/srv")
public class UeServiceController {

    // Injected through @Resource; this is the controller's only field.
    @Resource
    private UeServiceService ueSrvService;

    @ApiOperation(value = "获取UE场景服务列表")
    @ApiOperationSupport(order = 300)
    @GetMapping("/list")
    public ResponseEntity<BaseResponse> getSrvList(ServiceVo param){
        // Same paging rule as the other list endpoints: the full list is returned only when both
        // pageNum and pageSize are null, and the paged query runs otherwise.
        if(ObjectUtil.isNull(param.getPageNum()) && ObjectUtil.isNull(param.getPageSize())) {
            List<UeServiceInfo> resList = ueSrvService.getSrvList(param);
            return ObjectResponse.ok(resList);
        }
        else {
            PageInfo<UeServiceInfo> pageInfo = ueSrvService.getPageSrvList(param);
            return ObjectResponse.ok(pageInfo);
        }
    }

    @ApiOperation(value = "创建UE场景服务")
    @ApiOperationSupport(order = 301)
    @ApiImplicitParam(name = "versionId",value = "版本标识",paramType="path",dataType="String", dataTypeClass = String.class,required = true)
    @PostMapping(value = "/create/{versionId}",produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public ResponseEntity<BaseResponse> createSceneSrv(
            @PathVariable("versionId") String versionId,
            ServiceDto data){
        // The path value overwrites any versionId that was also sent as a request parameter, so
        // the URL always decides the version.
        data.setVersionId(versionId);
        OpRes<UeServiceInfo> res = ueSrvService.createSceneSrv(data);
        // On failure the service's own errorDesc is returned. On success the created UeServiceInfo
        // in getData becomes the payload.
        if(!res.isOpRes())
            return BaseResponse.error(res.getErrorDesc());
        return ObjectResponse.ok(res.getData());
    }
    @ApiOperation(value = "启动UE场景服务")
    @ApiOperationSupport(order = 302)
    @ApiImplicitParam(name = "serviceId",value = "服务标识",paramType="path",dataType="String", dataTypeClass = String.class,required = true)
    @PostMapping(value="/start/{serviceId}",produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public ResponseEntity<BaseResponse> startSceneSrv(
            @PathVariable("serviceId") String serviceId,
            ServiceDto data){
        // As in create, the path value is written onto the DTO and replaces any serviceId bound
        // from parameters.
        data.setServiceId(serviceId);
        OpRes<Boolean> res = ueSrvService.startSceneSrv(data);
        if(!res.isOpRes())
            return BaseResponse.error(res.getErrorDesc());
        // There are two failure layers. If isOpRes is false, the service's message is returned; if
        // it succeeds but its Boolean data is false, a generic failure message is returned. Data
        // must be non-null when isOpRes is true, because the ternary unboxes it.
        return res.getData() ? BaseResponse.ok() : BaseResponse.error("操作失败");
    }
    @ApiOperation(value = "关闭UE场景服务")
    @ApiOperationSupport(order = 303)
    @ApiImplicitParam(name = "serviceId",value = "服务标识",paramType="path",dataType="String", dataTypeClass = String.class,required = true)
    @PostMapping(value = "/stop/{serviceId}",produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public ResponseEntity<BaseResponse> stopSceneSrv(
            @PathVariable("serviceId") String serviceId,
            ServiceDto data){
        // The path serviceId overrides any bound value before the stop call, mirroring start.
        data.setServiceId(serviceId);
        OpRes<Boolean> res = ueSrvService.stopSceneSrv(data);
        if(!res.isOpRes())
            return BaseResponse.error(res.getErrorDesc());
        // Same two-layer result handling as start: the service's error text first, then the
        // Boolean outcome.
        return res.getData() ? BaseResponse.ok() : BaseResponse.error("操作失败");
    }



    @ApiOperation(value = "移除UE场景服务")
    @ApiOperationSupport(order = 304)
    @ApiImplicitParam(name = "serviceId",value = "服务标识",paramType="path",dataType="String", dataTypeClass = String.class,required = true)
    @DeleteMapping("/remove/{serviceId}")
    public ResponseEntity<BaseResponse> removeSceneSrv(
            @PathVariable("serviceId") String serviceId){
        // Only isOpRes is checked here. The Boolean data and errorDesc are ignored, so every
        // failure reports the same fixed message.
        OpRes<Boolean> res = ueSrvService.removeSceneSrv(serviceId);
        return res.isOpRes() ? BaseResponse.ok() : BaseResponse.error("删除失败");
    }


}
