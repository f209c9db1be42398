/*
 * Part of the REST server replacement: members' saved cards, prices with coupons, and orders
 * (PaymentWebService). A card is charged through the billing stand-in (Billing); an order is kept
 * in "orders" with its status (PAID or UNPAID), and the parts that deliver a product (gift, song,
 * message, event) find the paid order there.
 */
package com.evtaza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PaymentRoutes {

    static final double MESSAGE_PRICE = 1.50;
    static final double SONG_PRICE = 0.99;
    static final double RESPONSE_PRICE = 5.00;

    private PaymentRoutes() {
    }

    static void register(StubServer server) {
        seed(server.db);
        server.route("GET", "api/v2/payment/methods", call -> methods(call));
        server.route("GET", "api/v2/payment/methods/default", call -> {
            for (JsonObject method : methods(call)) {
                if (method.get("selected").getAsBoolean()) {
                    return method;
                }
            }
            return Reply.error(404, "not_found", "No default payment method");
        });
        server.route("POST", "api/v2/payment/methods", call -> {
            Map<String, String> form = form(call);
            String error = cardError(form.get("cardNumber"), form.get("cvc"), form.get("expMonth"), form.get("expYear"));
            if (error != null) {
                return Reply.error(400, "invalid_card", error);
            }
            return addCard(call.db, call.myId(), form.get("cardNumber"), form.get("expMonth"), form.get("expYear"));
        });
        server.route("POST", "api/v2/payment/methods/{id}/default", call -> {
            JsonObject chosen = method(call, call.var("id"));
            for (JsonObject method : methods(call)) {
                method.addProperty("selected", method == chosen);
            }
            return Reply.empty();
        });
        server.route("DELETE", "api/v2/payment/methods/{id}", call -> {
            call.db.table("paymentMethods").remove(method(call, call.var("id")));
            return Reply.empty();
        });
        server.route("GET", "api/v2/payment/price", call -> price(call.db, call.query("type"),
                call.queryInt("productId", null), call.queryInt("quantity", 1), call.query("coupon")));
        server.route("POST", "api/v2/payment/credits", call -> {
            JsonObject order = order(server, call.me, "credits", null, call.jsonObject());
            CreditRoutes.add(call.db, call.myId(), null, order.get("quantity").getAsInt());
            return order;
        });
        server.route("POST", "api/v2/payment/order/{type}/{productId}", call ->
                order(server, call.me, call.var("type"), call.varInt("productId"), call.jsonObject()));
        server.route("POST", "api/v2/payment/products", call -> {
            JsonObject body = call.jsonObject();
            return order(server, call.me, AuthRoutes.text(body, "productType"), null, body);
        });
    }

    static void seed(Db db) {
        addCard(db, db.memberByEmail("ann@example.com").get("userId").getAsInt(), "4242424242424242", "12", "2030");
        addCard(db, db.memberByEmail("bob@example.com").get("userId").getAsInt(), "5555555555554444", "6", "2029");
        JsonObject coupon = new JsonObject();
        coupon.addProperty("code", "WELCOME10");
        coupon.addProperty("percentOff", 10);
        db.insert("coupons", coupon);
    }

    /**
     * The total of a quantity of a product, and the coupon when the server knows it (null when not
     * applied). Gifts and events are priced from their own rows; a song without a price of its own
     * costs SONG_PRICE.
     */
    static JsonObject price(Db db, String type, Integer productId, int quantity, String coupon) {
        double unit;
        switch (String.valueOf(type)) {
            case "credits":
                unit = CreditRoutes.PRICE;
                break;
            case "messages":
                unit = MESSAGE_PRICE;
                break;
            case "music":
                unit = amount(product(db, "music", productId), "price", SONG_PRICE);
                break;
            case "dailyquestion":
                unit = RESPONSE_PRICE;
                break;
            case "gifts":
                unit = amount(product(db, "gifts", productId), "price", 0);
                break;
            case "events":
                unit = amount(product(db, "events", productId), "admissionCost", 0);
                break;
            default:
                throw Reply.error(400, "not_for_sale", "Not for sale: " + type);
        }
        double total = unit * quantity;
        JsonObject known = null;
        for (JsonObject row : db.table("coupons")) {
            if (row.get("code").getAsString().equalsIgnoreCase(String.valueOf(coupon))) {
                known = row;
                total = total * (100 - row.get("percentOff").getAsInt()) / 100;
            }
        }
        JsonObject price = new JsonObject();
        price.addProperty("coupon", known == null ? null : known.get("code").getAsString());
        price.addProperty("totalPrice", Math.round(total * 100) / 100.0);
        return price;
    }

    /**
     * Prices an order (ChargeRequest body), charges the chosen card (else the member's default)
     * through billing and records it; a declined charge is kept as UNPAID and answered 402.
     */
    static JsonObject order(StubServer server, JsonObject me, String type, Integer productId, JsonObject charge) {
        int userId = me.get("userId").getAsInt();
        JsonArray productIds = charge.has("productIds") && charge.get("productIds").isJsonArray()
                ? charge.getAsJsonArray("productIds") : null;
        int quantity = productIds != null ? productIds.size()
                : charge.has("quantity") && !charge.get("quantity").isJsonNull() ? charge.get("quantity").getAsInt() : 1;
        if (quantity < 1) {
            throw Reply.error(400, "invalid_quantity", "Nothing to order");
        }
        JsonObject price = price(server.db, type, productId, quantity, AuthRoutes.text(charge, "coupon"));
        String cardId = AuthRoutes.text(charge, "paymentMethodId");
        JsonObject card = null;
        for (JsonObject method : server.db.where("paymentMethods", m -> m.get("userId").getAsInt() == userId)) {
            if (cardId == null ? method.get("selected").getAsBoolean() : cardId.equals(method.get("id").getAsString())) {
                card = method;
            }
        }
        if (card == null) {
            throw Reply.error(400, "no_payment_method", "No such payment method");
        }
        JsonObject order = new JsonObject();
        order.addProperty("userId", userId);
        order.addProperty("productType", type);
        order.addProperty("productId", productId);
        order.add("productIds", productIds);
        order.addProperty("quantity", quantity);
        order.add("coupon", price.get("coupon"));
        order.add("totalPrice", price.get("totalPrice"));
        order.add("paymentMethodId", card.get("id"));
        order.addProperty("status", server.billing.charge(card.get("id").getAsString(), price.get("totalPrice").getAsDouble()));
        server.db.insert("orders", order);
        if (!"PAID".equals(order.get("status").getAsString())) {
            throw Reply.error(402, "unpaid", "The card was declined");
        }
        return order;
    }

    private static JsonObject product(Db db, String table, Integer id) {
        for (JsonObject row : db.table(table)) {
            for (String key : new String[]{"id", "eventId"}) {
                if (row.has(key) && row.get(key).getAsString().equals(String.valueOf(id))) {
                    return row;
                }
            }
        }
        throw Reply.error(404, "not_found", "No such product");
    }

    private static double amount(JsonObject row, String key, double otherwise) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsDouble() : otherwise;
    }

    private static List<JsonObject> methods(Call call) {
        return call.db.where("paymentMethods", m -> m.get("userId").getAsInt() == call.myId());
    }

    private static JsonObject method(Call call, String id) {
        for (JsonObject method : methods(call)) {
            if (method.get("id").getAsString().equals(id)) {
                return method;
            }
        }
        throw Reply.error(404, "not_found", "No such payment method");
    }

    /** Keeps a card by its last four digits; the member's first card is the default. */
    static JsonObject addCard(Db db, int userId, String number, String month, String year) {
        String digits = number.replaceAll("[\\s-]", "");
        String kind = "VISA";
        switch (digits.charAt(0)) {
            case '3':
                kind = "AMEX";
                break;
            case '5':
                kind = "MASTERCARD";
                break;
            case '6':
                kind = "DISCOVER";
        }
        JsonObject card = new JsonObject();
        card.addProperty("id", "card_" + db.nextId("paymentMethods"));
        card.addProperty("userId", userId);
        card.addProperty("methodType", kind);
        card.addProperty("cardNumber", digits.substring(digits.length() - 4));
        card.addProperty("cardExpMonth", String.valueOf(Integer.parseInt(month)));
        card.addProperty("cardExpYear", String.valueOf(year.length() == 2 ? 2000 + Integer.parseInt(year) : Integer.parseInt(year)));
        card.addProperty("selected", db.where("paymentMethods", m -> m.get("userId").getAsInt() == userId).isEmpty());
        return db.insert("paymentMethods", card);
    }

    /** What is wrong with a card (number with the Luhn check, expiry not past, CVC), or null. */
    static String cardError(String number, String cvc, String month, String year) {
        String digits = number == null ? "" : number.replaceAll("[\\s-]", "");
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(digits.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? digit : digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
        }
        if (!digits.matches("\\d{12,19}") || sum % 10 != 0) {
            return "Invalid card number";
        }
        if (month == null || !month.matches("\\d{1,2}") || year == null || !year.matches("\\d{2}|\\d{4}")) {
            return "Invalid expiry";
        }
        int m = Integer.parseInt(month);
        int y = year.length() == 2 ? 2000 + Integer.parseInt(year) : Integer.parseInt(year);
        Calendar now = Calendar.getInstance();
        if (m < 1 || m > 12 || y * 12 + m < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) {
            return "Invalid expiry";
        }
        return cvc != null && cvc.matches("\\d{3,4}") ? null : "Invalid CVC";
    }

    private static Map<String, String> form(Call call) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(call.body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
