/*
 * Boots the signal service as a Spring Boot application and writes one log line once startup has
 * finished.
 */
package com.garralin.ue.signal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 启动类
 */
@SpringBootApplication
public class UeSignalApp {
    private static final Logger log = LoggerFactory.getLogger(UeSignalApp.class);
    public static void main(String[] args) {
        SpringApplication.run(UeSignalApp.class, args);
        // Runs only after SpringApplication.run returns, so the context is already up when this is
        // logged.
        log.info("UeSignalApp started! .................");
    }
}
