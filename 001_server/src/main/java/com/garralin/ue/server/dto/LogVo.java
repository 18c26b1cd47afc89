/*
 * Paged filter for querying operation logs by type, result and a time window, where both times are
 * strings in the format shown in their descriptions.
 */
package com.garralin.ue.server.dto;

import com.garralin.ue.common.data.page.PageDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("UE日志查询实体")
public class LogVo extends PageDto {
    @ApiModelProperty("日志类型")
    private String type;

    /**
     * Expected values are success or error, matching the result field of UeLogInfo.
     */
    @ApiModelProperty("操作结果：success、error")
    private String result;

    @ApiModelProperty("开始时间，如2024-01-01 00:00:00")
    private String startTime;

    @ApiModelProperty("结束时间，如2024-01-01 00:00:00")
    private String endTime;
}
