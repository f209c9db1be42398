/*
 * Part of the REST server replacement: the song catalogue (genres, decades, search, ratings),
 * songs sent from one member to another with their replies, and download links (MusicService).
 */
package com.evtaza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

final class MusicRoutes {

    static final int PAGE_SIZE = 10;
    /** Downloads to a phone allowed per member and song (or per side of an exchange). */
    static final int MOBILE_DOWNLOADS = 3;
    /** Credits a song costs to send. */
    static final int CREDITS = 1;

    private MusicRoutes() {
    }

    static void register(StubServer server) {
        seed(server.db);
        server.route("GET", "api/v2/music/genres", call -> withAll(call.db.table("genres"), "All genres"));
        server.route("GET", "api/v2/music/decades", call -> withAll(call.db.table("decades"), "All decades"));
        server.route("GET", "api/v2/music/all", call -> {
            String text = call.query("search") == null ? "" : call.query("search").trim().toLowerCase(Locale.ROOT);
            int genre = call.queryInt("genre", 0);
            JsonObject decade = call.db.find("decades", call.queryInt("decade", 0));
            List<JsonObject> songs = call.db.where("music", m -> (text.isEmpty()
                    || (m.get("title").getAsString() + " " + m.get("artistName").getAsString()).toLowerCase(Locale.ROOT).contains(text))
                    && (genre == 0 || m.getAsJsonObject("genre").get("id").getAsInt() == genre)
                    && (decade == null || m.get("year").getAsInt() / 10 * 10 == decade.get("start").getAsInt()));
            return page(call, songs, m -> music(call.db, m, call.myId()));
        });
        server.route("GET", "api/v2/music/author/{id}", call -> page(call,
                call.db.where("music", m -> m.has("authorId") && m.get("authorId").getAsInt() == call.varInt("id")),
                m -> music(call.db, m, call.myId())));
        server.route("GET", "api/v2/music/inbox", call -> box(call, "toUserId"));
        server.route("GET", "api/v2/music/outbox", call -> box(call, "fromUserId"));
        server.route("GET", "api/v2/music/inbox/count", call -> mine(call, "toUserId").size());
        server.route("GET", "api/v2/music/outbox/count", call -> mine(call, "fromUserId").size());
        server.route("GET", "api/v2/music/inbox/responses", call -> {
            JsonArray responses = new JsonArray();
            for (JsonObject response : call.db.where("musicResponses", r -> !r.get("seen").getAsBoolean())) {
                JsonObject exchange = call.db.find("musicExchanges", response.get("musicExchangeId").getAsInt());
                if (exchange.get("fromUserId").getAsInt() == call.myId()) {
                    JsonObject json = Db.copy(response);
                    json.add("musicExchange", exchange(call.db, exchange, call.myId()));
                    responses.add(json);
                }
            }
            return responses;
        });
        server.route("POST", "api/v2/music/inbox/{id}/response/seen", call -> {
            JsonObject response = call.db.find("musicResponses", call.varInt("id"));
            if (response == null || call.db.find("musicExchanges", response.get("musicExchangeId").getAsInt())
                    .get("fromUserId").getAsInt() != call.myId()) {
                return Reply.error(404, "not_found", "No such reply");
            }
            response.addProperty("seen", true);
            return Reply.empty();
        });
        server.route("POST", "api/v2/music/inbox/reply", call -> {
            String type = call.query("type");
            JsonObject exchange = exchangeOf(call, call.queryInt("musicExchangeId", 0), "toUserId");
            if (!"THANKS".equals(type) && !"THANKS_AND_NEW_SONG".equals(type) && !"NO_RESPONSE".equals(type)) {
                return Reply.error(400, "invalid_request", "Unknown reply " + type);
            }
            exchange.addProperty("userResponded", true);
            if (!"NO_RESPONSE".equals(type)) {
                JsonObject response = new JsonObject();
                response.addProperty("musicExchangeId", exchange.get("id").getAsInt());
                response.addProperty("type", type);
                response.addProperty("seen", false);
                call.db.insert("musicResponses", response);
            }
            return Reply.empty();
        });
        server.route("GET", "api/v2/music/{id}/generate-download-link-for-exchange", call -> {
            JsonObject exchange = call.db.find("musicExchanges", call.varInt("id"));
            boolean sender = exchange != null && exchange.get("fromUserId").getAsInt() == call.myId();
            if (exchange == null || !sender && exchange.get("toUserId").getAsInt() != call.myId()) {
                return Reply.error(404, "not_found", "No such song sent");
            }
            String count = sender ? "senderMobileDownloads" : "receiverMobileDownloads";
            if (isMobile(call)) {
                if (exchange.get(count).getAsInt() >= MOBILE_DOWNLOADS) {
                    return Reply.error(403, "download_limit", "Download limit reached");
                }
                exchange.addProperty(count, exchange.get(count).getAsInt() + 1);
            }
            return link(call.db.find("music", exchange.get("musicId").getAsInt()));
        });
        server.route("GET", "api/v2/music/{id}/generate-download-link", call -> {
            JsonObject song = call.db.find("music", call.varInt("id"));
            if (song == null || !owns(call.db, call.myId(), song.get("id").getAsInt())) {
                return Reply.error(404, "not_found", "No such song of yours");
            }
            if (isMobile(call)) {
                synchronized (call.db) {
                    int mine = call.db.where("musicDownloads", d -> d.get("userId").getAsInt() == call.myId()
                            && d.get("musicId").getAsInt() == song.get("id").getAsInt()).size();
                    if (mine >= MOBILE_DOWNLOADS) {
                        return Reply.error(403, "download_limit", "Download limit reached");
                    }
                    JsonObject download = new JsonObject();
                    download.addProperty("userId", call.myId());
                    download.addProperty("musicId", song.get("id").getAsInt());
                    call.db.insert("musicDownloads", download);
                }
            }
            return link(song);
        });
        server.route("GET", "api/v2/music/{id}", call -> {
            JsonObject song = call.db.find("music", call.varInt("id"));
            return song == null ? Reply.error(404, "not_found", "No such song") : music(call.db, song, call.myId());
        });
        server.route("POST", "api/v2/music/rate", call -> {
            JsonObject song = call.db.find("music", call.queryInt("music_id", 0));
            Integer stars = call.queryInt("rating", null);
            if (song == null || stars == null || stars < 1 || stars > 5) {
                return Reply.error(400, "invalid_request", "Rate a known song from 1 to 5");
            }
            synchronized (call.db) {
                call.db.table("musicRatings").removeIf(r -> r.get("userId").getAsInt() == call.myId()
                        && r.get("musicId").getAsInt() == song.get("id").getAsInt());
                JsonObject rating = new JsonObject();
                rating.addProperty("userId", call.myId());
                rating.addProperty("musicId", song.get("id").getAsInt());
                rating.addProperty("rating", stars);
                call.db.insert("musicRatings", rating);
            }
            return Reply.empty();
        });
        server.route("POST", "api/v2/music/{id}/send", call -> send(call, false));
        server.route("POST", "api/v2/music/{id}/credits/send", call -> send(call, true));
    }

    /**
     * Sends the song to the member userId with the highlighted lyrics: paid by an order of it the
     * sender made and has not sent yet, or with credits.
     */
    private static Object send(Call call, boolean byCredits) {
        JsonObject song = call.db.find("music", call.varInt("id"));
        Integer to = call.queryInt("userId", null);
        if (song == null || to == null || to == call.myId() || call.db.member(to) == null) {
            return Reply.error(404, "not_found", "No such song or member");
        }
        if (byCredits) {
            CreditRoutes.spend(call.db, call.myId(), to, CREDITS);
        } else {
            synchronized (call.db) {
                JsonObject order = paidOrders(call.db, call.myId(), song.get("id").getAsInt()).stream()
                        .filter(o -> !o.has("sent")).findFirst()
                        .orElseThrow(() -> Reply.error(402, "not_paid", "The song is not paid for"));
                order.addProperty("sent", true);
            }
        }
        exchange(call.db, call.myId(), to, song.get("id").getAsInt(), call.query("lyrics"), System.currentTimeMillis());
        return Reply.empty();
    }

    /** Whether the member bought the song (a paid order of it, PaymentRoutes). */
    static boolean owns(Db db, int userId, int musicId) {
        return !paidOrders(db, userId, musicId).isEmpty();
    }

    private static List<JsonObject> paidOrders(Db db, int userId, int musicId) {
        return db.where("orders", o -> o.get("userId").getAsInt() == userId && "PAID".equals(AuthRoutes.text(o, "status"))
                && "music".equals(AuthRoutes.text(o, "productType")) && String.valueOf(musicId).equals(AuthRoutes.text(o, "productId")));
    }

    private static boolean isMobile(Call call) {
        return "MOBILE".equals(call.query("download-by"));
    }

    private static JsonObject link(JsonObject song) {
        JsonObject download = new JsonObject();
        download.add("url", song.get("fileUrl"));
        return download;
    }

    /** The list with a first entry of id 0 that stands for any. */
    private static JsonArray withAll(List<JsonObject> rows, String title) {
        JsonArray list = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("id", 0);
        all.addProperty("title", title);
        list.add(all);
        rows.forEach(list::add);
        return list;
    }

    /** A page (counted from 1, as the app asks) of rows shown as the member sees them. */
    static JsonObject page(Call call, List<JsonObject> rows, Function<JsonObject, JsonElement> show) {
        List<JsonElement> shown = new ArrayList<>();
        rows.forEach(r -> shown.add(show.apply(r)));
        return Db.page(shown, call.queryInt("page", 1) - 1, PAGE_SIZE);
    }

    private static List<JsonObject> mine(Call call, String side) {
        return call.db.where("musicExchanges", e -> e.get(side).getAsInt() == call.myId());
    }

    private static JsonObject box(Call call, String side) {
        List<JsonObject> rows = mine(call, side);
        String sort = call.query("sort") == null ? "Date" : call.query("sort");
        Comparator<JsonObject> order = sort.startsWith("Song")
                ? Comparator.comparing(e -> call.db.find("music", e.get("musicId").getAsInt()).get("title").getAsString().toLowerCase(Locale.ROOT))
                : Comparator.comparingLong(e -> e.get("at").getAsLong());
        rows.sort(sort.endsWith("_DESC") ? order.reversed() : order);
        return page(call, rows, e -> exchange(call.db, e, call.myId()));
    }

    private static JsonObject exchangeOf(Call call, int id, String side) {
        JsonObject exchange = call.db.find("musicExchanges", id);
        if (exchange == null || exchange.get(side).getAsInt() != call.myId()) {
            throw Reply.error(404, "not_found", "No such song sent");
        }
        return exchange;
    }

    /** The song as the member sees it: average and own rating, bought or not. */
    static JsonObject music(Db db, JsonObject song, int me) {
        JsonObject json = Db.copy(song);
        int id = song.get("id").getAsInt();
        List<JsonObject> ratings = db.where("musicRatings", r -> r.get("musicId").getAsInt() == id);
        json.addProperty("rating", ratings.isEmpty() ? null
                : ratings.stream().mapToInt(r -> r.get("rating").getAsInt()).average().getAsDouble());
        json.addProperty("userRating", ratings.stream().filter(r -> r.get("userId").getAsInt() == me)
                .map(r -> r.get("rating").getAsDouble()).findFirst().orElse(null));
        json.addProperty("purchased", owns(db, me, id));
        return json;
    }

    private static JsonObject exchange(Db db, JsonObject exchange, int me) {
        JsonObject json = Db.copy(exchange);
        json.add("fromUser", user(db, exchange.get("fromUserId").getAsInt()));
        json.add("toUser", user(db, exchange.get("toUserId").getAsInt()));
        json.add("music", music(db, db.find("music", exchange.get("musicId").getAsInt()), me));
        return json;
    }

    /** A member as the sender or receiver of a song or message: id and short profile. */
    static JsonObject user(Db db, int userId) {
        JsonObject member = db.member(userId);
        JsonObject profile = new JsonObject();
        profile.addProperty("userId", userId);
        for (String name : new String[]{"gender", "address", "speakingLanguages"}) {
            if (member.has(name)) {
                profile.add(name, member.get(name));
            }
        }
        if (member.has("birthDate")) {
            profile.addProperty("age", Db.age(member.get("birthDate").getAsLong()));
        }
        profile.addProperty("speakingLanguagesAbb", String.join(", ", RadioRoutes.languages(member)));
        JsonObject user = new JsonObject();
        user.addProperty("id", userId);
        user.add("userProfile", profile);
        return user;
    }

    static String date(long at) {
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date(at));
    }

    static JsonObject exchange(Db db, int from, int to, int musicId, String lyrics, long at) {
        JsonObject exchange = new JsonObject();
        exchange.addProperty("fromUserId", from);
        exchange.addProperty("toUserId", to);
        exchange.addProperty("musicId", musicId);
        exchange.addProperty("receivedLyrics", lyrics);
        exchange.addProperty("at", at);
        exchange.addProperty("exchangeDate", date(at));
        exchange.add("userResponded", null);
        exchange.addProperty("senderMobileDownloads", 0);
        exchange.addProperty("receiverMobileDownloads", 0);
        return db.insert("musicExchanges", exchange);
    }

    private static void seed(Db db) {
        String[] genres = {"Pop", "Rock", "Jazz", "Country", "Soul"};
        for (String title : genres) {
            JsonObject genre = new JsonObject();
            genre.addProperty("title", title);
            db.insert("genres", genre);
        }
        for (int start = 1960; start <= 2010; start += 10) {
            JsonObject decade = new JsonObject();
            decade.addProperty("title", start + "s");
            decade.addProperty("start", start);
            db.insert("decades", decade);
        }
        Object[][] songs = {
                {"Summer Lights", "The Harbor Lane", 1, 2014, "Summer lights on the water\nYou and I by the shore\nEvery night a little warmer\nThan the night before"},
                {"Highway Heart", "Dusty Rhodes Band", 4, 1978, "Drove all night on a highway heart\nCounting stars from the very start"},
                {"Blue Avenue", "Nina Crowe Quartet", 3, 1962, null},
                {"Paper Planes", "Milo Grant", 1, 2009, "Fold my hopes in paper planes\nSend them flying through the rain"},
                {"Thunder Road Home", "Steel Orchard", 2, 1985, "Thunder rolling down the road\nCarry me home"},
                {"Velvet Morning", "Ada Bloom", 5, 1971, "Velvet morning, hold me slow"},
                {"Neon Static", "Glass Arcade", 2, 1994, null},
                {"Late Train", "Nina Crowe Quartet", 3, 1967, "Late train whistle in the rain"},
                {"Golden Hour", "Ada Bloom", 5, 2016, "In the golden hour we were young"},
                {"Wildflower Road", "Dusty Rhodes Band", 4, 2003, "Wildflowers grow along the road"},
                {"Electric Avenue Sun", "Glass Arcade", 2, 1989, null},
                {"Moonlit Waltz", "The Harbor Lane", 1, 1999, "Dance with me in the moonlit hall"},
        };
        int dan = db.memberByEmail("dan@example.com").get("userId").getAsInt();
        for (Object[] s : songs) {
            JsonObject song = new JsonObject();
            String title = (String) s[0];
            String name = title.toLowerCase(Locale.ROOT).replace(' ', '-');
            song.addProperty("title", title);
            song.addProperty("artistName", (String) s[1]);
            song.add("genre", db.find("genres", s[2]));
            song.addProperty("year", (Integer) s[3]);
            song.addProperty("lyrics", (String) s[4]);
            song.add("fileUrl", Seed.file(db, name + ".wav").get("url"));
            song.add("previewFileUrl", Seed.file(db, name + "-preview.wav").get("url"));
            song.addProperty("previewSeconds", 30);
            song.add("coverImageUrl", Seed.file(db, name + "-cover.png").get("url"));
            if ("Dusty Rhodes Band".equals(s[1])) {
                song.addProperty("authorId", dan);
            }
            // The newest song is featured on the radio.
            song.addProperty("featured", "Golden Hour".equals(title));
            db.insert("music", song);
        }
        int ann = db.memberByEmail("ann@example.com").get("userId").getAsInt();
        int bob = db.memberByEmail("bob@example.com").get("userId").getAsInt();
        int carla = db.memberByEmail("carla@example.com").get("userId").getAsInt();
        long hour = 3600_000L;
        long now = System.currentTimeMillis();
        exchange(db, bob, ann, 1, "Summer lights on the water<br>\n<span class=\"highlight\">You and I by the shore</span>",
                now - 30 * hour);
        exchange(db, carla, ann, 6, null, now - 50 * hour);
        exchange(db, dan, ann, 3, null, now - 40 * hour);
        exchange(db, ann, bob, 4, null, now - 5 * hour);
    }
}
