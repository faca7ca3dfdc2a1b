/*
 * Stand-in for the Cytavo backend (which can't be had): a small HTTP server on 127.0.0.1 that answers the
 * app's API paths (protocol.ApiUrls, protocol.APIProtocol) from in-memory state and the seed data in
 * stubs/server/seed.json. It reads the app's request bodies (signed JSON, the legacy form with a Base64
 * "param", multipart uploads with a "file" part), answers in the envelope {code, msg, data...} shaped like
 * the response bean the caller parses (see Shape), serves uploaded files back, and answers unknown paths
 * 404 {code:404, msg:"unknown path"} (logged to stderr). Start it with main() (port from the system
 * property cytavo.server.port, default 18080) or start(port)/stop() from tests; reset() clears its state.
 */
package com.cytavo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    /** A handler builds the answer (a JSON map, rendered in the shape of the route's bean classes). */
    interface H {
        JsonObject handle(Req r) throws Exception;
    }

    /** An error answer: code and msg in the envelope. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class Route {
        final H h;
        final String[] beans;
        final String arrayOf;
        final boolean pub;

        Route(H h, String beans, boolean pub) {
            this.h = h;
            this.pub = pub;
            this.arrayOf = beans.startsWith("[]") ? beans.substring(2) : null;
            this.beans = beans.isEmpty() || arrayOf != null ? new String[0] : beans.split(",");
        }
    }

    private static final Map<String, Route> ROUTES = new HashMap<String, Route>();
    private static HttpServer server;
    private static ExecutorService executor;
    private static int port;

    static {
        AccountApi.register();
        JobApi.register();
        CorpApi.register();
        SocialApi.register();
        MiscApi.register();
    }

    private StubServer() {
    }

    /** Route that needs a valid ticket (_t); beans: response classes ("bean.X,ui.Y$Z"), "[]X" for a JSON array of X. */
    static void on(String path, String beans, H h) {
        ROUTES.put(path, new Route(h, beans, false));
    }

    /** Route open without a ticket. */
    static void pub(String path, String beans, H h) {
        ROUTES.put(path, new Route(h, beans, true));
    }

    public static void main(String[] args) {
        start(Integer.getInteger("cytavo.server.port", 18080));
        System.out.println("Cytavo stand-in server on " + baseUrl() + ", long connection on " + wsUrl() + " (Ctrl-C stops it)");
    }

    public static synchronized void start(int p) {
        if (server != null) {
            return;
        }
        try {
            port = p;
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), p), 0);
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(executor);
            server.createContext("/", StubServer::serve);
            Store.reset(baseUrl());
            server.start();
            Push.open();
        } catch (IOException e) {
            server = null;
            throw new IllegalStateException("stand-in server can't listen on port " + p, e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            Push.close();
        }
    }

    /** Back to the seed data: no accounts, tickets, messages, orders... */
    public static void reset() {
        Store.reset(baseUrl());
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    /** Where the long connection (WebSocket) listens: the app's setting cytavo.ws.host. */
    public static String wsUrl() {
        return Push.url();
    }

    // ---- what tests may read or set ----

    /** The code last "sent" by SMS or e-mail to this phone number or address (null if none). */
    public static String lastCode(String account) {
        return Store.code(account);
    }

    /** Registers an account (phone or e-mail) and returns its uid. */
    public static int register(String account, String password, String name) {
        return Store.register(account, password, name, 1).get("uid").getAsInt();
    }

    /** Logs an account in and returns its new ticket (null if unknown). */
    public static String login(String account) {
        JsonObject a = Store.account(account);
        return a == null ? null : Store.ticket(a);
    }

    /** Sets an order paid: only a test may do this; the server itself answers every order unpaid. */
    public static void setOrderPaid(String orderId) {
        Store.setPaid(orderId);
    }

    /** Sends a text chat message from one user to another (what a reply from the other user looks like). */
    public static int sendMessage(int fromUid, int toUid, String text) {
        JsonObject content = new JsonObject();
        content.addProperty("text", text);
        return Store.message(fromUid, toUid, 11, content).get("id").getAsInt();
    }

    /** Whether the user's app holds the long connection open (pushes reach it). */
    public static boolean online(int uid) {
        return Push.online(uid);
    }

    /**
     * The HR's answer to an account's application for a job, as the app's lists read it (1 invited to an interview,
     * which the server then holds, two days on at 10:00; 6 seen, 7 passed, 8 not passed).
     */
    public static void setApplyStatus(String account, String jid, int applyStatus) {
        int uid = Store.account(account).get("uid").getAsInt();
        for (JsonObject a : Store.where("apply", "uid", uid, "jid", jid)) {
            a.addProperty("applyStatus", applyStatus);
            a.addProperty("isRead", 0);
            a.addProperty("updateDate", Store.now());
            if (applyStatus == 1 && Store.where("interview", "uid", uid, "jid", jid).isEmpty()) {
                Store.add("interview", Store.m("uid", uid, "jid", jid, "days", 2, "hour", 10, "status", 0));
            }
        }
    }

    /** Rows the server keeps in one of its tables (apply, fav, follow, order, message, scan, upload...). */
    public static JsonArray rows(String table) {
        JsonArray a = new JsonArray();
        for (JsonObject o : Store.t(table)) {
            a.add(o.deepCopy());
        }
        return a;
    }

    // ---- HTTP ----

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Req r = new Req(ex, path);
            if (path.startsWith("/files/") || path.startsWith("/img/")) {
                Store.File f = Store.file(path);
                if (f == null) {
                    status = 404;
                    out = "{\"code\":404,\"msg\":\"no such file\"}".getBytes(StandardCharsets.UTF_8);
                } else {
                    out = f.data;
                    type = f.type;
                }
            } else if (path.startsWith("/h5/")) {
                type = "text/html; charset=utf-8";
                out = ("<html><head><meta charset=\"utf-8\"><title>Cytavo</title></head><body><h3>"
                        + path.substring(4) + "</h3><p>Cytavo</p></body></html>").getBytes(StandardCharsets.UTF_8);
            } else {
                Route route = route(path, r);
                if (route == null) {
                    System.err.println("stand-in server: unknown path " + ex.getRequestMethod() + " " + path);
                    status = 404;
                    out = "{\"code\":404,\"msg\":\"unknown path\"}".getBytes(StandardCharsets.UTF_8);
                } else {
                    out = answer(route, r).toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            JsonObject o = new JsonObject();
            o.addProperty("code", 500);
            o.addProperty("msg", String.valueOf(e));
            out = o.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Route route(String path, Req r) {
        String p = path.length() > 1 && path.endsWith("/") && !path.equals("/mobile/") && !path.equals("/mobile/user/")
                ? path.substring(0, path.length() - 1) : path;
        Route route = ROUTES.get(p);
        if (route == null && (p.equals("/mobile/") || p.equals("/mobile/user/")) && !r.s("cmd").isEmpty()) {
            route = ROUTES.get(p + r.s("cmd"));
        }
        if (route == null && p.startsWith("/mobile/resume/get/")) {
            route = ROUTES.get("/mobile/resume/get");
        }
        if (route == null && p.startsWith("/api/job/map-click/")) {
            r.p.addProperty("jid", p.substring("/api/job/map-click/".length()));
            route = ROUTES.get("/api/job/map-click");
        }
        return route;
    }

    private static JsonElement answer(Route route, Req r) throws Exception {
        JsonObject m;
        try {
            if (!r.ticket.isEmpty() && r.user == null || !route.pub && r.user == null) {
                throw new ApiError(125, "登录已失效，请重新登录");
            }
            m = route.h.handle(r);
        } catch (ApiError e) {
            m = new JsonObject();
            m.addProperty("code", e.code);
            m.addProperty("msg", e.getMessage());
        }
        if (!m.has("code")) {
            m.addProperty("code", 0);
        }
        if (!m.has("msg")) {
            m.addProperty("msg", "ok");
        }
        String arrayOf = m.has("__of") ? m.remove("__of").getAsString() : route.arrayOf;
        if (arrayOf != null) {
            JsonElement list = m.has("list") ? m.get("list") : m.get("data");
            return m.get("code").getAsInt() != 0 || list == null || !list.isJsonArray() ? m
                    : Shape.renderList(list.getAsJsonArray(), arrayOf);
        }
        JsonObject shaped = route.beans.length == 0 ? null : Shape.render(m, route.beans);
        if (shaped == null) {
            return m;
        }
        shaped.add("code", m.get("code"));
        shaped.add("msg", m.get("msg"));
        return shaped;
    }

    /** One request: its parameters (JSON body, form, Base64 "param", query, multipart text parts) and files. */
    static final class Req {
        final String path;
        final JsonObject p = new JsonObject();
        final Map<String, Store.File> files = new HashMap<String, Store.File>();
        final String ticket;
        final JsonObject user;

        Req(HttpExchange ex, String path) throws IOException {
            this.path = path;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                form(q);
            }
            byte[] body = readAll(ex.getRequestBody());
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("multipart/")) {
                multipart(body, ct.replaceFirst("(?s).*boundary=\"?([^\";]+).*", "$1"));
            } else if (body.length > 0) {
                String s = new String(body, StandardCharsets.UTF_8).trim();
                if (s.startsWith("{") || s.startsWith("[")) {
                    json(s);
                } else {
                    form(s);
                }
            }
            ticket = s("_t");
            // without a ticket, the user the request's header userId names (protocol.BaseRequest.buildCommonParams)
            String userId = String.valueOf(ex.getRequestHeaders().getFirst("userId"));
            user = !ticket.isEmpty() ? Store.userByTicket(ticket) : userId.matches("\\d+") ? Store.user(Integer.parseInt(userId)) : null;
        }

        private void json(String s) {
            JsonElement e = JsonParser.parseString(s);
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                    p.add(en.getKey(), en.getValue());
                }
            } else {
                p.add("list", e);
            }
        }

        private void form(String s) throws IOException {
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                if (i <= 0) {
                    continue;
                }
                String k = URLDecoder.decode(pair.substring(0, i), "UTF-8");
                String v = URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                put(k, v);
            }
        }

        private void put(String k, String v) {
            if (k.equals("param")) {
                try {
                    json(new String(Base64.getMimeDecoder().decode(v), StandardCharsets.UTF_8));
                    return;
                } catch (RuntimeException notBase64) {
                    if (v.trim().startsWith("{")) {
                        json(v);
                        return;
                    }
                }
            }
            p.addProperty(k, v);
        }

        private void multipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) {
                    continue;
                }
                String head = part.substring(0, h);
                String data = part.substring(h + 4);
                if (data.endsWith("\r\n")) {
                    data = data.substring(0, data.length() - 2);
                }
                String name = attr(head, "name");
                String fileName = attr(head, "filename");
                if (name == null) {
                    continue;
                }
                byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
                if (fileName != null) {
                    java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                    files.put(name, new Store.File(fileName, m.find() ? m.group(1) : "application/octet-stream", bytes));
                } else {
                    put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        private static String attr(String head, String a) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                b.write(buf, 0, n);
            }
            return b.toByteArray();
        }

        /** The first non-empty value among these keys, as text ("" if none). */
        String s(String... keys) {
            for (String k : keys) {
                JsonElement e = p.get(k);
                if (e != null && e.isJsonPrimitive() && !e.getAsString().isEmpty()) {
                    return e.getAsString();
                }
            }
            return "";
        }

        long l(String... keys) {
            String v = s(keys);
            try {
                return v.isEmpty() ? 0 : (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int i(String... keys) {
            return (int) l(keys);
        }

        boolean has(String k) {
            return !s(k).isEmpty();
        }

        int page() {
            return Math.max(1, i("page", "pageNo", "pageNum", "pageIndex", "curPage"));
        }

        int size() {
            int n = i("pageSize", "pagesize", "size");
            return n > 0 ? n : 10;
        }

        String kw() {
            return s("keyword", "keywords", "keyWord", "keyWords", "key", "searchKey", "word", "query").trim();
        }

        int uid() {
            if (user == null) {
                throw new ApiError(125, "请先登录");
            }
            return user.get("uid").getAsInt();
        }

        /** The request's own fields (without the common ones and the signature). */
        JsonObject fields() {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> e : p.entrySet()) {
                if (!e.getKey().startsWith("_") && !e.getKey().equals("msg")) {
                    o.add(e.getKey(), e.getValue());
                }
            }
            return o;
        }
    }

    static JsonPrimitive str(Object o) {
        return new JsonPrimitive(String.valueOf(o));
    }
}
