/*
 * Defines the "offer" message, which carries an SDP string with a player ID; Lombok adds accessors
 * and an all-fields constructor.
 */
package com.garralin.ue.signal.dto.msg.streamer;

import com.garralin.ue.common.data.msg.BaseMessage;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * <p>
 * model
 * </p>
 *
 */
@Data
@AllArgsConstructor
public class Offer extends BaseMessage {
    private String playerId;
    private String sdp;

    public Offer() {
        super("offer");
    }
}
