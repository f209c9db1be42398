/*
 * Part of the REST server replacement: the member's radio station and its feed of members,
 * recordings and ads (RadioWebService).
 */
package com.evtaza.server;

import com.google.gson.JsonObject;

final class RadioRoutes {

    private RadioRoutes() {
    }

    static void register(StubServer server) {
        seedStations(server.db);
        server.route("GET", "api/v2/radio/station", call -> station(call.db, call.me));
    }

    static void seedStations(Db db) {
        station(db, "Evtaza Radio", null, null);
        station(db, "Women seeking men", "FEMALE", "MALE");
        station(db, "Men seeking women", "MALE", "FEMALE");
    }

    private static void station(Db db, String name, String gender, String seeking) {
        JsonObject station = new JsonObject();
        int id = db.nextId("stations");
        station.addProperty("id", id);
        station.addProperty("name", name);
        station.addProperty("notificationTopic", "stations_" + id);
        station.addProperty("gender", gender);
        station.addProperty("genderSeeking", seeking);
        station.addProperty("language", "en");
        station.addProperty("activated", true);
        db.insert("stations", station);
    }

    /** The station whose audience matches the member's gender and wanted gender, else the general one. */
    static JsonObject station(Db db, JsonObject member) {
        String gender = AuthRoutes.text(member, "gender");
        JsonObject preferences = member.has("preferences") && member.get("preferences").isJsonObject()
                ? member.getAsJsonObject("preferences") : new JsonObject();
        String seeking = AuthRoutes.text(preferences, "gender");
        JsonObject general = null;
        for (JsonObject station : db.table("stations")) {
            String stationGender = AuthRoutes.text(station, "gender");
            if (stationGender == null) {
                general = station;
            } else if (stationGender.equals(gender) && station.get("genderSeeking").getAsString().equals(seeking)) {
                return station;
            }
        }
        return general;
    }
}
