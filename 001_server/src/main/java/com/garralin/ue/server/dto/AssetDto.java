/*
 * Carries an asset upload request: the inherited base fields plus an asset identifier and the
 * uploaded file, both hidden from the API documentation.
 */
package com.garralin.ue.server.dto;

import com.garralin.ue.server.entity.BaseInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import org.springframework.web.multipart.MultipartFile;

@Data
@ApiModel("UE资源信息实体")
public class AssetDto extends BaseInfo {
    @ApiModelProperty(value = "资源标识", hidden = true)
    private String assetId;

    @ApiModelProperty(value = "附件信息", hidden = true)
    private MultipartFile file;
}
