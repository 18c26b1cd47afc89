/*
 * Result codes with their descriptions. The code is also sent as the HTTP status, and byCode maps
 * a numeric status back to its constant.
 */
package com.garralin.ue.common.constant;

import java.util.Arrays;

/**
 * 返回码，同时作为HTTP状态码返回（agent按此状态码返回错误）
 */
public enum ResultCode {
    /** 服务器错误 */
    C500(500, "服务器内部错误"),
    /** 缺少参数 */
    C10001(10001, "缺少必要参数"),
    /** 数据不存在 */
    C10008(10008, "数据不存在"),
    /** 节点已注册 */
    C10009(10009, "节点已注册"),
    /** 版本已部署 */
    C10011(10011, "场景版本已部署"),
    /** 渲染节点服务端地址未知 */
    C10014(10014, "渲染节点服务端地址未知"),
    /** 版本已存在 */
    C10016(10016, "场景版本已存在");

    private final int code;
    private final String desc;

    ResultCode(final int code, final String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * 根据返回码查找，未知返回码视为服务器错误
     */
    public static ResultCode byCode(int code) {
        // Scans the constants in order, so 10011 gives C10011, while 404 matches none and falls
        // back to C500.
        return Arrays.stream(ResultCode.values()).filter(item -> item.code == code).findFirst().orElse(C500);
    }
}
