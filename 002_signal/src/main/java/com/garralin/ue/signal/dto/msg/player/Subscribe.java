/*
 * Message naming one streamerId, whose no-argument constructor gives BaseMessage the name
 * "subscribe".
 */
package com.garralin.ue.signal.dto.msg.player;

import com.garralin.ue.common.data.msg.BaseMessage;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@ToString
@Data
@AllArgsConstructor
public class Subscribe extends BaseMessage {

    /**
     * Set through the all-args constructor or the Lombok setter; equals and hashCode compare only
     * this field.
     */
    private String streamerId;

    public Subscribe() {
        super("subscribe");
    }
}
