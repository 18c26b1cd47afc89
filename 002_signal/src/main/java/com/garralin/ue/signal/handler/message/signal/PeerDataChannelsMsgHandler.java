/*
 * Relays the payload verbatim to the browser side of the sender's scene; nothing is parsed or
 * filtered.
 */
package com.garralin.ue.signal.handler.message.signal;

import com.garralin.ue.signal.handler.message.AbstractMessageHandler;

/**
 * 从信令/流转服务 SFU 收到 datachannel 消息，直接转发到浏览器
 *
 */
public class PeerDataChannelsMsgHandler extends AbstractMessageHandler {

    @Override
    public void doHandle(Object sender, String payload) {
        ueManage.sendWebMessageByScene(sender,payload);
    }
}
