/*
 * Paged query for scene services, with an optional integer status filter.
 */
package com.garralin.ue.server.dto;

import com.garralin.ue.common.data.page.PageDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("UE场景服务查询实体")
public class ServiceVo extends PageDto {
    @ApiModelProperty("服务状态")
    private Integer status;
}
