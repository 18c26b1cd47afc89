/*
 * Resolves the type string of a message from a browser client to the handler in the web package
 * that processes it, with UNKNOWN as the catch-all.
 */
package com.garralin.ue.signal.enums;

import cn.hutool.core.util.ObjectUtil;

import com.garralin.ue.signal.handler.message.AbstractMessageHandler;
import com.garralin.ue.signal.handler.message.UnknownMsgHandler;
import com.garralin.ue.signal.handler.message.web.AnswerMsgHandler;
import com.garralin.ue.signal.handler.message.web.DataChannelRequestMsgHandler;
import com.garralin.ue.signal.handler.message.web.IceCandidateMsgHandler;
import com.garralin.ue.signal.handler.message.web.OfferMsgHandler;
import com.garralin.ue.signal.handler.message.web.StatsMsgHandler;

import java.util.Arrays;

public enum WebMsg {
    /** 当前的信令状态信息 */
    STATS("stats", "", new StatsMsgHandler()),
    OFFER("offer", "", new OfferMsgHandler()),
    ANSWER("answer", "", new AnswerMsgHandler()),
    ICE_CANDIDATE("iceCandidate", "", new IceCandidateMsgHandler()),
    /**
     * Declared before DATA_CHANNEL_REQUEST, but byType matches only on the exact type, so this
     * catch-all never hides a later constant.
     */
    UNKNOWN("unknown", "未知消息",new UnknownMsgHandler("web")),
    DATA_CHANNEL_REQUEST("dataChannelRequest","", new DataChannelRequestMsgHandler());

    public String type;
    public String desc;
    public AbstractMessageHandler handler;

    /**
     * Null-safe, case-sensitive lookup: "dataChannelRequest" finds its constant, while null or any
     * unlisted type returns UNKNOWN.
     */
    public static WebMsg byType(String type) {
        return Arrays.stream(WebMsg.values()).filter(item -> ObjectUtil.equal(item.type, type)).findFirst().orElse(WebMsg.UNKNOWN);
    }

    WebMsg(final String type, final String desc, final AbstractMessageHandler handler) {
        this.type = type;
        this.desc = desc;
        this.handler = handler;
    }
}
