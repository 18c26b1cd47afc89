/*
 * Runs the signalling app alone, without a database, and tests it over WebSocket and REST. A
 * streamer on /signal/relay and two browsers on /web/relay check relaying both ways, playerId
 * tagging, ping, disconnects and the status sent to the agent. The REST tests send create, start,
 * stop, remove and restart. They check what reaches the agent over its socket or, after switching
 * the shared properties to http, over AgentHttp, and how an agent error code is passed back.
 */
package com.garralin.ue.signal;

import static org.assertj.core.api.Assertions.assertThat;

import cn.hutool.json.JSONObject;

import com.garralin.ue.common.constant.ResultCode;
import com.garralin.ue.signal.dto.property.UeSignalProperties;
import com.garralin.ue.signal.enums.ApiProtocol;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * 单独启动的UeSignalApp（无数据库）：信令转发、agent通道、信令REST接口与接口文档
 */
@SpringBootTest(classes = UeSignalApp.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class UeSignalAppTest {
    @LocalServerPort
    private int port;
    @Resource
    private TestRestTemplate rest;
    @Resource
    private UeSignalProperties signalConfig;

    private String ws(String path) {
        return "ws://localhost:" + port + path;
    }

    @Test
    void apiDocsListSignalController() {
        String docs = rest.getForObject("/v3/api-docs?group=ue-signal-api", String.class);
        // Both paths must appear in the signal docs group, including the restart endpoint.
        assertThat(docs).contains("/api/signal/v1/create/{serviceId}", "/api/signal/v1/restart/agent");
        assertThat(rest.getForEntity("/doc.html", String.class).getStatusCode()).isEqualTo(HttpStatus.OK);
    }

    @Test
    void relaysBetweenStreamerAndTwoBrowsers() throws Exception {
        WsPeer agent = WsPeer.connect(ws("/agent"));
        WsPeer streamer = WsPeer.connect(ws("/signal/relay"));
        streamer.next("config");
        // The status sent to the agent carries the service id taken from the streamer's path,
        // relay, and status 1.
        JSONObject status = agent.next("status").getJSONObject("message");
        assertThat(status.getStr("serviceId")).isEqualTo("relay");
        assertThat(status.getInt("status")).isEqualTo(1);

        WsPeer browser1 = WsPeer.connect(ws("/web/relay"));
        browser1.next("config");
        assertThat(browser1.next("playerCount").getInt("count")).isZero();
        String player1 = streamer.next("playerConnected").getStr("playerId");
        WsPeer browser2 = WsPeer.connect(ws("/web/relay"));
        // Each browser is told how many were already connected: 0 for the first and 1 for the
        // second.
        assertThat(browser2.next("playerCount").getInt("count")).isEqualTo(1);
        String player2 = streamer.next("playerConnected").getStr("playerId");
        assertThat(player2).isNotEqualTo(player1);

        // 浏览器 -> 推流端：带上浏览器的playerId
        browser2.send("{\"type\":\"offer\",\"sdp\":\"browser-offer\"}");
        JSONObject offer = streamer.next("offer");
        // The streamer receives the offer with the sender's playerId added, so it can tell which
        // browser sent it.
        assertThat(offer.getStr("playerId")).isEqualTo(player2);
        assertThat(offer.getStr("sdp")).isEqualTo("browser-offer");
        browser1.send("{\"type\":\"dataChannelRequest\"}");
        assertThat(streamer.next("dataChannelRequest").getStr("playerId")).isEqualTo(player1);

        // 推流端 -> 浏览器
        streamer.send("{\"type\":\"iceCandidate\",\"candidate\":{\"candidate\":\"c1\"}}");
        // A streamer message without a playerId is delivered to every browser.
        assertThat(browser1.next("iceCandidate").getJSONObject("candidate").getStr("candidate")).isEqualTo("c1");
        assertThat(browser2.next("iceCandidate").getJSONObject("candidate").getStr("candidate")).isEqualTo("c1");
        streamer.send("{\"type\":\"ping\",\"time\":1}");
        // The pong comes back to the streamer itself; only a positive time is checked.
        assertThat(streamer.next("pong").getLong("time")).isPositive();

        // 推流端要求断开浏览器1
        streamer.send("{\"type\":\"disconnectPlayer\",\"playerId\":\"" + player1 + "\"}");
        // disconnectPlayer closes only that browser, and the streamer then gets playerDisconnected
        // for it.
        assertThat(browser1.awaitClosed()).isTrue();
        assertThat(streamer.next("playerDisconnected").getStr("playerId")).isEqualTo(player1);

        // 推流端离开：关闭其浏览器并通知agent
        streamer.close();
        // When the streamer leaves, its remaining browser is closed and the agent gets status 0.
        assertThat(browser2.awaitClosed()).isTrue();
        assertThat(agent.next("status").getJSONObject("message").getInt("status")).isZero();
        // 推流端已离开，之后的浏览器收不到任何消息
        WsPeer late = WsPeer.connect(ws("/web/relay"));
        // A browser joining after the streamer left receives nothing.
        assertThat(late.quiet()).isTrue();
        agent.close();
    }

    @Test
    void signalRestReachesAgentOverSocket() throws Exception {
        WsPeer agent = WsPeer.connect(ws("/agent"));
        agent.send("{\"type\":\"system\",\"system\":{\"cpuCores\":2}}");
        ResponseEntity<String> res = rest.postForEntity(
                "/api/signal/v1/create/svc1?address=127.0.0.1&sceneId=sc1&name=demo&version=1.0", null, String.class);
        assertThat(res.getStatusCode()).isEqualTo(HttpStatus.OK);
        JSONObject create = agent.next("create").getJSONObject("message");
        assertThat(create.getStr("serviceId")).isEqualTo("svc1");
        assertThat(create.getStr("name")).isEqualTo("demo");
        // In socket mode the href uses localhost and this server's port, plus scene id and
        // version.
        assertThat(create.getStr("href")).isEqualTo("http://localhost:" + port + "/api/ue/v1/ver/sc1/1.0");

        rest.postForEntity("/api/signal/v1/start/svc1?address=127.0.0.1", null, String.class);
        assertThat(agent.next("start").getJSONObject("message").getStr("serviceId")).isEqualTo("svc1");
        rest.postForEntity("/api/signal/v1/stop/svc1?address=127.0.0.1", null, String.class);
        assertThat(agent.next("stop").getJSONObject("message").getStr("serviceId")).isEqualTo("svc1");
        rest.delete("/api/signal/v1/remove/svc1?address=127.0.0.1");
        assertThat(agent.next("remove").getJSONObject("message").getStr("serviceId")).isEqualTo("svc1");
        // After the agent socket closes, the next start call fails with HTTP 500.
        agent.close();
        // agent已断开：下发失败
        assertThat(rest.postForEntity("/api/signal/v1/start/svc1?address=127.0.0.1", null, String.class).getStatusCode())
                .isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR);
    }

    @Test
    void signalRestReachesAgentOverHttpAndReturnsItsErrorStatus() throws Exception {
        try (AgentHttp agent = new AgentHttp()) {
            // The properties bean is shared, so the http switch is undone in finally.
            signalConfig.setApiProtocol(ApiProtocol.http);
            signalConfig.setAgentServerPort(agent.port());
            rest.postForEntity("/api/signal/v1/create/svc2?address=127.0.0.1&sceneId=sc2&name=demo&version=2", null, String.class);
            assertThat(agent.next()).startsWith("POST /api/agent/v1/ue/svc2 ").contains("\"href\":\"http://127.0.0.1/api/ue/v1/ver/sc2/2\"");
            rest.postForEntity("/api/signal/v1/start/svc2?address=127.0.0.1", null, String.class);
            assertThat(agent.next()).startsWith("POST /api/agent/v1/ue/svc2/start");
            rest.postForEntity("/api/signal/v1/stop/svc2?address=127.0.0.1", null, String.class);
            assertThat(agent.next()).startsWith("POST /api/agent/v1/ue/svc2/stop");
            rest.delete("/api/signal/v1/remove/svc2?address=127.0.0.1");
            assertThat(agent.next()).startsWith("DELETE /api/agent/v1/ue/svc2");
            assertThat(rest.postForEntity("/api/signal/v1/restart/agent?address=127.0.0.1", null, String.class)
                    .getStatusCode()).isEqualTo(HttpStatus.OK);
            // restart/agent is posted to the agent's restart/app path.
            assertThat(agent.next()).startsWith("POST /api/agent/v1/ue/restart/app");

            // agent返回自定义错误状态码，按返回码返回给调用方
            agent.status = ResultCode.C10011.getCode();
            ResponseEntity<JSONObject> res = rest.exchange("/api/signal/v1/start/svc2?address=127.0.0.1",
                    HttpMethod.POST, null, JSONObject.class);
            // When the agent answers C10011, the caller gets that code's description as its
            // message.
            assertThat(res.getBody().getStr("message")).isEqualTo(ResultCode.C10011.getDesc());
        } finally {
            signalConfig.setApiProtocol(ApiProtocol.ws);
        }
    }
}
