/*
 * A read-only REST endpoint under /api/logs/v1 that lists UE log records from UeLogService, either
 * as a full list or as one page.
 */
package com.garralin.ue.server.controller;

import cn.hutool.core.util.ObjectUtil;

import com.garralin.ue.common.data.response.BaseResponse;
import com.garralin.ue.common.data.response.ObjectResponse;
import com.garralin.ue.server.dto.LogVo;
import com.garralin.ue.server.entity.UeLogInfo;
import com.garralin.ue.server.service.UeLogService;
import com.github.pagehelper.PageInfo;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * UE日志服务管理
 *
 */
@Api(tags = "UE日志管理服务")
@RestController
@RequestMapping("/api/logs/v1")
public class UeLogController {

	@Resource
	private UeLogService logService;

	@ApiOperation("获取UE日志列表")
	@ApiOperationSupport(order = 1)
	@GetMapping("/ue/list")
	public ResponseEntity<BaseResponse> getLogs(LogVo param) {
		// When both pageNum and pageSize are missing, every matching record comes back as a list.
		// Supplying either one returns a PageInfo page instead; for example, pageNum=2 alone still
		// takes the paged branch.
		if(ObjectUtil.isNull(param.getPageNum()) && ObjectUtil.isNull(param.getPageSize())) {
			List<UeLogInfo> resList = logService.getLogs(param);
			return ObjectResponse.ok(resList);
		}
		PageInfo<UeLogInfo> pageInfo = logService.getPageLogs(param);
		return ObjectResponse.ok(pageInfo);
	}

}
