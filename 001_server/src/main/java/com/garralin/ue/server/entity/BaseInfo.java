/*
 * Holds the descriptive fields shared by stored records: name, description, type, owner and
 * creation, update and deletion times.
 */
package com.garralin.ue.server.entity;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;

/**
 * 基础信息
 */
@Data
public class BaseInfo {
    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("描述")
    private String description;

    @ApiModelProperty("类型")
    private String type;

    /**
     * Defaults to public when nothing sets it. This field and the three timestamps are hidden from
     * the API docs.
     */
    @ApiModelProperty(value = "所属人信息", hidden = true)
    private String owner = "public";

    @ApiModelProperty(value = "创建时间", hidden = true)
    private Date createdAt;

    @ApiModelProperty(value = "更新时间", hidden = true)
    private Date updatedAt;

    /**
     * The scene test reads a non-null deletedAt after a delete, while the scene list leaves that
     * record out.
     */
    @ApiModelProperty(value = "删除时间", hidden = true)
    private Date deletedAt;
}
