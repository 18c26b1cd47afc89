/*
 * Message with type pong carrying a time value given at construction.
 */
package com.garralin.ue.signal.dto.msg.signal;

import com.garralin.ue.common.data.msg.BaseMessage;

import lombok.Data;

/**
 * <p>
 * model
 * </p>
 */
@Data
public class Pong extends BaseMessage {
    private Long time;

    public Pong(long time) {
        super("pong");
        this.time = time;
    }
}
