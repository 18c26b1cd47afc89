/*
 * Binds settings under the prefix com.garralin.ue.signal into a Spring bean: the API protocol, a
 * UE package download path, an agent URL template and an agent port.
 */
package com.garralin.ue.signal.dto.property;

import com.garralin.ue.signal.enums.ApiProtocol;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * The defaults below apply when a key is absent, and apiProtocol has no default. The {serviceId}
 * placeholder is not filled in here.
 */
@Slf4j
@Data
@Configuration
@ConfigurationProperties(prefix = "com.garralin.ue.signal")
public class UeSignalProperties {
    /**
     * http api 协议适用于您的流媒体服务器连接
     */
    private ApiProtocol apiProtocol;
    /**
     * ue 安装包下载地址
     */
    private String ueDownloadUrl = "api/ue/v1/ver";
    /**
     * agent服务的url
     */
    private String agentServerUrl = "api/agent/v1/ue/{serviceId}";
    /**
     * agent 的传输端口
     */
    private String agentServerPort = "8887";
}
