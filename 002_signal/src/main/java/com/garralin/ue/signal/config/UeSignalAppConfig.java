/*
 * Registers the signal module's beans. It scans the whole com.garralin.ue.signal package and
 * provides a SpringTool instance plus a RestTemplate for outbound HTTP calls.
 */
package com.garralin.ue.signal.config;

import com.garralin.ue.common.util.SpringTool;
import com.garralin.ue.signal.handler.RestErrorHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

/**
 * ue-signal模块配置信息
 */
@Configuration
@ComponentScan("com.garralin.ue.signal")
public class UeSignalAppConfig {
    private static final Logger log = LoggerFactory.getLogger(UeSignalAppConfig.class);

    @Bean
    public SpringTool springTool() {
        return new SpringTool();
    }

    /**
     * RestTemplate bean
     */
    @Bean
    public RestTemplate signalRest() {
        RestTemplate restTemplate = new RestTemplate();
        // Error responses are judged and handled by RestErrorHandler instead of RestTemplate's
        // default handler, which throws on 4xx and 5xx.
        restTemplate.setErrorHandler(new RestErrorHandler());
        // Requests go through Apache HttpClient rather than the JDK's HttpURLConnection.
        restTemplate.setRequestFactory(new HttpComponentsClientHttpRequestFactory());
        return restTemplate;
    }
}
