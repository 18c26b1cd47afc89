/*
 * Holds criteria for scene version queries: scene ID, version ID, version number, a json field and
 * an owner, all hidden from the Swagger model.
 */
package com.garralin.ue.server.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("UE场景版本查询实体")
public class VersionVo {
    @ApiModelProperty(value = "场景标识", hidden = true)
    private String sceneId;

    @ApiModelProperty(value = "版本标识", hidden = true)
    private String versionId;

    @ApiModelProperty(value = "UE场景版本号", hidden = true)
    private String versionNo;

    @ApiModelProperty(value = "返回元数据", hidden = true)
    private String json;

    /**
     * Defaults to "public" until a caller sets it.
     */
    @ApiModelProperty(value = "所属人信息", hidden = true)
    private String owner = "public";
}
