/*
 * Keeps the Spring context in a static field once Spring calls setApplicationContext, so code that
 * Spring does not manage can look up beans.
 */
package com.garralin.ue.common.util;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 持有Spring上下文，供非Spring管理的对象获取bean
 */
public class SpringTool implements ApplicationContextAware {
    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        context = applicationContext;
    }

    /**
     * 获取bean，不存在时返回null
     */
    public static <T> T getBean(Class<T> clazz) {
        // Returns null both before the context is set and when no bean of that type exists.
        return context == null ? null : context.getBeanProvider(clazz).getIfAvailable();
    }
}
