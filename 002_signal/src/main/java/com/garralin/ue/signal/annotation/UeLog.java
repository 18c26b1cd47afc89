package com.garralin.ue.signal.annotation;

import com.garralin.ue.signal.enums.UeLogType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 系统服务操作日志记录
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UeLog {
    /**
     * @return 日志描述
     */
    String desc() default "";

    /**
     * @return 事件类型
     */
    UeLogType eventType() default UeLogType.unknown;

    /**
     * @return 日志名称
     */
    String name() default "";

    /**
     * @return 自定义信息
     */
    String customize() default "";
}
