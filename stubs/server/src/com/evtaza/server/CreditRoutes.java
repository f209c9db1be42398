/*
 * Part of the REST server replacement: members' credits (CreditsWebService). A member's own
 * credits are bought (PaymentRoutes) and can be sent to another member; the credits a member
 * receives are kept per sender and pay for messages and songs to that sender.
 */
package com.evtaza.server;

import com.google.gson.JsonObject;

final class CreditRoutes {

    /** Dollars per credit. */
    static final double PRICE = 1.99;

    private CreditRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "api/v2/credits", call -> credits(call.db, call.myId(), null));
        server.route("GET", "api/v2/credits/{toUserId}", call -> credits(call.db, call.myId(), call.varInt("toUserId")));
        server.route("POST", "api/v2/credits/{toUserId}", call -> {
            int to = call.varInt("toUserId");
            Integer amount = call.queryInt("balance", null);
            if (amount == null || amount < 1 || to == call.myId() || call.db.member(to) == null) {
                return Reply.error(400, "invalid_request", "No such member or amount");
            }
            synchronized (call.db) {
                if (balance(call.db, call.myId(), null) < amount) {
                    return Reply.error(404, "insufficient_credits", "Not enough credits");
                }
                add(call.db, call.myId(), null, -amount);
                add(call.db, to, call.myId(), amount);
            }
            return credits(call.db, call.myId(), to);
        });
    }

    /**
     * balance: the member's own credits; recievedBalance: those received from toUserId, or from
     * anyone when toUserId is null.
     */
    static JsonObject credits(Db db, int userId, Integer toUserId) {
        int received = 0;
        for (JsonObject row : db.where("credits", r -> r.get("userId").getAsInt() == userId)) {
            Integer from = from(row);
            if (from != null && (toUserId == null || from.equals(toUserId))) {
                received += row.get("balance").getAsInt();
            }
        }
        JsonObject credits = new JsonObject();
        credits.addProperty("balance", balance(db, userId, null));
        credits.addProperty("price", PRICE);
        credits.addProperty("recievedBalance", received);
        return credits;
    }

    /** Credits of the member: its own (from null) or those received from that member. */
    static int balance(Db db, int userId, Integer from) {
        JsonObject row = row(db, userId, from);
        return row == null ? 0 : row.get("balance").getAsInt();
    }

    static void add(Db db, int userId, Integer from, int amount) {
        synchronized (db) {
            JsonObject row = row(db, userId, from);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("userId", userId);
                row.addProperty("fromUserId", from);
                row.addProperty("balance", 0);
                db.insert("credits", row);
            }
            row.addProperty("balance", row.get("balance").getAsInt() + amount);
        }
    }

    /**
     * Pays for something sent to toUserId with credits: first those received from that member,
     * then the member's own. 404 when both together fall short (for the send-by-credits calls).
     */
    static void spend(Db db, int userId, int toUserId, int credits) {
        synchronized (db) {
            int received = balance(db, userId, toUserId);
            if (received + balance(db, userId, null) < credits) {
                throw Reply.error(404, "insufficient_credits", "Not enough credits");
            }
            int fromReceived = Math.min(received, credits);
            add(db, userId, toUserId, -fromReceived);
            add(db, userId, null, fromReceived - credits);
        }
    }

    private static JsonObject row(Db db, int userId, Integer from) {
        for (JsonObject row : db.table("credits")) {
            if (row.get("userId").getAsInt() == userId && java.util.Objects.equals(from(row), from)) {
                return row;
            }
        }
        return null;
    }

    private static Integer from(JsonObject row) {
        return row.get("fromUserId").isJsonNull() ? null : row.get("fromUserId").getAsInt();
    }
}
