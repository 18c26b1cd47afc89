/*
 * Scene service status, each constant carrying its integer code: normal 1, error 0.
 */
package com.garralin.ue.server.enums;

/**
 * 场景服务状态
 */
public enum SrvStatus {
    normal(1),
    error(0);

    public final int code;

    SrvStatus(final int code) {
        this.code = code;
    }
}
