/*
 * Part of the REST server replacement: the members it starts with, so that lists are not empty
 * and each way a sign-in is routed has a member.
 */
package com.evtaza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.TimeZone;

final class Seed {

    private Seed() {
    }

    static void members(Db db) {
        complete(db, "ann@example.com", "secret1", "FEMALE", "MALE", 1994, 40.7306, -73.9866);
        complete(db, "bob@example.com", "secret2", "MALE", "FEMALE", 1990, 40.7411, -73.9897);
        complete(db, "carla@example.com", "secret3", "FEMALE", "MALE", 1988, 40.6782, -73.9442);
        complete(db, "dan@example.com", "secret4", "MALE", "FEMALE", 1979, 34.0522, -118.2437)
                .getAsJsonObject("lifestyles").addProperty("catORdog", "cat");
        complete(db, "banned@example.com", "secret5", "MALE", "FEMALE", 1985, 40.7128, -74.0060)
                .addProperty("banned", true);
        complete(db, "paused@example.com", "secret6", "FEMALE", "MALE", 1992, 40.7128, -74.0060)
                .addProperty("paused", true);
        role(db.addMember("new@example.com", "secret7"), "USER");
        role(db.addMember("couple@example.com", "secret8"), "COUPLE");
    }

    static JsonObject role(JsonObject member, String role) {
        JsonObject name = new JsonObject();
        name.addProperty("name", role);
        member.getAsJsonArray("roles").add(name);
        return member;
    }

    /**
     * A member who finished every step of the start profile.
     */
    static JsonObject complete(Db db, String email, String password, String gender, String wanted, int year,
                               double latitude, double longitude) {
        JsonObject m = role(db.addMember(email, password), "USER");
        m.addProperty("verifiedEmail", true);
        m.addProperty("gender", gender);
        Calendar birth = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        birth.clear();
        birth.set(year, Calendar.MARCH, 15);
        m.addProperty("birthDate", birth.getTimeInMillis());
        m.addProperty("age", Db.age(birth.getTimeInMillis()));
        m.addProperty("zodiac", "pisces");
        m.addProperty("heightFt", 5);
        m.addProperty("heightIn", 8);
        JsonObject address = new JsonObject();
        address.addProperty("latitude", latitude);
        address.addProperty("longitude", longitude);
        address.addProperty("city", longitude < -100 ? "Los Angeles" : "New York");
        address.addProperty("state", longitude < -100 ? "California" : "New York");
        address.addProperty("stateShort", longitude < -100 ? "CA" : "NY");
        address.addProperty("country", "US");
        address.addProperty("countryCode", "US");
        RegistrationRoutes.saveAddress(m, address);
        JsonObject preferences = new JsonObject();
        preferences.addProperty("gender", wanted);
        preferences.addProperty("height", "DOESNTMATTER");
        preferences.addProperty("minAge", 21);
        preferences.addProperty("maxAge", 50);
        m.add("preferences", preferences);
        String name = email.substring(0, email.indexOf('@'));
        m.add("profilePhotoCloudFile", file(db, name + "-photo.png"));
        m.addProperty("handsFileSkipped", true);
        m.addProperty("feetFileSkipped", true);
        m.addProperty("legsFileSkipped", true);
        m.getAsJsonObject("personalities").addProperty("extrovertORintrovert", "extrovert");
        m.getAsJsonObject("lifestyles").addProperty("catORdog", "dog");
        m.getAsJsonObject("lifestyles").addProperty("no-habit", "no-habit");
        m.getAsJsonObject("statuses").addProperty("employed", "Y");
        JsonObject language = new JsonObject();
        language.addProperty("name", "English");
        language.addProperty("abbreviation", "en");
        JsonArray languages = new JsonArray();
        languages.add(language);
        m.add("speakingLanguages", languages);
        preferences.add("seekingLanguages", languages);
        JsonObject voice = new JsonObject();
        voice.addProperty("id", db.nextId("voices"));
        voice.add("audioFileCloud", file(db, name + "-voice.wav"));
        voice.addProperty("recordSeconds", 12);
        voice.add("language", language);
        m.add("voice", voice);
        return m;
    }

    /**
     * A cloud file entry for seed media; its bytes are made when it is first asked for.
     */
    static JsonObject file(Db db, String name) {
        int id = db.nextId("files");
        db.fileTypes.put(id, name.endsWith(".png") ? "image/png" : "audio/wav");
        JsonObject file = new JsonObject();
        file.addProperty("id", id);
        file.addProperty("name", name);
        file.addProperty("url", db.baseUrl + "files/" + id);
        file.addProperty("approved", true);
        return file;
    }
}
