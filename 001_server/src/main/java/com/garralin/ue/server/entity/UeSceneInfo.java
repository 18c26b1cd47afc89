/*
 * Scene version record holding the scene and version identifiers, the version number, a thumbnail
 * URL, and untyped config and deployment data, with the inherited name reused as the download file
 * name.
 */
package com.garralin.ue.server.entity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * UE场景及场景版本信息
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel("UE场景信息")
public class UeSceneInfo extends BaseInfo {
    @ApiModelProperty("场景标识")
    private String sceneId;

    @ApiModelProperty("版本标识")
    private String versionId;

    @ApiModelProperty("版本号")
    private String versionNo;

    @ApiModelProperty("UE场景的缩略图URL")
    private String thumbnail;

    @ApiModelProperty("UE场景的配置")
    private Object config;

    @ApiModelProperty("部署信息")
    private Object deploy;

    /**
     * 下载场景文件的文件名：上传时的文件名
     */
    public String getFileName() {
        // Delegates to the inherited name, so renaming the record also changes the file name
        // offered for download.
        return getName();
    }
}
