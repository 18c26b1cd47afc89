/*
 * Fallback for unrecognized message types: it forwards the raw payload to the opposite side of the
 * sender's scene, chosen by type.
 */
package com.garralin.ue.signal.handler.message;

import cn.hutool.core.util.ObjectUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnknownMsgHandler extends AbstractMessageHandler{

    private static final Logger log = LoggerFactory.getLogger(UnknownMsgHandler.class);

    /**
     * 未知消息，消息处理方向
     * web 前端本传来的消息，直接发给 UE端
     * signal UE端传来的消息，直接发给 浏览器端
     */
    private String type;

    /**
     * Leaves type null, so doHandle only logs the warning and forwards nothing.
     */
    public UnknownMsgHandler() {
    }

    public UnknownMsgHandler(final String type) {
        this.type = type;
    }

    @Override
    public void doHandle(Object sender, String payload) {
        log.warn("未知处理");
        // ObjectUtil.equal is null-safe; any type other than "web" or "signal" drops the message
        // after the warning.
        if(ObjectUtil.equal("web",type)){
            ueManage.sendSignalMessageByScene(sender,payload);
        }else if(ObjectUtil.equal("signal",type)){
            ueManage.sendWebMessageByScene(sender,payload);
        }
    }
}
