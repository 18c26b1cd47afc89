/*
 * Maps the three WebSocket endpoints to their injected handlers. Each endpoint gets its own
 * WsHandShakeHandler interceptor, built with the matching type constant, so each handshake is
 * tagged with the kind of client connecting. Every endpoint accepts connections from any origin.
 */
package com.garralin.ue.signal.config;

import com.garralin.ue.signal.handler.UeAgentWsHandler;
import com.garralin.ue.signal.handler.UeSignalWsHandler;
import com.garralin.ue.signal.handler.UeWebWsHandler;
import com.garralin.ue.signal.handler.WsHandShakeHandler;

import javax.annotation.Resource;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.socket.config.annotation.EnableWebSocket;
import org.springframework.web.socket.config.annotation.WebSocketConfigurer;
import org.springframework.web.socket.config.annotation.WebSocketHandlerRegistry;

/**
 * Websocket配置
 */
@Configuration
@EnableWebSocket
public class WebSocketConfig implements WebSocketConfigurer {
    /**
     * The constants double as URL path segments and as handshake tags, so renaming one also
     * changes the path that clients must connect to.
     */
    public static final String WEB = "web";
    public static final String AGENT = "agent";
    public static final String SIGNAL = "signal";

    @Resource
    private UeWebWsHandler ueWebWs;

    @Resource
    private UeAgentWsHandler ueAgentWs;

    @Resource
    private UeSignalWsHandler ueSignalWs;

    @Override
    public void registerWebSocketHandlers(WebSocketHandlerRegistry registry) {
        registry
                .addHandler(ueSignalWs, "/" + SIGNAL + "/{serviceId}")
                .addInterceptors(new WsHandShakeHandler(SIGNAL))
                .setAllowedOriginPatterns("*");
        registry
                .addHandler(ueWebWs, "/" + WEB + "/{serviceId}")
                .addInterceptors(new WsHandShakeHandler(WEB))
                .setAllowedOriginPatterns("*");
        // Unlike the signal and web endpoints, the agent path carries no {serviceId} template
        // variable.
        registry
                .addHandler(ueAgentWs, "/" + AGENT)
                .addInterceptors(new WsHandShakeHandler(AGENT))
                .setAllowedOriginPatterns("*");
    }
}
