/*
 * Render node record holding its address, status, used and total channel counts, and untyped
 * system metadata.
 */
package com.garralin.ue.server.entity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel("UE节点信息")
public class UeNodeInfo extends BaseInfo {
    @ApiModelProperty("节点标识")
    private String nodeId;

    @ApiModelProperty("节点IP")
    private String nodeIp;

    @ApiModelProperty("节点状态")
    private Integer status;

    /**
     * Free capacity is channelNum minus channelUsed, so a node with 4 channels and 1 in use has 3
     * left.
     */
    @ApiModelProperty("通道占用数")
    private Integer channelUsed;

    @ApiModelProperty("通道数")
    private Integer channelNum;

    @ApiModelProperty("节点系统信息")
    private Object metadata;
}
