/*
 * Part of the REST server replacement: events (EventService). A member holds an event when the
 * server has an order of type "events" for it (paid, or attended for free); the member's events,
 * the attendee counts and the "paid" flag come from those orders.
 */
package com.evtaza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

final class EventRoutes {

    static final long DAY = 24L * 3600 * 1000;
    private static final int PAGE_SIZE = 10;

    private EventRoutes() {
    }

    static void register(StubServer server) {
        seed(server.db);
        server.route("GET", "api/v2/events", call -> page(call, active(call.db)));
        server.route("GET", "api/v2/events/date", call -> page(call, byDate(active(call.db))));
        server.route("POST", "api/v2/events/distance", call -> page(call, near(call, active(call.db))));
        server.route("POST", "api/v2/events/show/nearby", call -> views(call, near(call, active(call.db))));
        server.route("GET", "api/v2/events/me", call -> page(call, mine(call)));
        server.route("GET", "api/v2/events/me/list", call -> views(call, mine(call)));
        server.route("POST", "api/v2/events/upload/upload-event-pictures/{id}", call -> {
            JsonObject event = event(call);
            if (!holds(call.db, event.get("id").getAsInt(), call.myId())) {
                return Reply.error(403, "forbidden", "Only the event's attendees add photos");
            }
            int count = 0;
            for (Call.Part part : call.partList()) {
                if ("files".equals(part.name)) {
                    JsonObject photo = new JsonObject();
                    photo.addProperty("eventId", event.get("id").getAsInt());
                    photo.addProperty("userId", call.myId());
                    photo.add("url", call.db.storeFile(part.fileName, part.contentType, part.data).get("url"));
                    call.db.insert("eventPhotos", photo);
                    count++;
                }
            }
            return count;
        });
        server.route("GET", "api/v2/events/{id}", call -> view(call, event(call)));
    }

    private static void seed(Db db) {
        long today = startOfDay(System.currentTimeMillis());
        event(db, "Rooftop Singles Mixer", "REGULAR", 25.0, today + 7 * DAY, 19, "230 Fifth Ave", "Rooftop",
                "New York", 40.7441, -73.9881);
        event(db, "Speed Dating Night", "REGULAR", 15.0, today + 3 * DAY, 20, "61 Wythe Ave", "",
                "Brooklyn", 40.7216, -73.9578);
        event(db, "Pregame Show Live", "LIVE", 0.0, today + 14 * DAY, 18, "4 Pennsylvania Plaza", "Hall B",
                "New York", 40.7505, -73.9934);
        event(db, "Sunset Singles Picnic", "REGULAR", 10.0, today + 5 * DAY, 17, "1 Pier", "",
                "Santa Monica", 34.0094, -118.4973);
        JsonObject past = event(db, "Jazz Brunch", "REGULAR", 0.0, today - 10 * DAY, 11, "131 W 3rd St", "",
                "New York", 40.7306, -74.0006);
        // Ann attended it (free, as PregameRoutes' attend keeps it)
        order(db, past.get("id").getAsInt(), db.memberByEmail("ann@example.com").get("userId").getAsInt(), 0);
    }

    private static JsonObject event(Db db, String title, String type, double cost, long day, int hour, String street,
                                    String floor, String city, double latitude, double longitude) {
        JsonObject event = new JsonObject();
        event.addProperty("eventTitle", title);
        event.addProperty("eventDescription", "<p><b>" + title + "</b> in " + city + ". Meet new people!</p>");
        event.addProperty("eventDate", day + hour * 3600_000L);
        event.addProperty("startDate", day + hour * 3600_000L);
        event.addProperty("finishDate", day + (hour + 3) * 3600_000L);
        event.addProperty("startTime", time(hour));
        event.addProperty("finishTime", time(hour + 3));
        event.addProperty("type", type);
        event.addProperty("admissionCost", cost);
        event.add("locationPicturesUrls", new JsonArray());
        JsonObject location = new JsonObject();
        String state = longitude < -100 ? "CA" : "NY";
        location.addProperty("fullAddress", street + ", " + city + ", " + state);
        location.addProperty("shortAddress", city + ", " + state);
        location.addProperty("floorRoom", floor);
        location.addProperty("city", city);
        location.addProperty("stateShort", state);
        location.addProperty("country", "US");
        location.addProperty("latitude", latitude);
        location.addProperty("longitude", longitude);
        event.add("eventLocation", location);
        db.insert("events", event);
        event.getAsJsonArray("locationPicturesUrls").add(Seed.file(db, "event-" + event.get("id") + ".png").get("url"));
        return event;
    }

    private static String time(int hour) {
        return (hour % 12 == 0 ? 12 : hour % 12) + ":00 " + (hour < 12 ? "AM" : "PM");
    }

    /** A paid order of an event for a member (as PaymentRoutes keeps them): a ticket. */
    static void order(Db db, int eventId, int userId, double price) {
        JsonObject order = new JsonObject();
        order.addProperty("userId", userId);
        order.addProperty("productType", "events");
        order.addProperty("productId", eventId);
        order.addProperty("quantity", 1);
        order.addProperty("totalPrice", price);
        order.addProperty("status", "PAID");
        db.insert("orders", order);
    }

    static boolean holds(Db db, int eventId, int userId) {
        return !tickets(db, eventId, userId).isEmpty();
    }

    /** The paid event orders of an event, of one member (userId) or of all (null). */
    private static List<JsonObject> tickets(Db db, int eventId, Integer userId) {
        return db.where("orders", o -> "events".equals(AuthRoutes.text(o, "productType"))
                && "PAID".equals(AuthRoutes.text(o, "status")) && o.get("productId").getAsInt() == eventId
                && (userId == null || o.get("userId").getAsInt() == userId));
    }

    private static JsonObject event(Call call) {
        JsonObject event = call.db.find("events", call.var("id"));
        if (event == null) {
            throw Reply.error(404, "not_found", "No event " + call.var("id"));
        }
        return event;
    }

    /** Events that have not finished yet, in the order they were added. */
    private static List<JsonObject> active(Db db) {
        long now = System.currentTimeMillis();
        return db.where("events", e -> e.get("finishDate").getAsLong() >= now);
    }

    private static List<JsonObject> byDate(List<JsonObject> events) {
        events.sort(Comparator.comparingLong(e -> e.get("eventDate").getAsLong()));
        return events;
    }

    /** The events within the body's distance (miles) of its point, nearest first. */
    private static List<JsonObject> near(Call call, List<JsonObject> events) {
        JsonObject body = call.jsonObject();
        double latitude = body.get("latitude").getAsDouble();
        double longitude = body.get("longitude").getAsDouble();
        double distance = body.has("distance") ? body.get("distance").getAsDouble() : 50;
        return events.stream()
                .filter(e -> miles(e, latitude, longitude) <= distance)
                .sorted(Comparator.comparingDouble(e -> miles(e, latitude, longitude)))
                .collect(Collectors.toList());
    }

    static double miles(JsonObject event, double latitude, double longitude) {
        JsonObject location = event.getAsJsonObject("eventLocation");
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians(location.get("latitude").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(location.get("longitude").getAsDouble() - longitude);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 3958.8 * 2 * Math.asin(Math.sqrt(a));
    }

    /**
     * The caller's events: before the day eventDate (MM/dd/yyyy) when past is true, from that day
     * on when it is false; the latest first for past ones, else the soonest first.
     */
    private static List<JsonObject> mine(Call call) throws Exception {
        String past = call.query("past");
        long day = call.query("eventDate") == null ? startOfDay(System.currentTimeMillis())
                : new SimpleDateFormat("MM/dd/yyyy").parse(call.query("eventDate")).getTime();
        List<JsonObject> events = byDate(call.db.where("events", e -> holds(call.db, e.get("id").getAsInt(), call.myId())
                && (past == null || Boolean.parseBoolean(past) == e.get("eventDate").getAsLong() < day)));
        if (Boolean.parseBoolean(past)) {
            java.util.Collections.reverse(events);
        }
        return events;
    }

    /** An event as the caller sees it: its attendees, whether the caller holds it, the caller's photos. */
    private static JsonObject view(Call call, JsonObject row) {
        JsonObject event = Db.copy(row);
        int id = row.get("id").getAsInt();
        event.addProperty("eventId", id);
        event.addProperty("attendeesCount", tickets(call.db, id, null).size());
        event.addProperty("paid", holds(call.db, id, call.myId()));
        JsonArray photos = new JsonArray();
        for (JsonObject photo : call.db.where("eventPhotos",
                p -> p.get("eventId").getAsInt() == id && p.get("userId").getAsInt() == call.myId())) {
            photos.add(photo.get("url"));
        }
        event.add("eventUserPictureUrl", photos);
        return event;
    }

    private static JsonArray views(Call call, List<JsonObject> events) {
        JsonArray array = new JsonArray();
        events.forEach(e -> array.add(view(call, e)));
        return array;
    }

    /** A page of events; the app counts pages from 1. */
    private static JsonObject page(Call call, List<JsonObject> events) {
        return Db.page(Db.list(views(call, events)), call.queryInt("page", 1) - 1, PAGE_SIZE);
    }

    static long startOfDay(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }
}
