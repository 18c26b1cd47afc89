/*
 * Helpers that controllers inherit to write responses by hand instead of returning values. They
 * fetch the current request and response from the thread-bound request context, then serialize
 * JSON or copy byte arrays straight into the servlet output stream. responseJsonData unwraps
 * response wrappers before handing off to responseData, and returnUeScene chooses between a file
 * download and a JSON error from a service result. Every writer catches its exceptions and only
 * logs them, so a caller never learns that writing failed.
 */
package com.garralin.ue.server.controller;

import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.ObjectUtil;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.garralin.ue.common.constant.ResultCode;
import com.garralin.ue.common.data.response.BaseResponse;
import com.garralin.ue.common.data.response.ObjectResponse;
import com.garralin.ue.common.data.response.OpRes;
import com.garralin.ue.server.entity.UeSceneInfo;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.tomcat.util.http.fileupload.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 基础控制类
 *
 */
public class BaseController {

    private static final Logger log = LoggerFactory.getLogger(BaseController.class);

    /**
     * 获取HttpServletRequest
     */
    public HttpServletRequest getRequest() {
        // This works only on a thread bound to a web request; elsewhere getRequestAttributes
        // returns null and this line throws NullPointerException.
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        return attributes.getRequest();
    }

    /**
     * 获取HttpServletResponse
     */
    public HttpServletResponse getResponse() {
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        return attributes.getResponse();
    }

    /**
     * 响应Json数据
     */
    public void responseJsonData(final Object data){
        Object result = data;
        HttpServletRequest request = getRequest();
        String pretty = request.getParameter("pretty");
        // Unless the query has pretty=no, a ResponseEntity is reduced to its body, and an
        // ObjectResponse body is reduced further to its data. For example, ObjectResponse.ok(list)
        // goes out as the bare list, while pretty=no serializes the whole ResponseEntity object.
        // The entity's status code is never applied to the servlet response.
        if(ObjectUtil.notEqual("no", pretty) && data instanceof ResponseEntity) {
            Object body = ((ResponseEntity<?>) data).getBody();
            if(body instanceof ObjectResponse) {
                result = ((ObjectResponse<?>)body).getData();
            } else {
                result = body;
            }
        }
        this.responseData(result, MediaType.APPLICATION_JSON_VALUE);
    }

    /**
     * 响应数据
     */
    public void responseData(final Object data, String contentType){
        try {
            HttpServletResponse response=getResponse();
            // A fresh ObjectMapper is built here, so the settings of any Spring-configured Jackson
            // mapper do not apply to this output.
            ObjectMapper mapper = new ObjectMapper();
            String json = mapper.writeValueAsString(data);
            response.setCharacterEncoding(StandardCharsets.UTF_8.name());
            if(ObjectUtil.isEmpty(contentType)) {
                response.setContentType(MediaType.APPLICATION_JSON_VALUE);
            }else {
                response.setContentType(contentType);
            }
            IoUtil.copy(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)), response.getOutputStream());
        } catch (Exception e) {
            log.error(e.toString());
        }
    }

    /**
     * 响应文件流
     */
    public void responseDownload(final byte[] data, String fileName, String contentType){
        try {
            HttpServletResponse response=getResponse();
            response.setContentType(ObjectUtil.isNotEmpty(contentType) ? contentType : "application/force-download");
            // The file name is URL-encoded as UTF-8 so that non-ASCII names fit in the header;
            // URLEncoder turns spaces into '+'.
            response.setHeader(HttpHeaders.CONTENT_DISPOSITION,"attachment;Filename="+ URLEncoder.encode(fileName,"UTF-8"));
            response.setCharacterEncoding(StandardCharsets.UTF_8.name());
            IoUtil.copy(new ByteArrayInputStream(data), response.getOutputStream());
        } catch (Exception e) {
            log.error("返回文件失败，失败原因是{}",e.toString());
        }
    }

    /**
     * 返回jar包资源文件URL方式
     */
    public void forwardAttach(String filepath) {
        try {
            HttpServletRequest request=getRequest();
            HttpServletResponse response=getResponse();
            // Forwards inside the servlet container to filepath, so the resource is served under
            // the original URL without a redirect.
            request.getRequestDispatcher(filepath).forward(request,response);
        } catch (Exception e) {
            log.error("assets view fail!:{}", e.toString());
        }
    }

    /**
     * 响应文件流
     */
    public void responseFile(final byte[] data){
        try {
            HttpServletResponse response=getResponse();
            response.setContentType(MediaType.ALL_VALUE);
            IOUtils.copy(new ByteArrayInputStream(data), response.getOutputStream());
        } catch (Exception e) {
            log.error("返回文件失败，失败原因是{}",e.toString());
        }
    }

    /**
     * 响应图片数据
     */
    public void responseImage(final byte[] image){
        try {
            HttpServletResponse response=getResponse();
            response.setContentType(MediaType.IMAGE_PNG_VALUE);
            IOUtils.copy(new ByteArrayInputStream(image), response.getOutputStream());
        } catch (Exception e) {
            log.error("返回文件失败，失败原因是{}",e.toString());
        }
    }

    /**
     * 响应场景文件
     */
    public void returnUeScene(final Object res, UeSceneInfo data){
        // A ResultCode becomes a JSON error. A successful OpRes becomes a download named after
        // data's file name, and a failed OpRes sends its error text. Anything else, null included,
        // yields C500. The OpRes branch assumes its payload is byte[].
        if(res instanceof ResultCode) {
            this.responseJsonData(BaseResponse.error((ResultCode) res));
        } else if(res instanceof OpRes) {
            OpRes<byte[]> opRes = (OpRes<byte[]>)res;
            if(opRes.isOpRes()) {
                this.responseDownload(opRes.getData(), data.getFileName(), MediaType.APPLICATION_OCTET_STREAM_VALUE);
            } else {
                this.responseJsonData(BaseResponse.error(opRes.getErrorDesc()));
            }
        } else {
            this.responseJsonData(BaseResponse.error(ResultCode.C500));
        }
    }

}
