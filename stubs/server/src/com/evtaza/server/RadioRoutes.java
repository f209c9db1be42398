/*
 * Part of the REST server replacement: the member's radio station and its feed of members' voice
 * recordings, featured recordings and ads (RadioWebService), with listen and ad view counts.
 * A radio content is a member's voice ({userId, voiceId}) or a featured recording kept in the
 * shape of a feed item; ads are kept apart and shown as feed items with their extra info, or on
 * the row of the member whose voice they sponsor (a PRIVATE_LOVSTAMP row).
 */
package com.evtaza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class RadioRoutes {

    /** In the plain feed, a featured recording or an ad follows every this many members. */
    private static final int MEMBERS_BETWEEN = 3;
    /** Filter keys and values the search screen sends under other names than profiles keep. */
    private static final Map<String, String> ALIASES = Map.of("attract", "attractmany", "both", "both_pets");

    private RadioRoutes() {
    }

    static void register(StubServer server) {
        seedStations(server.db);
        seedContent(server.db);
        server.route("GET", "api/v2/radio/station", call -> station(call.db, call.me));
        server.route("POST", "api/v2/radio", RadioRoutes::feed);
        server.route("GET", "api/v2/radio/content/{id}", call -> {
            JsonObject content = call.db.find("radioContents", call.var("id"));
            if (content == null) {
                return Reply.error(404, "not_found", "No radio content " + call.var("id"));
            }
            JsonObject item = item(call.db, call.me, content, station(call.db, call.me).get("id").getAsInt());
            if (!item.has("extraInfo")) {
                item.add("extraInfo", new JsonObject());
            }
            JsonArray items = new JsonArray();
            items.add(item);
            return items;
        });
        server.route("POST", "api/v2/ads/{id}/views", call -> {
            JsonObject ad = call.db.find("ads", call.var("id"));
            if (ad == null) {
                return Reply.error(404, "not_found", "No ad " + call.var("id"));
            }
            synchronized (ad) {
                ad.addProperty("views", ad.get("views").getAsInt() + 1);
            }
            return Reply.empty();
        });
        server.route("POST", "api/v2/radio/station/{station}/content/{content}/views", call -> {
            if (call.db.find("stations", call.var("station")) == null
                    || call.db.find("radioContents", call.var("content")) == null) {
                return Reply.error(404, "not_found", "No such station content");
            }
            JsonObject log = new JsonObject();
            log.addProperty("radioStationId", call.varInt("station"));
            log.addProperty("userId", call.myId());
            log.addProperty("radioContentId", Long.valueOf(call.var("content")));
            log.addProperty("radioFileId", call.queryInt("radioFileId", null));
            log.addProperty("watchedDuration_seconds", call.queryInt("watchedSeconds", 0));
            return call.db.insert("radioContentUserLogs", log);
        });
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

    /**
     * A news recording with its jingles for every station, a podcast for men, two audio ads, and
     * for men a video ad (its bytes are the seed tone) and an audio ad on carla's voice.
     */
    static void seedContent(Db db) {
        JsonObject news = featured(db, 1, "news", "NEWS", "#1E88E5", "Tonight's events near you");
        news.add("startSound", sound(db, "NEWS", "news-start.wav"));
        news.add("endSound", sound(db, "NEWS", "news-end.wav"));
        featured(db, 3, "podcast", "PODCAST", "#6D4C41", "First dates: what to say");
        ad(db, "dinner-ad", "Dinner for two, this week only", "https://dinner.example/offer", "AUDIO");
        ad(db, "flowers-ad", "Flowers delivered tonight", "https://flowers.example/", "AUDIO");
        ad(db, "cinema-ad", "Movie night for two", "https://cinema.example/", "VIDEO").addProperty("radioStationId", 3);
        ad(db, "spa-ad", "A spa day for two", "https://spa.example/", "AUDIO")
                .add("sponsoredUserId", db.memberByEmail("carla@example.com").get("userId"));
    }

    private static JsonObject featured(Db db, int stationId, String name, String mediaType, String color, String text) {
        JsonObject content = new JsonObject();
        content.addProperty("radioStationId", stationId);
        JsonObject file = Seed.file(db, name + ".wav");
        content.add("fileId", file.get("id"));
        content.add("fileUrl", file.get("url"));
        content.add("coverImageUrl", Seed.file(db, name + ".png").get("url"));
        content.addProperty("recordSeconds", 30);
        content.addProperty("type", "FEATURED_AUDIO");
        content.addProperty("audioMediaType", mediaType);
        content.addProperty("backgroundColor", color);
        content.add("extraInfo", extraInfo(text, "#FFFFFF", "BOTTOM"));
        return db.insert("radioContents", content);
    }

    private static JsonObject ad(Db db, String name, String text, String url, String mediaType) {
        JsonObject ad = extraInfo(text, "#FFEB3B", "CENTER");
        ad.addProperty("type", "ads");
        ad.addProperty("mediaType", mediaType);
        ad.add("mediaFileUrl", Seed.file(db, name + ("VIDEO".equals(mediaType) ? ".mp4" : ".wav")).get("url"));
        ad.addProperty("url", url);
        ad.add("coverImageUrl", Seed.file(db, name + ".png").get("url"));
        ad.addProperty("views", 0);
        return db.insert("ads", ad);
    }

    private static JsonObject sound(Db db, String type, String name) {
        JsonObject sound = new JsonObject();
        sound.addProperty("type", type);
        sound.add("audioFileCloud", Seed.file(db, name));
        return sound;
    }

    private static JsonObject extraInfo(String text, String color, String align) {
        JsonObject extra = new JsonObject();
        extra.addProperty("text", text);
        extra.addProperty("textColor", color);
        extra.addProperty("textAlign", align);
        return extra;
    }

    /** The station whose audience matches the member's gender and wanted gender, else the general one. */
    static JsonObject station(Db db, JsonObject member) {
        String gender = AuthRoutes.text(member, "gender");
        String seeking = AuthRoutes.text(preferences(member), "gender");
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

    /**
     * One page (from 1) of the caller's feed: the members they seek, or with useFilter those the
     * body's filter lets through (then without featured recordings and ads).
     */
    private static Object feed(Call call) {
        Db db = call.db;
        JsonObject filter = "true".equals(call.query("useFilter")) ? call.jsonObject() : null;
        int stationId = station(db, call.me).get("id").getAsInt();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject member : db.table("members")) {
            if (listed(db, call.me, member) && (filter == null ? sought(call.me, member) : matches(filter, call.me, member))) {
                items.add(item(db, call.me, voiceContent(db, member), stationId));
            }
        }
        boolean noMatch = filter != null && items.isEmpty();
        if (filter == null) {
            List<JsonObject> extras = new ArrayList<>();
            for (JsonObject content : db.table("radioContents")) {
                if (content.has("radioStationId") && (content.get("radioStationId").getAsInt() == stationId
                        || AuthRoutes.text(db.find("stations", content.get("radioStationId")), "gender") == null)) {
                    extras.add(item(db, call.me, content, stationId));
                }
            }
            for (JsonObject ad : db.where("ads", ad -> !has(ad, "sponsoredUserId")
                    && (!has(ad, "radioStationId") || ad.get("radioStationId").getAsInt() == stationId))) {
                extras.add(adItem(ad, stationId));
            }
            for (JsonObject song : db.where("music", song -> flag(song, "featured"))) {
                extras.add(songItem(song, stationId));
            }
            Iterator<JsonObject> next = extras.iterator();
            for (int i = MEMBERS_BETWEEN; i <= items.size() && next.hasNext(); i += MEMBERS_BETWEEN + 1) {
                items.add(i, next.next());
            }
            next.forEachRemaining(items::add);
        }
        JsonObject body = new JsonObject();
        body.addProperty("showMessage", noMatch);
        body.addProperty("emptyResult", items.isEmpty());
        body.addProperty("message", noMatch ? "No member matches the filter" : "");
        body.add("radioPage", Db.page(items, call.queryInt("page", 1) - 1, call.queryInt("limit", 18)));
        return body;
    }

    /** Members who may be heard: not the caller, active, with a voice, not blocking the caller. */
    private static boolean listed(Db db, JsonObject me, JsonObject member) {
        int id = member.get("userId").getAsInt();
        return id != me.get("userId").getAsInt() && !flag(member, "banned") && !flag(member, "paused")
                && member.has("voice") && member.get("voice").isJsonObject()
                && !related(db, "blocks", id, me.get("userId").getAsInt());
    }

    private static boolean sought(JsonObject me, JsonObject member) {
        String wanted = AuthRoutes.text(preferences(me), "gender");
        return wanted == null || "BOTH".equals(wanted) || "ALL".equals(wanted)
                || wanted.equals(AuthRoutes.text(member, "gender"));
    }

    private static boolean matches(JsonObject filter, JsonObject me, JsonObject member) {
        if (has(filter, "userId") && filter.get("userId").getAsInt() != member.get("userId").getAsInt()) {
            return false;
        }
        Integer age = has(member, "birthDate") ? Db.age(member.get("birthDate").getAsLong()) : null;
        if (has(filter, "ageFrom") && (age == null || age < filter.get("ageFrom").getAsInt())
                || has(filter, "ageTo") && (age == null || age > filter.get("ageTo").getAsInt())) {
            return false;
        }
        String gender = AuthRoutes.text(filter, "gender");
        if (gender != null && !"BOTH".equals(gender) && !"ALL".equals(gender) && !gender.equals(AuthRoutes.text(member, "gender"))) {
            return false;
        }
        if (has(filter, "languages") && filter.getAsJsonArray("languages").size() > 0
                && !anyIn(filter.getAsJsonArray("languages"), languages(member))) {
            return false;
        }
        if (has(filter, "zodiacsigns") && filter.getAsJsonArray("zodiacsigns").size() > 0
                && !anyIn(filter.getAsJsonArray("zodiacsigns"), List.of(String.valueOf(AuthRoutes.text(member, "zodiac"))))) {
            return false;
        }
        String height = AuthRoutes.text(filter, "height");
        if (height != null && !"DOESNTMATTER".equals(height)) {
            int difference = Integer.compare(inches(member), inches(me));
            if (difference != ("SHORTER".equals(height) ? -1 : "TALLER".equals(height) ? 1 : 0)) {
                return false;
            }
        }
        for (String group : new String[]{"lifestyles", "personalities", "statuses"}) {
            if (!has(filter, group)) {
                continue;
            }
            JsonObject own = has(member, group) ? member.getAsJsonObject(group) : new JsonObject();
            for (Map.Entry<String, JsonElement> wanted : filter.getAsJsonObject(group).entrySet()) {
                String value = AuthRoutes.text(own, ALIASES.getOrDefault(wanted.getKey(), wanted.getKey()));
                String asked = wanted.getValue().getAsString();
                if (value == null || !value.equalsIgnoreCase(ALIASES.getOrDefault(asked, asked))) {
                    return false;
                }
            }
        }
        JsonObject radius = has(filter, "withinRadius") ? filter.getAsJsonObject("withinRadius") : null;
        if (radius != null && has(radius, "latitude") && has(radius, "longitude")) {
            JsonObject address = has(member, "address") ? member.getAsJsonObject("address") : null;
            if (address == null || !has(address, "latitude")) {
                return false;
            }
            double miles = has(radius, "radius") ? radius.get("radius").getAsDouble() : 100;
            if ("km".equalsIgnoreCase(AuthRoutes.text(radius, "unit"))) {
                miles /= 1.609344;
            }
            if (distanceMiles(radius.get("latitude").getAsDouble(), radius.get("longitude").getAsDouble(),
                    address.get("latitude").getAsDouble(), address.get("longitude").getAsDouble()) > miles) {
                return false;
            }
        }
        return true;
    }

    private static double distanceMiles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 3958.8 * 2 * Math.asin(Math.sqrt(a));
    }

    /** The content entry of a member's current voice, made the first time the voice is heard. */
    private static synchronized JsonObject voiceContent(Db db, JsonObject member) {
        JsonElement userId = member.get("userId");
        JsonElement voiceId = member.getAsJsonObject("voice").get("id");
        for (JsonObject content : db.table("radioContents")) {
            if (userId.equals(content.get("userId")) && voiceId.equals(content.get("voiceId"))) {
                return content;
            }
        }
        JsonObject content = new JsonObject();
        content.add("userId", userId);
        content.add("voiceId", voiceId);
        return db.insert("radioContents", content);
    }

    /** The feed item (RadioDto) of a radio content, as the caller hears it on their station. */
    private static JsonObject item(Db db, JsonObject me, JsonObject content, int stationId) {
        if (!content.has("userId")) {
            JsonObject item = Db.copy(content);
            item.add("radioContentId", item.remove("id"));
            item.add("id", item.remove("fileId"));
            return item;
        }
        JsonObject member = db.member(content.get("userId").getAsInt());
        JsonObject voice = member.getAsJsonObject("voice");
        int userId = member.get("userId").getAsInt();
        JsonObject item = new JsonObject();
        item.add("id", voice.get("id"));
        item.addProperty("fileUrl", url(voice, "audioFileCloud"));
        item.addProperty("coverImageUrl", url(member, "profilePhotoCloudFile"));
        item.addProperty("recordSeconds", has(voice, "recordSeconds") ? voice.get("recordSeconds").getAsInt() : 0);
        item.addProperty("userId", userId);
        List<JsonObject> sponsors = db.where("ads", ad -> has(ad, "sponsoredUserId") && ad.get("sponsoredUserId").getAsInt() == userId);
        item.addProperty("type", sponsors.isEmpty() ? "PUBLIC_LOVSTAMP" : "PRIVATE_LOVSTAMP");
        if (!sponsors.isEmpty()) {
            item.add("extraInfo", adInfo(sponsors.get(0)));
        }
        item.addProperty("audioMediaType", "LOVSTAMP");
        item.add("gender", member.get("gender"));
        if (has(member, "birthDate")) {
            item.addProperty("age", Db.age(member.get("birthDate").getAsLong()));
        }
        item.addProperty("language", String.join(", ", languages(member)).toUpperCase());
        JsonObject address = has(member, "address") ? member.getAsJsonObject("address") : new JsonObject();
        item.addProperty("address", String.join(", ", present(AuthRoutes.text(address, "city"), AuthRoutes.text(address, "stateShort"))));
        item.addProperty("verified", flag(member, "verifiedEmail"));
        int myId = me.get("userId").getAsInt();
        item.addProperty("liked", related(db, "likes", myId, userId));
        item.addProperty("blocked", related(db, "blocks", myId, userId));
        item.addProperty("flagCount", db.where("flags", f -> f.get("toUser").getAsInt() == userId).size());
        item.addProperty("radioStationId", stationId);
        item.add("radioContentId", content.get("id"));
        return item;
    }

    private static JsonObject adItem(JsonObject ad, int stationId) {
        JsonObject extra = adInfo(ad);
        JsonObject item = new JsonObject();
        item.add("id", ad.get("id"));
        item.add("fileUrl", ad.get("mediaFileUrl"));
        item.add("coverImageUrl", ad.get("coverImageUrl"));
        item.addProperty("type", "VIDEO".equals(ad.get("mediaType").getAsString()) ? "FEATURED_VIDEO" : "FEATURED_AUDIO");
        item.addProperty("audioMediaType", "ADVERTISEMENT");
        item.addProperty("radioStationId", stationId);
        item.add("extraInfo", extra);
        return item;
    }

    /** An ad as the extra info of a feed item. */
    private static JsonObject adInfo(JsonObject ad) {
        JsonObject extra = Db.copy(ad);
        extra.remove("views");
        extra.remove("coverImageUrl");
        return extra;
    }

    /** A featured song of the catalogue (MusicRoutes): its preview plays on the radio. */
    private static JsonObject songItem(JsonObject song, int stationId) {
        JsonObject item = new JsonObject();
        item.add("id", song.get("id"));
        item.add("fileUrl", song.get("previewFileUrl"));
        item.add("recordSeconds", song.get("previewSeconds"));
        item.add("coverImageUrl", song.get("coverImageUrl"));
        item.addProperty("type", "FEATURED_SONG");
        item.addProperty("audioMediaType", "MUSIC");
        item.addProperty("radioStationId", stationId);
        return item;
    }

    /** Whether a member links to another in a table of UserRoutes (likes, blocks). */
    private static boolean related(Db db, String table, int from, int to) {
        return db.table(table).stream().anyMatch(r -> r.get("fromUser").getAsInt() == from && r.get("toUser").getAsInt() == to);
    }

    static List<String> languages(JsonObject member) {
        List<String> codes = new ArrayList<>();
        if (has(member, "speakingLanguages")) {
            for (JsonElement language : member.getAsJsonArray("speakingLanguages")) {
                codes.add(language.getAsJsonObject().get("abbreviation").getAsString().toLowerCase());
            }
        }
        return codes;
    }

    private static boolean anyIn(JsonArray wanted, List<String> values) {
        for (JsonElement value : wanted) {
            if (values.contains(value.getAsString().toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private static int inches(JsonObject member) {
        return (has(member, "heightFt") ? member.get("heightFt").getAsInt() * 12 : 0)
                + (has(member, "heightIn") ? member.get("heightIn").getAsInt() : 0);
    }

    private static List<String> present(String... parts) {
        List<String> list = new ArrayList<>();
        for (String part : parts) {
            if (part != null) {
                list.add(part);
            }
        }
        return list;
    }

    private static JsonObject preferences(JsonObject member) {
        return has(member, "preferences") && member.get("preferences").isJsonObject()
                ? member.getAsJsonObject("preferences") : new JsonObject();
    }

    private static String url(JsonObject owner, String file) {
        return has(owner, file) && owner.get(file).isJsonObject() ? AuthRoutes.text(owner.getAsJsonObject(file), "url") : null;
    }

    private static boolean flag(JsonObject row, String name) {
        return has(row, name) && row.get(name).getAsBoolean();
    }

    private static boolean has(JsonObject row, String name) {
        return row.has(name) && !row.get(name).isJsonNull();
    }
}
