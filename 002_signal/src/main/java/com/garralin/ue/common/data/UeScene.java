/*
 * Scene service description sent to the agent: which service and scene, its name, version, config,
 * node address, download link and status.
 */
package com.garralin.ue.common.data;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * UE场景服务信息（下发给agent）
 */
@Data
@NoArgsConstructor
public class UeScene {
    /** 服务标识 */
    private String serviceId;
    /** 场景标识 */
    private String sceneId;
    /** 场景名称 */
    private String name;
    /** 场景版本号 */
    private String version;
    /** 场景配置 */
    private Object config;
    /** 节点IP地址 */
    private String address;
    /** 场景文件下载地址 */
    private String href;
    /** 场景状态 */
    private Integer status;

    public UeScene(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Fills only serviceId and status and leaves every other field null.
     */
    public UeScene(String serviceId, int status) {
        this.serviceId = serviceId;
        this.status = status;
    }
}
