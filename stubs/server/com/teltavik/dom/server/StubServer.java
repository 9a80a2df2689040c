// Stand-in for the app's backend, which cannot be had: a small HTTP server (JDK httpserver + gson) answering
// the endpoints of the app (POST, JSON body, envelope {"code","msg","data"}) from real in-memory state
// (ServerState) and a catalogue read from catalog.json. It also serves placeholder images and plain pages.
package com.teltavik.dom.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {
    public static final int DEFAULT_PORT = 18686;
    public static final int OK = 0, BAD_REQUEST = 400, NOT_LOGGED_IN = 401, NOT_FOUND = 404, NO_COINS = 802;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static StubServer running;

    public interface Endpoint { Object answer(Req request); }

    /** A refusal: answered as {"code":code,"msg":msg,"data":{}}. */
    public static class Refusal extends RuntimeException {
        public final int code;
        public Refusal(int code, String msg) { super(msg); this.code = code; }
    }

    public final ServerState state;
    public final int port;
    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();

    private StubServer(int port) throws IOException {
        state = new ServerState(Catalog.load());
        UserEndpoints.register(endpoints);
        ContentEndpoints.register(endpoints);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        this.port = http.getAddress().getPort();
    }

    /** Starts the server on this port (0: any free port), or returns the one already running. */
    public static synchronized StubServer start(int port) {
        if (running == null) {
            try {
                running = new StubServer(port);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot start the stand-in server on port " + port, e);
            }
        }
        return running;
    }

    /** The running server, or null. */
    public static synchronized StubServer current() { return running; }

    public void stop() {
        synchronized (StubServer.class) {
            http.stop(0);
            if (running == this) running = null;
        }
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Stand-in backend listening on http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : InetAddress.getLoopbackAddress().getHostAddress() + ":" + port);
            if ("GET".equals(exchange.getRequestMethod())) {
                serveGet(exchange, path, base);
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, Object> envelope = new LinkedHashMap<>();
            int status = 200;
            Endpoint endpoint = endpoints.get(path);
            try {
                if (endpoint == null) throw new Refusal(NOT_FOUND, "Unknown endpoint " + path);
                Req request = new Req(state, params(body, exchange.getRequestURI().getRawQuery()), path, base);
                Object data;
                synchronized (state) {
                    data = endpoint.answer(request);
                }
                envelope.put("code", OK);
                envelope.put("msg", "");
                envelope.put("data", data == null ? new LinkedHashMap<>() : data);
            } catch (Refusal refusal) {
                if (refusal.code == NOT_FOUND) status = 404;
                envelope.put("code", refusal.code);
                envelope.put("msg", refusal.getMessage());
                envelope.put("data", new LinkedHashMap<>());
            }
            send(exchange, status, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8", GSON.toJson(map("code", 500, "msg", String.valueOf(e), "data", map())).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** JSON object body; a form body or a query string also works. Values stay as sent (strings or numbers). */
    static JsonObject params(String body, String query) {
        JsonObject params = new JsonObject();
        String text = body.trim();
        if (text.startsWith("{")) {
            try {
                params = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Refusal(BAD_REQUEST, "The body is not valid JSON");
            }
        } else {
            addForm(params, text);
        }
        if (query != null) addForm(params, query);
        return params;
    }

    private static void addForm(JsonObject params, String form) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (!params.has(key)) params.addProperty(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static final Pattern IMAGE = Pattern.compile("/image/([0-9a-fA-F]{6})/(\\d{1,4})x(\\d{1,4})\\.png");
    private static final Pattern AVATAR = Pattern.compile("/avatar/(\\d{1,18})\\.jpg");
    private final Map<String, byte[]> images = new HashMap<>();

    /** GET /image/RRGGBB/WxH.png: a solid colour block; /avatar/UID.jpg: a user's uploaded picture; /site/NAME, /welfare and /pay/web (the payment gateway): a plain page. */
    private void serveGet(HttpExchange exchange, String path, String base) throws IOException {
        Matcher matcher = IMAGE.matcher(path);
        if (matcher.matches()) {
            byte[] png;
            synchronized (images) {
                png = images.computeIfAbsent(matcher.group(1) + matcher.group(2) + "x" + matcher.group(3), key ->
                        solidPng(Integer.parseInt(matcher.group(1), 16), Math.max(1, Integer.parseInt(matcher.group(2))), Math.max(1, Integer.parseInt(matcher.group(3)))));
            }
            send(exchange, 200, "image/png", png);
            return;
        }
        Matcher avatar = AVATAR.matcher(path);
        if (avatar.matches()) {
            byte[] jpeg;
            synchronized (state) {
                ServerState.User user = state.users.get(Long.parseLong(avatar.group(1)));
                jpeg = user == null ? null : user.avatarJpeg;
            }
            if (jpeg != null) {
                send(exchange, 200, "image/jpeg", jpeg);
                return;
            }
        }
        String page = null, title = null;
        if (path.startsWith("/site/")) {
            title = path.substring(6);
            page = state.catalog.pages.get(title);
        } else if (path.equals("/welfare")) {
            ServerState.User user = new Req(state, params("", exchange.getRequestURI().getRawQuery()), path, base).user;
            synchronized (state) {
                title = "Rewards";
                page = user == null ? "Log in to collect rewards." : "Coins: " + user.coins + ". Days signed in a row: " + state.signStreak(user)
                        + ". Open the task center to sign in and complete tasks.";
            }
        } else if (path.equals("/pay/web")) { // the web payment gateway: shows the order; it cannot take a payment
            Req query = new Req(state, params("", exchange.getRequestURI().getRawQuery()), path, base);
            ServerState.User user = query.user;
            synchronized (state) {
                Catalog.Goods goods = state.catalog.goods(query.str("goods_id"));
                title = "Card payment";
                page = goods == null || user == null ? "Unknown order." : goods.title + " for $" + goods.price + ", account " + user.nickname
                        + ". This server cannot take card payments: nothing is charged and nothing is added.";
            }
        }
        if (page == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + page.replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A PNG of one colour (RGB, 8 bits), written by hand: no desktop (AWT) classes needed. */
    static byte[] solidPng(int rgb, int width, int height) {
        width = Math.min(width, 2000);
        height = Math.min(height, 2000);
        byte[] row = new byte[1 + width * 3]; // filter byte 0, then the pixels
        for (int x = 0; x < width; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) deflater.write(row);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ByteBuffer header = ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", header.array());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        png.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        png.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        png.writeBytes(data);
        png.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- shared helpers for the endpoints ----

    /** An ordered JSON object from key, value pairs. */
    public static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    /** PublicPage fields plus list: the page_num (1-based; or current_page) page of all. */
    public static Map<String, Object> page(List<?> all, Req request, int size) {
        long asked = request.num("page_num", request.num("current_page", 1));
        int totalPage = Math.max(1, (all.size() + size - 1) / size);
        int current = (int) Math.max(1, asked);
        int from = Math.min(all.size(), (current - 1) * size);
        return map("current_page", current, "total_page", totalPage, "total_count", all.size(), "page_size", size,
                "list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
    }

    /** A placeholder image URL on this server. */
    public static String image(Req request, String colour, int width, int height) {
        return request.base + "/image/" + colour.replace("#", "") + "/" + width + "x" + height + ".png";
    }

    /** One request: its parameters (strings or numbers alike), the caller's user, the server's base URL. */
    public static class Req {
        public final ServerState state;
        public final JsonObject params;
        public final String path, base;
        public final ServerState.User user;

        Req(ServerState state, JsonObject params, String path, String base) {
            this.state = state;
            this.params = params;
            this.path = path;
            this.base = base;
            synchronized (state) {
                this.user = state.userByToken(str("token"));
            }
        }

        public boolean has(String key) { return !str(key).isEmpty(); }

        /** The value as text; "" when absent or null. */
        public String str(String key) {
            JsonElement value = params.get(key);
            if (value == null || value.isJsonNull()) return "";
            return value.isJsonPrimitive() ? value.getAsString().trim() : value.toString();
        }

        /** The value as a number (sent as "12" or 12); def when absent or empty; 400 when not a number. */
        public long num(String key, long def) {
            String text = str(key);
            if (text.isEmpty()) return def;
            try {
                return text.contains(".") ? (long) Double.parseDouble(text) : Long.parseLong(text);
            } catch (NumberFormatException e) {
                throw new Refusal(BAD_REQUEST, key + " must be a number");
            }
        }

        public long need(String key) {
            if (!has(key)) throw new Refusal(BAD_REQUEST, key + " is required");
            return num(key, 0);
        }

        public String needStr(String key) {
            if (!has(key)) throw new Refusal(BAD_REQUEST, key + " is required");
            return str(key);
        }

        /** The logged-in user; 401 when the token is unknown. */
        public ServerState.User me() {
            if (user == null) throw new Refusal(NOT_LOGGED_IN, "Please log in first");
            return user;
        }
    }

    public static Refusal refuse(int code, String msg) { return new Refusal(code, msg); }
}
