/*
 * Part of the REST server replacement: members' profiles, accounts, likes, blocks, flags, photo
 * access and photo uploads (UserWebService). Addresses and the voice are in RegistrationRoutes.
 */
package com.evtaza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

final class UserRoutes {

    private static final int PAGE_SIZE = 20;
    private static final List<String> ACCESS_MODES = Arrays.asList("MANAGED", "PUBLIC", "PRIVATE");
    private static final List<String> PARTS = Arrays.asList("hands", "legs", "feet");
    private static final List<String> REASONS = Arrays.asList("offensive", "discriminatory", "uncivil", "harrassment",
            "notRelevant");
    private static final List<String> NOTIFICATIONS = Arrays.asList("emailNotifications", "newMatchesNotifications",
            "newGiftsNotifications", "newUnlockRequestNotifications", "newMessagesNotifications",
            "newLikesNotifications", "newSongsNotifications");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private UserRoutes() {
    }

    static void register(StubServer server) {
        seed(server.db);
        server.route("GET", "api/v2/user/profile", call -> profile(call.me));
        server.route("GET", "api/v2/user/{id}/profile", call -> {
            if (call.db.member(call.varInt("id")) == null) {
                // No body: the app reads that as a failed lookup (the question invite's user_not_found).
                return Reply.empty();
            }
            JsonObject member = other(call);
            if (linked(call.db, "blocks", id(member), call.myId())) {
                throw Reply.error(404, "not_found", "No member " + id(member));
            }
            return profileFor(call.db, member, call.myId());
        });
        server.route("GET", "api/v2/user/{id}/summary", call -> summary(call.db, other(call), call.myId()));

        server.route("GET", "api/v2/user/account", call -> account(call.me));
        server.route("PUT", "api/v2/user/account", call -> {
            JsonObject body = call.jsonObject();
            String email = AuthRoutes.text(body, "email");
            if (email == null || !EMAIL.matcher(email).matches()) {
                return Reply.error(400, "invalid_email", "The email is not valid");
            }
            if (!email.equalsIgnoreCase(call.me.get("email").getAsString())) {
                if (call.db.memberByEmail(email) != null) {
                    return Reply.error(409, "email_exists", "An account with this email exists");
                }
                call.me.addProperty("email", email);
                call.me.addProperty("verifiedEmail", false);
                AuthRoutes.sendEmail(call.db, call.me, "Confirm your email", "Please confirm your new email address.");
            }
            JsonObject notifications = notifications(call.me);
            for (String name : NOTIFICATIONS) {
                if (body.has(name) && !body.get(name).isJsonNull()) {
                    notifications.addProperty(name, body.get(name).getAsBoolean());
                }
            }
            return Reply.empty();
        });

        server.route("PUT", "api/v2/user/profile/preferences", call -> preferences(call.me, call.jsonObject()));

        server.route("POST", "api/v2/user/{id}/like", call -> {
            int id = id(other(call));
            if (id == call.myId() || blocked(call.db, call.myId(), id)) {
                return Reply.error(403, "access_denied", "This member can't be liked");
            }
            link(call.db, "likes", call.myId(), id);
            return Reply.empty();
        });
        server.route("POST", "api/v2/user/{id}/unlike", call -> unlink(call.db, "likes", call.myId(), id(other(call))));
        server.route("GET", "api/v2/user/likes/mine", call -> likes(call, true, false));
        server.route("GET", "api/v2/user/likes/likedme", call -> likes(call, false, true));
        server.route("GET", "api/v2/user/likes/matches", call -> likes(call, true, true));

        server.route("POST", "api/v2/user/{id}/block", call -> {
            int id = id(other(call));
            if (id == call.myId()) {
                return Reply.error(400, "invalid_member", "You can't block yourself");
            }
            link(call.db, "blocks", call.myId(), id);
            return Reply.empty();
        });
        server.route("POST", "api/v2/user/{id}/unblock",
                call -> unlink(call.db, "blocks", call.myId(), id(other(call))));
        server.route("POST", "api/v2/user/{id}/flag", call -> {
            int id = id(other(call));
            JsonObject body = call.jsonObject();
            String others = AuthRoutes.text(body, "others");
            boolean reason = others != null && !others.trim().isEmpty();
            for (String name : REASONS) {
                reason |= body.has(name) && body.get(name).getAsBoolean();
            }
            if (!reason || id == call.myId()) {
                return Reply.error(400, "invalid_flag", "A flag needs a reason");
            }
            JsonObject flag = link(call.db, "flags", call.myId(), id);
            for (String name : REASONS) {
                flag.addProperty(name, body.has(name) && body.get(name).getAsBoolean());
            }
            flag.addProperty("others", others);
            return Reply.empty();
        });
        server.route("GET", "api/v2/user/blocked", call -> linkedMembers(call, "blocks"));
        server.route("GET", "api/v2/user/flagged", call -> linkedMembers(call, "flags"));

        server.route("POST", "api/v2/user/profile/photo/access", call -> {
            JsonObject body = call.jsonObject();
            String access = AuthRoutes.text(body, "access");
            Integer max = body.has("maxTransactions") && !body.get("maxTransactions").isJsonNull()
                    ? body.get("maxTransactions").getAsInt() : null;
            if (!ACCESS_MODES.contains(access) || "MANAGED".equals(access) && (max == null || max < 3 || max > 100)) {
                return Reply.error(400, "invalid_access", "Unknown photo access");
            }
            call.me.addProperty("profilePictureAccess", access);
            call.me.addProperty("transactions", max);
            return Reply.empty();
        });
        server.route("GET", "api/v2/user/profile/photo/access", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : call.db.where("photoAccess", r -> num(r, "fromUser") == call.myId()
                    && call.query("filter").equals(AuthRoutes.text(r, "state")))) {
                JsonObject member = call.db.member(num(row, "toUser"));
                JsonObject summary = summary(call.db, member, call.myId());
                summary.addProperty("userId", id(member));
                summary.addProperty("transactionCount", transactions(call.db, id(member), call.myId()));
                rows.add(summary);
            }
            return Db.page(rows, call.queryInt("page", 1) - 1, PAGE_SIZE);
        });
        server.route("POST", "api/v2/user/profile/photo/access/{id}/enable", call -> setAccess(call, "allowed"));
        server.route("POST", "api/v2/user/profile/photo/access/{id}/reject", call -> setAccess(call, "rejected"));

        server.route("POST", "api/v2/user/profile/upload", call -> {
            String type = call.query("type");
            Call.Part part = call.parts().get("file");
            if (!"photo".equals(type) && !PARTS.contains(type) || part == null || part.data.length == 0) {
                return Reply.error(400, "invalid_upload", "An image of a known type is needed");
            }
            String contentType = part.contentType.startsWith("image/") ? part.contentType
                    : String.valueOf(part.fileName).endsWith(".png") ? "image/png" : "image/jpeg";
            JsonObject file = call.db.storeFile(part.fileName, contentType, part.data);
            file.addProperty("approved", false);
            call.me.add("photo".equals(type) ? "profilePhotoCloudFile" : type + "CloudFile", file);
            if (!"photo".equals(type)) {
                call.me.addProperty(type + "FileSkipped", false);
            }
            return file;
        });
        server.route("POST", "api/v2/user/profile/upload/skip", call -> {
            String type = call.query("type");
            if (!PARTS.contains(type)) {
                return Reply.error(400, "invalid_upload", "Only hands, legs or feet can be skipped");
            }
            call.me.remove(type + "CloudFile");
            call.me.addProperty(type + "FileSkipped", true);
            return Reply.empty();
        });
    }

    /** Photo access modes, likes, a block and photo-access decisions, so that the lists are not empty. */
    private static void seed(Db db) {
        for (JsonObject member : db.table("members")) {
            if (member.has("gender")) {
                member.addProperty("profilePictureAccess", "PUBLIC");
            }
        }
        int ann = id(db.memberByEmail("ann@example.com"));
        int bob = id(db.memberByEmail("bob@example.com"));
        int carla = id(db.memberByEmail("carla@example.com"));
        int dan = id(db.memberByEmail("dan@example.com"));
        db.member(ann).addProperty("profilePictureAccess", "MANAGED");
        db.member(ann).addProperty("transactions", 3);
        db.member(carla).addProperty("profilePictureAccess", "PRIVATE");
        link(db, "likes", dan, ann);
        link(db, "likes", carla, bob);
        link(db, "blocks", bob, dan);
        decide(db, ann, bob, "allowed");
        decide(db, ann, dan, "pending");
    }

    /** A member's profile as the app reads it, with its age worked out from the birth date. */
    static JsonObject profile(JsonObject member) {
        JsonObject profile = Db.copy(member);
        if (member.has("birthDate") && !member.get("birthDate").isJsonNull()) {
            profile.addProperty("age", Db.age(member.get("birthDate").getAsLong()));
        }
        return profile;
    }

    /** A member's profile as another member sees it: their likes, block, flags and photo access. */
    static JsonObject profileFor(Db db, JsonObject member, int viewer) {
        int id = id(member);
        JsonObject profile = profile(member);
        for (String name : new String[]{"email", "notifications", "transactions", "profilePictureAccess"}) {
            profile.remove(name);
        }
        boolean iLike = linked(db, "likes", viewer, id);
        profile.addProperty("iliked", iLike);
        profile.addProperty("matches", iLike && linked(db, "likes", id, viewer));
        profile.addProperty("blocked", linked(db, "blocks", viewer, id));
        profile.addProperty("flagCount", db.where("flags", r -> num(r, "toUser") == id).size());
        profile.addProperty("profilePicAccessed", "allowed".equals(accessState(db, viewer, id)));
        if (!photoVisible(db, member, viewer)) {
            profile.remove("profilePhotoCloudFile");
            profile.addProperty("profilePictureAccess", "PRIVATE");
            if (accessState(db, id, viewer) == null) {
                decide(db, id, viewer, "pending");
            }
        }
        return profile;
    }

    /** A short summary of a member (ToUser), with their photo only where the viewer may see it. */
    static JsonObject summary(Db db, JsonObject member, int viewer) {
        JsonObject summary = new JsonObject();
        summary.addProperty("id", id(member));
        summary.add("gender", member.get("gender"));
        if (member.has("birthDate") && !member.get("birthDate").isJsonNull()) {
            summary.addProperty("age", Db.age(member.get("birthDate").getAsLong()));
        }
        JsonObject address = member.has("address") ? member.getAsJsonObject("address") : new JsonObject();
        summary.addProperty("state", AuthRoutes.text(address, "stateShort"));
        JsonArray languages = member.has("speakingLanguages")
                ? member.getAsJsonArray("speakingLanguages") : new JsonArray();
        JsonObject language = languages.size() > 0 ? languages.get(0).getAsJsonObject() : new JsonObject();
        summary.addProperty("language", AuthRoutes.text(language, "abbreviation"));
        JsonObject photo = member.has("profilePhotoCloudFile") && photoVisible(db, member, viewer)
                ? member.getAsJsonObject("profilePhotoCloudFile") : new JsonObject();
        summary.addProperty("userImage", AuthRoutes.text(photo, "url"));
        return summary;
    }

    private static JsonObject account(JsonObject member) {
        JsonObject account = new JsonObject();
        account.add("email", member.get("email"));
        account.add("emailVerified", member.get("verifiedEmail"));
        JsonObject notifications = notifications(member);
        for (String name : NOTIFICATIONS) {
            account.addProperty(name, !notifications.has(name) || notifications.get(name).getAsBoolean());
        }
        return account;
    }

    private static JsonObject notifications(JsonObject member) {
        if (!member.has("notifications")) {
            member.add("notifications", new JsonObject());
        }
        return member.getAsJsonObject("notifications");
    }

    private static Object preferences(JsonObject member, JsonObject body) {
        Integer min = body.has("minAge") && !body.get("minAge").isJsonNull() ? body.get("minAge").getAsInt() : null;
        Integer max = body.has("maxAge") && !body.get("maxAge").isJsonNull() ? body.get("maxAge").getAsInt() : null;
        JsonArray speaking = body.has("speakinglanguages") && body.get("speakinglanguages").isJsonArray()
                ? body.getAsJsonArray("speakinglanguages") : new JsonArray();
        JsonArray seeking = body.has("seekingLanguages") && body.get("seekingLanguages").isJsonArray()
                ? body.getAsJsonArray("seekingLanguages") : new JsonArray();
        if (min != null && min < 18 || max != null && max < 18 || min != null && max != null && max < min) {
            return Reply.error(400, "invalid_age", "Ages start at 18, and the highest is not below the lowest");
        }
        if (speaking.size() == 0 || seeking.size() == 0) {
            return Reply.error(400, "invalid_languages", "At least one speaking and one seeking language");
        }
        if (!member.has("preferences")) {
            member.add("preferences", new JsonObject());
        }
        JsonObject preferences = member.getAsJsonObject("preferences");
        preferences.addProperty("minAge", min);
        preferences.addProperty("maxAge", max);
        if (body.has("prefGender") && !body.get("prefGender").isJsonNull()) {
            preferences.add("gender", body.get("prefGender"));
        }
        if (body.has("prefHeight") && !body.get("prefHeight").isJsonNull()) {
            preferences.add("height", body.get("prefHeight"));
        }
        preferences.add("seekingLanguages", languages(seeking));
        member.add("speakingLanguages", languages(speaking));
        return Reply.empty();
    }

    private static JsonArray languages(JsonArray codes) {
        JsonArray languages = new JsonArray();
        for (JsonElement code : codes) {
            languages.add(language(code.getAsString()));
        }
        return languages;
    }

    private static JsonObject language(String code) {
        JsonObject language = new JsonObject();
        language.addProperty("name", new Locale(code).getDisplayLanguage(Locale.ENGLISH));
        language.addProperty("abbreviation", code);
        return language;
    }

    /** A page (numbered from 1) of members I like, who like me, or both, leaving out blocked ones. */
    private static JsonObject likes(Call call, boolean mine, boolean theirs) {
        int me = call.myId();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject member : call.db.table("members")) {
            int id = id(member);
            boolean iLike = linked(call.db, "likes", me, id);
            boolean likesMe = linked(call.db, "likes", id, me);
            boolean listed = (iLike || !mine) && (likesMe || !theirs) && (iLike || likesMe);
            if (id != me && listed && !blocked(call.db, me, id)) {
                JsonObject summary = summary(call.db, member, me);
                JsonObject row = new JsonObject();
                row.addProperty("id", id);
                row.add("age", summary.get("age"));
                row.add("gender", summary.get("gender"));
                row.add("language", summary.get("language"));
                row.addProperty("userDetails", details(summary));
                row.addProperty("matched", iLike && likesMe);
                row.addProperty("likedBy", iLike);
                rows.add(row);
            }
        }
        return Db.page(rows, call.queryInt("page", 1) - 1, call.queryInt("limit", PAGE_SIZE));
    }

    /** "age/state/language", leaving out the parts a member has not given. */
    private static String details(JsonObject summary) {
        List<String> parts = new ArrayList<>();
        for (String name : new String[]{"age", "state", "language"}) {
            if (summary.has(name) && !summary.get(name).isJsonNull()) {
                parts.add(summary.get(name).getAsString());
            }
        }
        return String.join("/", parts);
    }

    /** A page of the members I blocked or flagged, with the date and whether I flagged them. */
    private static JsonObject linkedMembers(Call call, String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject link : call.db.where(table, r -> num(r, "fromUser") == call.myId())) {
            int id = num(link, "toUser");
            JsonObject row = summary(call.db, call.db.member(id), call.myId());
            row.add("blockedDate", link.get("date"));
            row.addProperty("flagged", linked(call.db, "flags", call.myId(), id));
            rows.add(row);
        }
        return Db.page(rows, call.queryInt("page", 1) - 1, PAGE_SIZE);
    }

    private static Object setAccess(Call call, String state) {
        decide(call.db, call.myId(), id(other(call)), state);
        return Reply.empty();
    }

    private static synchronized void decide(Db db, int owner, int member, String state) {
        link(db, "photoAccess", owner, member).addProperty("state", state);
    }

    /** allowed, rejected or pending: the owner's decision about a member seeing their photo, or null. */
    private static String accessState(Db db, int owner, int member) {
        return linked(db, "photoAccess", owner, member)
                ? AuthRoutes.text(link(db, "photoAccess", owner, member), "state") : null;
    }

    /**
     * PUBLIC shows the photo to every member not rejected, PRIVATE only to those allowed, MANAGED to
     * those allowed and to those with at least the owner's number of transactions with them.
     */
    static boolean photoVisible(Db db, JsonObject owner, int viewer) {
        int id = id(owner);
        String state = accessState(db, id, viewer);
        String mode = AuthRoutes.text(owner, "profilePictureAccess");
        if (id == viewer || "allowed".equals(state)) {
            return true;
        }
        if ("rejected".equals(state) || "PRIVATE".equals(mode)) {
            return false;
        }
        return !"MANAGED".equals(mode) || transactions(db, viewer, id) >= owner.get("transactions").getAsInt();
    }

    /** Gifts, songs and messages a member sent to another. */
    static int transactions(Db db, int from, int to) {
        int count = 0;
        for (String table : new String[]{"giftExchanges", "musicExchanges", "messageExchanges"}) {
            count += db.where(table, r -> num(r, "fromUser") == from && num(r, "toUser") == to).size();
        }
        return count;
    }

    /** Whether either member blocked the other. */
    static boolean blocked(Db db, int a, int b) {
        return linked(db, "blocks", a, b) || linked(db, "blocks", b, a);
    }

    /** The row of a table linking one member to another (likes, blocks, flags), made if missing. */
    private static synchronized JsonObject link(Db db, String table, int from, int to) {
        for (JsonObject row : db.table(table)) {
            if (num(row, "fromUser") == from && num(row, "toUser") == to) {
                return row;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("fromUser", from);
        row.addProperty("toUser", to);
        row.addProperty("date", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date()));
        return db.insert(table, row);
    }

    private static boolean linked(Db db, String table, int from, int to) {
        return db.table(table).stream().anyMatch(r -> num(r, "fromUser") == from && num(r, "toUser") == to);
    }

    private static Reply unlink(Db db, String table, int from, int to) {
        db.table(table).removeIf(r -> num(r, "fromUser") == from && num(r, "toUser") == to);
        return Reply.empty();
    }

    /** A member id field; "fromUser" also reads "fromUserId", as other tables name it. */
    private static int num(JsonObject row, String name) {
        JsonElement value = row.has(name) ? row.get(name) : row.get(name + "Id");
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    private static int id(JsonObject member) {
        return member.get("userId").getAsInt();
    }

    /** The member named by the {id} of the path. */
    private static JsonObject other(Call call) {
        JsonObject member = call.db.member(call.varInt("id"));
        if (member == null) {
            throw Reply.error(404, "not_found", "No member " + call.var("id"));
        }
        return member;
    }
}
