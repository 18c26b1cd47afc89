/*
 * Exposes REST endpoints under /api/ue/v1/ver for scene versions. They list versions, fetch one as
 * metadata or as scene content, create a version from an uploaded file, and replace, patch or
 * delete it. Both fetch endpoints first load metadata through getSceneMeta. They then either write
 * it as JSON or fetch the content and pass both to returnUeScene from BaseController; these
 * handlers write the response themselves and return void. Creation checks required fields and
 * refuses a scene id and version number pair that already has a record. All storage goes through
 * UeVersionService.
 */
package com.garralin.ue.server.controller;

import cn.hutool.core.util.ObjectUtil;

import com.garralin.ue.common.constant.ResultCode;
import com.garralin.ue.common.data.response.BaseResponse;
import com.garralin.ue.common.data.response.ObjectResponse;
import com.garralin.ue.server.dto.SceneVo;
import com.garralin.ue.server.dto.VersionDto;
import com.garralin.ue.server.dto.VersionVo;
import com.garralin.ue.server.entity.UeSceneInfo;
import com.garralin.ue.server.service.UeVersionService;
import com.github.pagehelper.PageInfo;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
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
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@Api(tags = {"UE场景管理服务"})
@RestController
@RequestMapping("/api/ue/v1/ver")
public class UeVersionController extends BaseController {

    // Injected through @Resource; this is the only field, and every handler delegates to it.
    @Resource
    private UeVersionService versionService;

    @ApiOperation(value = "获取UE场景版本列表")
    @ApiOperationSupport(order = 200)
    @GetMapping("/list")
    public ResponseEntity<BaseResponse> getUeList(SceneVo param){
        // The full list is returned only when both pageNum and pageSize are null; if either is
        // present, the paged query runs and wraps rows in PageInfo.
        if(ObjectUtil.isNull(param.getPageNum()) && ObjectUtil.isNull(param.getPageSize())) {
            List<UeSceneInfo> resList = versionService.getUeList(param);
            return ObjectResponse.ok(resList);
        }
        else {
            PageInfo<UeSceneInfo> pageInfo = versionService.getPageUeList(param);
            return ObjectResponse.ok(pageInfo);
        }
    }

    @ApiOperation(
            value = "根据版本标识获取UE场景",
            notes = "?json表示取元数据信息")
    @ApiOperationSupport(order = 201)
    @ApiImplicitParam(name = "versionId",value = "版本标识",paramType="path",dataType="String",required = true)
    @GetMapping("/{versionId}")
    public void getScene(
            @PathVariable("versionId") String versionId,
            VersionVo param){
        // The path value overrides any versionId query parameter, and the same VersionVo then
        // drives both the metadata lookup and the content fetch.
        param.setVersionId(versionId);
        // Metadata is loaded even when content is requested, because returnUeScene receives it
        // together with the content.
        UeSceneInfo data = versionService.getSceneMeta(param);
        // The json parameter is tested only against null, so its value is never inspected; when it
        // is set, only metadata is written, through responseJsonData.
        if(param.getJson()!=null)
            responseJsonData(ObjectResponse.ok(data));
        else{
            // The content comes back as a plain Object and is passed, with the metadata, to
            // returnUeScene, which writes the response.
            Object res = versionService.getScene(param);
            returnUeScene(res,data);
        }
    }

    @ApiOperation(
            value = "根据场景标识与版本号获取UE场景",
            notes = "?json表示取元数据信息")
    @ApiOperationSupport(order = 202)
    @ApiImplicitParams( {
            @ApiImplicitParam(name = "sceneId",value = "场景标识",paramType="path",dataType="String",required = true),
            @ApiImplicitParam(name ="version",value = "版本号",paramType="path",dataType="String",required = true)
    })
    @GetMapping("/{sceneId}/{version}")
    public void getScene(
            @PathVariable("sceneId") String sceneId,
            @PathVariable("version") String version,
            VersionVo param){
        // Here the scene id plus version number identify the version instead of a version id. Both
        // are set before the shared metadata lookup.
        param.setSceneId(sceneId);
        param.setVersionNo(version);
        UeSceneInfo data = versionService.getSceneMeta(param);
        if(param.getJson()!=null)
            responseJsonData(ObjectResponse.ok(data));
        else{
            Object res = versionService.getScene(param);
            returnUeScene(res,data);
        }
    }

    @ApiOperation(value = "新建UE场景版本")
    @ApiOperationSupport(order = 203)
    @PostMapping(value = "/create",produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public ResponseEntity<BaseResponse> createUeVersion(@RequestPart MultipartFile file, VersionDto data){
        // Returns C10001 when the file, the DTO, the scene id or the version number is missing;
        // isEmpty also counts empty strings as missing.
        if(ObjectUtil.isNull(file) || ObjectUtil.isNull(data) || ObjectUtil.isEmpty(data.getSceneId()) || ObjectUtil.isEmpty(data.getVersionNo())){
            return BaseResponse.error(ResultCode.C10001);
        }
        VersionVo param = new VersionVo();
        param.setSceneId(data.getSceneId());
        param.setVersionNo(data.getVersionNo());
        // Looks up by scene id and version number to find duplicates. Any existing record yields
        // C10016, so this endpoint does not create a second version for the same pair.
        UeSceneInfo exist = versionService.getSceneMeta(param);
        if(ObjectUtil.isNotEmpty(exist)){
            return BaseResponse.error(ResultCode.C10016);
        }
        // The upload is attached to the DTO so the service receives the file and the fields as one
        // object.
        data.setFile(file);
        UeSceneInfo sceneInfo = versionService.createUeVersion(data);
        // A null result from the service is reported as C500 rather than as an empty success.
        if(sceneInfo == null){
            return BaseResponse.error(ResultCode.C500);
        }
        return ObjectResponse.ok(sceneInfo);

    }

    @ApiOperation(value = "替换UE场景版本")
    @ApiOperationSupport(order = 204)
    @ApiImplicitParam(name = "versionId",value = "版本标识",paramType="path",dataType="String", dataTypeClass = String.class,required = true)
    @PutMapping(value = "/{versionId}",produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public ResponseEntity<BaseResponse> replaceUeVersion(
            @PathVariable("versionId") String versionId,
            @RequestPart(required = false) MultipartFile file,
            VersionDto data){
        // isAllEmpty is true only when both values are empty, so the request passes if there is a
        // new file or a versionId request parameter. For example, no file but ?versionId=x passes.
        // The check runs before the path value is copied in below.
        if(ObjectUtil.isAllEmpty(file, data.getVersionId())){
            return BaseResponse.error(ResultCode.C10001);
        }
        // The file is optional here and may be null; it is stored on the DTO either way, and the
        // path versionId then replaces any bound one.
        data.setFile(file);
        data.setVersionId(versionId);
        UeSceneInfo sceneInfo = versionService.replaceUeVersion(data);
        return ObjectResponse.ok(sceneInfo);
    }

    @ApiOperation(value = "更新UE场景版本")
    @ApiOperationSupport(order = 205)
    @ApiImplicitParam(name = "versionId",value = "版本标识",paramType="path",dataType="String", dataTypeClass = String.class,required = true)
    @PatchMapping(value = "/{versionId}",consumes = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<BaseResponse> updateUeVersion(
            @PathVariable("versionId") String versionId,
            @RequestBody VersionDto data){
        // Returns C10001 when no DTO is present. After this check, the path versionId overwrites
        // any id sent in the JSON body.
        if(ObjectUtil.isNull(data)){
            return BaseResponse.error(ResultCode.C10001);
        }
        data.setVersionId(versionId);
        UeSceneInfo sceneInfo = versionService.updateUeVersion(data);
        return ObjectResponse.ok(sceneInfo);
    }

    @ApiOperation(value = "删除UE场景版本")
    @ApiOperationSupport(order = 206)
    @ApiImplicitParam(name = "versionId",value = "版本标识",paramType="path",dataType="String", dataTypeClass = String.class,required = true)
    @DeleteMapping("/{versionId}")
    public ResponseEntity<BaseResponse> deleteUeVersion(
            @PathVariable("versionId") String versionId,String logic){
        // logic has no annotation, so it is bound from a request parameter, may be null, and is
        // passed unchanged to the service. A false result becomes a fixed failure message.
        boolean flag = versionService.deleteUeVersion(versionId,logic);
        return flag?BaseResponse.ok(): BaseResponse.error("删除失败");
    }




}
