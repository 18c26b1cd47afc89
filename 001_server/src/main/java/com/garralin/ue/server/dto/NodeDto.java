/*
 * Carries UE node fields in request and response bodies, on top of the shared BaseInfo fields.
 */
package com.garralin.ue.server.dto;

import com.garralin.ue.server.entity.BaseInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("UE节点信息实体")
public class NodeDto extends BaseInfo {
    /**
     * hidden = true leaves the node ID out of the generated Swagger model.
     */
    @ApiModelProperty(value = "节点标识", hidden = true)
    private String nodeId;

    @ApiModelProperty("节点IP")
    private String nodeIp;

    /**
     * The status is also hidden from the Swagger model, so the API docs never show it.
     */
    @ApiModelProperty(value = "节点状态", hidden = true)
    private Integer status;

    @ApiModelProperty("通道占用数")
    private Integer channelUsed;

    @ApiModelProperty("通道数")
    private Integer channelNum;
}
