/*
 * Keeps in-memory registries of three kinds of WebSocket connections and routes messages among
 * them: scene signal sessions (one per serviceId), browser sessions (a list per scene, each with a
 * numeric player id) and agent node sessions (one per remote IP). Connect and disconnect callbacks
 * fill and prune the maps, and a scene must be registered through sceneConnected before browsers
 * can join it through connectScene. Incoming text from each side is parsed only for its type and
 * dispatched to a handler picked from UeMsg, WebMsg or AgentMsg. Scene lifecycle commands go to an
 * agent over its WebSocket when the configured protocol is ws or wss, otherwise through
 * AgentRestService.
 */
package com.garralin.ue.signal.handler;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.garralin.ue.common.constant.ResultCode;
import com.garralin.ue.common.data.UeScene;
import com.garralin.ue.common.data.msg.BaseMessage;
import com.garralin.ue.common.data.msg.CommonMsg;
import com.garralin.ue.common.util.Path;
import com.garralin.ue.signal.dto.msg.signal.Config;
import com.garralin.ue.signal.dto.msg.signal.PlayCount;
import com.garralin.ue.signal.dto.msg.signal.PlayerConnected;
import com.garralin.ue.signal.dto.msg.signal.PlayerDisconnected;
import com.garralin.ue.signal.dto.property.UeSignalProperties;
import com.garralin.ue.signal.enums.AgentMsg;
import com.garralin.ue.signal.enums.ApiProtocol;
import com.garralin.ue.signal.enums.UeMsg;
import com.garralin.ue.signal.enums.UeStatus;
import com.garralin.ue.signal.enums.WebMsg;
import com.garralin.ue.signal.handler.message.AbstractMessageHandler;
import com.garralin.ue.signal.service.AgentRestService;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;

@Component
public class UeManageHandler {
    @PostConstruct
    public void init(){
        log.info("Initializing Bean UeManageHandler");
    }
    private static final Logger log = LoggerFactory.getLogger(UeManageHandler.class);

    @Resource
    private AgentRestService agentRest;
    @Resource
    private UeSignalProperties signalConfig;

    /**
     * Signal (scene) session id to session; the only lookup used by sendSignalMessage.
     */
    private final Map<String, WebSocketSession> SIGNAL_SESSION = new ConcurrentHashMap<>();
    private final Map<String, WebSocketSession> WEB_SESSION = new ConcurrentHashMap<>();
    private final Map<String, WebSocketSession> AGENT_SESSION = new ConcurrentHashMap<>();
    /**
     * Agent remote host IP to agent session id, the only path into AGENT_SESSION, so at most one
     * agent per IP is reachable.
     */
    private final Map<String, String> AGENT_IP = new ConcurrentHashMap<>();
    /**
     * Browser session id to the player id handed out by connectScene; also read by closePlayScene
     * to find a session from a player id.
     */
    private final Map<String, Long> WEB_PLAYER = new ConcurrentHashMap<>();
    /**
     * serviceId to its signal session id; a later sceneConnected for the same serviceId overwrites
     * the earlier entry.
     */
    private final Map<Object, String> SCENE_SIGNAL = new ConcurrentHashMap<>();
    /**
     * serviceId to its browser session ids; copy-on-write so sceneDisconnect can iterate while
     * removeWebSession removes from the same list.
     */
    private final Map<Object, CopyOnWriteArrayList<String>> SCENE_WEB = new ConcurrentHashMap<>();
    /**
     * Player id counter: the first browser gets 1, and ids are never reused while the process
     * runs.
     */
    private final AtomicLong play = new AtomicLong(0);


    /**
     * Registers the scene's signal session, sends it a Config, then reports STARTED to the agent
     * at the scene's own IP; serviceId must be a String because of the cast below.
     */
    public void sceneConnected(Object serviceId, WebSocketSession session) {
        String sessionId = session.getId();
        SIGNAL_SESSION.put(sessionId, session);
        SCENE_SIGNAL.put(serviceId, sessionId);
        sendSignalMessage(serviceId, sessionId, new Config());
        // 通知节点场景启动
        String agentIp = getWsRemoteAddress(session);
        CommonMsg<UeScene> status = new CommonMsg<>();
        status.setType(AgentMsg.STATUS.type);
        status.setMessage(new UeScene((String) serviceId, UeStatus.STARTED.value));
        sendAgentMessageByIp(agentIp, JSONUtil.toJsonStr(status));
    }

    /**
     * Joins a browser to a running scene: assigns a player id, registers the session, sends Config
     * and the viewer count to the browser, then announces the player to the scene.
     */
    public void connectScene(Object serviceId, WebSocketSession session) {
        String signal = SCENE_SIGNAL.get(serviceId);
        if (ObjectUtil.isEmpty(signal)) {
            log.error("未找到场景{}对应的渲染节点", serviceId);
            return;
        }
        Long playerId = play.incrementAndGet();
        String sessionId = session.getId();
        WEB_SESSION.put(sessionId, session);
        WEB_PLAYER.put(sessionId, playerId);
        CopyOnWriteArrayList<String> list = SCENE_WEB.get(serviceId);
        if (ObjectUtil.isEmpty(list)) {
            // computeIfAbsent keeps two browsers joining at once from creating two separate lists.
            list = SCENE_WEB.computeIfAbsent(serviceId, key -> new CopyOnWriteArrayList<>());
        }
        list.add(sessionId);
        SCENE_WEB.put(serviceId, list);
        sendWebMessage(serviceId, sessionId, new Config());
        // Viewer count excludes the new browser itself; for example, the third browser in a scene
        // receives 2.
        sendWebMessage(serviceId, sessionId, new PlayCount(list.size() - 1));
        sendSignalMessage(serviceId, signal, new PlayerConnected(playerId.toString(), true, false));
    }

    /**
     * Accepts only the first agent per IP; a second connection from the same IP is closed with
     * NOT_ACCEPTABLE and the first stays registered.
     */
    public void nodeConnected(WebSocketSession session) {
        String address = getWsRemoteAddress(session);
        String exist = AGENT_IP.get(address);
        if (ObjectUtil.isEmpty(exist)) {
            AGENT_SESSION.put(session.getId(), session);
            AGENT_IP.put(address, session.getId());
        } else {
            try {
                session.close(CloseStatus.NOT_ACCEPTABLE);
            } catch (Exception e) {
                log.error("关闭agent={}异常，异常原因是：{}", address, e.getMessage());
            }
        }
    }

    /**
     * Tears down a scene: unregisters its signal session, closes and forgets every browser on it,
     * and reports STOPPED to the agent at the same IP.
     */
    public void sceneDisconnect(Object serviceId, WebSocketSession session) {
        String sessionId = session.getId();
        SIGNAL_SESSION.remove(sessionId);
        // Two-argument remove drops the mapping only if it still points at this session, so a
        // newer signal connection for the same serviceId survives.
        SCENE_SIGNAL.remove(serviceId, sessionId);
        // 断开所有浏览器
        CopyOnWriteArrayList<String> list = SCENE_WEB.get(serviceId);
        if (ObjectUtil.isNotEmpty(list)) {
            list.forEach(webWs -> removeWebSession(serviceId, webWs));
        }
        String agentIp = getWsRemoteAddress(session);
        // 通知节点场景关闭
        CommonMsg<UeScene> status = new CommonMsg<>();
        status.setType(AgentMsg.STATUS.type);
        status.setMessage(new UeScene((String) serviceId, UeStatus.STOPPED.value));
        sendAgentMessageByIp(agentIp, JSONUtil.toJsonStr(status));
    }


    /**
     * Removes a leaving browser from the scene list and both browser maps, then tells the scene
     * which player left.
     */
    public void disconnectScene(Object serviceId, WebSocketSession session) {
        String signal = SCENE_SIGNAL.get(serviceId);
        if (ObjectUtil.isEmpty(signal)) {
            log.error("未找到场景{}对应的渲染节点", serviceId);
            return;
        }
        String sessionId = session.getId();
        Long playerId = WEB_PLAYER.get(sessionId);
        CopyOnWriteArrayList<String> list = SCENE_WEB.get(serviceId);
        if (ObjectUtil.isNotEmpty(list)) {
            list.remove(sessionId);
        }
        WEB_SESSION.remove(sessionId);
        WEB_PLAYER.remove(sessionId);
        // playerId is null when the session was never registered here or was already cleared by
        // removeWebSession, so no PlayerDisconnected is sent for it.
        if (playerId != null) {
            sendSignalMessage(serviceId, signal, new PlayerDisconnected(playerId.toString()));
        }
    }

    public void nodeDisconnected(WebSocketSession session) {
        String address = getWsRemoteAddress(session);
        String exist = AGENT_IP.get(address);
        if (ObjectUtil.isNotEmpty(exist)) {
            AGENT_IP.remove(address);
            AGENT_SESSION.remove(session.getId());
        }
    }

    /**
     * Finds the browser by comparing each player id's string form, then closes it with
     * SERVER_ERROR; map cleanup is left to the close callbacks, and an IOException is rethrown
     * unchecked.
     */
    public void closePlayScene(String playerId) {
        String sessionId = null;
        for (Map.Entry<String, Long> entry : WEB_PLAYER.entrySet()) {
            if (ObjectUtil.equal(playerId, entry.getValue().toString())) {
                sessionId = entry.getKey();
            }
        }
        if (ObjectUtil.isNotEmpty(sessionId)) {
            WebSocketSession session = WEB_SESSION.get(sessionId);
            try {
                session.close(CloseStatus.SERVER_ERROR);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * A missing or closed session is only logged, and send exceptions are caught and logged, so
     * callers never see a failure.
     */
    public void sendSignalMessage(Object serviceId, String sessionId, String message) {
        WebSocketSession ws = SIGNAL_SESSION.get(sessionId);
        try {
            if (ObjectUtil.isEmpty(ws)) {
                log.error("未找到对应场景{}像素推流连接", serviceId);
            } else if (!ws.isOpen()) {
                log.error("【{}】对应场景{}像素推流连接已关闭", ws.getRemoteAddress(), serviceId);
            } else {
                log.info("发送至【{}】上的场景{}的消息：{}", ws.getRemoteAddress(), serviceId, message);
                synchronized (ws) { ws.sendMessage(new TextMessage(message)); } // 会话不支持并发发送
            }
        } catch (Exception e) {
            log.error("发送消息至【{}】上的场景{}失败", ws.getRemoteAddress(), serviceId, e);
        }
    }

    /**
     * Serializes through BaseMessage.toJSONStr and sends as text.
     */
    public void sendSignalMessage(Object serviceId, String sessionId, BaseMessage message) {
        sendSignalMessage(serviceId, sessionId, message.toJSONStr());
    }

    public void sendWebMessage(Object serviceId, String sessionId, String message) {
        WebSocketSession ws = WEB_SESSION.get(sessionId);
        try {
            if (ObjectUtil.isEmpty(ws)) {
                log.error("未找到场景{}对应的浏览器访问", serviceId);
            } else if (!ws.isOpen()) {
                log.error("场景{}对应【{}】浏览器连接已关闭", serviceId, ws.getRemoteAddress());
            } else {
                log.info("发送场景{}至浏览器【{}】的消息：{}", serviceId, ws.getRemoteAddress(), message);
                synchronized (ws) { ws.sendMessage(new TextMessage(message)); } // 会话不支持并发发送
            }
        } catch (Exception e) {
            log.error("发送场景{}消息至浏览器【{}】上失败", serviceId, ws.getRemoteAddress(), e);
        }
    }

    public void sendWebMessage(Object serviceId, String sessionId, BaseMessage message) {
        sendWebMessage(serviceId, sessionId, message.toJSONStr());
    }

    /**
     * Resolves the scene's current signal session id first; an unknown scene is only logged.
     */
    public void sendSignalMessageByScene(Object serviceId, String message) {
        String sessionId = SCENE_SIGNAL.get(serviceId);
        if (ObjectUtil.isNotEmpty(sessionId)) {
            sendSignalMessage(serviceId, sessionId, message);
        } else {
            log.error("未找到{}场景对应的像素推流服务器", serviceId);
        }
    }

    /**
     * Sends to every browser of the scene, one at a time; a failure on one browser is logged
     * inside sendWebMessage and does not stop the rest.
     */
    public void sendWebMessageByScene(Object serviceId, String message) {
        CopyOnWriteArrayList<String> list = SCENE_WEB.get(serviceId);
        if (ObjectUtil.isNotEmpty(list)) {
            list.forEach(webWs -> sendWebMessage(serviceId, webWs, message));
        } else {
            log.error("未找到{}场景对应的像素推流服务器", serviceId);
        }
    }

    /**
     * Returns true only after a successful send; an unknown IP, missing session, closed session or
     * IOException all return false.
     */
    public boolean sendAgentMessageByIp(Object address, String message) {
        String sessionId = AGENT_IP.get(address);
        if (ObjectUtil.isNotEmpty(sessionId)) {
            WebSocketSession ws = AGENT_SESSION.get(sessionId);
            if (ObjectUtil.isNotNull(ws)) {
                synchronized (ws) {
                    // The open check sits inside the lock so no other sender can interleave
                    // between it and the send.
                    if (ws.isOpen()) {
                        try {
                            ws.sendMessage(new TextMessage(message));
                            return true;
                        } catch (IOException e) {
                            log.error("发送消息{}至agent【{}】失败", message, address, e);
                            return false;
                        }

                    }
                    return false;
                }
            }
        }
        // Reached when the IP is unregistered or its session entry is missing; a closed session
        // returns earlier without this log.
        log.error("未找到【{}】对应的连接信息", address);
        return false;
    }

    /**
     * The bean parse only reads the type; the handler chosen by UeMsg receives the raw text.
     */
    public void receiveSignalMessage(Object serviceId, String message) {
        BaseMessage msg = JSONUtil.toBean(message, BaseMessage.class);
        AbstractMessageHandler handler = UeMsg.byType(msg.getType()).handler;
        handler.doHandle(serviceId, message);
    }

    public void receiveWebMessage(Object serviceId, Long playerId, String message) {
        BaseMessage msg = JSONUtil.toBean(message, BaseMessage.class);
        JSONObject json = JSONUtil.parseObj(message);
        // Adds the server-side player id to the JSON before dispatch, so web handlers get it from
        // the payload.
        json.putOnce("playerId", playerId);
        AbstractMessageHandler handler = WebMsg.byType(msg.getType()).handler;
        handler.doHandle(serviceId, json.toString());
    }

    /**
     * Agent handlers receive the agent's address as the first argument instead of a serviceId.
     */
    public void receiveAgentMessage(String address, String message) {
        BaseMessage msg = JSONUtil.toBean(message, BaseMessage.class);
        AbstractMessageHandler handler = AgentMsg.byType(msg.getType()).handler;
        handler.doHandle(address, message);
    }

    /**
     * Closes the browser if it is still open; the finally block always drops it from the scene
     * list and both maps, even when close fails. A list must exist for serviceId.
     */
    public void removeWebSession(Object serviceId, String sessionId) {
        try {
            WebSocketSession ws = WEB_SESSION.get(sessionId);
            if (ObjectUtil.isNotNull(ws) && ws.isOpen()) {
                // 并关闭连接
                log.info("移除场景{}的连接客户端【{}】", serviceId, ws.getRemoteAddress());
                ws.close(CloseStatus.SERVER_ERROR);
            }
        } catch (Exception e) {
            log.error("移除浏览器ws连接失败", e);
        } finally {
            SCENE_WEB.get(serviceId).remove(sessionId);
            WEB_SESSION.remove(sessionId);
            WEB_PLAYER.remove(sessionId);
        }

    }

    public Long getPlayerBySession(String sessionId) {
        return WEB_PLAYER.get(sessionId);
    }

    public String getServerUrlByIp(Object address) {
        String sessionId = AGENT_IP.get(address);
        if (ObjectUtil.isNotEmpty(sessionId)) {
            WebSocketSession ws = AGENT_SESSION.get(sessionId);
            if (ObjectUtil.isAllNotEmpty(ws, ws.getUri())) {
                String prefix = ApiProtocol.http.name();
                if (ObjectUtil.equal("wss", ws.getUri().getScheme())) {
                    prefix = ApiProtocol.https.name();
                }
                return prefix.concat("://").concat(ws.getUri().getAuthority());
            }
            return null;
        }
        // Unregistered address: http only when configured as http, otherwise https (ws included),
        // followed by the bare address with no port.
        String prefix = ObjectUtil.equal(signalConfig.getApiProtocol(), ApiProtocol.http) ? ApiProtocol.http.name() : ApiProtocol.https.name();
        return prefix.concat("://").concat((String) address);
    }

    /**
     * Host IP only, with no port, so it matches the keys of AGENT_IP.
     */
    public String getWsRemoteAddress(WebSocketSession session) {
        return session.getRemoteAddress().getAddress().getHostAddress();
    }

    /**
     * Returns null on success over WebSocket, C10001 for a missing argument, C10014 without a
     * server URL and C500 when the agent send fails; REST mode returns the agent service's code.
     */
    public ResultCode createUeScene(String address, String serviceId, UeScene scene) {
        if (!ObjectUtil.isAllNotEmpty(address, scene, serviceId)) {
            return ResultCode.C10001;
        }
        scene.setServiceId(serviceId);
        // Null only when the agent is registered but has no handshake URI; an unknown address
        // falls back to the configured protocol.
        String server = getServerUrlByIp(address);
        if (server == null) {
            log.error("服务端信息未知，无法拼接ue场景下载地址");
            return ResultCode.C10014;
        }
        // The download link joins the server URL, the configured download path, scene id and
        // version.
        scene.setHref(Path.mergePath(server, signalConfig.getUeDownloadUrl(), scene.getSceneId(), scene.getVersion()));
        // ws or wss sends the command over the agent's WebSocket; any other protocol uses the REST
        // client.
        if (ObjectUtil.contains(Arrays.asList(ApiProtocol.ws, ApiProtocol.wss), signalConfig.getApiProtocol())) {
            CommonMsg<UeScene> create = new CommonMsg<>();
            create.setType(AgentMsg.CREATE.type);
            create.setMessage(scene);
            return sendAgentMessageByIp(address, JSONUtil.toJsonStr(create)) ? null : ResultCode.C500;
        } else {
            return agentRest.createUeScene(address, scene);
        }

    }

    public ResultCode removeUeScene(String address, String serviceId) {
        if (!ObjectUtil.isAllNotEmpty(address, serviceId)) {
            return ResultCode.C10001;
        }
        // The server URL serves only as a null check here; the command itself carries just the
        // serviceId.
        String server = getServerUrlByIp(address);
        if (server == null) {
            log.error("服务端信息未知，无法拼接ue场景下载地址");
            return ResultCode.C10014;
        }
        if (ObjectUtil.contains(Arrays.asList(ApiProtocol.ws, ApiProtocol.wss), signalConfig.getApiProtocol())) {
            CommonMsg<UeScene> remove = new CommonMsg<>();
            remove.setType(AgentMsg.REMOVE.type);
            remove.setMessage(new UeScene(serviceId));
            return sendAgentMessageByIp(address, JSONUtil.toJsonStr(remove)) ? null : ResultCode.C500;
        } else {
            return agentRest.removeUeScene(address, serviceId);
        }
    }

    /**
     * Same flow as removeUeScene with a START command.
     */
    public ResultCode startUeScene(String address, String serviceId) {
        if (!ObjectUtil.isAllNotEmpty(address, serviceId)) {
            return ResultCode.C10001;
        }
        String server = getServerUrlByIp(address);
        if (server == null) {
            log.error("服务端信息未知，无法拼接ue场景下载地址");
            return ResultCode.C10014;
        }
        if (ObjectUtil.contains(Arrays.asList(ApiProtocol.ws, ApiProtocol.wss), signalConfig.getApiProtocol())) {
            CommonMsg<UeScene> start = new CommonMsg<>();
            start.setType(AgentMsg.START.type);
            start.setMessage(new UeScene(serviceId));
            return sendAgentMessageByIp(address, JSONUtil.toJsonStr(start)) ? null : ResultCode.C500;
        } else {
            return agentRest.startUeScene(address, serviceId);
        }
    }

    /**
     * Same flow as removeUeScene with a STOP command.
     */
    public ResultCode stopUeScene(String address, String serviceId) {
        if (!ObjectUtil.isAllNotEmpty(address, serviceId)) {
            return ResultCode.C10001;
        }
        String server = getServerUrlByIp(address);
        if (server == null) {
            log.error("服务端信息未知，无法拼接ue场景管理地址");
            return ResultCode.C10014;
        }
        if (ObjectUtil.contains(Arrays.asList(ApiProtocol.ws, ApiProtocol.wss), signalConfig.getApiProtocol())) {
            CommonMsg<UeScene> stop = new CommonMsg<>();
            stop.setType(AgentMsg.STOP.type);
            stop.setMessage(new UeScene(serviceId));
            return sendAgentMessageByIp(address, JSONUtil.toJsonStr(stop)) ? null : ResultCode.C500;
        } else {
            return agentRest.stopUeScene(address, serviceId);
        }
    }

    /**
     * Restart always goes through REST, whatever protocol is configured.
     */
    public ResultCode restartAgentApp(String address) {
        if (ObjectUtil.isEmpty(address)) {
            return ResultCode.C10001;
        }
        String server = getServerUrlByIp(address);
        if (server == null) {
            log.error("服务端信息未知，无法拼接ue场景管理地址");
            return ResultCode.C10014;
        }
        return agentRest.restartAgentApp(address);
    }
}
