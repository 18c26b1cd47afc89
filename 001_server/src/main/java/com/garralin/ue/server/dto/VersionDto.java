/*
 * Carries a UE scene version: its ID, owning scene ID, version number, configuration and an
 * uploaded file, plus the BaseInfo fields.
 */
package com.garralin.ue.server.dto;

import com.garralin.ue.server.entity.BaseInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import org.springframework.web.multipart.MultipartFile;

@Data
@ApiModel("UE场景版本信息实体")
public class VersionDto extends BaseInfo {
    @ApiModelProperty(value = "主键标识", hidden = true)
    private String versionId;

    @ApiModelProperty(value = "场景标识")
    private String sceneId;

    /**
     * Typed as Object, so no fixed structure is imposed on the configuration.
     */
    @ApiModelProperty(value = "UE场景的配置")
    private Object config;

    @ApiModelProperty(value = "UE场景版本号")
    private String versionNo;

    /**
     * Uses Spring's multipart upload type and is hidden from the Swagger model.
     */
    @ApiModelProperty(value = "附件信息", hidden = true)
    private MultipartFile file;
}
