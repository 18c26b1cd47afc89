/*
 * Operation log row recording what was done to which scene and service, from which client IP,
 * whether it succeeded, and the error text when it did not.
 */
package com.garralin.ue.server.entity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;

@Data
@ApiModel("UE操作日志信息")
public class UeLogInfo {
    @ApiModelProperty("日志标识")
    private String logId;

    @ApiModelProperty("日志类型")
    private String type;

    @ApiModelProperty("日志描述")
    private String description;

    /**
     * Holds the scene name followed by its version number in square brackets.
     */
    @ApiModelProperty("场景名称[版本号]")
    private String scene;

    @ApiModelProperty("场景服务标识")
    private String serviceId;

    @ApiModelProperty("客户端IP")
    private String clientIp;

    @ApiModelProperty("操作结果：success、error")
    private String result;

    @ApiModelProperty("错误描述")
    private String error;

    @ApiModelProperty("创建时间")
    private Date createdAt;
}
