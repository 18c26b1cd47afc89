/*
 * Exercises deploying scene versions as services on UE nodes, then starting, stopping and removing
 * them. Commands reach an agent either over its WebSocket at /agent or, with the protocol switched
 * to http, as REST calls to an AgentHttp endpoint. Each test first sets up ue_node, either by
 * connecting a local WsPeer agent or by creating nodes directly. It then uploads a version,
 * deploys it, and checks what the agent received, the node's channel counters, the version's
 * deploy record and the operation logs. Failure cases check that a rejected dispatch leaves no
 * deploy record and no used channel.
 */
package com.garralin.ue.server;

import static org.assertj.core.api.Assertions.assertThat;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.garralin.ue.common.constant.ResultCode;
import com.garralin.ue.signal.AgentHttp;
import com.garralin.ue.signal.WsPeer;
import com.garralin.ue.signal.dto.property.UeSignalProperties;
import com.garralin.ue.signal.enums.ApiProtocol;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/**
 * 场景服务的部署、启停、移除，经agent的WebSocket或REST下发，以及操作日志
 */
class SceneServiceTest extends ServerTestBase {
    /**
     * This is the properties bean of the running app. Changing apiProtocol and agentServerPort
     * here changes how every later command reaches an agent, so each test that changes them
     * restores ws in finally.
     */
    @Resource
    private UeSignalProperties signalConfig;

    /**
     * Other tests also write logs, so the entries of this type are filtered by serviceId. No match
     * fails the test with an AssertionError.
     */
    private JSONObject log(String type, String serviceId) {
        JSONArray logs = list("/api/logs/v1/ue/list?type=" + type);
        return (JSONObject) logs.stream().filter(l -> serviceId.equals(((JSONObject) l).getStr("serviceId")))
                .findFirst().orElseThrow(() -> new AssertionError("未找到日志 " + type));
    }

    @Test
    void deployStartStopRemoveOverAgentSocket() throws Exception {
        WsPeer agent = connectAgent();
        assertThat(node().getInt("channelUsed")).isZero();
        // The server stores the reported system info as node metadata asynchronously. The loop
        // polls up to 50 times at 100 ms, about 5 seconds.
        agent.send("{\"type\":\"system\",\"system\":{\"cpuCores\":8}}");
        for (int i = 0; i < 50 && node().getJSONObject("metadata") == null; i++) {
            Thread.sleep(100);
        }
        assertThat(node().getJSONObject("metadata").getInt("cpuCores")).isEqualTo(8);

        byte[] content = "deployable scene".getBytes();
        JSONObject version = createVersion("1.0", content);
        String versionId = version.getStr("versionId");
        JSONObject srv = post("/api/ue/v1/srv/create/" + versionId).getJSONObject("data");
        String serviceId = srv.getStr("serviceId");
        assertThat(srv.getStr("nodeIp")).isEqualTo("127.0.0.1");

        // agent收到场景及其下载地址，地址可下载场景文件
        JSONObject create = agent.next("create").getJSONObject("message");
        assertThat(create.getStr("serviceId")).isEqualTo(serviceId);
        // The href is built from this server's port, the scene id and version 1.0. Downloading it
        // returns the bytes that were uploaded.
        assertThat(create.getStr("href")).isEqualTo("http://localhost:" + port + "/api/ue/v1/ver/" + version.getStr("sceneId") + "/1.0");
        assertThat(rest.getForObject(create.getStr("href"), byte[].class)).isEqualTo(content);
        // Deploying uses one channel on the node and records the service id under the version's
        // deploy field.
        assertThat(node().getInt("channelUsed")).isEqualTo(1);
        JSONObject deployed = call(HttpMethod.GET, "/api/ue/v1/ver/" + versionId + "?json", null);
        assertThat(deployed.getJSONObject("deploy").getStr("serviceId")).isEqualTo(serviceId);

        // 已部署的版本不能再部署
        assertThat(post("/api/ue/v1/srv/create/" + versionId).getStr("message")).isEqualTo(ResultCode.C10011.getDesc());
        // The second deploy's C10011 failure is also written as a create log with result error and
        // that description as the error.
        assertThat(list("/api/logs/v1/ue/list?type=create&result=error")).anyMatch(l ->
                ResultCode.C10011.getDesc().equals(((JSONObject) l).getStr("error")));

        post("/api/ue/v1/srv/start/" + serviceId);
        assertThat(agent.next("start").getJSONObject("message").getStr("serviceId")).isEqualTo(serviceId);
        // The empty serviceId form field is deliberate; the server must use the id from the path.
        post("/api/ue/v1/srv/stop/" + serviceId, "serviceId", ""); // 以路径中的服务标识为准
        assertThat(agent.next("stop").getJSONObject("message").getStr("serviceId")).isEqualTo(serviceId);
        assertThat(list("/api/ue/v1/srv/list")).anyMatch(s -> serviceId.equals(((JSONObject) s).getStr("serviceId")));

        call(HttpMethod.DELETE, "/api/ue/v1/srv/remove/" + serviceId, null);
        assertThat(agent.next("remove").getJSONObject("message").getStr("serviceId")).isEqualTo(serviceId);
        // Remove releases the channel, leaves deploy as an empty object, and drops the service
        // from the list.
        assertThat(node().getInt("channelUsed")).isZero();
        assertThat(call(HttpMethod.GET, "/api/ue/v1/ver/" + versionId + "?json", null).getJSONObject("deploy").keySet()).isEmpty();
        assertThat(list("/api/ue/v1/srv/list")).noneMatch(s -> serviceId.equals(((JSONObject) s).getStr("serviceId")));

        // 每个操作的日志：场景名与版本、客户端地址、结果
        for (String type : new String[]{"create", "start", "stop", "remove"}) {
            JSONObject log = log(type, serviceId);
            // The log's scene text is the uploaded file name followed by the version number in
            // brackets.
            assertThat(log.getStr("scene")).isEqualTo("scene.zip [1.0]");
            assertThat(log.getStr("clientIp")).isEqualTo("127.0.0.1");
            assertThat(log.getStr("result")).isEqualTo("success");
        }
        // Log lists page too: pageSize 1 returns a single row.
        JSONObject page = call(HttpMethod.GET, "/api/logs/v1/ue/list?type=remove&pageNum=1&pageSize=1", null).getJSONObject("data");
        assertThat(page.getJSONArray("list")).hasSize(1);

        agent.close();
        // Closing the agent socket takes the node offline. Waiting for status 0 leaves a known
        // state for the next test.
        awaitNodeStatus(0);
    }

    @Test
    void deployOverAgentRestAndReportAgentErrorStatus() throws Exception {
        jdbc.update("DELETE FROM ue_node");
        post("/api/node/v1/create", "nodeIp", "127.0.0.1", "status", "1", "channelNum", "2");
        try (AgentHttp agent = new AgentHttp()) {
            // With http, commands go as REST calls to the AgentHttp port instead of over the
            // socket.
            signalConfig.setApiProtocol(ApiProtocol.http);
            signalConfig.setAgentServerPort(agent.port());
            String versionId = createVersion("1.0", "rest scene".getBytes()).getStr("versionId");
            String serviceId = post("/api/ue/v1/srv/create/" + versionId).getJSONObject("data").getStr("serviceId");
            // Each recorded request is method, path and body. Create carries a JSON body with
            // href, while start and remove have an empty body, hence the trailing space.
            assertThat(agent.next()).startsWith("POST /api/agent/v1/ue/" + serviceId + " ").contains("\"href\"");
            post("/api/ue/v1/srv/start/" + serviceId);
            assertThat(agent.next()).isEqualTo("POST /api/agent/v1/ue/" + serviceId + "/start ");
            call(HttpMethod.DELETE, "/api/ue/v1/srv/remove/" + serviceId, null);
            assertThat(agent.next()).isEqualTo("DELETE /api/agent/v1/ue/" + serviceId + " ");

            // agent返回错误状态：调用方与日志得到其返回码，部署被回滚
            agent.status = ResultCode.C10008.getCode();
            // With the agent answering C10008, the caller gets that code's description and the
            // failure is logged. deploy and channelUsed are rolled back to empty and 0.
            assertThat(post("/api/ue/v1/srv/create/" + versionId).getStr("message")).isEqualTo(ResultCode.C10008.getDesc());
            assertThat(list("/api/logs/v1/ue/list?type=create&result=error")).anyMatch(l ->
                    ResultCode.C10008.getDesc().equals(((JSONObject) l).getStr("error")));
            assertThat(call(HttpMethod.GET, "/api/ue/v1/ver/" + versionId + "?json", null).getJSONObject("deploy").keySet()).isEmpty();
            assertThat(node().getInt("channelUsed")).isZero();
        } finally {
            // Restoring ws keeps later tests that use a socket agent working.
            signalConfig.setApiProtocol(ApiProtocol.ws);
        }
    }

    @Test
    void deployErrors() {
        jdbc.update("DELETE FROM ue_node");
        String versionId = createVersion("1.0", "no node".getBytes()).getStr("versionId");
        // With no nodes at all, deploy fails with a plain message rather than a ResultCode
        // description.
        assertThat(post("/api/ue/v1/srv/create/" + versionId).getStr("message")).isEqualTo("未找到可用的部署UE节点");
        // 节点通道已满
        post("/api/node/v1/create", "nodeIp", "127.0.0.4", "status", "1", "channelNum", "1", "channelUsed", "1");
        // A node that is online but has used 1 of its 1 channel is not chosen either.
        assertThat(post("/api/ue/v1/srv/create/" + versionId).getStr("message")).isEqualTo("未找到可用的部署UE节点");
        // 在线节点的agent未连接：下发失败，部署被回滚
        post("/api/node/v1/create", "nodeIp", "127.0.0.5", "status", "1", "channelNum", "1");
        assertThat(post("/api/ue/v1/srv/create/" + versionId).getStr("message")).isEqualTo(ResultCode.C500.getDesc());
        assertThat(call(HttpMethod.GET, "/api/ue/v1/ver/" + versionId + "?json", null).isNull("deploy")).isTrue();
        assertThat(list("/api/node/v1/list?nodeIp=127.0.0.5").getJSONObject(0).getInt("channelUsed")).isZero();
        // Unknown ids give C10008 for create and start, while removing an unknown service returns
        // code 500.
        assertThat(post("/api/ue/v1/srv/create/no-such-version").getStr("message")).isEqualTo(ResultCode.C10008.getDesc());
        assertThat(post("/api/ue/v1/srv/start/no-such-service").getStr("message")).isEqualTo(ResultCode.C10008.getDesc());
        assertThat(call(HttpMethod.DELETE, "/api/ue/v1/srv/remove/no-such-service", null).getInt("code")).isEqualTo(500);
    }

    @Test
    void signalRestReachesAgent() throws Exception {
        WsPeer agent = connectAgent();
        // The signal API takes address, sceneId, name and version as query parameters and needs no
        // stored version. The href is still built from s1 and 3.
        post("/api/signal/v1/create/sig-1?address=127.0.0.1&sceneId=s1&name=demo&version=3");
        assertThat(agent.next("create").getJSONObject("message").getStr("href"))
                .isEqualTo("http://localhost:" + port + "/api/ue/v1/ver/s1/3");
        // Stop reaches the same agent carrying the path's service id.
        post("/api/signal/v1/stop/sig-1?address=127.0.0.1");
        assertThat(agent.next("stop").getJSONObject("message").getStr("serviceId")).isEqualTo("sig-1");
        agent.close();
        awaitNodeStatus(0);
    }
}
