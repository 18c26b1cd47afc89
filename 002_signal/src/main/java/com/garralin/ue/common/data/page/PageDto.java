/*
 * Paging base for queries: pageNum and pageSize stay null when no paging is wanted, and params
 * holds extra conditions, starting empty rather than null.
 */
package com.garralin.ue.common.data.page;

import io.swagger.annotations.ApiModelProperty;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/**
 * 分页查询基础实体
 */
@Data
public class PageDto {
    @ApiModelProperty("页码，不传则不分页")
    private Integer pageNum;

    @ApiModelProperty("每页条数，不传则不分页")
    private Integer pageSize;

    @ApiModelProperty(value = "查询条件", hidden = true)
    private Map<String, Object> params = new HashMap<>();
}
