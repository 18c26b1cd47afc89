/*
 * Message with no fields of its own; its constructor hands BaseMessage the name "listStreamers".
 */
package com.garralin.ue.signal.dto.msg.player;

import com.garralin.ue.common.data.msg.BaseMessage;

public class ListStreamers extends BaseMessage {
    public ListStreamers() {
        super("listStreamers");
    }
}
