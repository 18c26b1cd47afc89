/*
 * Error handler for outgoing REST calls. A status counts as an error when it is a 4xx or 5xx, or
 * is not a standard HTTP status at all. Each error is thrown with the matching ResultCode
 * description as its message.
 */
package com.garralin.ue.signal.handler;

import com.garralin.ue.common.constant.ResultCode;

import java.io.IOException;

import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.ResponseErrorHandler;
import org.springframework.web.client.UnknownHttpStatusCodeException;

/**
 * agent rest 请求错误处理：agent返回的错误状态码(如500、10011)按返回码抛出异常，异常信息为返回码描述
 */
public class RestErrorHandler implements ResponseErrorHandler {

    @Override
    public boolean hasError(ClientHttpResponse response) throws IOException {
        HttpStatus status = HttpStatus.resolve(response.getRawStatusCode());
        // Custom codes such as 10011 do not resolve, so they also count as errors.
        return status == null || status.isError();
    }

    @Override
    public void handleError(ClientHttpResponse response) throws IOException {
        int code = response.getRawStatusCode();
        // The raw code stays readable from the exception, and unknown codes get the C500
        // description.
        throw new UnknownHttpStatusCodeException(ResultCode.byCode(code).getDesc(), code, response.getStatusText(),
                response.getHeaders(), null, null);
    }
}
