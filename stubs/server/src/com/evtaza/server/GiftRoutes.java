/*
 * Part of the REST server replacement: the gift catalogue (gifts with their brands, categories,
 * vendors and the vendors' locations), the gifts suggested by a member's answers, sending a paid
 * gift, each member's gift box and redeeming a received gift at a location (GiftService,
 * BrandService, CategoryService, LocationService).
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
import java.util.UUID;
import java.util.stream.Collectors;

final class GiftRoutes {

    private static final int PAGE_SIZE = 9;

    private GiftRoutes() {
    }

    static void register(StubServer server) {
        seed(server.db);
        server.route("GET", "api/v2/brand/all", call -> call.db.table("brands"));
        server.route("GET", "api/v2/product-type/all", call -> call.db.table("productTypes"));

        server.route("GET", "api/v2/gift/all", call -> {
            String search = call.query("search") == null ? "" : call.query("search").trim().toLowerCase();
            int brandId = call.queryInt("brandId", 0);
            int categoryId = call.queryInt("categoryId", 0);
            List<JsonObject> gifts = call.db.where("gifts", g -> (brandId == 0 || g.get("brandId").getAsInt() == brandId)
                    && (categoryId == 0 || g.get("categoryId").getAsInt() == categoryId)
                    && (g.get("productName").getAsString().toLowerCase().contains(search)
                    || g.get("productDescription").getAsString().toLowerCase().contains(search)));
            return Db.page(gifts, call.queryInt("page", 1) - 1, PAGE_SIZE);
        });

        server.route("GET", "api/v2/gift/all-by-survey", call -> {
            JsonObject category = suggestedCategory(call.db, call.me);
            List<JsonObject> gifts = category == null ? call.db.table("gifts")
                    : call.db.where("gifts", g -> g.get("categoryId").equals(category.get("id")));
            JsonObject page = Db.page(gifts, call.queryInt("page", 1) - 1, PAGE_SIZE);
            page.addProperty("category", category == null ? null : category.get("name").getAsString());
            return page;
        });

        server.route("POST", "api/v2/gift//send", call -> {
            JsonObject gift = call.db.find("gifts", call.query("gift_id"));
            JsonObject to = call.db.member(call.queryInt("to_user_id", 0));
            JsonObject order = call.db.find("orders", call.query("orderId"));
            if (gift == null || to == null) {
                return Reply.error(404, "not_found", "No such gift or member");
            }
            if (order == null || order.get("userId").getAsInt() != call.myId() || !"PAID".equals(AuthRoutes.text(order, "status"))
                    || !"gifts".equals(AuthRoutes.text(order, "productType")) || !order.get("productId").equals(gift.get("id"))) {
                return Reply.error(402, "not_paid", "No paid order of this gift");
            }
            if (!call.db.where("giftExchanges", e -> order.get("id").equals(e.get("orderId"))).isEmpty()) {
                return Reply.error(409, "conflict", "This order was already sent");
            }
            JsonObject card = call.db.find("paymentMethods", order.get("paymentMethodId").getAsString());
            send(call.db, gift, call.myId(), to.get("userId").getAsInt(), order.get("id").getAsLong(),
                    order.get("totalPrice").getAsDouble(), card.get("methodType").getAsString() + " ****" + card.get("cardNumber").getAsString());
            return Reply.empty();
        });

        server.route("GET", "api/v2/gift/inbox", call -> box(call, "toUser", "fromUser"));
        server.route("GET", "api/v2/gift/outbox", call -> box(call, "fromUser", "toUser"));
        server.route("GET", "api/v2/gift/inbox/count", call -> (long) received(call).size());
        server.route("GET", "api/v2/gift/outbox/cost", call -> call.db.where("giftExchanges",
                e -> e.get("fromUser").getAsInt() == call.myId()).stream().mapToDouble(e -> e.get("price").getAsDouble()).sum());

        server.route("GET", "api/v2/gift/inbox/details", call -> {
            JsonObject exchange = receivedExchange(call, call.query("id"));
            return exchange(call.db, exchange, exchange.get("fromUser").getAsInt());
        });

        server.route("POST", "api/v2/gift/redeem", call -> {
            JsonObject exchange = receivedExchange(call, call.query("gift_id"));
            JsonObject location = call.db.find("locations", call.query("location"));
            JsonArray vendors = call.db.find("gifts", exchange.get("giftId").getAsInt()).getAsJsonArray("vendorIds");
            if (location == null || !vendors.contains(location.get("vendorId"))) {
                return Reply.error(404, "not_found", "This gift is not redeemed at this location");
            }
            exchange.addProperty("redeemed", true);
            exchange.addProperty("redeemCode", UUID.randomUUID().toString().substring(0, 8).toUpperCase());
            exchange.add("redeemLocationId", location.get("id"));
            return Reply.empty();
        });

        server.route("GET", "api/v2/gift/{id}", call -> {
            JsonObject gift = call.db.find("gifts", call.var("id"));
            return gift != null ? gift : Reply.error(404, "not_found", "No gift " + call.var("id"));
        });

        server.route("GET", "api/v2/vendor/main", call -> vendors(call).get(0));
        server.route("GET", "api/v2/vendor/others", call -> {
            List<JsonObject> vendors = vendors(call);
            return vendors.subList(1, vendors.size());
        });
        server.route("GET", "api/v2/vendor/locations", call -> {
            List<JsonObject> locations = call.db.where("locations",
                    l -> l.get("vendorId").getAsInt() == call.queryInt("vendorId", 0));
            // The app takes the last location as the nearest: farthest from the member's address first.
            JsonElement address = call.me.get("address");
            if (address != null && address.isJsonObject()) {
                locations.sort(Comparator.comparingDouble((JsonObject l) -> distance(address.getAsJsonObject(), l)).reversed());
            }
            return locations;
        });
    }

    /** The first category whose survey answer the member gave; null when none fits. */
    static JsonObject suggestedCategory(Db db, JsonObject member) {
        for (JsonObject category : db.table("productTypes")) {
            String group = AuthRoutes.text(category, "surveyGroup");
            JsonElement answers = group == null ? null : member.get(group);
            if (answers != null && answers.isJsonObject() && category.get("surveyAnswer")
                    .equals(answers.getAsJsonObject().get(category.get("surveyQuestion").getAsString()))) {
                return category;
            }
        }
        return null;
    }

    private static List<JsonObject> vendors(Call call) {
        JsonObject gift = call.db.find("gifts", call.query("gift_id"));
        if (gift == null) {
            throw Reply.error(404, "not_found", "No gift " + call.query("gift_id"));
        }
        List<JsonObject> vendors = new ArrayList<>();
        for (JsonElement id : gift.getAsJsonArray("vendorIds")) {
            vendors.add(call.db.find("vendors", id.getAsInt()));
        }
        return vendors;
    }

    private static double distance(JsonObject address, JsonObject location) {
        double dLat = address.get("latitude").getAsDouble() - location.get("latitude").getAsDouble();
        double dLon = address.get("longitude").getAsDouble() - location.get("longitude").getAsDouble();
        return dLat * dLat + dLon * dLon;
    }

    private static List<JsonObject> received(Call call) {
        return call.db.where("giftExchanges", e -> e.get("toUser").getAsInt() == call.myId());
    }

    private static JsonObject receivedExchange(Call call, String id) {
        for (JsonObject exchange : received(call)) {
            if (exchange.get("id").getAsString().equals(id)) {
                return exchange;
            }
        }
        throw Reply.error(404, "not_found", "No gift " + id + " in your inbox");
    }

    /** One page of the member's received or sent gifts, by date (sort "Date_DESC": newest first). */
    private static JsonObject box(Call call, String mine, String other) {
        Comparator<JsonObject> byDate = Comparator.comparingLong((JsonObject e) -> e.get("sentAt").getAsLong())
                .thenComparingInt(e -> e.get("id").getAsInt());
        List<JsonObject> rows = call.db.where("giftExchanges", e -> e.get(mine).getAsInt() == call.myId()).stream()
                .sorted("Date_DESC".equals(call.query("sort")) ? byDate.reversed() : byDate)
                .map(e -> exchange(call.db, e, e.get(other).getAsInt()))
                .collect(Collectors.toList());
        return Db.page(rows, call.queryInt("page", 1) - 1, PAGE_SIZE);
    }

    /** A gift exchange as the gift box shows it, with the gender and details of the other member. */
    static JsonObject exchange(Db db, JsonObject row, int otherId) {
        JsonObject gift = db.find("gifts", row.get("giftId").getAsInt());
        JsonObject other = db.member(otherId);
        JsonObject out = Db.copy(row);
        out.add("itemName", gift.get("productName"));
        out.add("imageUrl", gift.get("image"));
        out.add("brand", db.find("brands", gift.get("brandId").getAsInt()));
        String gender = AuthRoutes.text(other, "gender");
        out.addProperty("gender", gender == null ? "NA" : gender);
        out.addProperty("userDetails", details(db, other));
        out.addProperty("sentDate", new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.US).format(new Date(row.get("sentAt").getAsLong())));
        if (row.has("redeemLocationId")) {
            out.add("redeemLocation", db.find("locations", row.get("redeemLocationId").getAsInt()));
        }
        return out;
    }

    /** Age, state and first spoken language of a member, joined with "/" (the parts given). */
    static String details(Db db, JsonObject member) {
        JsonObject summary = UserRoutes.summary(db, member, 0);
        List<String> parts = new ArrayList<>();
        for (String key : new String[]{"age", "state", "language"}) {
            String part = AuthRoutes.text(summary, key);
            if (part != null && !part.isEmpty()) {
                parts.add(part);
            }
        }
        return String.join("/", parts);
    }

    static JsonObject send(Db db, JsonObject gift, int from, int to, Long orderId, double price, String paymentMethod) {
        JsonObject exchange = new JsonObject();
        exchange.add("giftId", gift.get("id"));
        exchange.addProperty("fromUser", from);
        exchange.addProperty("toUser", to);
        exchange.addProperty("orderId", orderId);
        exchange.addProperty("transactionID", orderId == null ? "GIFT-" + db.nextId("giftCodes") : "ORDER-" + orderId);
        exchange.addProperty("paymentMethod", paymentMethod);
        exchange.addProperty("price", price);
        exchange.addProperty("sentAt", System.currentTimeMillis());
        exchange.addProperty("redeemed", false);
        return db.insert("giftExchanges", exchange);
    }

    // ---- seed: brands, categories (each fits one survey answer), vendors with places, gifts

    private static void seed(Db db) {
        for (String brand : new String[]{"Rosewood", "Sweet Cocoa", "Paws & Co", "Stagepass"}) {
            JsonObject row = new JsonObject();
            row.addProperty("brandName", brand);
            db.insert("brands", row);
        }
        category(db, "Pet lovers", "lifestyles", "catORdog", "dog");
        category(db, "Night out", "personalities", "extrovertORintrovert", "extrovert");
        category(db, "Flowers", null, null, null);
        category(db, "Sweets", null, null, null);
        vendor(db, "Bloom Street", "Bloom Street Florists");
        vendor(db, "City Treats", "City Treats Inc.");
        vendor(db, "Happy Tails", "Happy Tails Pet Supply");
        location(db, 1, "Bloom Street Chelsea", "201 W 23rd St", 40.7448, -73.9967, "NY", "10011");
        location(db, 1, "Bloom Street Venice", "1301 Abbot Kinney Blvd", 33.9907, -118.4665, "CA", "90291");
        location(db, 2, "City Treats Midtown", "30 Rockefeller Plaza", 40.7587, -73.9787, "NY", "10112");
        location(db, 2, "City Treats Downtown LA", "800 W 7th St", 34.0486, -118.2580, "CA", "90017");
        location(db, 3, "Happy Tails Brooklyn", "350 Atlantic Ave", 40.6872, -73.9870, "NY", "11217");
        location(db, 3, "Happy Tails Union Square", "4 Union Sq E", 40.7359, -73.9897, "NY", "10003");
        gift(db, "Dozen red roses", "Twelve long-stem red roses, hand tied.", 49.99, 1, 3, 1);
        gift(db, "Spring bouquet", "Tulips, daisies and lilies in season.", 35.00, 1, 3, 1);
        gift(db, "Truffle box", "Sixteen dark and milk chocolate truffles.", 24.50, 2, 4, 2, 1);
        gift(db, "Dog treat hamper", "Biscuits, chews and a plush bone for a good dog.", 29.99, 3, 1, 3);
        gift(db, "Squeaky toy set", "Three squeaky toys for dogs of any size.", 15.00, 3, 1, 3);
        gift(db, "Concert tickets for two", "Two seats at a concert of your choice.", 120.00, 4, 2, 2);
        gift(db, "Cocktail class", "An evening class of classic cocktails for two.", 80.00, 4, 2, 2);
    }

    private static void category(Db db, String name, String group, String question, String answer) {
        JsonObject row = new JsonObject();
        row.addProperty("name", name);
        row.addProperty("surveyGroup", group);
        row.addProperty("surveyQuestion", question);
        row.addProperty("surveyAnswer", answer);
        db.insert("productTypes", row);
    }

    private static void vendor(Db db, String name, String company) {
        JsonObject row = new JsonObject();
        row.addProperty("name", name);
        row.addProperty("companyName", company);
        db.insert("vendors", row);
    }

    private static void location(Db db, int vendorId, String name, String street, double latitude, double longitude,
                                 String state, String zip) {
        JsonObject row = new JsonObject();
        row.addProperty("vendorId", vendorId);
        row.addProperty("name", name);
        row.add("companyName", db.find("vendors", vendorId).get("companyName"));
        row.addProperty("latitude", latitude);
        row.addProperty("longitude", longitude);
        row.addProperty("addressLine1", street);
        row.addProperty("addressLine2", state.equals("NY") ? "New York" : "Los Angeles");
        row.addProperty("state", state);
        row.addProperty("country", "US");
        row.addProperty("zipCode", zip);
        row.addProperty("locationContact", "+1 555 01" + String.format("%02d", db.table("locations").size()));
        db.insert("locations", row);
    }

    private static void gift(Db db, String name, String description, double price, int brandId, int categoryId,
                             int... vendorIds) {
        JsonObject row = new JsonObject();
        int id = db.nextId("gifts");
        row.addProperty("id", id);
        row.addProperty("productName", name);
        row.addProperty("productDescription", "<p>" + description + "</p>");
        row.addProperty("price", price);
        row.add("image", Seed.file(db, "gift-" + id + ".png").get("url"));
        row.add("image1", Seed.file(db, "gift-" + id + "-1.png").get("url"));
        row.add("image2", Seed.file(db, "gift-" + id + "-2.png").get("url"));
        row.addProperty("brandId", brandId);
        row.addProperty("categoryId", categoryId);
        JsonArray vendors = new JsonArray();
        for (int vendorId : vendorIds) {
            vendors.add(vendorId);
        }
        row.add("vendorIds", vendors);
        db.insert("gifts", row);
    }
}
