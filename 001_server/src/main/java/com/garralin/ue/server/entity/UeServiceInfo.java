/*
 * Deployed scene service row that links a service to the scene and version it runs and to the IP
 * of its node, with status, untyped metadata and timestamps.
 */
package com.garralin.ue.server.entity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;

@Data
@ApiModel("UE场景服务信息")
public class UeServiceInfo {
    @ApiModelProperty("服务标识")
    private String serviceId;

    @ApiModelProperty("版本标识")
    private String versionId;

    @ApiModelProperty("场景标识")
    private String sceneId;

    @ApiModelProperty("部署节点IP")
    private String nodeIp;

    @ApiModelProperty("服务状态")
    private Integer status;

    @ApiModelProperty("场景元数据")
    private Object metadata;

    @ApiModelProperty("创建时间")
    private Date createdAt;

    @ApiModelProperty("更新时间")
    private Date updatedAt;
}
