/*
 * Message with type disconnectPlayer; playerId starts null and must be set through its setter.
 */
package com.garralin.ue.signal.dto.msg.streamer;

import com.garralin.ue.common.data.msg.BaseMessage;

import lombok.Data;

/**
 * <p>
 * model
 * </p>
 */
@Data
public class DisconnectPlayer extends BaseMessage {
    private String playerId;

    public DisconnectPlayer() {
        super("disconnectPlayer");
    }
}
