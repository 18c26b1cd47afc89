/*
 * Logs each websocket handshake with its connection type and, except for agent connections, stores
 * the last path segment as the serviceId session attribute. It never rejects a handshake, and it
 * does nothing after one.
 */
package com.garralin.ue.signal.handler;

import cn.hutool.core.util.StrUtil;

import com.garralin.ue.signal.config.WebSocketConfig;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.web.socket.WebSocketHandler;
import org.springframework.web.socket.server.HandshakeInterceptor;

/**
 * websocket握手拦截：将路径中的{serviceId}放入会话属性
 */
public class WsHandShakeHandler implements HandshakeInterceptor {
    private static final Logger log = LoggerFactory.getLogger(WsHandShakeHandler.class);

    /** 连接类型：web、signal、agent */
    private final String type;

    public WsHandShakeHandler(String type) {
        this.type = type;
    }

    @Override
    public boolean beforeHandshake(ServerHttpRequest request, ServerHttpResponse response,
                                   WebSocketHandler wsHandler, Map<String, Object> attributes) {
        String path = request.getURI().getPath();
        log.info("{}连接握手：{}", type, path);
        if (!WebSocketConfig.AGENT.equals(type)) {
            // Takes the text after the last slash, so /ws/web/abc123 gives abc123, while a path
            // ending in a slash gives an empty string.
            attributes.put("serviceId", StrUtil.subAfter(path, "/", true));
        }
        return true;
    }

    @Override
    public void afterHandshake(ServerHttpRequest request, ServerHttpResponse response,
                               WebSocketHandler wsHandler, Exception exception) {
    }
}
