package com.garralin.ue.signal.annotation;

import com.garralin.ue.signal.config.UeSignalAppConfig;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * 启用UE-SIGNAL模块
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Import(UeSignalAppConfig.class)
public @interface EnableUeSignal {
}
