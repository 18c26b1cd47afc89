/*
 * Asset record whose inherited owner and whose assetId together locate its file under the storage
 * directory of FileStorageHandler, while callId holds a storage identifier.
 */
package com.garralin.ue.server.entity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel("UE资源信息")
public class UeAssetInfo extends BaseInfo {
    @ApiModelProperty("资源标识")
    private String assetId;

    @ApiModelProperty("资源文件存储标识")
    private String callId;
}
