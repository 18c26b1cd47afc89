/*
 * Exposes REST endpoints under /api/ue/v1/scene to list, read, create, replace, patch and delete
 * scene records. Each handler hands its input to the injected UeSceneService and wraps the result
 * in a response. The list endpoint returns either a full list or a paged result, depending on
 * which paging parameters are sent. Create and replace bind SceneDto from request parameters,
 * while patch reads it from a JSON body.
 */
package com.garralin.ue.server.controller;

import cn.hutool.core.util.ObjectUtil;

import com.garralin.ue.common.data.response.BaseResponse;
import com.garralin.ue.common.data.response.ObjectResponse;
import com.garralin.ue.server.dto.SceneDto;
import com.garralin.ue.server.dto.SceneVo;
import com.garralin.ue.server.entity.UeSceneInfo;
import com.garralin.ue.server.service.UeSceneService;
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
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = {"UE场景管理服务"})
@RestController
@RequestMapping("/api/ue/v1/scene")
public class UeSceneController {

    // Injected through @Resource; every handler calls it, and the controller keeps no other state.
    @Resource
    private UeSceneService sceneService;

    @ApiOperation(value = "获取UE场景列表")
    @ApiOperationSupport(order = 100)
    @GetMapping("/list")
    public ResponseEntity<BaseResponse> getUeScenes(SceneVo param){
        // Paging is skipped only when both pageNum and pageSize are absent. If either is given,
        // for example pageNum=2 with no pageSize, the paged branch runs and the service deals with
        // the missing value.
        if(ObjectUtil.isNull(param.getPageNum()) && ObjectUtil.isNull(param.getPageSize())) {
            List<UeSceneInfo> resList = sceneService.getUeScenes(param);
            return ObjectResponse.ok(resList);
        }
        else {
            // PageInfo carries the page rows plus paging totals, so paged and unpaged calls return
            // differently shaped JSON data.
            PageInfo<UeSceneInfo> pageInfo = sceneService.getPageUeScenes(param);
            return ObjectResponse.ok(pageInfo);
        }
    }

    @ApiOperation(value = "获取UE场景信息")
    @ApiOperationSupport(order = 101)
    @ApiImplicitParam(name = "sceneId",value = "场景标识",paramType="path",dataType="String",required = true)
    @GetMapping("/{sceneId}")
    public ResponseEntity<BaseResponse> getUeScene(@PathVariable("sceneId") String sceneId){
        // The path id is wrapped in the same SceneVo query type that the list endpoint binds, so
        // one service lookup handles both.
        UeSceneInfo sceneInfo = sceneService.getUeScene(new SceneVo(sceneId));
        return ObjectResponse.ok(sceneInfo);
    }


    @ApiOperation(value = "新建UE场景")
    @ApiOperationSupport(order = 102)
    @PostMapping("/create")
    public ResponseEntity<BaseResponse> createUeScene(SceneDto data){
        // SceneDto has no @RequestBody, so Spring fills it from query or form parameters rather
        // than from a JSON body.
        UeSceneInfo sceneInfo = sceneService.createUeScene(data);
        return ObjectResponse.ok(sceneInfo);
    }

    @ApiOperation(value = "替换UE场景")
    @ApiOperationSupport(order = 103)
    @ApiImplicitParam(name = "sceneId",value = "场景标识",paramType="path",dataType="String",required = true)
    @PutMapping("/{sceneId}")
    public ResponseEntity<BaseResponse> replaceUeScene(
            @PathVariable("sceneId") String sceneId,
            SceneDto data){
        // Binds the DTO the same way as create; the path id is passed as a separate argument and
        // is not set on the DTO here.
        UeSceneInfo sceneInfo = sceneService.replaceUeScene(sceneId,data);
        return ObjectResponse.ok(sceneInfo);
    }

    @ApiOperation(value = "更新UE场景")
    @ApiOperationSupport(order = 103)
    @ApiImplicitParam(name = "sceneId",value = "场景标识",paramType="path",dataType="String",required = true)
    @PatchMapping(value = "/{sceneId}",consumes = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<BaseResponse> updateUeScene(
            @PathVariable("sceneId") String sceneId,
            @RequestBody SceneDto data){
        // Unlike PUT, this endpoint declares a JSON content type and reads the DTO from the body,
        // so Spring rejects a form-encoded PATCH before it reaches this method.
        UeSceneInfo sceneInfo = sceneService.updateUeScene(sceneId,data);
        return ObjectResponse.ok(sceneInfo);
    }

    @ApiOperation(value = "删除UE场景")
    @ApiOperationSupport(order = 104)
    @ApiImplicitParam(name = "sceneId",value = "场景标识",paramType="path",dataType="String",required = true)
    @DeleteMapping("/{sceneId}")
    public ResponseEntity<BaseResponse> deleteUeScene(
            @PathVariable("sceneId") String sceneId){
        // Only a false return maps to the fixed failure message; exceptions from the service are
        // not caught here.
        boolean flag = sceneService.deleteUeScene(sceneId);
        return flag?BaseResponse.ok(): BaseResponse.error("删除失败");
    }


}
