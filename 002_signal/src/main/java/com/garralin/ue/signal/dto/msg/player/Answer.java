/*
 * Message carrying an sdp string, whose no-argument constructor gives BaseMessage the fixed name
 * "answer".
 */
package com.garralin.ue.signal.dto.msg.player;

import com.garralin.ue.common.data.msg.BaseMessage;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 呼应PS中的封包名
 *
 */
@EqualsAndHashCode(callSuper = false)
@ToString
@Data
@AllArgsConstructor
public class Answer extends BaseMessage {


    /**
     * The generated equals and hashCode compare only this field and ignore inherited state.
     */
    private String sdp;

    public Answer() {
        super("answer");
    }
}
