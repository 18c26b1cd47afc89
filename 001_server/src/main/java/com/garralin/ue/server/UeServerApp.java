/*
 * Boots the Spring application context for the signaling server and logs one line after startup.
 */
package com.garralin.ue.server;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * ue server
 * @ClassName: UeServerApp
 */
@SpringBootApplication
public class UeServerApp {

    private static final Logger log = LoggerFactory.getLogger(UeServerApp.class);

    public static void main(String[] args) {
        SpringApplication.run(UeServerApp.class, args);
        // This line is reached only after run returns; a startup that fails throws first and skips
        // it.
        log.info("UeServerApp started! .................");
    }

}
