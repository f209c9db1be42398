/*
 * Part of the REST server replacement: a member's couple profile (kept in the member's profile as
 * coupleProfile), its photo and the invitation of the partner by email (CouplesWebService).
 */
package com.evtaza.server;

import com.google.gson.JsonObject;

import java.util.UUID;

final class CoupleRoutes {

    private static final String[] FIELDS = {"gender", "coupleGender", "birthDate", "anniversaryDate", "yearsTogether"};

    private CoupleRoutes() {
    }

    static void register(StubServer server) {
        server.route("POST", "api/v2/couples/signup", call -> {
            if (!call.me.get("roles").toString().contains("\"COUPLE\"")) {
                Seed.role(call.me, "COUPLE");
            }
            call.me.add("coupleProfile", new JsonObject());
            return save(call);
        });

        server.route("PUT", "api/v2/couples", call -> {
            profile(call);
            return save(call);
        });

        server.route("POST", "api/v2/couples/photo/upload", call -> {
            JsonObject profile = profile(call);
            Call.Part part = call.parts().get("coupleImage");
            if (part == null) {
                return Reply.error(400, "bad_request", "No coupleImage part");
            }
            JsonObject file = call.db.storeFile(part.fileName, part.contentType, part.data);
            profile.add("coupleImage", file);
            profile.addProperty("lastUpdated", System.currentTimeMillis());
            return file;
        });

        server.route("POST", "api/v2/couples/partner/email", call -> {
            JsonObject profile = profile(call);
            String email = call.query("partnerEmail");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return Reply.error(400, "bad_request", "Not an email address");
            }
            JsonObject partner = call.db.memberByEmail(email);
            if (partner == null) {
                partner = Seed.role(call.db.addMember(email, UUID.randomUUID().toString()), "COUPLE");
                partner.add("gender", profile.get("coupleGender"));
            }
            profile.addProperty("partnerEmail", email);
            profile.add("partnerId", partner.get("userId"));
            profile.addProperty("status", "PENDING");
            profile.addProperty("lastUpdated", System.currentTimeMillis());
            AuthRoutes.sendEmail(call.db, partner, "Your partner invites you",
                    call.me.get("email").getAsString() + " invites you to join them as a couple.");
            return profile;
        });
    }

    private static JsonObject profile(Call call) {
        if (!call.me.has("coupleProfile") || !call.me.get("coupleProfile").isJsonObject()) {
            throw Reply.error(404, "not_found", "No couple profile");
        }
        return call.me.getAsJsonObject("coupleProfile");
    }

    /** Copies the registration's fields into the caller's couple profile. */
    private static JsonObject save(Call call) {
        JsonObject body = call.jsonObject();
        JsonObject profile = profile(call);
        for (String field : FIELDS) {
            profile.add(field, body.get(field));
        }
        profile.addProperty("lastUpdated", System.currentTimeMillis());
        return profile;
    }
}
