/*
 * A test-side WebSocket peer that connects to a server endpoint, parses each incoming text frame
 * into a JSON object on a queue, and lets a test wait for a message of a given type, check for
 * silence, send raw JSON and wait for the close. The connection's callbacks fill the queue and the
 * latch, while the test thread drains and awaits them. send and close need the session that
 * connect sets.
 */
package com.garralin.ue.signal;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.handler.TextWebSocketHandler;

/**
 * 测试用WebSocket对端：扮演UE推流端、浏览器或agent，收集收到的消息
 */
public class WsPeer extends TextWebSocketHandler {
    /**
     * Unbounded queue, drained only by next and quiet; a message taken by either is gone for later
     * calls.
     */
    private final BlockingQueue<JSONObject> messages = new LinkedBlockingQueue<>();
    private final CountDownLatch closed = new CountDownLatch(1);
    private WebSocketSession session;

    public static WsPeer connect(String url) throws Exception {
        WsPeer peer = new WsPeer();
        peer.session = new StandardWebSocketClient().doHandshake(peer, url).get(5, TimeUnit.SECONDS);
        return peer;
    }

    @Override
    protected void handleTextMessage(WebSocketSession session, TextMessage message) {
        messages.add(JSONUtil.parseObj(message.getPayload()));
    }

    @Override
    public void afterConnectionClosed(WebSocketSession session, CloseStatus status) {
        closed.countDown();
    }

    /**
     * 等待下一条指定类型的消息，其间其他类型的消息被跳过
     */
    public JSONObject next(String type) throws InterruptedException {
        // The 5-second deadline covers the whole search: each poll waits only the time left, so
        // skipped messages do not extend it. Once time runs out, the poll returns null and the
        // loop ends.
        long end = System.currentTimeMillis() + 5000;
        JSONObject msg;
        while ((msg = messages.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            if (type.equals(msg.getStr("type"))) {
                return msg;
            }
        }
        throw new AssertionError("未收到消息：" + type);
    }

    /**
     * 一段时间内没有收到任何消息
     */
    public boolean quiet() throws InterruptedException {
        // A message arriving within 500 ms is consumed, so a false result also removes it from the
        // queue.
        return messages.poll(500, TimeUnit.MILLISECONDS) == null;
    }

    public void send(String json) throws Exception {
        session.sendMessage(new TextMessage(json));
    }

    public boolean awaitClosed() throws InterruptedException {
        return closed.await(5, TimeUnit.SECONDS);
    }

    /**
     * 关闭连接，并留出服务端处理关闭的时间
     */
    public void close() throws Exception {
        session.close();
        // The result is ignored: close goes on to the sleep even if no close callback came within
        // 5 seconds.
        awaitClosed();
        Thread.sleep(200);
    }
}
