/*
 * Part of the REST server replacement: dating places (DatingPlaceService). A place keeps its
 * reviews; its ratings, crowd (gender counts, age, price, couples) and person types are worked out
 * from them. Distances and radii are in miles. Zip codes are checked against the codes kept in
 * "zipCodes".
 */
package com.evtaza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class PlaceRoutes {

    private static final int PAGE_SIZE = 10;
    private static final String BASE = "api/v2/dating/places";
    /** The kinds of food, atmospheres and person types, in id order (ids count from 1). */
    static final String[] FOODS = {"Mediterranean", "Mexican", "American", "European", "Asian", "Latin American",
            "Fusion"};
    static final String[] ATMOSPHERES = {"Dancing", "Theater/Cinema", "Serves Alcohol", "Sporting", "Retro",
            "Bar/Lounge", "Quiet Ambience", "Edgy", "Games/Entertainment", "Outdoors", "Marijuana Friendly",
            "Public Park", "Families", "Restaurant", "Live Music", "Ethnic", "Smoking allowed"};
    static final String[] PERSONS = {"Foodie", "Artsy", "Sophisticated", "Morning Person", "Night Owl",
            "Music Lover", "Easy-going", "Outdoorsy", "Sporty/Athletic", "Introvert", "Extrovert", "Indoorsy"};

    private PlaceRoutes() {
    }

    static void register(StubServer server) {
        seed(server.db);
        server.route("GET", BASE + "/foodTypes", call -> types(FOODS, "foodTypeName"));
        server.route("GET", BASE + "/personTypes", call -> types(PERSONS, "personTypeName"));
        server.route("GET", BASE + "/atmospheres", call -> types(ATMOSPHERES, "atmosphereName"));
        server.route("GET", BASE + "/list", call -> near(call, p -> true));
        server.route("GET", BASE, call -> page(call, near(call, p -> true)));
        server.route("GET", BASE + "/featured/paginated", call -> page(call, near(call,
                p -> p.get("isFeatured").getAsBoolean())));
        server.route("GET", BASE + "/quickFilter/list", call -> quick(call));
        server.route("GET", BASE + "/quickFilter", call -> page(call, quick(call)));
        server.route("GET", BASE + "/rating/list", call -> byRating(call));
        server.route("GET", BASE + "/rating", call -> page(call, byRating(call)));
        server.route("GET", BASE + "/search/name", call -> {
            String name = String.valueOf(call.query("name")).toLowerCase();
            JsonArray found = new JsonArray();
            for (JsonObject place : call.db.table("places")) {
                if (text(place, "placeName").toLowerCase().contains(name) || text(place, "addressLine").toLowerCase().contains(name)) {
                    JsonObject light = new JsonObject();
                    light.add("id", place.get("datingPlacesId"));
                    light.add("name", place.get("placeName"));
                    light.add("addressLine", place.get("addressLine"));
                    found.add(light);
                }
            }
            return Db.page(Db.list(found), call.queryInt("page", 1) - 1, call.queryInt("limit", PAGE_SIZE));
        });
        server.route("GET", BASE + "/search", call -> {
            // Around the chosen point, or in the city the search text names.
            String term = String.valueOf(call.query("searchTerm")).toLowerCase();
            return page(call, near(call, p -> within(call, p, call.queryDouble("radius"))
                    || term.contains(text(p, "city").toLowerCase())));
        });
        server.route("POST", BASE + "/search/list", call -> filter(call.db, call.jsonObject()));
        server.route("POST", BASE + "/search", call -> page(call, filter(call.db, call.jsonObject())));
        server.route("GET", BASE + "/verify", call -> {
            JsonObject zip = zip(call.db, call.query("zipcode"));
            if (zip == null) {
                return Reply.error(404, "invalid_zipcode", "Unknown zip code");
            }
            JsonObject address = Db.copy(zip);
            address.remove("id");
            address.remove("zipCode");
            return address;
        });
        server.route("POST", BASE + "/reviews/{id}", call -> {
            review(place(call.db, call.var("id")), call.jsonObject(), call.me);
            return Reply.empty();
        });
        server.route("POST", BASE + "/{datingPlaceId}/upload", call -> {
            JsonObject place = place(call.db, call.var("datingPlaceId"));
            Call.Part part = call.parts().get("file");
            if (part == null) {
                return Reply.error(400, "no_file", "A picture is needed");
            }
            JsonObject file = call.db.storeFile(part.fileName, part.contentType, part.data);
            place.add("coverPicture", file);
            place.add("coverPictureUrl", file.get("url"));
            return file;
        });
        server.route("POST", BASE, call -> create(call.db, call.jsonObject(), call.me));
        server.route("GET", BASE + "/{id}", call -> place(call.db, call.var("id")));
    }

    private static JsonArray types(String[] names, String key) {
        JsonArray types = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            JsonObject type = new JsonObject();
            type.addProperty("id", i + 1);
            type.addProperty(key, names[i]);
            types.add(type);
        }
        return types;
    }

    /** The types of the given ids, e.g. ids [2] of FOODS give [{id: 2, foodTypeName: "Mexican"}]. */
    private static JsonArray types(String[] names, String key, JsonElement ids) {
        JsonArray all = types(names, key);
        JsonArray chosen = new JsonArray();
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonElement value = id.isJsonObject() ? id.getAsJsonObject().get("id") : id;
                int i = value.getAsInt();
                if (i >= 1 && i <= names.length) {
                    chosen.add(all.get(i - 1));
                }
            }
        }
        return chosen;
    }

    private static JsonObject place(Db db, String id) {
        JsonObject place = db.find("places", id);
        if (place == null) {
            throw Reply.error(404, "not_found", "No dating place " + id);
        }
        return place;
    }

    private static JsonObject zip(Db db, String code) {
        for (JsonObject zip : db.table("zipCodes")) {
            if (zip.get("zipCode").getAsString().equals(code == null ? "" : code.trim())) {
                return zip;
            }
        }
        return null;
    }

    private static JsonObject page(Call call, JsonArray places) {
        return Db.page(Db.list(places), call.queryInt("page", 1) - 1, PAGE_SIZE);
    }

    /** The places that pass the test, nearest to the call's point first (without a point: in id order). */
    private static JsonArray near(Call call, Predicate<JsonObject> test) {
        return sorted(call.db.table("places").stream().filter(test), call.queryDouble("latitude"),
                call.queryDouble("longitude"), null);
    }

    /** Whether the place lies within the radius (miles) of the call's point; true without a point. */
    private static boolean within(Call call, JsonObject place, Double radius) {
        Double latitude = call.queryDouble("latitude");
        Double longitude = call.queryDouble("longitude");
        return latitude == null || longitude == null || radius == null || miles(place, latitude, longitude) <= radius;
    }

    private static JsonArray quick(Call call) {
        String gender = call.query("gender");
        boolean featured = "true".equals(call.query("featured"));
        Double radius = "true".equals(call.query("worldWide")) ? null : call.queryDouble("radius");
        return near(call, p -> within(call, p, radius) && (!featured || p.get("isFeatured").getAsBoolean())
                && gender(p, gender));
    }

    /** MALE, FEMALE and BOTH pick the places their reviewers find best for that crowd. */
    private static boolean gender(JsonObject place, String gender) {
        return gender == null || gender.isEmpty() || "NA".equals(gender) || "ALL".equals(gender) || gender.equals(text(place, "gender"));
    }

    private static JsonArray byRating(Call call) {
        Comparator<JsonObject> rating = Comparator.comparingDouble(p -> number(p, "overAllRating"));
        return sorted(call.db.table("places").stream(), call.queryDouble("latitude"), call.queryDouble("longitude"),
                "false".equals(call.query("isDescending")) ? rating : rating.reversed());
    }

    private static JsonArray sorted(java.util.stream.Stream<JsonObject> places, Double latitude, Double longitude,
                                    Comparator<JsonObject> first) {
        Comparator<JsonObject> order = latitude == null || longitude == null
                ? Comparator.comparingInt(p -> p.get("id").getAsInt())
                : Comparator.comparingDouble(p -> miles(p, latitude, longitude));
        JsonArray result = new JsonArray();
        places.sorted(first == null ? order : first.thenComparing(order)).forEach(result::add);
        return result;
    }

    /**
     * The places that meet every criterion the filter gives (PlaceFilter), nearest first. Security,
     * parking and transport: MUST wants an average of 4 or more, SHOULD 3 or more.
     */
    private static JsonArray filter(Db db, JsonObject f) {
        List<JsonObject> places = db.table("places").stream().filter(p -> gender(p, text(f, "gender"))
                && same(f, "ageRange", p, "ageRange", "RANGE4") && same(f, "priceRange", p, "priceRange", "NA")
                && same(f, "petsAllowed", p, "isPetsAllowed", null)
                && same(f, "goodForCouple", p, "isGoodForMarriedCouple", null)
                && same(f, "neighborhood", p, "neighborHood", "NA")
                && good(f, "security", p, "securityAverage") && good(f, "parking", p, "parkingAverage")
                && good(f, "transport", p, "transportAverage")
                && any(f, "personTypes", p, "personTypeDtoCollection")
                && any(f, "placeAtmosphere", p, "atmosphereDtoCollection")
                && any(f, "foodType", p, "foodTypesCollection")
                && (text(f, "placeName").isEmpty() || text(p, "placeName").toLowerCase().contains(text(f, "placeName").toLowerCase())))
                .collect(Collectors.toList());
        return sorted(places.stream(), f.has("latitude") && !f.get("latitude").isJsonNull() ? f.get("latitude").getAsDouble() : null,
                f.has("longitude") && !f.get("longitude").isJsonNull() ? f.get("longitude").getAsDouble() : null, null);
    }

    /** Whether the place has the filter's value; a filter without it (or with "any") passes. */
    private static boolean same(JsonObject f, String key, JsonObject place, String placeKey, String any) {
        String wanted = text(f, key);
        return wanted.isEmpty() || wanted.equals(any) || wanted.equals(text(place, placeKey));
    }

    private static boolean good(JsonObject f, String key, JsonObject place, String average) {
        String importance = text(f, key);
        double least = "MUST".equals(importance) ? 4 : "SHOULD".equals(importance) ? 3 : 0;
        return number(place, average) >= least;
    }

    /** Whether the place has one of the filter's type ids, e.g. foodType [2, 5]; no ids pass. */
    private static boolean any(JsonObject f, String key, JsonObject place, String types) {
        if (!f.has(key) || !f.get(key).isJsonArray() || f.getAsJsonArray(key).size() == 0) {
            return true;
        }
        for (JsonElement type : place.getAsJsonArray(types)) {
            if (f.getAsJsonArray(key).contains(type.getAsJsonObject().get("id"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A new place (AddDatingPlaceRequest) with its first reviews. Its zip code must be one the
     * server knows; the position, city and state come from the request. The device path in
     * coverPictureUrl is not kept: the picture arrives by upload.
     */
    private static JsonObject create(Db db, JsonObject body, JsonObject me) {
        for (String required : new String[]{"placeName", "addressLine", "zipCode", "phoneNumber"}) {
            if (text(body, required).trim().isEmpty()) {
                throw Reply.error(400, "validation", required + " is required");
            }
        }
        if (zip(db, text(body, "zipCode")) == null) {
            throw Reply.error(400, "invalid_zipcode", "Unknown zip code");
        }
        JsonObject place = new JsonObject();
        for (String key : new String[]{"placeName", "addressLine", "addressLineTwo", "city", "state", "country",
                "zipCode", "latitude", "longitude", "createEmail", "phoneNumber", "userType", "placeDescription",
                "neighborHood"}) {
            if (body.has(key)) {
                place.add(key, body.get(key));
            }
        }
        place.addProperty("isPetsAllowed", body.has("petsAllowed") && !body.get("petsAllowed").isJsonNull()
                ? body.get("petsAllowed").getAsBoolean() : null);
        place.add("foodTypesCollection", types(FOODS, "foodTypeName", body.get("foodTypesIds")));
        place.add("atmosphereDtoCollection", types(ATMOSPHERES, "atmosphereName", body.get("atmosphereIds")));
        return add(db, place, false, body.has("reviews") && body.get("reviews").isJsonArray()
                ? Db.list(body.getAsJsonArray("reviews")) : java.util.Collections.emptyList(), me);
    }

    private static JsonObject add(Db db, JsonObject place, boolean featured, List<JsonObject> reviews, JsonObject by) {
        place.addProperty("createdDate", (double) System.currentTimeMillis());
        place.addProperty("isFeatured", featured);
        place.addProperty("isMapFeatured", featured);
        place.addProperty("isLovStampFeatured", false);
        place.add("reviews", new JsonArray());
        db.insert("places", place);
        place.addProperty("datingPlacesId", place.get("id").getAsString());
        for (JsonObject review : reviews) {
            review(place, review, by);
        }
        rate(place);
        return place;
    }

    /** Adds a member's review (DatingPlaceReview): each of its four ratings must be 1 to 5. */
    private static void review(JsonObject place, JsonObject body, JsonObject by) {
        double sum = 0;
        for (String key : new String[]{"securityRating", "parkingRating", "transportRating", "overAllRating"}) {
            double rating = number(body, key);
            if (rating < 1 || rating > 5) {
                throw Reply.error(400, "validation", key + " must be 1 to 5");
            }
            sum += rating;
        }
        JsonObject review = Db.copy(body);
        if (text(review, "reviewerEmail").isEmpty()) {
            review.add("reviewerEmail", by.get("email"));
        }
        review.addProperty("averageRating", round(sum / 4));
        review.addProperty("reviewDate", System.currentTimeMillis());
        review.add("personTypes", types(PERSONS, "personTypeName", body.get("personTypes")));
        place.getAsJsonArray("reviews").add(review);
        rate(place);
    }

    /**
     * Works the place's ratings and crowd out of its reviews: the averages of each rating
     * (overall: of the reviews' averages), the crowd most reviews name, and their person types.
     */
    private static void rate(JsonObject place) {
        List<JsonObject> reviews = Db.list(place.getAsJsonArray("reviews"));
        place.add("overAllRating", average(reviews, "averageRating"));
        place.add("averageRatingByUser", average(reviews, "overAllRating"));
        place.add("securityAverage", average(reviews, "securityRating"));
        place.add("parkingAverage", average(reviews, "parkingRating"));
        place.add("transportAverage", average(reviews, "transportRating"));
        place.addProperty("gender", most(reviews, "suitableGender"));
        place.addProperty("ageRange", most(reviews, "suitableAgeRange"));
        place.addProperty("priceRange", most(reviews, "suitablePriceRange"));
        String couples = most(reviews, "goodForCouple");
        place.addProperty("isGoodForMarriedCouple", couples == null ? null : Boolean.valueOf(couples));
        for (String gender : new String[]{"MALE", "FEMALE", "BOTH"}) {
            place.addProperty(gender.toLowerCase() + "Count",
                    reviews.stream().filter(r -> gender.equals(text(r, "suitableGender"))).count());
        }
        JsonArray persons = new JsonArray();
        for (JsonObject review : reviews) {
            for (JsonElement type : review.getAsJsonArray("personTypes")) {
                if (!persons.contains(type)) {
                    persons.add(type);
                }
            }
        }
        place.add("personTypeDtoCollection", persons);
    }

    private static JsonElement average(List<JsonObject> reviews, String key) {
        return reviews.isEmpty() ? com.google.gson.JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(
                round(reviews.stream().mapToDouble(r -> number(r, key)).average().orElse(0)));
    }

    /** The value most reviews give (the earliest on a tie), or null when none gives one. */
    private static String most(List<JsonObject> reviews, String key) {
        Map<String, Integer> counts = new HashMap<>();
        String best = null;
        for (JsonObject review : reviews) {
            String value = text(review, key);
            if (!value.isEmpty() && counts.merge(value, 1, Integer::sum) > counts.getOrDefault(best, 0)) {
                best = value;
            }
        }
        return best;
    }

    private static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }

    private static double miles(JsonObject place, double latitude, double longitude) {
        return RegistrationRoutes.miles(latitude, longitude, place.get("latitude").getAsDouble(),
                place.get("longitude").getAsDouble());
    }

    private static String text(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }

    private static double number(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsDouble() : 0;
    }

    private static void seed(Db db) {
        zip(db, "10024", "New York", "New York", "NY", 40.7870, -73.9754);
        zip(db, "10003", "New York", "New York", "NY", 40.7318, -73.9893);
        zip(db, "10011", "New York", "New York", "NY", 40.7410, -74.0007);
        zip(db, "11201", "Brooklyn", "New York", "NY", 40.6940, -73.9903);
        zip(db, "90012", "Los Angeles", "California", "CA", 34.0614, -118.2385);
        zip(db, "90028", "Los Angeles", "California", "CA", 34.0998, -118.3267);
        seedPlace(db, "Cafe Lalo", "201 W 83rd St", "10024", 40.7860, -73.9771, true, "URBAN", true, 4.5,
                "4,2,5,5,BOTH,RANGE1,CHEAP,true,1,2", "5,3,4,5,BOTH,RANGE2,CHEAP,true,2", "foods:4", "moods:7,14");
        seedPlace(db, "Blue Note Jazz Club", "131 W 3rd St", "10011", 40.7308, -74.0005, false, "URBAN", false, 4.6,
                "3,2,5,5,MALE,RANGE2,EXPENSIVE,false,6,5", "moods:3,15");
        seedPlace(db, "Union Square Park", "E 17th St & Broadway", "10003", 40.7359, -73.9911, false, "URBAN", true, 4.4,
                "3,1,5,4,ALL,RANGE4,FREE,true,8", "moods:10,12");
        seedPlace(db, "The Campbell", "89 E 42nd St", "10003", 40.7527, -73.9772, true, "URBAN", false, 4.3,
                "5,1,5,4,FEMALE,RANGE2,VERYEXPENSIVE,true,3", "moods:3,6");
        seedPlace(db, "Comedy Cellar", "117 MacDougal St", "10011", 40.7302, -74.0003, false, "URBAN", false, 4.5,
                "3,1,4,3,BOTH,RANGE1,CHEAP,false,11", "moods:9");
        seedPlace(db, "Brooklyn Bridge Park", "334 Furman St", "11201", 40.7003, -73.9967, false, "URBAN", true, 4.8,
                "4,3,4,5,ALL,RANGE4,FREE,true,8,1", "moods:10,12,13");
        seedPlace(db, "Tacombi", "267 Elizabeth St", "10003", 40.7246, -73.9941, false, "URBAN", false, 4.4,
                "4,2,4,4,FEMALE,RANGE1,CHEAP,false,1", "foods:2", "moods:14");
        seedPlace(db, "Rooftop 760", "760 8th Ave", "10011", 40.7594, -73.9877, false, "URBAN", false, 4.1,
                "2,2,5,3,MALE,RANGE1,EXPENSIVE,false,5,11", "moods:1,3,6");
        seedPlace(db, "Griffith Observatory", "2800 E Observatory Rd", "90028", 34.1184, -118.3004, true, "SUBURBAN", false, 4.8,
                "4,3,2,5,ALL,RANGE4,FREE,true,8,3", "moods:10,13");
        seedPlace(db, "Grand Central Market", "317 S Broadway", "90012", 34.0508, -118.2489, false, "URBAN", true, 4.6,
                "3,2,5,4,BOTH,RANGE2,CHEAP,true,1", "foods:1,2,5", "moods:13,14");
        seedPlace(db, "The Walt Disney Concert Hall", "111 S Grand Ave", "90012", 34.0553, -118.2498, false, "URBAN", false, 4.8,
                "4,3,4,5,BOTH,RANGE3,EXPENSIVE,true,3,6", "moods:15");
        seedPlace(db, "Hollywood Bowl", "2301 N Highland Ave", "90028", 34.1122, -118.3391, false, "SUBURBAN", false, 4.7,
                "3,2,3,4,ALL,RANGE3,EXPENSIVE,true,6", "moods:10,15");
    }

    private static void zip(Db db, String code, String city, String state, String stateShort, double latitude,
                            double longitude) {
        JsonObject zip = new JsonObject();
        zip.addProperty("zipCode", code);
        zip.addProperty("latitude", latitude);
        zip.addProperty("longitude", longitude);
        zip.addProperty("city", city);
        zip.addProperty("state", state);
        zip.addProperty("stateShort", stateShort);
        zip.addProperty("country", "US");
        zip.addProperty("countryCode", "US");
        zip.addProperty("shortAddress", city + ", " + stateShort + " " + code);
        db.insert("zipCodes", zip);
    }

    /**
     * A seed place; each review is "security,parking,transport,overall,gender,age,price,couples,
     * person type ids...", by the seeded members in turn; "foods:" and "moods:" list food and
     * atmosphere ids.
     */
    private static void seedPlace(Db db, String name, String street, String code, double latitude, double longitude,
                                  boolean featured, String neighborhood, boolean pets, double google, String... specs) {
        JsonObject zip = zip(db, code);
        JsonObject place = new JsonObject();
        place.addProperty("placeName", name);
        place.addProperty("addressLine", street + ", " + zip.get("city").getAsString() + ", "
                + zip.get("stateShort").getAsString() + " " + code);
        place.addProperty("addressLineTwo", "");
        for (String key : new String[]{"city", "state", "country", "zipCode"}) {
            place.add(key, zip.get(key));
        }
        place.addProperty("latitude", latitude);
        place.addProperty("longitude", longitude);
        place.addProperty("phoneNumber", "555-0" + (100 + db.table("places").size()));
        place.addProperty("neighborHood", neighborhood);
        place.addProperty("isPetsAllowed", pets);
        place.addProperty("googleAverage", google);
        place.add("foodTypesCollection", new JsonArray());
        place.add("atmosphereDtoCollection", new JsonArray());
        String[] reviewers = {"ann@example.com", "bob@example.com", "carla@example.com", "dan@example.com"};
        List<JsonObject> reviews = new java.util.ArrayList<>();
        for (String spec : specs) {
            String[] parts = spec.split("[:,]");
            if (spec.startsWith("foods:") || spec.startsWith("moods:")) {
                JsonArray ids = new JsonArray();
                for (int i = 1; i < parts.length; i++) {
                    ids.add(Integer.parseInt(parts[i]));
                }
                place.add(spec.startsWith("foods:") ? "foodTypesCollection" : "atmosphereDtoCollection",
                        spec.startsWith("foods:") ? types(FOODS, "foodTypeName", ids) : types(ATMOSPHERES, "atmosphereName", ids));
                continue;
            }
            JsonObject review = new JsonObject();
            review.addProperty("reviewerEmail", reviewers[reviews.size() % reviewers.length]);
            review.addProperty("comment", "A good place for a date.");
            String[] keys = {"securityRating", "parkingRating", "transportRating", "overAllRating"};
            for (int i = 0; i < 4; i++) {
                review.addProperty(keys[i], Double.parseDouble(parts[i]));
            }
            review.addProperty("suitableGender", parts[4]);
            review.addProperty("suitableAgeRange", parts[5]);
            review.addProperty("suitablePriceRange", parts[6]);
            review.addProperty("goodForCouple", Boolean.parseBoolean(parts[7]));
            JsonArray persons = new JsonArray();
            for (int i = 8; i < parts.length; i++) {
                persons.add(Integer.parseInt(parts[i]));
            }
            review.add("personTypes", persons);
            reviews.add(review);
        }
        add(db, place, featured, reviews, db.memberByEmail(reviewers[0]));
    }
}
