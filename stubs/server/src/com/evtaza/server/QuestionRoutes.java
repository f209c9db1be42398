/*
 * Part of the REST server replacement: daily questions, members' recorded answers and requests to
 * answer (DailyQuestionService). A member answers a question once (answering again replaces the
 * recording). Another member's answers are unlocked by a paid "dailyquestion" order holding their
 * ids (PaymentRoutes).
 */
package com.evtaza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

final class QuestionRoutes {

    private static final int PAGE_SIZE = 10;
    private static final String[] QUESTIONS = {
            "What was the best date you ever had?", "Where would you go on a perfect weekend?",
            "What song always puts you in a good mood?", "What is your favourite way to spend a rainy day?",
            "Which city would you love to live in?", "What is the kindest thing someone did for you?",
            "What are you most proud of?", "What makes you laugh every time?",
            "What would you cook on a first date at home?", "Which book changed the way you think?",
            "What is on your bucket list this year?", "What does your ideal Sunday morning look like?"};

    private QuestionRoutes() {
    }

    static void register(StubServer server) {
        seed(server.db);
        server.route("GET", "api/v2/questions/latest", call -> {
            String language = call.query("language");
            List<JsonObject> asked = asked(call.db, q -> true);
            List<JsonObject> inLanguage = asked.stream().filter(q -> q.get("language").getAsString().equals(language))
                    .collect(Collectors.toList());
            if (asked.isEmpty()) {
                return Reply.error(404, "not_found", "No question yet");
            }
            return view(call, (inLanguage.isEmpty() ? asked : inLanguage).get(0));
        });
        server.route("GET", "api/v2/questions", call -> questions(call, asked(call.db, q -> true)));
        server.route("GET", "api/v2/questions/sort/date", call -> {
            // From the first day's start to the last day's end.
            long from = call.query("startDate") == null ? 0 : Long.parseLong(call.query("startDate"));
            long to = call.query("endDate") == null ? Long.MAX_VALUE - EventRoutes.DAY
                    : Long.parseLong(call.query("endDate"));
            return questions(call, asked(call.db, q -> date(q) >= from && date(q) < to + EventRoutes.DAY));
        });
        server.route("POST", "api/v2/questions/{id}/response", call -> {
            JsonObject question = question(call.db, call.var("id"));
            JsonObject response = answer(call.db, question.get("questionId").getAsLong(), call.myId());
            if (response == null) {
                response = new JsonObject();
                response.addProperty("userId", call.myId());
                response.add("questionId", question.get("questionId"));
                response.add("questionString", question.get("question"));
                response.addProperty("languageId", call.queryInt("languageId", 1));
                response.addProperty("approvalStatus", "APPROVED");
                response.addProperty("responseDate", System.currentTimeMillis());
                call.db.insert("responses", response);
                response.add("responseId", response.get("id"));
            }
            return record(call, response);
        });
        server.route("PUT", "api/v2/questions/{questionId}/response/{id}", call -> record(call, mine(call)));
        server.route("DELETE", "api/v2/questions/{questionId}/response/{id}", call -> {
            call.db.table("responses").remove(mine(call));
            return Reply.empty();
        });
        server.route("GET", "api/v2/questions/responses/me", call -> Db.page(Db.list(view(call,
                call.db.where("responses", r -> r.get("userId").getAsInt() == call.myId()))),
                call.queryInt("page", 1) - 1, PAGE_SIZE));
        server.route("GET", "api/v2/questions/responses/user/{id}", call -> {
            int userId = call.varInt("id");
            if (call.db.member(userId) == null) {
                return Reply.error(404, "user_not_found", "No member " + userId);
            }
            return view(call, call.db.where("responses", r -> r.get("userId").getAsInt() == userId
                    && "APPROVED".equals(r.get("approvalStatus").getAsString())));
        });
        server.route("POST", "api/v2/questions/{id}/request", call -> {
            JsonObject question = question(call.db, call.var("id"));
            List<Integer> userIds = call.queryAll("userList").stream().map(Integer::valueOf).collect(Collectors.toList());
            for (int userId : userIds) {
                if (call.db.member(userId) == null) {
                    return Reply.error(404, "user_not_found", "No member " + userId);
                }
            }
            for (int userId : userIds) {
                request(call.db, call.myId(), userId, question.get("questionId").getAsLong());
            }
            return Reply.empty();
        });
        server.route("GET", "api/v2/questions/requests/pending", call -> !forMe(call).isEmpty());
        server.route("GET", "api/v2/questions/requests/me", call -> {
            JsonArray requests = new JsonArray();
            for (JsonObject row : forMe(call)) {
                JsonObject question = question(call.db, row.get("questionId").getAsString());
                JsonObject request = new JsonObject();
                request.add("id", row.get("id"));
                request.add("requesterId", row.get("requesterId"));
                request.add("questionId", row.get("questionId"));
                request.add("question", question.get("question"));
                request.add("seen", row.get("seen"));
                request.addProperty("requestedDate", Instant.ofEpochMilli(row.get("requestedDate").getAsLong()).toString());
                request.addProperty("questionDate", Instant.ofEpochMilli(date(question)).toString());
                requests.add(request);
            }
            return Db.page(Db.list(requests), call.queryInt("page", 1) - 1, PAGE_SIZE);
        });
        server.route("POST", "api/v2/questions/request/{id}/seen", call -> {
            JsonObject request = call.db.find("responseRequests", call.var("id"));
            if (request == null || request.get("userId").getAsInt() != call.myId()) {
                return Reply.error(404, "not_found", "No such request");
            }
            request.addProperty("seen", true);
            request.addProperty("accepted", "true".equals(call.query("accepted")));
            return Reply.empty();
        });
    }

    /** The questions asked so far (dated up to now) that pass the test, newest first. */
    private static List<JsonObject> asked(Db db, java.util.function.Predicate<JsonObject> test) {
        long now = System.currentTimeMillis();
        return db.where("questions", q -> date(q) <= now && test.test(q)).stream()
                .sorted(Comparator.comparingLong(QuestionRoutes::date).reversed()).collect(Collectors.toList());
    }

    private static long date(JsonObject question) {
        return question.get("questionDate").getAsLong();
    }

    private static JsonObject questions(Call call, List<JsonObject> questions) {
        JsonArray views = new JsonArray();
        for (JsonObject question : questions) {
            views.add(view(call, question));
        }
        return Db.page(Db.list(views), call.queryInt("page", 1) - 1, PAGE_SIZE);
    }

    /** A question as the calling member sees it: whether they answered it, and their recording. */
    private static JsonObject view(Call call, JsonObject question) {
        JsonObject view = Db.copy(question);
        JsonObject answer = answer(call.db, question.get("questionId").getAsLong(), call.myId());
        view.addProperty("answered", answer != null);
        view.add("responseUrl", answer == null ? null : answer.getAsJsonObject("audioResponse").get("url"));
        return view;
    }

    /** Responses, newest first, each marked purchased when it is the caller's or they paid for it. */
    private static JsonArray view(Call call, List<JsonObject> responses) {
        JsonArray views = new JsonArray();
        responses.stream().sorted(Comparator.comparingLong((JsonObject r) -> r.get("responseDate").getAsLong()).reversed())
                .forEach(r -> {
                    JsonObject view = Db.copy(r);
                    view.addProperty("isPurchased", r.get("userId").getAsInt() == call.myId()
                            || bought(call.db, call.myId(), r.get("responseId").getAsLong()));
                    views.add(view);
                });
        return views;
    }

    private static boolean bought(Db db, int userId, long responseId) {
        for (JsonObject order : db.where("orders", o -> o.get("userId").getAsInt() == userId
                && "dailyquestion".equals(AuthRoutes.text(o, "productType")) && "PAID".equals(AuthRoutes.text(o, "status")))) {
            JsonElement ids = order.get("productIds");
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    if (id.getAsLong() == responseId) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static JsonObject question(Db db, String id) {
        JsonObject question = db.find("questions", id);
        if (question == null) {
            throw Reply.error(404, "not_found", "No question " + id);
        }
        return question;
    }

    private static JsonObject answer(Db db, long questionId, int userId) {
        List<JsonObject> answers = db.where("responses", r -> r.get("questionId").getAsLong() == questionId
                && r.get("userId").getAsInt() == userId);
        return answers.isEmpty() ? null : answers.get(0);
    }

    private static JsonObject mine(Call call) {
        JsonObject response = call.db.find("responses", call.var("id"));
        if (response == null || response.get("userId").getAsInt() != call.myId()
                || !response.get("questionId").getAsString().equals(call.var("questionId"))) {
            throw Reply.error(404, "not_found", "No such response of yours");
        }
        return response;
    }

    /** Keeps the recording sent in part "data" (seconds: its length) as the response's audio. */
    private static JsonObject record(Call call, JsonObject response) {
        Call.Part data = call.parts().get("data");
        if (data == null || data.data.length == 0) {
            throw Reply.error(400, "no_recording", "A recording is needed");
        }
        JsonObject file = call.db.storeFile(data.fileName, data.contentType, data.data);
        file.addProperty("approved", true);
        response.add("audioResponse", file);
        response.addProperty("recordSeconds", call.queryInt("seconds", 0));
        return response;
    }

    private static List<JsonObject> forMe(Call call) {
        return call.db.where("responseRequests", r -> r.get("userId").getAsInt() == call.myId()
                && !r.get("seen").getAsBoolean()).stream()
                .sorted(Comparator.comparingLong((JsonObject r) -> r.get("requestedDate").getAsLong()).reversed())
                .collect(Collectors.toList());
    }

    private static void request(Db db, int requesterId, int userId, long questionId) {
        JsonObject request = new JsonObject();
        request.addProperty("requesterId", requesterId);
        request.addProperty("userId", userId);
        request.addProperty("questionId", questionId);
        request.addProperty("seen", false);
        request.addProperty("requestedDate", System.currentTimeMillis());
        db.insert("responseRequests", request);
    }

    /**
     * A question a day up to today (the oldest first), answers by bob to five of them and by ann
     * to two, and bob and carla asking ann to answer the questions of yesterday and the day before.
     */
    private static void seed(Db db) {
        long today = EventRoutes.startOfDay(System.currentTimeMillis());
        for (int i = 0; i < QUESTIONS.length; i++) {
            JsonObject question = new JsonObject();
            question.addProperty("question", QUESTIONS[i]);
            question.addProperty("questionDate", today - (QUESTIONS.length - 1 - i) * EventRoutes.DAY);
            question.addProperty("language", "en");
            db.insert("questions", question);
            question.add("questionId", question.get("id"));
        }
        int ann = db.memberByEmail("ann@example.com").get("userId").getAsInt();
        int bob = db.memberByEmail("bob@example.com").get("userId").getAsInt();
        for (int q = 2; q <= 6; q++) {
            seedAnswer(db, bob, q, "bob");
        }
        seedAnswer(db, ann, 3, "ann");
        seedAnswer(db, ann, 4, "ann");
        request(db, bob, ann, QUESTIONS.length - 1);
        request(db, db.memberByEmail("carla@example.com").get("userId").getAsInt(), ann, QUESTIONS.length - 2);
    }

    private static long seedAnswer(Db db, int userId, int questionId, String name) {
        JsonObject question = db.find("questions", questionId);
        JsonObject response = new JsonObject();
        response.addProperty("userId", userId);
        response.addProperty("questionId", questionId);
        response.add("questionString", question.get("question"));
        response.addProperty("languageId", 1);
        response.addProperty("approvalStatus", "APPROVED");
        response.addProperty("responseDate", date(question) + 3600_000L);
        response.addProperty("recordSeconds", 15);
        JsonObject audio = Seed.file(db, name + "-answer-" + questionId + ".wav");
        audio.addProperty("approved", true);
        response.add("audioResponse", audio);
        db.insert("responses", response);
        response.add("responseId", response.get("id"));
        return response.get("id").getAsLong();
    }
}
