/*
 * Same shape as the player Answer, an sdp string under the name "answer", but kept in the sfu
 * package.
 */
package com.garralin.ue.signal.dto.msg.sfu;

import com.garralin.ue.common.data.msg.BaseMessage;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@ToString
@Data
@AllArgsConstructor
public class Answer extends BaseMessage {

    /**
     * SDP
     */
    private String sdp;

    /**
     * The simple name clashes with the player Answer, so imports must pick the right package.
     */
    public Answer() {
        super("answer");
    }
}
