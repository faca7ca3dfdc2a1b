/*
 * Stand-in for the Cytavo backend (which can't be had): the in-memory state of the loopback test server.
 * Tables of JSON rows (accounts, tickets, applications, favourites, follows, messages, orders, uploads...)
 * start from the seed data (stubs/server/seed.json: jobs, companies, career talks, campus projects, schools,
 * people, reviews, questions) and keep what the app sends; lists are filtered by keyword and filters and paged.
 */
package com.cytavo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class Store {

    static final class File {
        final String name;
        final String type;
        final byte[] data;

        File(String name, String type, byte[] data) {
            this.name = name;
            this.type = type;
            this.data = data;
        }
    }

    /** A 64x64 grey PNG (a picture's size, as the app scales it down), served for the seed's pictures (logos, avatars). */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAAAAACPAi4CAAAAKklEQVR42u3MQREAAAwCIPvXsaAh9ttBANKjCAQCgUAgEAgEAoFAIPgeDGQFMKZ6yPESAAAAAElFTkSuQmCC");

    private static final Map<String, List<JsonObject>> TABLES = new HashMap<String, List<JsonObject>>();
    private static final Map<String, Integer> TICKETS = new HashMap<String, Integer>();
    private static final Map<String, String> CODES = new HashMap<String, String>();
    private static final Map<String, File> FILES = new HashMap<String, File>();
    private static JsonObject seed;
    private static JsonObject dict;
    private static int nextId;
    static String base = "http://127.0.0.1:18080";
    private static final Random RANDOM = new Random();

    private Store() {
    }

    static synchronized void reset(String baseUrl) {
        base = baseUrl;
        TABLES.clear();
        TICKETS.clear();
        CODES.clear();
        FILES.clear();
        nextId = 100000;
        JsonObject s = seed().deepCopy();
        for (Map.Entry<String, JsonElement> e : s.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = t(e.getKey());
                for (JsonElement r : e.getValue().getAsJsonArray()) {
                    rows.add(r.getAsJsonObject());
                }
            }
        }
        dict = s.getAsJsonObject("dict");
        normalize(dict);
    }

    /** Fills the seed rows' derived fields: names of codes, the company's fields on its jobs, ids, times. */
    private static void normalize(JsonObject dict) {
        long day = 24L * 3600 * 1000;
        long today = now() - now() % day;
        for (JsonObject c : t("corps")) {
            c.addProperty("corpId", c.get("id").getAsInt());
            c.addProperty("corpName", str(c, "name"));
            c.addProperty("logoUrl", base + "/img/corp" + str(c, "id") + ".png");
            names(c, dict);
        }
        int i = 0;
        for (JsonObject j : t("jobs")) {
            j.addProperty("jid", str(j, "id"));
            corpOf(j);
            names(j, dict);
            int k = num(j, "salaryMax") < 1000 ? 1 : 1000;   // a day's wage is shown in its own figures
            j.addProperty("salary", num(j, "salaryMin") / k + (k > 1 ? "k-" : "-") + num(j, "salaryMax") / k + (k > 1 ? "k" : ""));
            j.addProperty("createDate", now() - (i++) * 3600 * 1000L);
            j.addProperty("updateDate", j.get("createDate").getAsLong());
        }
        for (JsonObject c : t("talks")) {
            c.addProperty("scheduleId", c.get("id").getAsInt());
            c.addProperty("careerTalkId", c.get("id").getAsInt());
            corpOf(c);
            names(c, dict);
            c.addProperty("title", str(c, "corpName") + "校园宣讲会");
            c.addProperty("startTime", today + num(c, "days") * day + num(c, "hour") * 3600 * 1000L);
            c.addProperty("endTime", c.get("startTime").getAsLong() + 2 * 3600 * 1000L);
        }
        for (JsonObject p : t("projects")) {
            p.addProperty("projectId", p.get("id").getAsInt());
            corpOf(p);
            names(p, dict);
            p.addProperty("startDate", today + num(p, "days") * day);
            p.addProperty("endDate", today + num(p, "endDays") * day);
        }
        for (JsonObject s : t("schools")) {
            s.addProperty("schoolId", s.get("id").getAsInt());
            s.addProperty("schoolName", str(s, "name"));
            names(s, dict);
        }
        for (JsonObject u : t("users")) {
            u.addProperty("id", u.get("uid").getAsInt());
            u.addProperty("userId", u.get("uid").getAsInt());
            u.addProperty("avatar", base + "/img/avatar" + str(u, "uid") + ".png");
            if (u.has("corpId")) {
                corpOf(u);
            }
        }
        for (String table : new String[]{"reviews", "mianjin", "questions", "answers", "feeds"}) {
            i = 0;
            for (JsonObject o : t(table)) {
                o.addProperty("createDate", now() - (++i) * 5 * 3600 * 1000L);
                if (o.has("corpId")) {
                    corpOf(o);
                }
                if (o.has("uid")) {
                    JsonObject u = user(num(o, "uid"));
                    o.addProperty("userName", str(u, "name"));
                    o.addProperty("avatar", str(u, "avatar"));
                }
            }
        }
    }

    /** Copies the company's name, logo and industry onto a row that has a corpId. */
    static void corpOf(JsonObject o) {
        JsonObject c = get("corps", str(o, "corpId"));
        if (c != null) {
            o.addProperty("corpName", str(c, "name"));
            o.addProperty("logoUrl", str(c, "logoUrl"));
            for (String k : new String[]{"industry", "industryName", "scale", "scaleName", "quality"}) {
                if (c.has(k) && !o.has(k)) {
                    o.add(k, c.get(k));
                }
            }
            if (!o.has("cityId")) {
                o.add("cityId", c.get("cityId"));
            }
        }
    }

    /** Adds the names of coded fields (cityId -> cityName, industry -> industryName...) from the dictionary. */
    private static void names(JsonObject o, JsonObject dict) {
        String[][] pairs = {{"cityId", "city", "cityName"}, {"industry", "industry", "industryName"},
                {"jobType", "jobType", "jobTypeName"}, {"degree", "degree", "degreeName"},
                {"scale", "scale", "scaleName"}, {"positionFunction", "positionFunction", "positionFunctionName"}};
        for (String[] p : pairs) {
            JsonObject d = dict.getAsJsonObject(p[1]);
            if (o.has(p[0]) && d != null && d.has(str(o, p[0]))) {
                o.addProperty(p[2], d.get(str(o, p[0])).getAsString());
            }
        }
        if (o.has("degreeName")) {
            o.addProperty("educationDegreeName", str(o, "degreeName"));
        }
    }

    private static JsonObject seed() {
        if (seed == null) {
            String prop = System.getProperty("cytavo.server.seed", "stubs/server/seed.json");
            try {
                Path p = Paths.get(prop);
                if (Files.exists(p)) {
                    seed = JsonParser.parseString(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)).getAsJsonObject();
                } else {
                    InputStream in = Store.class.getResourceAsStream("/seed.json");
                    if (in == null) {
                        throw new IllegalStateException("seed data not found: " + p.toAbsolutePath());
                    }
                    seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return seed;
    }

    /** One of the seed's code dictionaries (city, industry, jobType, degree, scale, positionFunction). */
    static JsonObject seedDict(String name) {
        return dict.has(name) ? dict.getAsJsonObject(name) : new JsonObject();
    }

    static synchronized List<JsonObject> t(String table) {
        List<JsonObject> rows = TABLES.get(table);
        if (rows == null) {
            rows = Collections.synchronizedList(new ArrayList<JsonObject>());
            TABLES.put(table, rows);
        }
        return rows;
    }

    static synchronized int id() {
        return ++nextId;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    /** Adds a row with a new id (and createDate) to a table. */
    static JsonObject add(String table, JsonObject row) {
        if (!row.has("id")) {
            row.addProperty("id", id());
        }
        if (!row.has("createDate")) {
            row.addProperty("createDate", now());
        }
        t(table).add(row);
        return row;
    }

    static JsonObject get(String table, Object id) {
        String s = String.valueOf(id);
        synchronized (t(table)) {
            for (JsonObject o : t(table)) {
                if (o.has("id") && o.get("id").getAsString().equals(s)) {
                    return o;
                }
            }
        }
        return null;
    }

    /** Rows whose fields equal the given key/value pairs. */
    static List<JsonObject> where(String table, Object... kv) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        synchronized (t(table)) {
            for (JsonObject o : t(table)) {
                boolean ok = true;
                for (int i = 0; i < kv.length; i += 2) {
                    JsonElement e = o.get((String) kv[i]);
                    ok &= e != null && e.isJsonPrimitive() && e.getAsString().equals(String.valueOf(kv[i + 1]));
                }
                if (ok) {
                    out.add(o);
                }
            }
        }
        return out;
    }

    static boolean remove(String table, Object... kv) {
        return t(table).removeAll(where(table, kv));
    }

    /** True when the keyword is empty or found in one of the row's texts. */
    static boolean matches(JsonObject o, String kw) {
        if (kw == null || kw.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().contains(kw)) {
                return true;
            }
            if (v.isJsonArray() && v.toString().contains(kw)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the filter value (codes or names, comma separated; empty, 0, -1 or 不限 = any) fits the
     * row's field: equal, a name containing it, or a code under it (110000 holds 110100 and 110101).
     */
    static boolean fits(JsonObject o, String field, String filter) {
        if (filter == null || filter.isEmpty() || filter.equals("0") || filter.equals("-1") || filter.contains("不限")
                || filter.equals("全国")) {
            return true;
        }
        JsonElement e = o.get(field);
        if (e == null || e.isJsonNull()) {
            return false;
        }
        String v = e.isJsonArray() ? e.toString() : e.getAsString();
        for (String f : filter.split("[,;|]")) {
            f = f.trim();
            if (f.isEmpty()) {
                continue;
            }
            String head = f.replaceAll("0+$", "");
            if (v.equals(f) || !f.matches("\\d+") && v.contains(f)
                    || f.matches("\\d{4,}") && head.length() >= 2 && v.matches("\\d+") && v.startsWith(head)) {
                return true;
            }
        }
        return false;
    }

    /** One page of a list: list, total, isLastPage, hasMore, page. */
    static JsonObject page(List<JsonObject> all, int page, int size) {
        JsonObject m = new JsonObject();
        JsonArray list = new JsonArray();
        int from = (page - 1) * size;
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            list.add(all.get(i));
        }
        boolean last = from + size >= all.size();
        m.add("list", list);
        m.addProperty("total", all.size());
        m.addProperty("totalCount", all.size());
        m.addProperty("isLastPage", last ? 1 : 0);
        m.addProperty("hasMore", !last);
        m.addProperty("page", page);
        m.addProperty("pageSize", size);
        return m;
    }

    /** A JSON map from key/value pairs (values: JSON, text, numbers, booleans or lists of rows). */
    static JsonObject m(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) kv[i], (Boolean) v);
            } else if (v instanceof List) {
                JsonArray a = new JsonArray();
                for (Object e : (List<?>) v) {
                    a.add(e instanceof JsonElement ? (JsonElement) e : new com.google.gson.JsonPrimitive(String.valueOf(e)));
                }
                o.add((String) kv[i], a);
            } else if (v != null) {
                o.addProperty((String) kv[i], String.valueOf(v));
            }
        }
        return o;
    }

    /** A copy of a row with more fields set. */
    static JsonObject with(JsonObject row, Object... kv) {
        JsonObject o = row == null ? new JsonObject() : row.deepCopy();
        for (Map.Entry<String, JsonElement> e : m(kv).entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    // ---- accounts and tickets ----

    static JsonObject account(String account) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        for (JsonObject u : new ArrayList<JsonObject>(t("users"))) {
            if (account.equals(str(u, "phone")) || account.equalsIgnoreCase(str(u, "email"))) {
                return u;
            }
        }
        return null;
    }

    static JsonObject user(int uid) {
        for (JsonObject u : new ArrayList<JsonObject>(t("users"))) {
            if (u.get("uid").getAsInt() == uid) {
                return u;
            }
        }
        return null;
    }

    static JsonObject register(String account, String password, String name, int identity) {
        JsonObject u = new JsonObject();
        int uid = id();
        u.addProperty("uid", uid);
        u.addProperty("userId", uid);
        u.addProperty("id", uid);
        u.addProperty(account.contains("@") ? "email" : "phone", account);
        u.addProperty("password", password);
        u.addProperty("name", name == null || name.isEmpty() ? "用户" + uid : name);
        u.addProperty("avatar", base + "/img/avatar" + uid + ".png");
        u.addProperty("identity", identity);
        u.addProperty("createDate", now());
        t("users").add(u);
        return u;
    }

    static synchronized String ticket(JsonObject user) {
        String t = UUID.randomUUID().toString().replace("-", "");
        TICKETS.put(t, user.get("uid").getAsInt());
        user.addProperty("t", t);
        return t;
    }

    static synchronized JsonObject userByTicket(String t) {
        Integer uid = TICKETS.get(t);
        return uid == null ? null : user(uid);
    }

    static synchronized void dropTicket(String t) {
        TICKETS.remove(t);
    }

    /** "Sends" a 6-digit code to a phone or e-mail: kept here, readable by tests. */
    static synchronized String newCode(String account) {
        String c = String.valueOf(100000 + RANDOM.nextInt(900000));
        CODES.put(account, c);
        return c;
    }

    static synchronized String code(String account) {
        return CODES.get(account);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String k) {
        try {
            return (int) Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- orders, messages, files ----

    static synchronized void setPaid(String orderId) {
        for (JsonObject o : where("order", "orderId", orderId)) {
            o.addProperty("status", 1);
            o.addProperty("isPaid", 1);
            o.addProperty("payStatus", 1);
        }
    }

    static JsonObject message(int from, int to, int msgType, JsonObject content) {
        JsonObject m = new JsonObject();
        m.addProperty("fromUid", from);
        m.addProperty("toUid", to);
        m.addProperty("sidType", 1);
        m.addProperty("sid", 0);
        m.addProperty("msgType", msgType);
        m.add("content", content);
        m.addProperty("status", 0);
        m.addProperty("isRead", 0);
        m.addProperty("showApps", 1);
        add("message", m);
        Push.send(to, "message", num(m, "id"));
        return m;
    }

    static synchronized String putFile(File f) {
        String ext = f.name.contains(".") ? f.name.substring(f.name.lastIndexOf('.')) : "";
        String path = "/files/" + id() + ext;
        FILES.put(path, f);
        return base + path;
    }

    static synchronized File file(String path) {
        File f = FILES.get(path);
        return f == null && path.startsWith("/img/") ? new File(path, "image/png", PNG) : f;
    }
}
