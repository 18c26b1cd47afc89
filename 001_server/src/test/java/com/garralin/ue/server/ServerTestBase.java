/*
 * Provides the shared base for the server integration tests. It starts the app on a random port
 * with file storage under target/test-storage and gives tests a TestRestTemplate, a JdbcTemplate
 * and small helpers. Requests go through call, which returns the parsed JSON body whatever the
 * HTTP status, so tests assert on the body's code. post and list wrap call for form posts and for
 * reading a data array. createVersion chains scene creation and version upload. connectAgent and
 * the await methods poll the database, because the server records agent connections
 * asynchronously.
 */
package com.garralin.ue.server;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.garralin.ue.signal.WsPeer;

import javax.annotation.Resource;

import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 测试基类：所有测试共用一个启动在随机端口、连接MariaDB的UeServerApp
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "com.garralin.ue.storage.path=target/test-storage")
public abstract class ServerTestBase {
    @LocalServerPort
    protected int port;
    @Resource
    protected TestRestTemplate rest;
    @Resource
    protected JdbcTemplate jdbc;

    /**
     * WebSocket URLs use the same random port as HTTP.
     */
    protected String ws(String path) {
        return "ws://localhost:" + port + path;
    }

    /**
     * 发送请求，返回响应体JSON
     */
    protected JSONObject call(HttpMethod method, String url, Object body) {
        // A null body sends no entity, as for GET and DELETE. Map bodies go as JSON and
        // MultiValueMap bodies as form data, per the template's converters.
        String res = rest.exchange(url, method, body == null ? null : new HttpEntity<>(body), String.class).getBody();
        return JSONUtil.parseObj(res);
    }

    protected JSONObject post(String url, String... form) {
        MultiValueMap<String, Object> data = new LinkedMultiValueMap<>();
        // form must hold name, value pairs; an odd count fails on the last name. With no pairs, an
        // empty form is sent.
        for (int i = 0; i < form.length; i += 2) {
            data.add(form[i], form[i + 1]);
        }
        return call(HttpMethod.POST, url, data);
    }

    protected JSONArray list(String url) {
        // Suits only unpaged lists. With pageNum and pageSize, data is an object, so paged calls
        // go through call instead.
        return call(HttpMethod.GET, url, null).getJSONArray("data");
    }

    protected static ByteArrayResource file(String name, byte[] content) {
        // Overriding getFilename gives the multipart part a file name, which the server keeps as
        // the record name and extension.
        return new ByteArrayResource(content) {
            @Override
            public String getFilename() {
                return name;
            }
        };
    }

    /**
     * 新建场景并上传一个版本，返回版本信息
     */
    protected JSONObject createVersion(String versionNo, byte[] content) {
        // Each call creates a new scene, so version numbers never clash between tests.
        String sceneId = post("/api/ue/v1/scene/create", "name", "Scene").getJSONObject("data").getStr("sceneId");
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("file", file("scene.zip", content));
        form.add("sceneId", sceneId);
        form.add("versionNo", versionNo);
        return call(HttpMethod.POST, "/api/ue/v1/ver/create", form).getJSONObject("data");
    }

    /**
     * 本机agent连接/agent，等待节点上线
     */
    protected WsPeer connectAgent() throws Exception {
        // Emptying ue_node first means the awaited online row can only come from this connection.
        jdbc.update("DELETE FROM ue_node");
        WsPeer agent = WsPeer.connect(ws("/agent"));
        awaitNodeStatus(1);
        return agent;
    }

    protected void awaitNodeStatus(int status) throws InterruptedException {
        awaitRow("SELECT 1 FROM ue_node WHERE node_ip = '127.0.0.1' AND status = ?", status);
    }

    /**
     * 等待查询出一行数据（服务端异步处理连接事件）
     */
    protected void awaitRow(String sql, Object... args) throws InterruptedException {
        // Polls up to 50 times at 100 ms, about 5 seconds, and needs exactly one matching row, not
        // just at least one.
        for (int i = 0; i < 50; i++) {
            if (jdbc.queryForList(sql, args).size() == 1) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("未查到：" + sql);
    }

    protected JSONObject node() {
        // Tests clear ue_node before connecting the agent, so the first node with this IP is the
        // agent's node.
        return list("/api/node/v1/list?nodeIp=127.0.0.1").getJSONObject(0);
    }
}
