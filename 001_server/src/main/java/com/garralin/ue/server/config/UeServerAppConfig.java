/*
 * Enables the UE signal module through EnableUeSignal and turns on annotation-driven transactions
 * for the server, with the transaction advice registered at order 0.
 */
package com.garralin.ue.server.config;

import com.garralin.ue.signal.annotation.EnableUeSignal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * @ClassName: UeServerAppConfig
 */
@EnableUeSignal
@Configuration
// 事务在UeLog日志切面(@Order(1))之外：日志在事务提交前记录，移除服务时仍能查到场景名
@EnableTransactionManagement(order = 0)
public class UeServerAppConfig {

    private static final Logger log = LoggerFactory.getLogger(UeServerAppConfig.class);

}
