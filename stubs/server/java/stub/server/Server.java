/*
 * Replacement for the app's backend (the education API, the question bank and the image store), which
 * can't be had here. A small HTTP server on in-memory state (State, seeded from the seed*.json files); every
 * endpoint computes its answer from that state and the request. Start: see README.md.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Server {
    public static final int PORT = 8765;

    /** One endpoint: the request's fields in, the data of the answer out (or an ApiError). */
    public interface Endpoint {
        Object handle(Request request);
    }

    /** A failure answered with one of the codes the app's ApiException knows. */
    public static class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code) {
            super("code " + code);
            this.code = code;
        }
    }

    /** An answer sent as it is, without the {code,msg,data} wrapper (the update check reads it so). */
    public static class BareAnswer {
        final Object answer;

        public BareAnswer(Object answer) {
            this.answer = answer;
        }
    }

    public static class Request {
        public final String token;
        public final Map<String, String> fields;
        public final byte[] body;

        Request(String token, Map<String, String> fields, byte[] body) {
            this.token = token;
            this.fields = fields;
            this.body = body;
        }

        public String get(String key) {
            return fields.get(key);
        }

        public int getInt(String key) {
            String value = fields.get(key);
            return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    public final State state;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private HttpServer http;

    public Server(State state) {
        this.state = state;
        routes();
    }

    private void routes() {
        new StartEndpoints(state).register(routes);
        new WalletEndpoints(state).register(routes);
        new AskEndpoints(state).register(routes);
        new PracticeEndpoints(state).register(routes);
        new MainTabsEndpoints(state).register(routes);
        new ProfileEndpoints(state).register(routes);
        new CourseEndpoints(state).register(routes);
        new AccountEndpoints(state).register(routes);
    }

    public Server start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> fields = new LinkedHashMap<>(query(exchange.getRequestURI().getRawQuery()));
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json") && body.length > 0) {
            Map<String, String> json = GSON.fromJson(new String(body, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() { }.getType());
            if (json != null) {
                fields.putAll(json);
            }
        }
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            fields.putAll(query(new String(body, StandardCharsets.UTF_8)));
        }
        Map<String, Object> stored = "GET".equals(exchange.getRequestMethod()) ? state.get("ossObjects", path) : null;
        if (stored != null) {
            // the image store serves back what it holds: uploaded bytes, a seeded text, or a seeded file kept with the seeds
            Object bytes = stored.containsKey("file") ? readAll(State.class.getResourceAsStream("/" + stored.get("file")))
                    : stored.get("bytes");
            send(exchange, 200, "application/octet-stream",
                    bytes instanceof byte[] ? (byte[]) bytes : String.valueOf(bytes).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Endpoint endpoint = routes.get(path);
        if (endpoint == null && "PUT".equals(exchange.getRequestMethod())) {
            endpoint = routes.get("oss/put");
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        int status = 200;
        if (endpoint == null) {
            status = 404;
            answer.put("code", 404);
        } else {
            Request request = new Request(exchange.getRequestHeaders().getFirst("token"), fields, body);
            request.fields.put("_path", path);
            try {
                Object data;
                synchronized (state) {
                    data = endpoint.handle(request);
                }
                if (data instanceof BareAnswer) {
                    send(exchange, 200, "application/json; charset=utf-8",
                            GSON.toJson(((BareAnswer) data).answer).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                answer.put("code", 0);
                answer.put("msg", "ok");
                answer.put("data", data);
            } catch (ApiError e) {
                answer.put("code", e.code);
                answer.put("msg", e.getMessage());
            }
        }
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] out) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
