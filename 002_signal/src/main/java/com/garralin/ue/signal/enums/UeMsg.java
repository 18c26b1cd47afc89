/*
 * Routes messages exchanged with the UE side of the signalling link to their handlers by type
 * string. The types offer, answer and iceCandidate share their names with WebMsg types but resolve
 * here to the handler classes in the signal package, so the enum that does the lookup decides
 * which handler runs.
 */
package com.garralin.ue.signal.enums;

import cn.hutool.core.util.ObjectUtil;

import com.garralin.ue.signal.handler.message.AbstractMessageHandler;
import com.garralin.ue.signal.handler.message.UnknownMsgHandler;
import com.garralin.ue.signal.handler.message.signal.AnswerMsgHandler;
import com.garralin.ue.signal.handler.message.signal.DisconnectPlayerMsgHandler;
import com.garralin.ue.signal.handler.message.signal.IceCandidateMsgHandler;
import com.garralin.ue.signal.handler.message.signal.OfferMsgHandler;
import com.garralin.ue.signal.handler.message.signal.PeerDataChannelsMsgHandler;
import com.garralin.ue.signal.handler.message.signal.PingMsgHandler;

import java.util.Arrays;

public enum UeMsg {
    /** ping 保活消息 */
    PING("ping", "", new PingMsgHandler()),
    /** offer消息 */
    OFFER("offer", "", new OfferMsgHandler()),
    /** answer消息 */
    ANSWER("answer", "", new AnswerMsgHandler()),
    /** iceCandidate */
    ICE_CANDIDATE("iceCandidate", "", new IceCandidateMsgHandler()),
    /** disconnectPlayer */
    DISCONNECT_PLAYER("disconnectPlayer", "", new DisconnectPlayerMsgHandler()),
    /** peerDataChannels */
    PEER_DATA_CHANNELS("peerDataChannels", "", new PeerDataChannelsMsgHandler()),
    /** unknown */
    UNKNOWN("unknown", "未知消息",new UnknownMsgHandler("signal"));

    public String type;
    public String desc;
    public AbstractMessageHandler handler;

    /**
     * Linear, null-safe match on the type field. No match, null included, yields UNKNOWN, whose
     * handler is built with the label "signal". Matching is case-sensitive, so "Ping" also ends in
     * UNKNOWN.
     */
    public static UeMsg byType(String type) {
        return Arrays.stream(UeMsg.values()).filter(item -> ObjectUtil.equal(item.type, type)).findFirst().orElse(UeMsg.UNKNOWN);
    }

    UeMsg(final String type, final String desc, final AbstractMessageHandler handler) {
        this.type = type;
        this.desc = desc;
        this.handler = handler;
    }
}
