/*
 * Message with type playerDisconnected naming a player by playerId; the type is fixed by the
 * constructor.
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
public class PlayerDisconnected extends BaseMessage {
    private String playerId;

    public PlayerDisconnected(String playerId) {
        super("playerDisconnected");
        this.playerId = playerId;
    }
}
