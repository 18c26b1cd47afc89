/*
 * REST endpoints under /api/node/v1 list, fetch, create, replace, patch and delete UE nodes, each
 * delegating to UeNodeService and wrapping the result in ObjectResponse or BaseResponse. Create
 * and replace take form or query fields, while patch reads a JSON body. For replace, patch and
 * delete, the service receives the path nodeId, not any id in the body.
 */
package com.garralin.ue.server.controller;

import cn.hutool.core.util.ObjectUtil;

import com.garralin.ue.common.constant.ResultCode;
import com.garralin.ue.common.data.response.BaseResponse;
import com.garralin.ue.common.data.response.ObjectResponse;
import com.garralin.ue.server.dto.NodeDto;
import com.garralin.ue.server.dto.NodeVo;
import com.garralin.ue.server.entity.UeNodeInfo;
import com.garralin.ue.server.service.UeNodeService;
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

/**
 * UE节点管理
 *
 */
@Api(tags = "UE节点管理服务")
@RestController
@RequestMapping("/api/node/v1")
public class UeNodeController extends BaseController {
	
	@Resource
	private UeNodeService nodeService;

	@ApiOperation("获取节点列表")
	@ApiOperationSupport(order = 1)
	@GetMapping("/list")
	public ResponseEntity<BaseResponse> getNodes(NodeVo param) {
		// Paging applies as soon as pageNum or pageSize is given; with neither, the full filtered
		// list comes back.
		if(ObjectUtil.isNull(param.getPageNum()) && ObjectUtil.isNull(param.getPageSize())) {
			List<UeNodeInfo> resList = nodeService.getNodes(param);
			return ObjectResponse.ok(resList);
		}
		PageInfo<UeNodeInfo> pageInfo = nodeService.getPageNodes(param);
		return ObjectResponse.ok(pageInfo);
	}

	@ApiOperation("获取节点详情")
	@ApiOperationSupport(order = 2)
	@ApiImplicitParam(name = "nodeId", value = "节点标识",paramType = "path", dataType = "String",
			dataTypeClass = String.class, required = true)
	@GetMapping("/{nodeId}")
	public ResponseEntity<BaseResponse> getNode(@PathVariable("nodeId") String nodeId) {
		// The lookup takes a NodeVo built from the path id alone.
		UeNodeInfo nodeInfo = nodeService.getNodeById(new NodeVo(nodeId));
		return ObjectResponse.ok(nodeInfo);
	}

	@ApiOperation("新建UE节点")
	@ApiOperationSupport(order = 3)
	@PostMapping("/create")
	public ResponseEntity<BaseResponse> createNode(NodeDto data) {
		// A request without a non-empty nodeIp is refused with C10001 before the service is
		// called.
		if(!ObjectUtil.isAllNotEmpty(data, data.getNodeIp())) {
			return BaseResponse.error(ResultCode.C10001);
		}
		UeNodeInfo nodeInfo = nodeService.createNode(data);
		// A null from createNode is reported as C10009, which keeps it separate from the input
		// error above.
		if(nodeInfo == null) {
			return BaseResponse.error(ResultCode.C10009);
		}
		return ObjectResponse.ok(nodeInfo);
	}

	@ApiOperation("替换UE节点")
	@ApiOperationSupport(order = 4)
	@ApiImplicitParam(name = "nodeId", value = "节点标识",paramType = "path", dataType = "String",
			dataTypeClass = String.class, required = true)
	@PutMapping("/{nodeId}")
	public ResponseEntity<BaseResponse> replaceNode(@PathVariable("nodeId") String nodeId, NodeDto data) {
		// Replace needs a nodeIp just as create does; the node to replace is taken from the path.
		if(!ObjectUtil.isAllNotEmpty(data, data.getNodeIp())) {
			return BaseResponse.error(ResultCode.C10001);
		}
		UeNodeInfo nodeInfo = nodeService.replaceNode(nodeId, data);
		return ObjectResponse.ok(nodeInfo);
	}

	@ApiOperation("更新UE节点")
	@ApiOperationSupport(order = 5)
	@ApiImplicitParam(name = "nodeId", value = "节点标识", paramType = "path", dataType = "String",
			dataTypeClass = String.class, required = true)
	@PatchMapping(value = "/{nodeId}", consumes = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity<BaseResponse> updateNode(@PathVariable("nodeId") String nodeId, @RequestBody NodeDto data) {
		if(ObjectUtil.isAllEmpty(data, data.getNodeId())) {
			return BaseResponse.error(ResultCode.C10001);
		}
		// Hands the JSON body to the service, keyed by the path nodeId.
		UeNodeInfo nodeInfo = nodeService.updateNode(nodeId, data);
		return ObjectResponse.ok(nodeInfo);
	}

	@ApiOperation("删除UE节点")
	@ApiOperationSupport(order = 6)
	@ApiImplicitParam(name = "nodeId", value = "节点标识",paramType = "path", dataType = "String",
			dataTypeClass = String.class, required = true)
	@DeleteMapping("/{nodeId}")
	public ResponseEntity<BaseResponse> deleteNode(@PathVariable("nodeId") String nodeId) {
		// Deletion reports only success or a generic failure text, with no result code.
		boolean flag = nodeService.deleteNode(nodeId);
		return flag ? BaseResponse.ok() : BaseResponse.error("删除失败");
	}

}
