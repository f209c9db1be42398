/*
 * Part of the REST server replacement: voice messages one member sends another, with the
 * uploaded audio kept and served, paid by card (an order) or with credits (MessageService).
 */
package com.evtaza.server;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

final class MessageRoutes {

    /** Credits a message costs. */
    static final int CREDITS = 1;

    private MessageRoutes() {
    }

    static void register(StubServer server) {
        seed(server.db);
        server.route("POST", "api/v2/message/credits/send", call -> {
            Call.Part audio = check(call);
            CreditRoutes.spend(call.db, call.myId(), call.queryInt("userID", 0), CREDITS);
            store(call, audio);
            return Reply.empty();
        });
        server.route("POST", "api/v2/message/send", call -> {
            Call.Part audio = check(call);
            JsonObject charge = new JsonObject();
            charge.addProperty("coupon", call.query("coupon"));
            JsonObject order = PaymentRoutes.order(server, call.me, "messages", null, charge);
            order.addProperty("messageExchangeId", store(call, audio).get("id").getAsInt());
            return order;
        });
        server.route("GET", "api/v2/message/inbox", call -> box(call, "toUserId"));
        server.route("GET", "api/v2/message/outbox", call -> box(call, "fromUserId"));
        server.route("GET", "api/v2/message/inbox/count", call -> mine(call, "toUserId").size());
        server.route("GET", "api/v2/message/outbox/count", call -> mine(call, "fromUserId").size());
    }

    /** The recorded audio of a send, after checking the recipient, the language and the file. */
    private static Call.Part check(Call call) {
        Integer to = call.queryInt("userID", null);
        Call.Part audio = call.parts().get("file");
        if (to == null || to == call.myId() || call.db.member(to) == null) {
            throw Reply.error(404, "not_found", "No such member");
        }
        if (audio == null || audio.data.length == 0 || call.query("language") == null || call.query("language").isEmpty()) {
            throw Reply.error(400, "invalid_request", "A recording and its language are needed");
        }
        return audio;
    }

    private static JsonObject store(Call call, Call.Part audio) {
        JsonObject file = call.db.storeFile(audio.fileName, audio.contentType, audio.data);
        return message(call.db, call.myId(), call.queryInt("userID", 0), call.query("language"), file,
                System.currentTimeMillis());
    }

    private static List<JsonObject> mine(Call call, String side) {
        return call.db.where("messageExchanges", e -> e.get(side).getAsInt() == call.myId());
    }

    private static JsonObject box(Call call, String side) {
        List<JsonObject> rows = mine(call, side);
        Comparator<JsonObject> order = Comparator.comparingLong(e -> e.get("at").getAsLong());
        rows.sort("Date_DESC".equals(call.query("sort")) ? order.reversed() : order);
        return MusicRoutes.page(call, rows, e -> {
            JsonObject json = Db.copy(e);
            json.add("fromUser", MusicRoutes.user(call.db, e.get("fromUserId").getAsInt()));
            json.add("toUser", MusicRoutes.user(call.db, e.get("toUserId").getAsInt()));
            return json;
        });
    }

    private static JsonObject message(Db db, int from, int to, String language, JsonObject file, long at) {
        JsonObject message = new JsonObject();
        message.addProperty("fromUserId", from);
        message.addProperty("toUserId", to);
        message.addProperty("language", language);
        message.addProperty("at", at);
        message.addProperty("sentAt", MusicRoutes.date(at));
        message.add("audioFileCloud", file);
        return db.insert("messageExchanges", message);
    }

    private static void seed(Db db) {
        int ann = db.memberByEmail("ann@example.com").get("userId").getAsInt();
        int bob = db.memberByEmail("bob@example.com").get("userId").getAsInt();
        int dan = db.memberByEmail("dan@example.com").get("userId").getAsInt();
        long hour = 3600_000L;
        long now = System.currentTimeMillis();
        message(db, bob, ann, "en", Seed.file(db, "message-bob-ann.wav"), now - 20 * hour);
        message(db, dan, ann, "en", Seed.file(db, "message-dan-ann.wav"), now - 2 * hour);
        message(db, ann, bob, "en", Seed.file(db, "message-ann-bob.wav"), now - 10 * hour);
    }
}
