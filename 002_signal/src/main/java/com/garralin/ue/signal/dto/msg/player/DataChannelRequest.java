/*
 * Message with no fields of its own; its constructor passes BaseMessage the name
 * "dataChannelRequest".
 */
package com.garralin.ue.signal.dto.msg.player;

import com.garralin.ue.common.data.msg.BaseMessage;

public class DataChannelRequest extends BaseMessage {

    public DataChannelRequest() {
        super("dataChannelRequest");
    }
}
