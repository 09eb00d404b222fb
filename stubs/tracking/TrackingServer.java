// Stand-in for the tracking service: issues tokens, keeps posted locations and log uploads, refreshes tokens.
package tracking;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Arg: port (0 = any free one). POST /api/register {org, username} answers {access_token, refresh_token,
 * expires}; POST /api/locations takes a JSON array or object; POST /api/log takes text; POST
 * /api/refresh_token {refresh_token} answers a new access token. GET on each path reads back what it keeps.
 */
public final class TrackingServer {
    public static HttpServer start(int port) throws IOException {
        Map<String, JSONArray> kept = new HashMap<>();
        for (String path : new String[] {"register", "locations", "log", "refresh_token"}) kept.put(path, new JSONArray());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", exchange -> {
            int code = 200;
            String answer;
            try {
                String path = exchange.getRequestURI().getPath().substring(5);
                JSONArray list = kept.get(path);
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                synchronized (kept) {
                    if (list == null) {
                        code = 404;
                        answer = "{\"error\":\"no such path\"}";
                    } else if (exchange.getRequestMethod().equals("GET")) {
                        answer = list.toString();
                    } else {
                        answer = post(path, body, kept);
                        if (answer == null) {
                            code = 401;
                            answer = "{\"error\":\"unknown refresh_token\"}";
                        }
                    }
                }
            } catch (Exception e) {
                code = 400;
                answer = "{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
            }
            reply(exchange, code, answer);
        });
        server.start();
        return server;
    }

    /** Keeps the posted item and returns the answer, or null for an unknown refresh token. */
    private static String post(String path, String body, Map<String, JSONArray> kept) throws Exception {
        JSONArray list = kept.get(path);
        switch (path) {
            case "register": {
                JSONObject in = new JSONObject(body);
                JSONObject token = new JSONObject().put("org", in.getString("org")).put("username", in.getString("username"));
                list.put(issue(token, UUID.randomUUID().toString()));
                return token.toString();
            }
            case "refresh_token": {
                String refresh = new JSONObject(body).getString("refresh_token");
                JSONArray tokens = kept.get("register");
                for (int i = 0; i < tokens.length(); i++) {
                    if (refresh.equals(tokens.getJSONObject(i).getString("refresh_token"))) {
                        list.put(refresh);
                        return issue(tokens.getJSONObject(i), refresh).toString();
                    }
                }
                return null;
            }
            case "locations": {
                JSONArray records = body.trim().startsWith("[") ? new JSONArray(body) : new JSONArray().put(new JSONObject(body));
                for (int i = 0; i < records.length(); i++) list.put(records.get(i));
                return new JSONObject().put("success", true).put("count", records.length()).toString();
            }
            default:
                list.put(body);
                return "{\"success\":true}";
        }
    }

    /** Gives the token a new access token that expires in an hour. */
    private static JSONObject issue(JSONObject token, String refresh) throws Exception {
        return token.put("access_token", UUID.randomUUID().toString()).put("refresh_token", refresh)
                .put("expires", System.currentTimeMillis() + 3_600_000L);
    }

    private static void reply(HttpExchange exchange, int code, String answer) throws IOException {
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("tracking service on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
