package com.alnoro.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Wellness routes of the backend stand-in: the wellness questionnaire (question-list, answers kept
 * per user), the sleep questionnaire (a risk level from the answers), and the wellness score and
 * advice worked out from the readings the readings routes hold (get-all-device-data).
 */
class WellnessRoutes {
    private final Backend backend;
    private final JsonArray questions = new JsonArray();
    private final JsonArray sleepQuestions = new JsonArray();
    private final Map<String, JsonArray> answersByUser = new HashMap<>();

    private WellnessRoutes(Backend backend) {
        this.backend = backend;
        JsonObject cigarettes = question(21, "How many cigarettes a day?", "dropdown", "1-5", "6-10", "More than 10");
        questions.add(question(1, "How many hours do you sleep a night?", "text"));
        JsonObject smoke = question(2, "Do you smoke?", "radio", "Yes", "No");
        smoke.getAsJsonArray("sub_questions").add(cigarettes);
        questions.add(smoke);
        questions.add(question(3, "Which activities do you enjoy?", "checkbox", "Walking", "Swimming", "Cycling"));
        questions.add(question(4, "How often do you exercise?", "dropdown", "Never", "Weekly", "Daily"));
        String[] sleep = {"Do you snore loudly?", "Do you often feel tired during the day?",
                "Has anyone seen you stop breathing in your sleep?", "Are you treated for high blood pressure?"};
        for (int i = 0; i < sleep.length; i++) {
            sleepQuestions.add(question(101 + i, sleep[i], "radio", "Yes", "No"));
        }
    }

    static void register(Backend backend) {
        WellnessRoutes r = new WellnessRoutes(backend);
        backend.routes.put("question-list", body -> Backend.ok("", r.questions));
        backend.routes.put("get-answers", r::getAnswers);
        backend.routes.put("add-answers", r::addAnswers);
        backend.routes.put("get-sleep-questions", r::getSleepQuestions);
        backend.routes.put("add-sleep-answers", r::addSleepAnswers);
        backend.routes.put("device/get-wellness-report", r::report);
        backend.routes.put("get-advices", r::advices);
    }

    private static JsonObject question(int id, String text, String type, String... options) {
        JsonObject q = new JsonObject();
        q.addProperty("id", id);
        q.addProperty("question", text);
        q.addProperty("status", "1");
        q.addProperty("type", type);
        q.addProperty("image", "");
        JsonArray list = new JsonArray();
        for (String option : options) {
            list.add(option);
        }
        q.add("options", list);
        q.add("sub_questions", new JsonArray());
        return q;
    }

    private JsonObject getAnswers(JsonObject body) {
        String user = Backend.field(body, "user_id");
        if (backend.findUser(user) == null) {
            return Backend.status("0", "Unknown user");
        }
        JsonObject answer = Backend.status("1", "");
        answer.add("answers", answersByUser.getOrDefault(user, new JsonArray()));
        return answer;
    }

    private JsonObject addAnswers(JsonObject body) {
        String user = Backend.field(body, "user_id");
        if (backend.findUser(user) == null) {
            return Backend.status("0", "Unknown user");
        }
        answersByUser.put(user, body.getAsJsonObject("data").getAsJsonArray("answers"));
        return Backend.status("1", "Your answers have been saved");
    }

    /** A "no" to the prompt marks the sleep questions answered, as submitting them does. */
    private JsonObject getSleepQuestions(JsonObject body) {
        JsonObject user = backend.findUser(Backend.field(body, "user_id"));
        if (user == null) {
            return Backend.status("0", "Unknown user");
        }
        if (Backend.field(body, "add_answers").equalsIgnoreCase("no")) {
            user.addProperty("sleep_answers", "1");
        }
        return Backend.ok("", sleepQuestions);
    }

    /** Risk from the number of "Yes" answers: none or one low (0), two medium (1), more high (2). */
    private JsonObject addSleepAnswers(JsonObject body) {
        JsonObject user = backend.findUser(Backend.field(body, "user_id"));
        if (user == null) {
            return Backend.status("0", "Unknown user");
        }
        int yes = 0;
        for (JsonElement answer : body.getAsJsonObject("data").getAsJsonArray("answers")) {
            for (JsonElement value : answer.getAsJsonObject().getAsJsonArray("answer")) {
                yes += value.getAsString().equalsIgnoreCase("Yes") ? 1 : 0;
            }
        }
        int risk = yes <= 1 ? 0 : yes == 2 ? 1 : 2;
        String[] messages = {"Your risk of sleep apnoea is low.",
                "Your risk of sleep apnoea is moderate: talk to your doctor about it.",
                "Your risk of sleep apnoea is high: please see a sleep specialist."};
        user.addProperty("sleep_answers", "1");
        JsonObject data = new JsonObject();
        data.addProperty("risk_level", String.valueOf(risk));
        return Backend.ok(messages[risk], data);
    }

    /**
     * The member's latest reading of each band, from the readings routes, with its warning text or
     * "" when in range: blood_pressure, pre_high_blood, post_high_blood, bmi.
     */
    private Map<String, String> bands(String user) {
        JsonObject all = readingsOf(user);
        Map<String, String> bands = new HashMap<>();
        JsonObject bp = latest(all, "HL158HCBLE", null);
        if (bp != null) {
            int sys = bp.get("sys").getAsInt(), dia = bp.get("dia").getAsInt();
            bands.put("blood_pressure", sys >= 140 || dia >= 90 ? "Your blood pressure of " + sys + "/" + dia
                    + " mmHg is high: eat less salt, stay active and see your doctor if it stays above 140/90." : "");
        }
        JsonObject pre = latest(all, "HL568HCBLE", "01");
        if (pre != null) {
            bands.put("pre_high_blood", pre.get("high_blood").getAsDouble() > 130
                    ? "Your blood glucose before meals is high: cut down on sugar and see your doctor." : "");
        }
        JsonObject post = latest(all, "HL568HCBLE", "10");
        if (post != null) {
            bands.put("post_high_blood", post.get("high_blood").getAsDouble() > 180
                    ? "Your blood glucose after meals is high: choose smaller meals with less sugar." : "");
        }
        JsonObject body = latest(all, "1144B", null);
        if (body != null) {
            bands.put("bmi", body.get("bmi").getAsDouble() >= 25
                    ? "Your BMI is above the healthy range: a little more exercise each day helps." : "");
        }
        return bands;
    }

    /** The member's readings by device slug, as get-all-device-data answers them. */
    private JsonObject readingsOf(String user) {
        JsonObject query = new JsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("user_id", user);
        data.addProperty("from_date", "1900-1-1 00:00:00");
        data.addProperty("to_date", "3000-1-1 00:00:00");
        query.add("data", data);
        return backend.routes.get("get-all-device-data").answer(query).getAsJsonObject("data");
    }

    private static JsonObject latest(JsonObject all, String slug, String indicator) {
        JsonObject found = null;
        if (all != null && all.has(slug)) {
            for (JsonElement reading : all.getAsJsonArray(slug)) {
                if (indicator == null || indicator.equals(Backend.field(reading.getAsJsonObject(), "indicator"))) {
                    found = reading.getAsJsonObject();
                }
            }
        }
        return found;
    }

    /** 100, less 25 for each band whose latest reading is out of range; no score without readings. */
    private JsonObject report(JsonObject body) {
        String user = Backend.field(body, "user_id");
        if (backend.findUser(user) == null) {
            return Backend.status("0", "Unknown user");
        }
        Map<String, String> bands = bands(user);
        JsonObject answer = Backend.status("1", bands.isEmpty() ? "No readings yet" : "");
        int score = 100;
        for (Map.Entry<String, String> band : bands.entrySet()) {
            answer.addProperty(band.getKey(), band.getValue());
            score -= band.getValue().isEmpty() ? 0 : 25;
        }
        if (!bands.isEmpty()) {
            answer.addProperty("wellness_score", String.valueOf(score));
        }
        return answer;
    }

    private JsonObject advices(JsonObject body) {
        String user = Backend.field(body, "user_id");
        if (backend.findUser(user) == null) {
            return Backend.status("0", "Unknown user");
        }
        String[][] names = {{"blood_pressure", "Blood pressure"}, {"pre_high_blood", "Glucose before meals"},
                {"post_high_blood", "Glucose after meals"}, {"bmi", "Body mass"}};
        Map<String, String> bands = bands(user);
        JsonArray list = new JsonArray();
        for (String[] name : names) {
            if (bands.containsKey(name[0])) {
                JsonObject advice = new JsonObject();
                advice.addProperty("sub_category", name[1]);
                advice.addProperty("advice", bands.get(name[0]).isEmpty()
                        ? "Your last reading is in the healthy range: keep it up." : bands.get(name[0]));
                advice.addProperty("image", "");
                list.add(advice);
            }
        }
        return Backend.ok("", list);
    }
}
