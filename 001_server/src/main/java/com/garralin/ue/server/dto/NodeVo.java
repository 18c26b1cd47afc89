/*
 * Holds node query criteria together with the paging fields inherited from PageDto.
 */
package com.garralin.ue.server.dto;

import com.garralin.ue.common.data.page.PageDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("UE节点信息查询实体")
public class NodeVo extends PageDto {
    public NodeVo(String nodeId) {
        this.nodeId = nodeId;
    }

    @ApiModelProperty(value = "节点标识", hidden = true)
    private String nodeId;

    @ApiModelProperty("节点IP")
    private String nodeIp;

    /**
     * Defaults to "public" unless a caller sets another owner.
     */
    @ApiModelProperty(value = "所属人信息", hidden = true)
    private String owner = "public";
}
