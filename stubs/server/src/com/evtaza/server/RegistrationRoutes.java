/*
 * Part of the REST server replacement: sign-up and the steps of the start profile
 * (RegistrationWebService).
 */
package com.evtaza.server;

import com.google.gson.JsonObject;

import java.util.regex.Pattern;

final class RegistrationRoutes {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private RegistrationRoutes() {
    }

    static void register(StubServer server) {
        server.open("POST", "api/v2/signup", call -> {
            JsonObject body = call.jsonObject();
            String email = AuthRoutes.text(body, "email");
            String password = AuthRoutes.text(body, "password");
            if (email == null || !EMAIL.matcher(email).matches()) {
                return Reply.error(400, "invalid_email", "The email is not valid");
            }
            if (password == null || password.length() < 6) {
                return Reply.error(400, "invalid_password", "The password needs at least six characters");
            }
            if (call.db.memberByEmail(email) != null) {
                return Reply.error(409, "email_exists", "An account with this email exists");
            }
            JsonObject member = call.db.addMember(email, password);
            AuthRoutes.sendEmail(call.db, member, "Welcome", "Please confirm your email address.");
            JsonObject response = new JsonObject();
            response.addProperty("status", "SUCCESS");
            response.addProperty("result", member.get("userId").getAsInt());
            response.addProperty("message", "Account created");
            return response;
        });
    }
}
