/*
 * Part of the REST server replacement: the data it keeps, in memory. Members are kept as the JSON
 * of a profile (with their password beside it); everything else lives in named tables of JSON
 * rows with an "id". Uploaded files are kept and served under /files/{id}.
 */
package com.evtaza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Db {

    public static final long TOKEN_SECONDS = 30L * 24 * 3600;

    private final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> ids = new ConcurrentHashMap<>();
    private final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    public final Map<Integer, byte[]> files = new ConcurrentHashMap<>();
    public final Map<Integer, String> fileTypes = new ConcurrentHashMap<>();
    public final Map<Integer, String> passwords = new ConcurrentHashMap<>();

    /** The server's address, ending in "/". */
    public String baseUrl = "";

    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
    }

    public int nextId(String table) {
        return ids.computeIfAbsent(table, k -> new AtomicInteger()).incrementAndGet();
    }

    /**
     * Adds a row to a table, giving it the next id of that table unless it has one.
     */
    public JsonObject insert(String table, JsonObject row) {
        if (!row.has("id") || row.get("id").isJsonNull()) {
            row.addProperty("id", nextId(table));
        }
        table(table).add(row);
        return row;
    }

    public JsonObject find(String table, Object id) {
        String key = "members".equals(table) ? "userId" : "id";
        for (JsonObject row : table(table)) {
            if (row.has(key) && row.get(key).getAsString().equals(String.valueOf(id))) {
                return row;
            }
        }
        return null;
    }

    public List<JsonObject> where(String table, Predicate<JsonObject> test) {
        return table(table).stream().filter(test).collect(Collectors.toList());
    }

    // ---- members and tokens

    public JsonObject member(int userId) {
        return find("members", userId);
    }

    public JsonObject memberByEmail(String email) {
        for (JsonObject member : table("members")) {
            if (member.has("email") && !member.get("email").isJsonNull()
                    && member.get("email").getAsString().equalsIgnoreCase(email)) {
                return member;
            }
        }
        return null;
    }

    /**
     * A new member with the given email and password; returns its profile.
     */
    public JsonObject addMember(String email, String password) {
        JsonObject member = new JsonObject();
        int id = nextId("members");
        member.addProperty("userId", id);
        member.addProperty("email", email);
        member.addProperty("verifiedEmail", false);
        member.add("roles", new JsonArray());
        member.add("personalities", new JsonObject());
        member.add("lifestyles", new JsonObject());
        member.add("statuses", new JsonObject());
        member.addProperty("subscriptionType", "LITE");
        member.addProperty("banned", false);
        member.addProperty("paused", false);
        table("members").add(member);
        if (password != null) {
            passwords.put(id, password);
        }
        return member;
    }

    public String issueToken(int userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    public JsonObject memberByToken(String token) {
        Integer userId = tokens.get(token);
        return userId == null ? null : member(userId);
    }

    public JsonObject tokenJson(int userId) {
        JsonObject token = new JsonObject();
        token.addProperty("access_token", issueToken(userId));
        token.addProperty("token_type", "bearer");
        token.addProperty("expires_in", TOKEN_SECONDS);
        return token;
    }

    // ---- files

    /**
     * Keeps an uploaded file; returns the JSON of a cloud file with its id, name and URL.
     */
    public JsonObject storeFile(String name, String contentType, byte[] data) {
        int id = nextId("files");
        files.put(id, data);
        fileTypes.put(id, contentType == null ? "application/octet-stream" : contentType);
        JsonObject file = new JsonObject();
        file.addProperty("id", id);
        file.addProperty("name", name);
        file.addProperty("url", baseUrl + "files/" + id);
        return file;
    }

    // ---- answers

    /**
     * One page (numbered from 0) of rows, as the app's PageResponse reads it.
     */
    public static JsonObject page(List<? extends JsonElement> rows, int page, int size) {
        int from = Math.min(Math.max(page, 0) * size, rows.size());
        int to = Math.min(from + size, rows.size());
        JsonArray content = new JsonArray();
        for (JsonElement row : rows.subList(from, to)) {
            content.add(row);
        }
        JsonObject body = new JsonObject();
        body.add("content", content);
        body.addProperty("first", page <= 0);
        body.addProperty("last", to >= rows.size());
        body.addProperty("number", page);
        body.addProperty("size", size);
        body.addProperty("numberOfElements", to - from);
        body.addProperty("totalPages", (rows.size() + size - 1) / size);
        body.addProperty("totalElements", rows.size());
        return body;
    }

    public static JsonObject copy(JsonObject row) {
        return JsonParser.parseString(row.toString()).getAsJsonObject();
    }

    /**
     * Age in whole years of a birth date given in milliseconds.
     */
    public static int age(long birthDate) {
        Calendar birth = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        birth.setTimeInMillis(birthDate);
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    public static List<JsonObject> list(JsonArray array) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : array) {
            rows.add(element.getAsJsonObject());
        }
        return rows;
    }
}
