// Stand-in for the device cloud the widget reads: GET /devices and /devices/{id} from a data file {"devices":[...]}, read on each request.
package devicecloud;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DeviceCloudServer {
    public static HttpServer start(int port, String file) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/devices", exchange -> {
            int code = 200;
            String body;
            try {
                body = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
                String[] path = exchange.getRequestURI().getPath().split("/");
                if (path.length > 2) {
                    code = 404;
                    JSONArray devices = new JSONObject(body).getJSONArray("devices");
                    body = "{\"error\":\"no device " + path[2] + "\"}";
                    for (int i = 0; i < devices.length(); i++) {
                        if (path[2].equals(String.valueOf(devices.getJSONObject(i).opt("id")))) {
                            code = 200;
                            body = devices.getJSONObject(i).toString();
                        }
                    }
                }
            } catch (Exception e) {
                code = 500;
                body = "{\"error\":\"bad data file\"}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    /** Args: port (0 = any free one), data file. */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("device cloud on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
