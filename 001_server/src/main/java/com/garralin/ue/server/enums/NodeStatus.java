/*
 * Node status, each constant carrying its integer code: online 1, offline 0.
 */
package com.garralin.ue.server.enums;

/**
 * 节点状态
 */
public enum NodeStatus {
    online(1),
    offline(0);

    public final int code;

    NodeStatus(final int code) {
        this.code = code;
    }
}
