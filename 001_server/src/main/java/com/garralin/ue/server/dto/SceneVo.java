/*
 * Query parameters for the scene list. They add filters on name, type, tags and a start/end time
 * window to the paging fields inherited from PageDto.
 */
package com.garralin.ue.server.dto;

import com.garralin.ue.common.data.page.PageDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@ApiModel("UE场景查询实体")
public class SceneVo extends PageDto {
    /**
     * Lets a lookup by id reuse this query type. sceneId is hidden from the API docs, so this
     * constructor sets it.
     */
    public SceneVo(String sceneId) {
        this.sceneId = sceneId;
    }

    @ApiModelProperty(value = "场景标识", hidden = true)
    private String sceneId;

    @ApiModelProperty("场景名称")
    private String name;

    @ApiModelProperty("场景类型")
    private String type;

    @ApiModelProperty("标签")
    private String tags;

    /**
     * Both bounds are strings in year-month-day hour:minute:second form. A far-future startTime
     * such as 2999-01-01 00:00:00 excludes a scene created now.
     */
    @ApiModelProperty("开始时间，如2024-01-01 00:00:00")
    private String startTime;

    @ApiModelProperty("结束时间，如2024-01-01 00:00:00")
    private String endTime;
}
