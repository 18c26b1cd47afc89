/*
 * Deliberately empty handler, so stats payloads are consumed here and never forwarded to either
 * side.
 */
package com.garralin.ue.signal.handler.message.web;

import com.garralin.ue.signal.handler.message.AbstractMessageHandler;

/**
 * 收到，浏览器客户端的 stats 信息，不做处理
 *
 */
public class StatsMsgHandler extends AbstractMessageHandler {
    @Override
    public void doHandle(Object sender, String payload) {
    }
}
