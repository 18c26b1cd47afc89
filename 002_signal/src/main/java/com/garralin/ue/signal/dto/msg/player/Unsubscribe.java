/*
 * Message with no fields of its own; its constructor passes BaseMessage the name "unsubscribe".
 */
package com.garralin.ue.signal.dto.msg.player;

import com.garralin.ue.common.data.msg.BaseMessage;

public class Unsubscribe extends BaseMessage {

    public Unsubscribe() {
        super("unsubscribe");
    }
}
