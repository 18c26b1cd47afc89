/*
 * Defines the "streamerDisconnected" message, which carries only the type name it passes to
 * BaseMessage.
 */
package com.garralin.ue.signal.dto.msg.signal;

import com.garralin.ue.common.data.msg.BaseMessage;

/**
 * <p>
 * model
 * </p>
 */
public class StreamerDisconnected extends BaseMessage {
    public StreamerDisconnected() {
        super("streamerDisconnected");
    }
}
