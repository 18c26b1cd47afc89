/*
 * Stands in for an agent's REST API in tests. Every request on any path is queued as method, path
 * and body for next to take. It is answered with a JSON code and an HTTP status, both equal to the
 * settable status field. Use it in try-with-resources so close stops the server.
 */
package com.garralin.ue.signal;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 测试用agent的REST端点（本机127.0.0.1）：记录收到的请求，按设定的状态码返回
 */
public class AgentHttp implements AutoCloseable {
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private final HttpServer server;
    public volatile int status = 200;

    public AgentHttp() throws IOException {
        // Port 0 binds a free port; port() reports it for agentServerPort.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body);
            // status is volatile because tests change it while the server thread answers requests.
            byte[] res = ("{\"code\":" + status + ",\"message\":\"agent\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, res.length);
            exchange.getResponseBody().write(res);
            exchange.close();
        });
        server.start();
    }

    public String port() {
        return String.valueOf(server.getAddress().getPort());
    }

    /**
     * 下一个收到的请求："方法 路径 请求体"
     */
    public String next() throws InterruptedException {
        // Waits up to 5 seconds and fails the test if no request has arrived.
        String req = requests.poll(5, TimeUnit.SECONDS);
        if (req == null) {
            throw new AssertionError("agent未收到请求");
        }
        return req;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
