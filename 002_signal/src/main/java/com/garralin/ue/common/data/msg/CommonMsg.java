/*
 * Typed message payload; equality compares only the payload and ignores the inherited type.
 */
package com.garralin.ue.common.data.msg;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 与agent交互的通用消息
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class CommonMsg<T> extends BaseMessage {
    private T message;
}
