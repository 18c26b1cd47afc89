/*
 * Names a scene service and the version it runs, together with the owner it belongs to.
 */
package com.garralin.ue.server.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("UE场景服务实体")
public class ServiceDto {
    @ApiModelProperty(value = "服务标识", hidden = true)
    private String serviceId;

    @ApiModelProperty(value = "版本标识", hidden = true)
    private String versionId;

    /**
     * Defaults to "public" when no owner is set.
     */
    @ApiModelProperty(value = "所属人信息", hidden = true)
    private String owner = "public";
}
