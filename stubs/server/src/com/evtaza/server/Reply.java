/*
 * Part of the REST server replacement: an answer with its status; thrown to end a call early.
 */
package com.evtaza.server;

import com.google.gson.JsonObject;

public class Reply extends RuntimeException {

    final int status;
    final Object body;
    byte[] bytes;
    String contentType = "application/json; charset=utf-8";

    public Reply(int status, Object body) {
        super(null, null, false, false);
        this.status = status;
        this.body = body;
    }

    public static Reply ok(Object body) {
        return new Reply(200, body);
    }

    public static Reply empty() {
        return new Reply(200, null);
    }

    public static Reply file(byte[] bytes, String contentType) {
        Reply reply = new Reply(200, null);
        reply.bytes = bytes;
        reply.contentType = contentType;
        return reply;
    }

    /**
     * An error body as the app reads it: error, error_description and message.
     */
    public static Reply error(int status, String error, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("error_description", message);
        body.addProperty("message", message);
        return new Reply(status, body);
    }
}
