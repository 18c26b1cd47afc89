/*
 * Answers a ping on the same signal side with a Pong carrying the current time in whole seconds.
 */
package com.garralin.ue.signal.handler.message.signal;

import com.garralin.ue.signal.dto.msg.signal.Pong;
import com.garralin.ue.signal.handler.message.AbstractMessageHandler;

/**
 * 从信令/流转服务 收到 Ping 消息，返回 Pong
 *
 */
public class PingMsgHandler extends AbstractMessageHandler {
    @Override
    public void doHandle(Object sender, String payload) {
        // Integer division truncates: 12,345 ms becomes 12 s.
        ueManage.sendSignalMessageByScene(sender,new Pong(System.currentTimeMillis()/1000).toJSONStr());
    }
}
