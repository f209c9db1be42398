/*
 * Part of the REST server replacement: the pregame show (PregameShowService). A show has its
 * contestants and musicians (members) and a start and end; members' votes for contestants and
 * likes of musicians are kept per show, and a finished show's winner is its most voted contestant.
 */
package com.evtaza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

final class PregameRoutes {

    private static final String[] POSITIONS = {"FIRST", "SECOND", "THIRD"};

    private PregameRoutes() {
    }

    static void register(StubServer server) {
        seed(server.db);
        server.route("GET", "api/v2/pregameshow/current", call -> {
            JsonObject show = current(call.db);
            return show == null ? new Reply(204, null) : live(call, show);
        });
        server.route("GET", "api/v2/pregameshow/past/shows", call -> {
            List<JsonObject> shows = call.db.where("shows", s -> s.get("endTime").getAsLong() <= System.currentTimeMillis());
            shows.sort(Comparator.comparingLong((JsonObject s) -> s.get("startTime").getAsLong()).reversed());
            JsonArray past = new JsonArray();
            for (JsonObject show : shows) {
                JsonObject winner = winner(call, show);
                JsonObject row = new JsonObject();
                row.add("id", show.get("id"));
                row.add("winnerIndex", index(winner));
                row.addProperty("airDate", airDate(show));
                row.add("photoUrl", winner == null ? null : winner.get("photoUrl"));
                past.add(row);
            }
            return Db.page(Db.list(past), call.queryInt("page", 1) - 1, call.queryInt("limit", 10));
        });
        server.route("GET", "api/v2/pregameshow/past/{id}", call -> live(call, show(call, "id")));
        server.route("GET", "api/v2/pregameshow/{eventId}/contestants", call -> contestants(call, show(call, "eventId")));
        server.route("GET", "api/v2/pregameshow/{eventId}/contestant/vote/summary", call -> summary(call, show(call, "eventId")));
        server.route("POST", "api/v2/pregameshow/{eventId}/contestant/{contestantId}/vote", call -> {
            JsonObject show = open(call);
            call.db.table("showVotes").removeIf(v -> mine(call, show, v));
            JsonObject vote = new JsonObject();
            vote.add("showId", show.get("id"));
            vote.addProperty("userId", call.myId());
            vote.addProperty("contestantId", call.varInt("contestantId"));
            call.db.insert("showVotes", vote);
            return summary(call, show);
        });
        server.route("POST", "api/v2/pregameshow/{eventId}/contestant/{contestantId}/remove/vote", call -> {
            JsonObject show = open(call);
            call.db.table("showVotes").removeIf(v -> mine(call, show, v)
                    && v.get("contestantId").getAsInt() == call.varInt("contestantId"));
            return summary(call, show);
        });
        server.route("POST", "api/v2/pregameshow/{eventId}/musician/{musicianId}/like", call -> rate(call, true));
        server.route("POST", "api/v2/pregameshow/{eventId}/musician/{musicianId}/dislike", call -> rate(call, false));
        server.route("POST", "api/v2/pregameshow/contestant/apply", call -> {
            if (call.db.where("contestantApplications", a -> a.get("userId").getAsInt() == call.myId()).isEmpty()) {
                JsonObject application = new JsonObject();
                application.addProperty("userId", call.myId());
                application.addProperty("appliedAt", System.currentTimeMillis());
                call.db.insert("contestantApplications", application);
            }
            return Reply.empty();
        });
        server.route("POST", "api/v2/pregameshow/{eventId}/attend", call -> {
            JsonObject event = call.db.find("events", call.var("eventId"));
            if (event == null) {
                return Reply.error(404, "not_found", "No event " + call.var("eventId"));
            }
            if (event.get("admissionCost").getAsDouble() > 0) {
                return Reply.error(402, "payment_required", "This event has an admission cost");
            }
            if (!EventRoutes.holds(call.db, event.get("id").getAsInt(), call.myId())) {
                EventRoutes.order(call.db, event.get("id").getAsInt(), call.myId(), 0);
            }
            return Reply.empty();
        });
    }

    private static void seed(Db db) {
        long now = System.currentTimeMillis();
        show(db, now - 21 * EventRoutes.DAY, "dQw4w9WgXcQ", "carla:dan,paused", "ann:bob", "bob:", "ann,carla;bob");
        show(db, now - 7 * EventRoutes.DAY, "9bZkp7q19f0", "ann:dan,carla,paused", "carla:bob", "bob:ann", "ann;carla");
        show(db, now - 600_000L, "jfKfPfyJRdk", "ann:dan", "carla:paused", "bob:", "carla;");
    }

    /**
     * A two-hour show starting at start, with the YouTube video, its three contestants
     * ("name:voter,voter") and Dan as its musician ("liker,liker;disliker").
     */
    private static void show(Db db, long start, String video, String first, String second, String third, String ratings) {
        JsonObject show = new JsonObject();
        show.addProperty("liveUrl", "https://www.youtube.com/watch?v=" + video);
        show.addProperty("startTime", start);
        show.addProperty("endTime", start + 2 * 3600_000L);
        show.add("contestants", new JsonArray());
        show.add("musicians", new JsonArray());
        db.insert("shows", show);
        String[] contestants = {first, second, third};
        String[] occupations = {"Nurse", "Architect", "Chef"};
        for (int i = 0; i < 3; i++) {
            String name = contestants[i].substring(0, contestants[i].indexOf(':'));
            int userId = id(db, name);
            JsonObject contestant = new JsonObject();
            contestant.addProperty("userId", userId);
            contestant.addProperty("name", Character.toUpperCase(name.charAt(0)) + name.substring(1));
            contestant.addProperty("occupation", occupations[i]);
            contestant.addProperty("contestantPosition", POSITIONS[i]);
            show.getAsJsonArray("contestants").add(contestant);
            for (String voter : contestants[i].substring(name.length() + 1).split(",")) {
                if (!voter.isEmpty()) {
                    JsonObject vote = new JsonObject();
                    vote.add("showId", show.get("id"));
                    vote.addProperty("userId", id(db, voter));
                    vote.addProperty("contestantId", userId);
                    db.insert("showVotes", vote);
                }
            }
        }
        JsonObject musician = new JsonObject();
        musician.addProperty("userId", id(db, "dan"));
        musician.addProperty("name", "Dusty Rhodes Band");
        musician.addProperty("songTitle", "Highway Heart");
        musician.addProperty("location", "Los Angeles, CA");
        show.getAsJsonArray("musicians").add(musician);
        String[] likes = ratings.split(";", -1);
        for (int i = 0; i < 2; i++) {
            for (String rater : likes[i].split(",")) {
                if (!rater.isEmpty()) {
                    JsonObject rating = new JsonObject();
                    rating.add("showId", show.get("id"));
                    rating.addProperty("userId", id(db, rater));
                    rating.add("musicianId", musician.get("userId"));
                    rating.addProperty("like", i == 0);
                    db.insert("musicianRatings", rating);
                }
            }
        }
    }

    private static int id(Db db, String name) {
        return db.memberByEmail(name + "@example.com").get("userId").getAsInt();
    }

    /** The show that has not ended yet and starts first, or null. */
    private static JsonObject current(Db db) {
        return db.where("shows", s -> s.get("endTime").getAsLong() > System.currentTimeMillis()).stream()
                .min(Comparator.comparingLong(s -> s.get("startTime").getAsLong())).orElse(null);
    }

    private static JsonObject show(Call call, String var) {
        JsonObject show = call.db.find("shows", call.var(var));
        if (show == null) {
            throw Reply.error(404, "not_found", "No show " + call.var(var));
        }
        return show;
    }

    /** The show of the call while it is on air, holding the call's contestant; else an error. */
    private static JsonObject open(Call call) {
        JsonObject show = show(call, "eventId");
        long now = System.currentTimeMillis();
        if (show.get("startTime").getAsLong() > now || show.get("endTime").getAsLong() <= now) {
            throw Reply.error(400, "voting_closed", "The show is not on air");
        }
        if (member(show, "contestants", call.varInt("contestantId")) == null) {
            throw Reply.error(404, "not_found", "No such contestant in this show");
        }
        return show;
    }

    private static boolean mine(Call call, JsonObject show, JsonObject row) {
        return row.get("showId").equals(show.get("id")) && row.get("userId").getAsInt() == call.myId();
    }

    private static JsonObject member(JsonObject show, String list, int userId) {
        for (JsonElement element : show.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get("userId").getAsInt() == userId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The show's contestants in their positions, with their votes and the caller's. */
    private static JsonArray contestants(Call call, JsonObject show) {
        JsonArray contestants = new JsonArray();
        for (JsonElement element : show.getAsJsonArray("contestants")) {
            JsonObject contestant = Db.copy(element.getAsJsonObject());
            int userId = contestant.get("userId").getAsInt();
            JsonObject member = call.db.member(userId);
            contestant.add("photoUrl", member.getAsJsonObject("profilePhotoCloudFile").get("url"));
            JsonObject address = member.getAsJsonObject("address");
            contestant.addProperty("address", address.get("city").getAsString() + ", " + address.get("stateShort").getAsString());
            List<JsonObject> votes = call.db.where("showVotes", v -> v.get("showId").equals(show.get("id"))
                    && v.get("contestantId").getAsInt() == userId);
            contestant.addProperty("votingCount", votes.size());
            contestant.addProperty("voted", votes.stream().anyMatch(v -> v.get("userId").getAsInt() == call.myId()));
            contestants.add(contestant);
        }
        return contestants;
    }

    private static JsonObject musician(Call call, JsonObject show, JsonObject row) {
        JsonObject musician = Db.copy(row);
        int userId = musician.get("userId").getAsInt();
        musician.add("eventId", show.get("id"));
        JsonObject photo = call.db.member(userId).getAsJsonObject("profilePhotoCloudFile");
        musician.add("photo", photo);
        musician.add("photoIdentification", photo.get("url"));
        List<JsonObject> ratings = call.db.where("musicianRatings", r -> r.get("showId").equals(show.get("id"))
                && r.get("musicianId").getAsInt() == userId);
        musician.addProperty("likeCount", ratings.stream().filter(r -> r.get("like").getAsBoolean()).count());
        musician.addProperty("disLikeCount", ratings.stream().filter(r -> !r.get("like").getAsBoolean()).count());
        JsonObject mine = ratings.stream().filter(r -> r.get("userId").getAsInt() == call.myId()).findFirst().orElse(null);
        musician.addProperty("liked", mine != null && mine.get("like").getAsBoolean());
        musician.addProperty("disLiked", mine != null && !mine.get("like").getAsBoolean());
        return musician;
    }

    private static JsonArray musicians(Call call, JsonObject show) {
        JsonArray musicians = new JsonArray();
        show.getAsJsonArray("musicians").forEach(m -> musicians.add(musician(call, show, m.getAsJsonObject())));
        return musicians;
    }

    /** A like (or dislike) of one of the show's musicians by the caller, replacing the caller's earlier one. */
    private static JsonObject rate(Call call, boolean like) {
        JsonObject show = show(call, "eventId");
        JsonObject row = member(show, "musicians", call.varInt("musicianId"));
        if (row == null) {
            throw Reply.error(404, "not_found", "No such musician in this show");
        }
        call.db.table("musicianRatings").removeIf(r -> mine(call, show, r) && r.get("musicianId").equals(row.get("userId")));
        JsonObject rating = new JsonObject();
        rating.add("showId", show.get("id"));
        rating.addProperty("userId", call.myId());
        rating.add("musicianId", row.get("userId"));
        rating.addProperty("like", like);
        call.db.insert("musicianRatings", rating);
        return musician(call, show, row);
    }

    /** The contestants by votes (most first), the caller's choice and the musicians. */
    private static JsonObject summary(Call call, JsonObject show) {
        List<JsonObject> ranked = Db.list(contestants(call, show)).stream()
                .sorted(Comparator.comparingInt((JsonObject c) -> c.get("votingCount").getAsInt()).reversed())
                .collect(Collectors.toList());
        JsonObject summary = new JsonObject();
        summary.add("eventId", show.get("id"));
        JsonArray contestants = new JsonArray();
        ranked.forEach(contestants::add);
        summary.add("selectedContestant", ranked.stream().filter(c -> c.get("voted").getAsBoolean())
                .map(c -> c.get("userId")).findFirst().orElse(null));
        summary.add("contestants", contestants);
        summary.add("musicians", musicians(call, show));
        return summary;
    }

    /** A finished show's most voted contestant (the earlier position on a tie), else null. */
    private static JsonObject winner(Call call, JsonObject show) {
        if (show.get("endTime").getAsLong() > System.currentTimeMillis()) {
            return null;
        }
        JsonObject winner = null;
        for (JsonObject contestant : Db.list(contestants(call, show))) {
            if (winner == null || contestant.get("votingCount").getAsInt() > winner.get("votingCount").getAsInt()) {
                winner = contestant;
            }
        }
        return winner;
    }

    /** The winner's number in the show (1 to 3). */
    private static JsonElement index(JsonObject winner) {
        return winner == null ? null
                : new JsonPrimitive(Arrays.asList(POSITIONS).indexOf(winner.get("contestantPosition").getAsString()) + 1);
    }

    private static String airDate(JsonObject show) {
        return new SimpleDateFormat("MM/dd/yyyy").format(new Date(show.get("startTime").getAsLong()));
    }

    /** A show as LiveEvent: its stream, start, contestants and musicians, and the winner once it ended. */
    private static JsonObject live(Call call, JsonObject show) {
        JsonObject live = new JsonObject();
        live.add("id", show.get("id"));
        live.add("liveUrl", show.get("liveUrl"));
        live.addProperty("startTime", Instant.ofEpochMilli(show.get("startTime").getAsLong()).toString());
        live.addProperty("airDate", airDate(show));
        live.add("contestants", contestants(call, show));
        live.add("musicians", musicians(call, show));
        JsonObject winner = winner(call, show);
        if (winner != null) {
            live.add("winnerId", winner.get("userId"));
            live.add("winnerIndex", index(winner));
        }
        return live;
    }
}
