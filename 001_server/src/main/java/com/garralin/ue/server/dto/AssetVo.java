/*
 * Query parameters for listing assets, adding a name filter, a metadata field and a thumbnail size
 * to the paging fields inherited from PageDto.
 */
package com.garralin.ue.server.dto;

import com.garralin.ue.common.data.page.PageDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("UE资源查询实体")
public class AssetVo extends PageDto {
    @ApiModelProperty("资源名称")
    private String name;

    @ApiModelProperty("返回元数据")
    private String json;

    /**
     * The size is width, capital X, then height. The asset test asks for 8X4 and gets back an
     * image exactly 8 wide and 4 high.
     */
    @ApiModelProperty("缩略图宽高，如300X300")
    private String thumbnail;
}
