package com.garralin.ue.server.config;

import com.garralin.ue.signal.annotation.EnableUeSignal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;

/**
 * @ClassName: UeServerAppConfig
 */
@EnableUeSignal
@Configuration
public class UeServerAppConfig {

    private static final Logger log = LoggerFactory.getLogger(UeServerAppConfig.class);

}
