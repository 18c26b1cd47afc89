/*
 * HTTP helpers: Swagger response documentation for every ResultCode, client IP lookup, and JSON
 * request entities for outgoing calls.
 */
package com.garralin.ue.common.util;

import cn.hutool.extra.servlet.ServletUtil;

import com.garralin.ue.common.constant.ResultCode;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

import springfox.documentation.builders.ResponseBuilder;
import springfox.documentation.service.Response;

/**
 * HTTP工具类
 */
public class HttpTool {

    /**
     * swagger全局返回码说明
     */
    public static List<Response> globalSwaggerResponses() {
        // Builds one Swagger response for each ResultCode, keyed by its code as text, so a new
        // constant is documented with no further change.
        return Arrays.stream(ResultCode.values())
                .map(code -> new ResponseBuilder().code(String.valueOf(code.getCode())).description(code.getDesc()).build())
                .collect(Collectors.toList());
    }

    /**
     * 获取客户端真实IP地址
     */
    public static String getRealIpAddress(HttpServletRequest request) {
        // Delegates to Hutool, which checks proxy headers such as X-Forwarded-For before it uses
        // the remote address.
        return ServletUtil.getClientIP(request);
    }

    /**
     * 封装JSON请求实体
     */
    public static HttpEntity<Object> packHttpEntity(Object body) {
        return packHttpEntity(body, null);
    }

    /**
     * 封装JSON请求实体，可附加请求头
     */
    public static HttpEntity<Object> packHttpEntity(Object body, HttpHeaders headers) {
        // Copies into a fresh header set, so the caller's headers object is not changed.
        HttpHeaders httpHeaders = new HttpHeaders();
        if (headers != null) {
            httpHeaders.addAll(headers);
        }
        // Set after the copy, so it replaces any Content-Type the caller passed.
        httpHeaders.setContentType(MediaType.APPLICATION_JSON);
        return new HttpEntity<>(body, httpHeaders);
    }
}
