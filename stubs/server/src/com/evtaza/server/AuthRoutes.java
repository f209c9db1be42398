/*
 * Part of the REST server replacement: sign-in with email and password or with a provider's
 * token, password reset and the suspension reason.
 */
package com.evtaza.server;

import com.google.gson.JsonObject;

final class AuthRoutes {

    private AuthRoutes() {
    }

    static void register(StubServer server) {
        server.open("POST", "api/v2/login", call -> {
            JsonObject body = call.jsonObject();
            JsonObject member = body.has("username") ? call.db.memberByEmail(body.get("username").getAsString()) : null;
            String password = body.has("password") ? body.get("password").getAsString() : null;
            if (member == null || password == null
                    || !password.equals(call.db.passwords.get(member.get("userId").getAsInt()))) {
                return Reply.error(401, "invalid_grant", "Bad credentials");
            }
            return call.db.tokenJson(member.get("userId").getAsInt());
        });

        server.open("POST", "api/v2/login/{provider}", call -> {
            String provider = call.var("provider");
            JsonObject body = call.jsonObject();
            String accessToken = text(body, "accessToken");
            if (accessToken == null || accessToken.isEmpty()) {
                return Reply.error(401, "invalid_grant", "No " + provider + " token");
            }
            // A provider account is known by its user id where the provider gives one, else by its token.
            String account = text(body, "userId") != null ? text(body, "userId") : accessToken;
            for (JsonObject link : call.db.table("socialAccounts")) {
                if (link.get("provider").getAsString().equals(provider) && link.get("account").getAsString().equals(account)) {
                    return call.db.tokenJson(link.get("userId").getAsInt());
                }
            }
            String email = text(body, "email");
            JsonObject member = email == null ? null : call.db.memberByEmail(email);
            if (member == null) {
                member = call.db.addMember(email, null);
                Seed.role(member, text(body, "role") == null ? "USER" : text(body, "role"));
                member.addProperty("verifiedEmail", true);
            }
            JsonObject link = new JsonObject();
            link.addProperty("provider", provider);
            link.addProperty("account", account);
            link.addProperty("userId", member.get("userId").getAsInt());
            call.db.insert("socialAccounts", link);
            return call.db.tokenJson(member.get("userId").getAsInt());
        });

        server.open("POST", "api/v2/password/reset", call -> {
            String email = call.query("email");
            JsonObject member = email == null ? null : call.db.memberByEmail(email);
            if (member == null) {
                return Reply.error(404, "not_found", "No member with this email");
            }
            sendEmail(call.db, member, "Password reset", "Follow the link to choose a new password.");
            return Reply.empty();
        });

        server.route("GET", "api/v2/user/{id}/suspend/reason", call -> {
            if (call.varInt("id") != call.myId()) {
                return Reply.error(403, "access_denied", "Not your account");
            }
            boolean banned = call.me.has("banned") && call.me.get("banned").getAsBoolean();
            sendEmail(call.db, call.me, "Your account", banned
                    ? "Your account was suspended after reports of other members."
                    : "Your account is paused.");
            return Reply.empty();
        });
    }

    /** Records an email the server sends to a member. */
    static void sendEmail(Db db, JsonObject member, String subject, String text) {
        JsonObject email = new JsonObject();
        email.addProperty("to", member.get("email").getAsString());
        email.addProperty("subject", subject);
        email.addProperty("text", text);
        db.insert("emails", email);
    }

    static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }
}
