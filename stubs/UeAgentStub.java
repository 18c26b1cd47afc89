/*
 * 渲染节点agent的替身（stand-in，不是真实agent）。
 * 真实agent是运行在渲染节点上、负责下载并启停UE场景的宿主程序，这里不重建它：
 * 本程序只连接服务端的 /agent WebSocket，上报一次本机的 system 信息，
 * 打印收到的每条消息与每个REST请求，并像agent一样应答：
 * WebSocket消息原样回复同类型的消息，REST请求返回 BaseResponse 形式的成功结果。
 *
 * 用法（JDK 17，无需编译）：java stubs/UeAgentStub.java [服务端agent地址] [REST端口]
 *   例如：java stubs/UeAgentStub.java ws://localhost:8080/agent 8887
 */

import com.sun.net.httpserver.HttpServer;

import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.CountDownLatch;

public class UeAgentStub {

    public static void main(String[] args) throws Exception {
        String server = args.length > 0 ? args[0] : "ws://localhost:8080/agent";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8887;

        // agent的REST接口：api/agent/v1/ue/{serviceId}[/start|/stop|/app]
        HttpServer http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/api/agent/v1/ue/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("REST " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            byte[] res = "{\"code\":200,\"message\":\"OK\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, res.length);
            exchange.getResponseBody().write(res);
            exchange.close();
        });
        http.start();
        System.out.println("agent REST端口：" + port);

        CountDownLatch closed = new CountDownLatch(1);
        WebSocket ws = HttpClient.newHttpClient().newWebSocketBuilder()
                .buildAsync(URI.create(server), new WebSocket.Listener() {
                    private final StringBuilder text = new StringBuilder();

                    @Override
                    public CompletionStage<?> onText(WebSocket socket, CharSequence data, boolean last) {
                        text.append(data);
                        if (last) {
                            String message = text.toString();
                            text.setLength(0);
                            System.out.println("WS " + message);
                            socket.sendText(message, true).join();
                        }
                        socket.request(1);
                        return null;
                    }

                    @Override
                    public CompletionStage<?> onClose(WebSocket socket, int code, String reason) {
                        System.out.println("连接关闭：" + code + " " + reason);
                        closed.countDown();
                        return null;
                    }
                }).join();
        System.out.println("已连接：" + server);

        // 上报本机系统信息
        com.sun.management.OperatingSystemMXBean os =
                (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        String system = String.format("{\"type\":\"system\",\"system\":{\"hostName\":\"%s\",\"osName\":\"%s\","
                        + "\"cpuCores\":%d,\"totalMemory\":%d,\"freeMemory\":%d}}",
                InetAddress.getLocalHost().getHostName(), os.getName(), os.getAvailableProcessors(),
                os.getTotalMemorySize(), os.getFreeMemorySize());
        ws.sendText(system, true).join();
        closed.await();
        http.stop(0);
    }
}
