/*
 * Message with the same playerId, send and receive stream id fields as PeerDataChannels, but named
 * "streamerDataChannels".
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
public class StreamerDataChannels extends BaseMessage {

    /**
     * 客户端ID(PIxel Stream Id)
     */
    private String playerId;

    /**
     * 发送流ID
     */
    private Integer sendStreamId;

    /**
     * 接收流ID
     */
    private Integer recvStreamId;

    /**
     * Leaves all three fields null; the generated all-args constructor takes them as playerId,
     * sendStreamId, recvStreamId.
     */
    public StreamerDataChannels() {
        super("streamerDataChannels");
    }

}
