package com.garralin.ue.common.data.response;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 操作结果
 */
@Data
@AllArgsConstructor
public class OpRes<T> {
    /** 错误描述 */
    private String errorDesc;
    /** 结果数据 */
    private T data;
    /** 是否成功 */
    private boolean opRes;
}
