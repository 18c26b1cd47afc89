/*
 * Sends the raw payload to the signal side of the sender's scene; nothing is parsed or validated
 * here.
 */
package com.garralin.ue.signal.handler.message.web;

import com.garralin.ue.signal.handler.message.AbstractMessageHandler;

/**
 * 收到，浏览器客户端的 IceCandidate 信息，直接转发到 SFU 信令/流转服务（连接用）
 *
 */
public class IceCandidateMsgHandler extends AbstractMessageHandler {
    @Override
    public void doHandle(Object sender, String payload) {
        ueManage.sendSignalMessageByScene(sender,payload);
    }
}
