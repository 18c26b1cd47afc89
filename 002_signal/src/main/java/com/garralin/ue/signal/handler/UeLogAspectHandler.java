/*
 * Records an operation log for each call to a method annotated with UeLog, both on normal return
 * and on a thrown Exception. Both advice methods funnel into saveUeLog, passing either the result
 * or the exception and null for the other. saveUeLog hands the annotation, the call arguments and
 * the current request to LogRecordService. Without that service, calls are still intercepted but
 * nothing is recorded.
 */
package com.garralin.ue.signal.handler;

import com.garralin.ue.signal.annotation.UeLog;
import com.garralin.ue.signal.service.LogRecordService;

import java.lang.reflect.Method;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * 记录带有UeLog注解的方法的操作日志
 */
@Aspect
@Order(1)
@Component
public class UeLogAspectHandler {

     private static final Logger log = LoggerFactory.getLogger(UeLogAspectHandler.class);

     @Autowired(required = false)
     private HttpServletRequest request;

     @Autowired(required = false)
     private LogRecordService logService;

     /**
     * 初始化方法
     */
     @PostConstruct
     public void init() {
          log.info("Initializing Bean UeLogAspectHandler");
     }

     // 定义切点Pointcut
     @Pointcut("@annotation(com.garralin.ue.signal.annotation.UeLog)")
     public void ueLogAspect() {
     }

     /**
     * 方法正常返回后记录日志
     *
     * @param joinPoint 切点
     * @param result    结果
     */
     @AfterReturning(pointcut = "ueLogAspect()", returning = "result")
     public void afterUeLogAspect(JoinPoint joinPoint, Object result) {
          saveUeLog(joinPoint , result, null);
     }

     /**
     * 方法抛出异常后记录日志
     *
     * @param joinPoint 切点
     * @param e         异常
     */
     @AfterThrowing(pointcut = "ueLogAspect()", throwing = "e")
     public void afterUeLogThrowing(JoinPoint joinPoint, Exception e) {
          // Advice runs after the throw without catching it, so the exception still propagates to
          // the caller; Errors are not bound to Exception and skip logging.
          saveUeLog(joinPoint, null, e);
     }

     private void saveUeLog(JoinPoint joinPoint, Object result, Exception throwable){
          MethodSignature ms = (MethodSignature) joinPoint.getSignature();
          Method method = ms.getMethod();
          final Object[] args = joinPoint.getArgs();

          // The annotation is read from the intercepted method so the log service knows which
          // operation was performed.
          UeLog type = method.getAnnotation(UeLog.class);
          if(logService != null) {
               logService.saveUeLog(type, args, result, throwable, request);
          }

     }


}
