/*
 * Defines the "playerConnected" message for one player, with flags for SFU, data channel and offer
 * sending; Lombok supplies the accessors.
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
public class PlayerConnected extends BaseMessage {
    private Boolean sfu;
    private String playerId;
    private Boolean sendOffer;
    private Boolean dataChannel;

    public PlayerConnected() {
        super("playerConnected");
    }

    /**
     * The primitive booleans autobox into the fields, and sendOffer stays null here.
     */
    public PlayerConnected(String playerId, boolean dataChannel, boolean sfu) {
        super("playerConnected");
        this.sfu = sfu;
        this.playerId = playerId;
        this.dataChannel = dataChannel;
    }
}
