/*
 * Checks the pixel-streaming signalling built into the server app against deployed services. A
 * streamer connects on /signal/{serviceId}, browsers on /web/{serviceId}, and the agent socket
 * receives status changes. Browser messages reach the streamer tagged with a playerId. Service
 * status is stored in ue_service, and each browse is logged with the client address and scene.
 * Database effects are awaited by polling.
 */
package com.garralin.ue.server;

import static org.assertj.core.api.Assertions.assertThat;

import cn.hutool.json.JSONObject;

import com.garralin.ue.server.enums.SrvStatus;
import com.garralin.ue.signal.WsPeer;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/**
 * UeServerApp内嵌的像素流信令：服务状态与浏览日志
 */
class SignalRelayTest extends ServerTestBase {

    /**
     * Waits for the service row to reach the code of an SrvStatus value.
     */
    private void awaitServiceStatus(String serviceId, int status) throws InterruptedException {
        awaitRow("SELECT 1 FROM ue_service WHERE service_id = ? AND status = ?", serviceId, status);
    }

    @Test
    void relayUpdatesServiceStatusAndLogsBrowse() throws Exception {
        WsPeer agent = connectAgent();
        String versionId = createVersion("7.1", "relay".getBytes()).getStr("versionId");
        String serviceId = post("/api/ue/v1/srv/create/" + versionId).getJSONObject("data").getStr("serviceId");

        WsPeer streamer = WsPeer.connect(ws("/signal/" + serviceId));
        streamer.next("config");
        // A streamer joining sends status 1 to the agent and sets the service to normal.
        assertThat(agent.next("status").getJSONObject("message").getInt("status")).isEqualTo(1);
        awaitServiceStatus(serviceId, SrvStatus.normal.code);

        WsPeer browser = WsPeer.connect(ws("/web/" + serviceId));
        browser.next("config");
        // The first browser is told a player count of 0.
        assertThat(browser.next("playerCount").getInt("count")).isZero();
        String playerId = streamer.next("playerConnected").getStr("playerId");
        browser.send("{\"type\":\"iceCandidate\",\"candidate\":{\"candidate\":\"b\"}}");
        // The browser's ICE candidate reaches the streamer tagged with that browser's playerId.
        assertThat(streamer.next("iceCandidate").getStr("playerId")).isEqualTo(playerId);
        streamer.send("{\"type\":\"offer\",\"sdp\":\"s\"}");
        assertThat(browser.next("offer").getStr("sdp")).isEqualTo("s");

        // 浏览日志：浏览器地址为客户端，服务标识及其场景名
        JSONObject browse = (JSONObject) list("/api/logs/v1/ue/list?type=browse").stream()
                .filter(l -> serviceId.equals(((JSONObject) l).getStr("serviceId"))).findFirst().orElseThrow();
        assertThat(browse.getStr("clientIp")).isEqualTo("127.0.0.1");
        assertThat(browse.getStr("scene")).isEqualTo("scene.zip [7.1]");

        browser.close();
        assertThat(streamer.next("playerDisconnected").getStr("playerId")).isEqualTo(playerId);

        // 推流端离开：通知agent，服务状态异常
        WsPeer late = WsPeer.connect(ws("/web/" + serviceId));
        // A browser is still attached when the streamer closes. It is closed, the agent gets
        // status 0, and the service becomes error.
        streamer.close();
        assertThat(late.awaitClosed()).isTrue();
        assertThat(agent.next("status").getJSONObject("message").getInt("status")).isZero();
        awaitServiceStatus(serviceId, SrvStatus.error.code);
        agent.close();
        awaitNodeStatus(0);
        // 节点已删除，其上的服务仍可移除
        call(HttpMethod.DELETE, "/api/node/v1/" + node().getStr("nodeId"), null);
        // Even after its node is deleted, removing the service still answers 200.
        assertThat(call(HttpMethod.DELETE, "/api/ue/v1/srv/remove/" + serviceId, null).getInt("code")).isEqualTo(200);
    }

    @Test
    void browserBeforeAnyStreamerGetsNothing() throws Exception {
        WsPeer browser = WsPeer.connect(ws("/web/no-streamer-yet"));
        // A browser on a service with no streamer gets no messages at all.
        assertThat(browser.quiet()).isTrue();
        browser.close();
    }
}
