/*
 * Carries a UE scene's ID and thumbnail URL plus the shared BaseInfo fields.
 */
package com.garralin.ue.server.dto;

import com.garralin.ue.server.entity.BaseInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("UE场景信息实体")
public class SceneDto extends BaseInfo {
    /**
     * hidden = true omits the scene ID from the generated Swagger model.
     */
    @ApiModelProperty(value = "场景标识", hidden = true)
    private String sceneId;

    @ApiModelProperty("UE场景的缩略图URL")
    private String thumbnail;

}
