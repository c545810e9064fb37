/*
 * A stand-in server for running and testing the app on this machine. It is not the app's real
 * backend and holds no language model: it answers the calls the app makes, in the shapes the
 * app's own parsing code reads, on the loopback address only.
 *
 *   GET  /chat_config.json            remote chat config (proxies, limits, timeouts)
 *   GET  /version.json                required and recommended version codes: the system properties
 *                                     standin.minRequiredVersionCode (default 1) and
 *                                     standin.minRecommendedVersionCode (default the app's own, 49),
 *                                     read when the server starts
 *   GET  /imageversion.json           image versions; GET /res/drawable.../NAME a generated PNG
 *   POST /v1/chat/completions         OpenAI-style chat completion, streamed as server-sent events
 *                                     when "stream" is true; the reply is computed from the last
 *                                     user message; a malformed request gets HTTP 400
 *   POST /v1/chat/rate, /v1/chat/log, /v1/chat/close, /v1/profile/init   the app's backend calls
 *   GET  /v1/customers                customer lookup, always answering: no subscription
 *   POST /userx/api/configs, uploadIcon, uploadSessionV2, uploadVideo   session capture: each needs
 *                                     an Api-Key header and a body; configs answers no changes
 *
 * Point the app at it with the system property myquyou.server=http://127.0.0.1:PORT.
 * Start: main([port]) (default 8080) or StandInServer.start(port) from a test (0 = any free port).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import javax.imageio.ImageIO;

/**
 * Sends every request through one handler, which logs "METHOD path", picks a branch by method and
 * exact path or path prefix, and closes the exchange in every case, turning runtime errors into a
 * 500 in the same error shape. A fixed pool of eight threads serves requests, so the request log
 * is a synchronized list and the chunk delay is volatile. A chat request is checked by
 * checkChatRequest, then reply builds the answer and pieces splits it into one server-sent event
 * per word when streaming. An instance comes only from start; stop closes the listener and
 * interrupts running handlers.
 */
public final class StandInServer {

    /** The app's own version code; by default version.json requires and recommends no newer one. */
    public static final int APP_VERSION_CODE = 49;

    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final ExecutorService executor;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private volatile long chunkDelayMillis = 20;
    private final int minRequiredVersionCode = Integer.getInteger("standin.minRequiredVersionCode", 1);
    private final int minRecommendedVersionCode = Integer.getInteger("standin.minRecommendedVersionCode", APP_VERSION_CODE);

    private StandInServer(HttpServer http, ExecutorService executor) {
        this.http = http;
        this.executor = executor;
    }

    /** Starts on 127.0.0.1 at the given port (0 picks a free one). */
    public static StandInServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(8);
        StandInServer server = new StandInServer(http, executor);
        http.createContext("/", server::handle);
        http.setExecutor(executor);
        http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer server = start(port);
        System.out.println("Stand-in server on " + server.baseUrl()
                + " (run the app with -Dmyquyou.server=" + server.baseUrl() + ")");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** "METHOD /path" of every request served so far, oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Pause between two streamed chunks. */
    public void setChunkDelayMillis(long millis) {
        chunkDelayMillis = millis;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        requests.add(method + " " + path);
        try {
            if ("GET".equals(method) && "/chat_config.json".equals(path)) {
                sendJson(exchange, 200, chatConfig(base(exchange)));
            } else if ("GET".equals(method) && "/version.json".equals(path)) {
                JsonObject version = new JsonObject();
                version.addProperty("minRequiredVersionCode", minRequiredVersionCode);
                version.addProperty("minRecommendedVersionCode", minRecommendedVersionCode);
                version.addProperty("resumeTtlMinutes", 60);
                sendJson(exchange, 200, version);
            } else if ("GET".equals(method) && "/imageversion.json".equals(path)) {
                JsonObject versions = new JsonObject();
                for (String name : new String[] {"ic_home_topic_general.jpg", "ic_home_topic_health.jpg",
                        "ic_home_topic_relationships.jpg", "ic_home_topic_education.jpg",
                        "ic_home_topic_horoscope.jpg", "ic_home_topic_sport.jpg"}) {
                    versions.addProperty(name, "1");
                }
                sendJson(exchange, 200, versions);
            } else if ("GET".equals(method) && path.startsWith("/res/drawable")) {
                sendImage(exchange, path.substring(path.lastIndexOf('/') + 1));
            } else if ("POST".equals(method) && "/v1/chat/completions".equals(path)) {
                chatCompletions(exchange);
            } else if ("POST".equals(method) && "/v1/chat/rate".equals(path)) {
                JsonObject body = readJsonObject(exchange);
                JsonElement rating = body == null ? null : body.get("rating");
                if (body == null || !isString(body.get("id")) || rating == null || !rating.isJsonPrimitive()
                        || Math.abs(rating.getAsInt()) != 1) {
                    sendError(exchange, 400, "rating needs an id and a rating of 1 or -1");
                } else {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("id", body.get("id").getAsString());
                    answer.addProperty("rating", rating.getAsInt());
                    sendJson(exchange, 200, answer);
                }
            } else if ("POST".equals(method) && "/v1/chat/log".equals(path)) {
                JsonObject body = readJsonObject(exchange);
                if (body == null) {
                    sendError(exchange, 400, "chat log must be a JSON object");
                } else {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("logged", true);
                    sendJson(exchange, 200, answer);
                }
            } else if ("POST".equals(method) && "/v1/chat/close".equals(path)) {
                String raw = readBody(exchange);
                JsonObject body = parseObject(raw);
                if (body == null) {
                    sendError(exchange, 400, "stream-close log must be a JSON object");
                } else {
                    // The reply's id is derived from what was logged, so equal logs get equal ids.
                    JsonObject answer = new JsonObject();
                    answer.addProperty("content",
                            UUID.nameUUIDFromBytes(raw.getBytes(StandardCharsets.UTF_8)).toString());
                    sendJson(exchange, 200, answer);
                }
            } else if ("POST".equals(method) && "/v1/profile/init".equals(path)) {
                String deviceId = query(exchange).get("deviceId");
                if (deviceId == null || deviceId.isEmpty()) {
                    sendError(exchange, 400, "deviceId is required");
                } else {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("deviceId", deviceId);
                    answer.addProperty("created", true);
                    sendJson(exchange, 200, answer);
                }
            } else if ("POST".equals(method) && path.startsWith("/userx/api/")) {
                String apiKey = exchange.getRequestHeaders().getFirst("Api-Key");
                JsonObject answer = new JsonObject();
                if (apiKey == null || apiKey.isEmpty() || readBody(exchange).isEmpty()) {
                    answer.addProperty("status", "ERROR");
                    sendJson(exchange, 400, answer);
                } else {
                    answer.addProperty("status", "OK");
                    answer.add("data", new JsonObject());
                    sendJson(exchange, 200, answer);
                }
            } else if ("GET".equals(method) && "/v1/customers".equals(path)) {
                sendJson(exchange, 200, unpaidCustomer(query(exchange).get("user_id")));
            } else {
                sendError(exchange, 404, "no such endpoint: " + method + " " + path);
            }
        } catch (RuntimeException e) {
            sendError(exchange, 500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private static String base(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
        return "http://" + host;
    }

    private static JsonObject chatConfig(String base) {
        JsonObject config = new JsonObject();
        config.addProperty("auth", "stand-in");
        config.addProperty("proxyUrl", base + "/v1/chat/completions");
        config.addProperty("requestTimeoutSeconds", 30);
        config.addProperty("retryCount", 3);
        config.addProperty("msgPerReward", 5);
        config.addProperty("msgLimitPerDay", 12);
        config.addProperty("configTTLMinutes", 60);

        JsonObject history = new JsonObject();
        history.addProperty("wordMaxCount", 2000);
        history.addProperty("sizeBytes", 16384);
        history.addProperty("maxTokensFree", 1000);
        history.addProperty("maxTokensPaid", 4000);
        config.add("history", history);

        JsonObject proxyUrl = new JsonObject();
        proxyUrl.addProperty("url", base + "/v1/chat/completions");
        proxyUrl.addProperty("retry", 3);
        proxyUrl.add("configs", new JsonObject());
        JsonArray proxyUrls = new JsonArray();
        proxyUrls.add(proxyUrl);
        JsonObject proxy = new JsonObject();
        proxy.addProperty("proxyVersion", 1);
        proxy.add("proxyUrls", proxyUrls);
        config.add("proxy", proxy);
        return config;
    }

    private static JsonObject unpaidCustomer(String userId) {
        JsonObject results = new JsonObject();
        results.addProperty("user_id", userId == null ? "" : userId);
        results.add("subscriptions", new JsonArray());
        results.add("purchases", new JsonArray());
        results.add("paywalls", new JsonArray());
        JsonObject data = new JsonObject();
        data.add("results", results);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    // ---- chat completions ----

    private void chatCompletions(HttpExchange exchange) throws IOException {
        // The OpenAI API rejects a request without a valid Authorization bearer key with a 401;
        // this server reads no such header, so a request with any key or none is served.
        JsonObject body = readJsonObject(exchange);
        String problem = checkChatRequest(body);
        if (problem != null) {
            sendError(exchange, 400, problem);
            return;
        }
        JsonArray messages = body.getAsJsonArray("messages");
        String model = isString(body.get("model")) ? body.get("model").getAsString() : "stand-in";
        boolean stream = body.has("stream") && body.get("stream").isJsonPrimitive()
                && body.get("stream").getAsBoolean();
        String reply = reply(messages);
        String id = "chatcmpl-" + UUID.randomUUID();
        long created = System.currentTimeMillis() / 1000;

        if (!stream) {
            JsonObject message = new JsonObject();
            message.addProperty("role", "assistant");
            message.addProperty("content", reply);
            JsonObject choice = new JsonObject();
            choice.addProperty("index", 0);
            choice.add("message", message);
            choice.addProperty("finish_reason", "stop");
            JsonArray choices = new JsonArray();
            choices.add(choice);
            // The OpenAI API adds a usage object with token counts to a completion; this one has
            // none, so code that reads usage finds it absent.
            JsonObject completion = new JsonObject();
            completion.addProperty("id", id);
            completion.addProperty("object", "chat.completion");
            completion.addProperty("created", created);
            completion.addProperty("model", model);
            completion.add("choices", choices);
            sendJson(exchange, 200, completion);
            return;
        }

        exchange.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            writeEvent(out, chunk(id, created, model, "assistant", "", null));
            for (String piece : pieces(reply)) {
                pause();
                writeEvent(out, chunk(id, created, model, null, piece, null));
            }
            writeEvent(out, chunk(id, created, model, null, null, "stop"));
            out.write("data: [DONE]\n\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    /** Null when the request is a well-formed chat request, else what is wrong with it. */
    static String checkChatRequest(JsonObject body) {
        if (body == null) {
            return "request body must be a JSON object";
        }
        JsonElement messages = body.get("messages");
        if (messages == null || !messages.isJsonArray() || messages.getAsJsonArray().size() == 0) {
            return "'messages' must be a non-empty array";
        }
        for (JsonElement element : messages.getAsJsonArray()) {
            if (!element.isJsonObject()) {
                return "each message must be an object";
            }
            JsonObject message = element.getAsJsonObject();
            // The OpenAI API also takes content as an array of parts and roles such as tool; here
            // content must be a string and only system, user and assistant pass, so such requests
            // get a 400.
            if (!isString(message.get("role")) || !isString(message.get("content"))) {
                return "each message needs a string 'role' and 'content'";
            }
            String role = message.get("role").getAsString();
            if (!role.equals("system") && !role.equals("user") && !role.equals("assistant")) {
                return "unknown role '" + role + "'";
            }
        }
        return null;
    }

    /** The reply is computed from the last user message and the size of the conversation. */
    static String reply(JsonArray messages) {
        String last = "";
        int userTurns = 0;
        for (JsonElement element : messages) {
            JsonObject message = element.getAsJsonObject();
            if ("user".equals(message.get("role").getAsString())) {
                last = message.get("content").getAsString().trim();
                userTurns++;
            }
        }
        if (last.isEmpty()) {
            return "Stand-in reply: the conversation has no user message yet.";
        }
        String[] words = last.split("\\s+");
        StringBuilder reversed = new StringBuilder();
        for (int i = words.length - 1; i >= 0; i--) {
            reversed.append(words[i]);
            if (i > 0) {
                reversed.append(' ');
            }
        }
        return "Stand-in reply to \"" + last + "\": " + words.length + (words.length == 1 ? " word" : " words")
                + ", " + last.codePointCount(0, last.length()) + " characters, user turn " + userTurns
                + " of " + messages.size() + " messages. Backwards: " + reversed + ".";
    }

    /** Splits the reply after each space, so every chunk carries one word. */
    static List<String> pieces(String reply) {
        List<String> pieces = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < reply.length(); i++) {
            if (reply.charAt(i) == ' ') {
                pieces.add(reply.substring(start, i + 1));
                start = i + 1;
            }
        }
        if (start < reply.length()) {
            pieces.add(reply.substring(start));
        }
        return pieces;
    }

    private static JsonObject chunk(String id, long created, String model, String role, String content,
                                    String finishReason) {
        JsonObject delta = new JsonObject();
        if (role != null) {
            delta.addProperty("role", role);
        }
        if (content != null) {
            delta.addProperty("content", content);
        }
        JsonObject choice = new JsonObject();
        choice.addProperty("index", 0);
        choice.add("delta", delta);
        if (finishReason == null) {
            choice.add("finish_reason", com.google.gson.JsonNull.INSTANCE);
        } else {
            choice.addProperty("finish_reason", finishReason);
        }
        JsonArray choices = new JsonArray();
        choices.add(choice);
        JsonObject chunk = new JsonObject();
        chunk.addProperty("id", id);
        chunk.addProperty("object", "chat.completion.chunk");
        chunk.addProperty("created", created);
        chunk.addProperty("model", model);
        chunk.add("choices", choices);
        return chunk;
    }

    private static void writeEvent(OutputStream out, JsonObject data) throws IOException {
        out.write(("data: " + GSON.toJson(data) + "\n\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private void pause() {
        try {
            Thread.sleep(chunkDelayMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- helpers ----

    private static boolean isString(JsonElement element) {
        return element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isString();
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static JsonObject readJsonObject(HttpExchange exchange) throws IOException {
        return parseObject(readBody(exchange));
    }

    private static JsonObject parseObject(String raw) {
        try {
            JsonElement element = JsonParser.parseString(raw);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return values;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    private static void sendJson(HttpExchange exchange, int status, JsonElement json) throws IOException {
        byte[] bytes = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Errors in the OpenAI shape: {"error": {"message", "type", "code"}}. */
    private static void sendError(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        error.addProperty("type", status == 400 ? "invalid_request_error" : "server_error");
        // The OpenAI API puts a string or null in code; here it is the HTTP status as a number, so
        // a parser that expects a string reads a number.
        error.addProperty("code", status);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        sendJson(exchange, status, answer);
    }

    /** A 64x64 PNG in a colour taken from the asset's name, so each image differs. */
    private static void sendImage(HttpExchange exchange, String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.5f, 0.9f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
    }
}
