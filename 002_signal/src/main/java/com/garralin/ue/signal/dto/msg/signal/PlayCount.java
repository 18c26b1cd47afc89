/*
 * Message with type playerCount carrying a count; the type is fixed by the constructor.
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
public class PlayCount extends BaseMessage {
    private Integer count;

    public PlayCount(int count) {
        super("playerCount");
        this.count = count;
    }
}
