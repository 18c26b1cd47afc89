/*
 * Handles scene signal WebSocket connections by forwarding open, close and text events to
 * UeManageHandler, keyed by the session's "serviceId" attribute. When a UeDeployService bean
 * exists, it is also told of scene start and stop along with the remote IP.
 */
package com.garralin.ue.signal.handler;

import cn.hutool.core.util.StrUtil;

import com.garralin.ue.signal.service.UeDeployService;

import java.util.Map;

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
 * 中间管理服务端处理ue界面信号连接
 */
@Component
public class UeSignalWsHandler extends AbstractWebSocketHandler {
    private static final Logger log = LoggerFactory.getLogger(UeSignalWsHandler.class);

    @Resource
    private UeManageHandler manageService;
    /**
     * Optional bean; it stays null when absent, which is why each callback checks it.
     */
    @Autowired(required = false)
    private UeDeployService deployService;

    @Override
    public void afterConnectionEstablished(WebSocketSession session) throws Exception {
        Map<String, Object> attrs = session.getAttributes();
        // A missing serviceId attribute makes the manager put a null key into a ConcurrentHashMap,
        // which throws NullPointerException.
        manageService.sceneConnected(attrs.get("serviceId"), session);
        if (deployService != null) {
            deployService.startSceneCallback(attrs.get("serviceId"), manageService.getWsRemoteAddress(session));
        }
    }

    @Override
    public void afterConnectionClosed(WebSocketSession session, CloseStatus status) throws Exception {
        Map<String, Object> attrs = session.getAttributes();
        // Manager cleanup runs before the deploy callback, so browsers are already closed when it
        // fires.
        manageService.sceneDisconnect(attrs.get("serviceId"), session);
        if (deployService != null) {
            deployService.stopSceneCallback(attrs.get("serviceId"), manageService.getWsRemoteAddress(session));
        }
    }

    @Override
    public void handleTextMessage(WebSocketSession session, TextMessage message) throws Exception {
        // 获得客户端传来的消息
        String payload = message.getPayload();
        Map<String, Object> attrs = session.getAttributes();
        // The log keeps only the first 100 characters of the payload.
        log.info("服务器收到来自【{}】上的场景{}的消息：{}", session.getRemoteAddress(), attrs.get("serviceId"), StrUtil.sub(payload, 0, 100));
        manageService.receiveSignalMessage(attrs.get("serviceId"), payload);
    }
}
