/*
 * Message with no fields of its own, whose constructor gives BaseMessage the name
 * "peerDataChannelsReady".
 */
package com.garralin.ue.signal.dto.msg.player;

import com.garralin.ue.common.data.msg.BaseMessage;

public class PeerDataChannelsReady extends BaseMessage {
    public PeerDataChannelsReady() {
        super("peerDataChannelsReady");
    }
}
