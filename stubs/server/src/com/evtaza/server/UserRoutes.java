/*
 * Part of the REST server replacement: members' profiles, accounts, likes, blocks, flags, photo
 * access and uploads (UserWebService).
 */
package com.evtaza.server;

import com.google.gson.JsonObject;

final class UserRoutes {

    private UserRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "api/v2/user/profile", call -> profile(call.me));
    }

    /** A member's profile as the app reads it, with its age worked out from the birth date. */
    static JsonObject profile(JsonObject member) {
        JsonObject profile = Db.copy(member);
        if (member.has("birthDate") && !member.get("birthDate").isJsonNull()) {
            profile.addProperty("age", Db.age(member.get("birthDate").getAsLong()));
        }
        return profile;
    }
}
