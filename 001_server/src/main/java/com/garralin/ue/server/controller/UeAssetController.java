/*
 * REST endpoints under /api/assets/v1 list, read, upload, replace, patch and delete assets, each
 * delegating to UeAssetService. Most return ResponseEntity values built by ObjectResponse or
 * BaseResponse. getAsset instead writes to the servlet response itself through BaseController
 * helpers, because it may send JSON, a PNG thumbnail or raw bytes depending on the query.
 */
package com.garralin.ue.server.controller;

import cn.hutool.core.util.ObjectUtil;

import com.garralin.ue.common.constant.ResultCode;
import com.garralin.ue.common.data.response.BaseResponse;
import com.garralin.ue.common.data.response.ObjectResponse;
import com.garralin.ue.common.data.response.OpRes;
import com.garralin.ue.server.dto.AssetDto;
import com.garralin.ue.server.dto.AssetVo;
import com.garralin.ue.server.entity.UeAssetInfo;
import com.garralin.ue.server.service.UeAssetService;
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
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * UE资源服务管理
 *
 */
@Api(tags = "UE资源管理服务")
@RestController
@RequestMapping("/api/assets/v1")
public class UeAssetController extends BaseController {

	@Resource
	private UeAssetService ueAssetService;

	@ApiOperation("获取资源列表")
	@ApiOperationSupport(order = 1)
	@GetMapping("/list")
	public ResponseEntity<BaseResponse> getAssets(AssetVo param) {
		// A plain list comes back only when both pageNum and pageSize are absent; setting either
		// one switches to a PageInfo page.
		if(ObjectUtil.isNull(param.getPageNum()) && ObjectUtil.isNull(param.getPageSize())) {
			List<UeAssetInfo> resList = ueAssetService.getAssets(param);
			return ObjectResponse.ok(resList);
		}
		PageInfo<UeAssetInfo> pageInfo = ueAssetService.getPageAssets(param);
		return ObjectResponse.ok(pageInfo);
	}

	@ApiOperation("获取资源实体")
	@ApiOperationSupport(order = 2)
	@GetMapping("/{assetId}")
	public void getAsset(@PathVariable("assetId") String assetId, AssetVo param) {
		// The controller reads this result by mode: when json is set it takes any object or null,
		// otherwise it expects an OpRes whose data is byte[].
		Object res = ueAssetService.getAsset(assetId, param);
		// json takes precedence over thumbnail. Any non-null json value, even an empty one,
		// selects the JSON reply, and a null result becomes C10008.
		if(param != null && param.getJson() != null) {
			if (res == null) {
				this.responseJsonData(BaseResponse.error(ResultCode.C10008));
			} else {
				this.responseJsonData(ObjectResponse.ok(res));
			}
		} else if(param != null && ObjectUtil.isNotEmpty(param.getThumbnail())) {
			OpRes<byte[]> opRes = (OpRes<byte[]>)res;
			if(opRes.isOpRes()) {
				this.responseImage(opRes.getData());
			} else {
				this.responseJsonData(BaseResponse.error(ResultCode.C500));
			}
		} else {
			OpRes<byte[]> opRes = (OpRes<byte[]>)res;
			if(opRes.isOpRes()) {
				this.responseFile(opRes.getData());
			} else {
				this.responseJsonData(BaseResponse.error(opRes.getErrorDesc()));
			}
		}
	}

	@ApiOperation("新建资源实体")
	@ApiOperationSupport(order = 3)
	@PostMapping(value = "/create", produces = "application/json;charset=UTF-8")
	public ResponseEntity<BaseResponse> uploadAsset(@RequestPart MultipartFile file, AssetDto data) {
		if(ObjectUtil.isNull(file)) {
			return BaseResponse.error(ResultCode.C10001);
		}
		// The file is attached to the DTO so the service receives metadata and content in one
		// object; a null service result maps to C500.
		data.setFile(file);
		UeAssetInfo assetInfo = ueAssetService.createAsset(data);
		if(assetInfo == null) {
			return BaseResponse.error(ResultCode.C500);
		}
		return ObjectResponse.ok(assetInfo);
	}

	@ApiOperation("替换资源实体")
	@ApiOperationSupport(order = 4)
	@ApiImplicitParam(name = "assetId", value = "资源标识",paramType = "path", dataType = "String",
			dataTypeClass = String.class, required = true)
	@PutMapping(value = "/{assetId}", produces = "application/json;charset=UTF-8")
	public ResponseEntity<BaseResponse> replaceAsset(
			@PathVariable("assetId") String assetId,
			@RequestPart(required = false) MultipartFile file, AssetDto data) {
		// The request is rejected with C10001 only when the file and the body's assetId are both
		// empty; either one alone is enough to proceed. The service replaces the asset named by
		// the path assetId, not the body's.
		if(ObjectUtil.isAllEmpty(file, data.getAssetId())) {
			return BaseResponse.error(ResultCode.C10001);
		}
		data.setFile(file);
		UeAssetInfo assetInfo = ueAssetService.replaceAsset(assetId, data);
		return ObjectResponse.ok(assetInfo);
	}

	@ApiOperation("更新资源实体")
	@ApiOperationSupport(order = 5)
	@ApiImplicitParam(name = "assetId", value = "资源标识",paramType = "path", dataType = "String",
			dataTypeClass = String.class, required = true)
	@PatchMapping(value = "/{assetId}", consumes = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity<BaseResponse> updateAsset(@PathVariable("assetId") String assetId, @RequestBody AssetDto data) {
		// Forwards the JSON body to the service without any checks here.
		UeAssetInfo assetInfo = ueAssetService.updateAsset(assetId, data);
		return ObjectResponse.ok(assetInfo);
	}

	@ApiOperation("删除资源实体")
	@ApiOperationSupport(order = 6)
	@ApiImplicitParam(name = "assetId", value = "资源标识",paramType = "path", dataType = "String",
			dataTypeClass = String.class, required = true)
	@DeleteMapping("/{assetId}")
	public ResponseEntity<BaseResponse> deleteAsset(@PathVariable("assetId") String assetId, String logic) {
		// logic is passed on as a raw query string and is null when not sent; a false result
		// becomes a generic failure message.
		boolean flag = ueAssetService.deleteAsset(assetId, logic);
		return flag ? BaseResponse.ok() : BaseResponse.error("删除失败");
	}

}
