/*
 * Spring WebSocket endpoint for agent connections; it resolves each session's remote address
 * through UeManageHandler and relays connect, disconnect and text-message events to it.
 * UeManageHandler tracks agents by session, while the optional UeAgentService, when present, is
 * told only the address. Every callback recomputes the address instead of storing it.
 */
package com.garralin.ue.signal.handler;

import com.garralin.ue.signal.service.UeAgentService;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.handler.AbstractWebSocketHandler;

/**
 * 该类是负责对接UE的agent
 */
@Component
public class UeAgentWsHandler extends AbstractWebSocketHandler {
    private static final Logger log = LoggerFactory.getLogger(UeAgentWsHandler.class);


    /**
     * Not required, so the handler still starts without a UeAgentService; each use is guarded by a
     * null check.
     */
    @Autowired(required = false)
    private UeAgentService agentService;

    @Resource
    private UeManageHandler manageService;


    /**
     * 当建立连接时调用
     * @param session
     * @throws Exception
     */
    @Override
    public void afterConnectionEstablished(WebSocketSession session) throws Exception {
        String address = manageService.getWsRemoteAddress(session);
        log.info("agent【{}】连接成功,sessionId={}", address, session.getId());
        // The session is registered with the manager before the agent service hears of the
        // address, and closing keeps the same order.
        manageService.nodeConnected(session);
        if (agentService != null) {
            agentService.nodeConnected(address);
        }
    }

    /**
     * 关闭连接时触发
     * @param session
     * @param status
     * @throws Exception
     */
    @Override
    public void afterConnectionClosed(WebSocketSession session, CloseStatus status) throws Exception {
        String address = manageService.getWsRemoteAddress(session);
        log.info("agent【{}】退出连接,sessionId={}", address, session.getId());
        manageService.nodeDisconnected(session);
        if (agentService != null) {
            agentService.nodeDisconnected(address);
        }
    }

    @Override
    public void handleTextMessage(WebSocketSession session, TextMessage message) throws Exception {
        String payload = message.getPayload();
        String address = manageService.getWsRemoteAddress(session);
        log.info("服务器收到来自agent【{}】的消息：{}", address, payload);
        // The raw payload is passed on unparsed; interpreting it is left to the manager.
        manageService.receiveAgentMessage(address,payload);
    }



}
