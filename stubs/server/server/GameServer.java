// Stands in for the game's server (main API, push API, quiz API, analytics and autopilot uploads, the AdCaffe ad server,
// feedback and the terms/privacy/cancel pages) on http://127.0.0.1:18080, for tests and trial runs.
// This file holds the HTTP plumbing and the body codec; Api.java answers the calls.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class GameServer {

    public static final int PORT = 18080;
    public static final String CONFIG_FILE = "src/main/assets/config_app.la";

    private static HttpServer http;
    private static GameState state = new GameState();
    static String mainKey, quizKey, analyticsKey;

    private GameServer() {
    }

    /** Starts the server once; later calls do nothing while it runs. */
    public static synchronized void start() {
        if (http != null) {
            return;
        }
        loadKeys();
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + PORT, e);
        }
        http.createContext("/", GameServer::handle);
        http.start();
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public static synchronized GameState state() {
        return state;
    }

    /** Forgets the user: the next call sees a new user's starting state. */
    public static synchronized void reset() {
        state = new GameState();
    }

    public static void main(String[] args) {
        start();
        System.out.println("game server stand-in on http://127.0.0.1:" + PORT + "/");
    }

    /** Reads the AES keys from the app's own static config (Application/...). */
    static void loadKeys() {
        try {
            JsonObject app = JsonParser.parseString(Files.readString(Path.of(CONFIG_FILE)))
                    .getAsJsonObject().getAsJsonObject("Application");
            mainKey = app.get("HttpSecretKey").getAsString();
            quizKey = app.getAsJsonObject("Quiz").get("HttpSecretKey").getAsString();
            JsonObject bytePower = app.getAsJsonObject("BytePower");
            analyticsKey = bytePower == null ? null
                    : bytePower.getAsJsonObject("DataAnalytics").get("SecretKey").getAsString();
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("cannot read the AES keys from " + CONFIG_FILE, e);
        }
    }

    /** One request as the handlers see it: the path below its stack's prefix and the decoded body. */
    static final class Req {
        String method, path;
        Map<String, List<String>> headers;
        Map<String, String> query = new HashMap<>();
        JsonElement body;

        String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        boolean hasHeaderValue(String value) {
            for (List<String> values : headers.values()) {
                if (values.contains(value)) {
                    return true;
                }
            }
            return false;
        }

        JsonObject obj() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String uri = ex.getRequestURI().getPath();
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Settings opens the feedback URL as a web page: a GET there gets a page, only a POST is feedback.
            if (uri.startsWith("/pages/") || uri.equals("/api/feedback") && ex.getRequestMethod().equals("GET")) {
                String page = Api.page(uri.substring(uri.lastIndexOf('/') + 1));
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? "not found" : page);
                return;
            }
            // stack -> key used for the request body and for the reply (null: plain JSON)
            String stack, sub, inKey, outKey;
            if (uri.equals("/api/feedback")) {
                stack = "feedback"; sub = ""; inKey = mainKey; outKey = null;
            } else if (uri.startsWith("/api/")) {
                stack = "api"; sub = uri.substring(5); inKey = outKey = mainKey;
            } else if (uri.startsWith("/push/")) {
                stack = "push"; sub = uri.substring(6).replaceFirst("^push/", ""); inKey = outKey = mainKey;
            } else if (uri.startsWith("/quiz/")) {
                stack = "quiz"; sub = uri.substring(6); inKey = outKey = quizKey;
            } else if (uri.startsWith("/autopilot/")) {
                stack = "autopilot"; sub = uri.substring(11); inKey = outKey = null;
            } else if (uri.startsWith("/adcaffe/")) {
                stack = "adcaffe"; sub = uri.substring(9); inKey = outKey = null;
            } else if (uri.equals("/analytics/upload")) {
                stack = "analytics"; sub = ""; inKey = analyticsKey; outKey = null;
            } else {
                send(ex, 404, "application/json", "{\"code\":404,\"message\":\"no such path\"}");
                return;
            }
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = sub;
            r.headers = ex.getRequestHeaders();
            r.body = decode(raw, inKey);
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    String[] kv = pair.split("=", 2);
                    r.query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                            kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
            JsonObject reply;
            synchronized (GameServer.class) {
                reply = Api.handle(state, stack, r);
            }
            if (reply == null) {
                send(ex, 404, "application/json", "{\"code\":404,\"message\":\"no such path\"}");
                return;
            }
            String text = reply.toString();
            System.out.println("server stand-in: " + r.method + " " + uri + " answered" + (reply.has("code") ? " with code " + reply.get("code") : ""));
            send(ex, 200, "application/json; charset=utf-8", outKey == null ? text : encrypt(text, outKey));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The body as the app encodes it (AES, then Base64); a plain JSON body is read as it is. */
    static JsonElement decode(String raw, String key) {
        String text = raw.trim();
        // Base64 never starts with '{' or '[', so such a body is plain JSON.
        if (key != null && !text.isEmpty() && !text.startsWith("{") && !text.startsWith("[")) {
            try {
                text = decrypt(text, key);
            } catch (Exception notEncrypted) {
                // read as plain JSON below
            }
        }
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** AES/ECB/PKCS5Padding with the UTF-8 bytes of the key, Base64 as android.util.Base64.DEFAULT writes it. */
    public static String encrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] bytes = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getMimeEncoder(76, new byte[]{'\n'}).encodeToString(bytes) + "\n";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }
}
