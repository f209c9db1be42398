/*
 * Part of the REST server replacement: sign-up, the steps of the start profile (gender and
 * location, the address, members nearby, the questionnaire) and the voice introduction with its
 * samples (RegistrationWebService, and UserWebService's saveAddress, nearBy and completeProfile).
 */
package com.evtaza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

final class RegistrationRoutes {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final double EARTH_RADIUS_MILES = 3958.8;

    private RegistrationRoutes() {
    }

    static void register(StubServer server) {
        seedSamples(server.db);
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

        server.route("POST", "api/v2/registration/gender", call -> {
            JsonObject body = call.jsonObject();
            String gender = AuthRoutes.text(body, "gender");
            String wanted = AuthRoutes.text(body, "prefGender");
            if (gender == null || wanted == null || !body.has("birthDate")) {
                return Reply.error(400, "invalid_request", "Gender, wanted gender and birth date are needed");
            }
            long birthDate = body.get("birthDate").getAsLong();
            if (Db.age(birthDate) < 18) {
                return Reply.error(400, "too_young", "Members must be 18 or older");
            }
            JsonObject me = call.me;
            me.addProperty("gender", gender);
            me.addProperty("birthDate", birthDate);
            preferences(me).addProperty("gender", wanted);
            if (body.has("location") && body.get("location").isJsonObject()) {
                saveAddress(me, body.getAsJsonObject("location"));
            }
            String role = AuthRoutes.text(body, "role");
            if (role != null && !hasRole(me, role)) {
                Seed.role(me, role);
            }
            return Reply.empty();
        });

        server.route("POST", "api/v2/user/address", call -> saveAddress(call.me, call.jsonObject()));

        server.route("GET", "api/v2/user/nearby", call -> {
            Double latitude = call.queryDouble("latitude");
            Double longitude = call.queryDouble("longitude");
            int radius = call.queryInt("radius", 600);
            String wanted = call.query("prefGender");
            JsonArray near = new JsonArray();
            if (latitude == null || longitude == null) {
                return near;
            }
            for (JsonObject member : call.db.table("members")) {
                JsonObject address = member.has("address") && member.get("address").isJsonObject()
                        ? member.getAsJsonObject("address") : null;
                String gender = AuthRoutes.text(member, "gender");
                if (member == call.me || address == null || !address.has("latitude") || gender == null
                        || flag(member, "banned") || flag(member, "paused")
                        || (wanted != null && !"BOTH".equals(wanted) && !wanted.equals(gender))) {
                    continue;
                }
                double lat = address.get("latitude").getAsDouble();
                double lng = address.get("longitude").getAsDouble();
                if (miles(latitude, longitude, lat, lng) <= radius) {
                    JsonObject location = new JsonObject();
                    location.addProperty("latitude", lat);
                    location.addProperty("longitude", lng);
                    location.addProperty("gender", gender);
                    near.add(location);
                }
            }
            return near;
        });

        server.route("POST", "api/v2/registration/profile", call -> {
            JsonObject body = call.jsonObject();
            JsonObject me = call.me;
            for (String height : new String[]{"heightFt", "heightIn", "heightCm"}) {
                if (body.has(height) && !body.get(height).isJsonNull()) {
                    me.add(height, body.get(height));
                }
            }
            JsonObject preferences = preferences(me);
            if (body.has("preference") && body.get("preference").isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : body.getAsJsonObject("preference").entrySet()) {
                    if (!e.getValue().isJsonNull() && !e.getKey().startsWith("seekingLanguages")) {
                        preferences.add(e.getKey(), e.getValue());
                    }
                }
            }
            preferences.add("seekingLanguages", languages(body.get("seekingLanguages")));
            me.add("speakingLanguages", languages(body.get("speakinglanguages")));
            for (String answers : new String[]{"statuses", "lifestyles", "personalities"}) {
                JsonObject kept = new JsonObject();
                if (body.has(answers) && body.get(answers).isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : body.getAsJsonObject(answers).entrySet()) {
                        if (!e.getValue().isJsonNull()) {
                            kept.add(e.getKey(), e.getValue());
                        }
                    }
                }
                me.add(answers, kept);
            }
            return Reply.empty();
        });

        server.route("POST", "api/v2/user/profile/voice/upload", call -> {
            Call.Part data = call.parts().get("data");
            String language = call.query("language");
            if (data == null || data.data.length == 0 || language == null || language.isEmpty()) {
                return Reply.error(400, "invalid_request", "A recording and its language are needed");
            }
            int seconds = call.queryInt("seconds", 0);
            JsonObject old = voice(call.me);
            JsonObject voice = new JsonObject();
            voice.addProperty("id", old.has("id") ? old.get("id").getAsInt() : call.db.nextId("voices"));
            voice.add("audioFileCloud", call.db.storeFile(data.fileName, data.contentType, data.data));
            voice.addProperty("recordSeconds", seconds);
            voice.add("language", language(language));
            voice.addProperty("formatedTime", String.format("%d:%02d", seconds / 60, seconds % 60));
            voice.addProperty("skip", false);
            voice.addProperty("numberOfUpdates", old.has("numberOfUpdates") ? old.get("numberOfUpdates").getAsInt() + 1 : 0);
            voice.addProperty("updatedOn", System.currentTimeMillis());
            call.me.add("voice", voice);
            return voice;
        });

        server.route("POST", "api/v2/user/profile/voice/skip", call -> {
            JsonObject voice = voice(call.me);
            voice.addProperty("skip", true);
            call.me.add("voice", voice);
            return Reply.empty();
        });

        server.route("GET", "api/v2/voices/samples", call -> {
            String language = call.query("language");
            List<JsonObject> samples = new ArrayList<>();
            for (JsonObject sample : call.db.table("voiceSamples")) {
                if (sample.get("language").getAsString().equalsIgnoreCase(language)) {
                    samples.add(sample);
                }
            }
            return Db.page(samples, call.queryInt("page", 1) - 1, call.queryInt("limit", 10));
        });
    }

    /** Sample voice introductions: three in English, one in Spanish. */
    static void seedSamples(Db db) {
        for (String language : new String[]{"en", "en", "en", "es"}) {
            JsonObject sample = new JsonObject();
            int id = db.nextId("voiceSamples");
            sample.addProperty("id", id);
            sample.addProperty("language", language);
            sample.addProperty("duration", 1);
            sample.addProperty("url", Seed.file(db, "sample-" + language + "-" + id + ".wav").get("url").getAsString());
            db.insert("voiceSamples", sample);
        }
    }

    /** Keeps the address as the member's, with a short form "City, ST, CC" of the parts it has. */
    static JsonObject saveAddress(JsonObject member, JsonObject address) {
        if (!address.has("latitude") || !address.has("longitude")) {
            throw Reply.error(400, "invalid_location", "Latitude and longitude are needed");
        }
        JsonObject saved = Db.copy(address);
        if (AuthRoutes.text(saved, "shortAddress") == null || saved.get("shortAddress").getAsString().isEmpty()) {
            List<String> parts = new ArrayList<>();
            for (String part : new String[]{"city", AuthRoutes.text(saved, "stateShort") != null ? "stateShort" : "state", "countryCode"}) {
                if (AuthRoutes.text(saved, part) != null) {
                    parts.add(saved.get(part).getAsString());
                }
            }
            saved.addProperty("shortAddress", String.join(", ", parts));
        }
        if (!saved.has("lastMileRadiusSearch") || saved.get("lastMileRadiusSearch").isJsonNull()) {
            saved.addProperty("lastMileRadiusSearch", 600);
        }
        member.add("address", saved);
        return saved;
    }

    static JsonObject preferences(JsonObject member) {
        if (!member.has("preferences") || !member.get("preferences").isJsonObject()) {
            member.add("preferences", new JsonObject());
        }
        return member.getAsJsonObject("preferences");
    }

    private static JsonObject voice(JsonObject member) {
        return member.has("voice") && member.get("voice").isJsonObject() ? member.getAsJsonObject("voice") : new JsonObject();
    }

    private static JsonObject language(String code) {
        JsonObject language = new JsonObject();
        language.addProperty("abbreviation", code.toLowerCase());
        return language;
    }

    private static JsonArray languages(JsonElement codes) {
        JsonArray languages = new JsonArray();
        if (codes != null && codes.isJsonArray()) {
            for (JsonElement code : codes.getAsJsonArray()) {
                languages.add(language(code.getAsString()));
            }
        }
        return languages;
    }

    private static boolean hasRole(JsonObject member, String role) {
        for (JsonElement r : member.getAsJsonArray("roles")) {
            if (role.equals(AuthRoutes.text(r.getAsJsonObject(), "name"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean flag(JsonObject member, String name) {
        return member.has(name) && member.get(name).getAsBoolean();
    }

    /** Great-circle distance in miles. */
    static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_MILES * Math.asin(Math.sqrt(a));
    }
}
