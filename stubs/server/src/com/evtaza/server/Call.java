/*
 * Part of the REST server replacement: one request, with its path variables, query, body, uploaded
 * parts and the member its token belongs to.
 */
package com.evtaza.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Call {

    public final Db db;
    public final Map<String, String> vars = new HashMap<>();
    public final Map<String, List<String>> query = new LinkedHashMap<>();
    public final byte[] body;
    public final String contentType;
    /** The member whose token came with the call, or null. */
    public final JsonObject me;

    Call(StubServer server, HttpExchange exchange) throws IOException {
        this.db = server.db;
        this.body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        this.contentType = type == null ? "" : type;
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        this.me = authorization != null && authorization.startsWith("Bearer ")
                ? db.memberByToken(authorization.substring(7)) : null;
    }

    public String var(String name) {
        return vars.get(name);
    }

    public int varInt(String name) {
        return Integer.parseInt(vars.get(name));
    }

    public String query(String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public List<String> queryAll(String name) {
        List<String> values = query.get(name);
        return values == null ? new ArrayList<>() : values;
    }

    public Integer queryInt(String name, Integer fallback) {
        String value = query(name);
        return value == null || value.isEmpty() ? fallback : Integer.valueOf(value);
    }

    public Double queryDouble(String name) {
        String value = query(name);
        return value == null || value.isEmpty() ? null : Double.valueOf(value);
    }

    public JsonElement json() {
        String text = new String(body, StandardCharsets.UTF_8);
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
    }

    public JsonObject jsonObject() {
        return json().getAsJsonObject();
    }

    public int myId() {
        return me.get("userId").getAsInt();
    }

    /**
     * The parts of a multipart/form-data body, by name.
     */
    public Map<String, Part> parts() {
        Map<String, Part> parts = new LinkedHashMap<>();
        for (Part part : partList()) {
            parts.put(part.name, part);
        }
        return parts;
    }

    /**
     * Every part of a multipart/form-data body, in order (several may share a name).
     */
    public List<Part> partList() {
        List<Part> parts = new ArrayList<>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = contentType.substring(b + 9).replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, delimiter, headerStart);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            Part part = new Part();
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(13).trim();
                } else if (lower.startsWith("content-disposition:")) {
                    part.name = param(line, "name");
                    part.fileName = param(line, "filename");
                }
            }
            int dataEnd = next - 2;
            part.data = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, dataEnd));
            parts.add(part);
            start = next;
        }
        return parts;
    }

    private static String param(String header, String name) {
        int i = header.indexOf(" " + name + "=\"");
        if (i < 0) {
            i = header.indexOf(";" + name + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int from = i + name.length() + 3;
        return header.substring(from, header.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    public static class Part {
        public String name;
        public String fileName;
        public String contentType = "application/octet-stream";
        public byte[] data;

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }
}
