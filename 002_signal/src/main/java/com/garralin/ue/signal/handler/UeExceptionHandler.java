/*
 * Turns exceptions escaping web controllers into an error BaseResponse carrying the exception
 * message. Spring picks the closest matching handler, so runtime exceptions reach the first method
 * and checked ones reach the second.
 */
package com.garralin.ue.signal.handler;

import com.garralin.ue.common.data.response.BaseResponse;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

@ControllerAdvice
public class UeExceptionHandler {

    private static final Logger log = LoggerFactory.getLogger(UeExceptionHandler.class);

    @ExceptionHandler(value = RuntimeException.class)
    @ResponseBody
    public ResponseEntity<BaseResponse> doRuntimeExceptionHandle(HttpServletRequest request,
                                                                 Exception e) {
        log.error(">>>请求url={}发生异常{}", request.getRequestURI(), e);
        return BaseResponse.error(e.getMessage());
    }

    @ExceptionHandler(value = Exception.class)
    @ResponseBody
    public ResponseEntity<BaseResponse> doExceptionHandle(HttpServletRequest request, Exception e) {
        // Only the message goes to the log here; the next line prints the stack trace to standard
        // error instead.
        log.error(">>>请求url={}发生异常{}", request.getRequestURI(), e.getMessage());
        e.printStackTrace();
        return BaseResponse.error(e.getMessage());
    }

}
