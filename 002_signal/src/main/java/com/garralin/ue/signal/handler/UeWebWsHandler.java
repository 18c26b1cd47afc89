/*
 * Bridges browser WebSocket sessions to the scene manager. Each session is keyed by its
 * "serviceId" attribute: it is registered with UeManageHandler on open and unregistered on close.
 * Every text frame is passed on with the sender's player id. On open, the optional deploy service
 * may also be asked to launch the scene for the client's address.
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
 * 针对 网页端 WebSocket
 *
 */
@Component
public class UeWebWsHandler extends AbstractWebSocketHandler {

    private static final Logger log = LoggerFactory.getLogger(UeWebWsHandler.class);
    @Resource
    private UeManageHandler manageService;
    /**
     * This bean is optional and stays null when the context has no UeDeployService; connecting
     * then only registers the session.
     */
    @Autowired(required = false)
    private UeDeployService deployService;

    @Override
    public void afterConnectionEstablished(WebSocketSession session) throws Exception {
        Map<String, Object> attrs = session.getAttributes();
        //连接 WebSocket
        manageService.connectScene(attrs.get("serviceId"), session);
        //判断是否托管启动UE场景
        if(deployService!=null){
            // The session is registered first. The remote address is then resolved through the
            // manager and used to request the scene launch for that serviceId.
            String address = manageService.getWsRemoteAddress(session);
            deployService.openUeScene(address,attrs.get("serviceId"));
        }

    }

    @Override
    public void afterConnectionClosed(WebSocketSession session, CloseStatus status) throws Exception {
        Map<String, Object> attrs = session.getAttributes();
        //关闭 WebSocket
        manageService.disconnectScene(attrs.get("serviceId"),session);
    }

    @Override
    public void handleTextMessage(WebSocketSession session, TextMessage message) throws Exception {
        String payload = message.getPayload();
        Map<String, Object> attrs = session.getAttributes();
        // The player is looked up by the session id, and the result goes on to receiveWebMessage
        // without a check.
        Long playerId = manageService.getPlayerBySession(session.getId());
        // Only the first 100 characters of the payload are logged; StrUtil.sub clamps the end
        // index, so shorter payloads are logged whole.
        log.info("收到来自浏览器【{}】访问场景{}的消息：{}",session.getRemoteAddress(),attrs.get("serviceId"), StrUtil.sub(payload,0,100));
        manageService.receiveWebMessage(attrs.get("serviceId"),playerId,payload);
    }

}
