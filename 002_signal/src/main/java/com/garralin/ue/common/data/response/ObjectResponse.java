/*
 * Successful response that adds a data payload to code 200 and the message OK.
 */
package com.garralin.ue.common.data.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

@EqualsAndHashCode(callSuper = false)
@Data
@ApiModel("数据返回实体")
public class ObjectResponse<T> extends BaseResponse {
    @ApiModelProperty("返回数据")
    private T data;

    public ObjectResponse(T data) {
        super(HttpStatus.OK.value(), HttpStatus.OK.getReasonPhrase());
        this.data = data;
    }

    /**
     * The return type is BaseResponse, so one endpoint can return either this or
     * BaseResponse.error.
     */
    public static ResponseEntity<BaseResponse> ok(Object data) {
        return ResponseEntity.ok(new ObjectResponse<>(data));
    }
}
