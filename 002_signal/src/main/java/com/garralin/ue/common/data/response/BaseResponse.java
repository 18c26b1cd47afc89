/*
 * Response body made of a numeric code and a message, with helpers that wrap it in a
 * ResponseEntity whose HTTP status follows the code.
 */
package com.garralin.ue.common.data.response;

import com.garralin.ue.common.constant.ResultCode;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("通用返回实体")
public class BaseResponse {
    @ApiModelProperty("返回码")
    private int code;

    @ApiModelProperty("返回信息")
    private String message;

    public static ResponseEntity<BaseResponse> ok() {
        return ResponseEntity.ok(new BaseResponse(HttpStatus.OK.value(), HttpStatus.OK.getReasonPhrase()));
    }

    /**
     * 错误返回，返回码不是HTTP状态码时(如10001)HTTP状态为400
     */
    public static ResponseEntity<BaseResponse> error(ResultCode code) {
        // resolve gives null for codes that are not HTTP statuses, so 10001 goes out as HTTP 400
        // with 10001 in the body, while C500 goes out as HTTP 500.
        HttpStatus status = HttpStatus.resolve(code.getCode());
        return ResponseEntity.status(status == null ? HttpStatus.BAD_REQUEST : status)
                .body(new BaseResponse(code.getCode(), code.getDesc()));
    }

    public static ResponseEntity<BaseResponse> error(String message) {
        // Always HTTP 500 with code 500, carrying the caller's message in place of the code's
        // description.
        return ResponseEntity.status(ResultCode.C500.getCode()).body(new BaseResponse(ResultCode.C500.getCode(), message));
    }
}
