package com.alnoro.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The doctor side's routes: links between patients and doctors (a patient's request, the doctor's
 * answer, removal), a patient's whole data for the pre-call report (profile, questionnaire answers
 * and readings from the wellness and readings routes' stores).
 */
final class DoctorRoutes {
    private final Backend backend;
    /** user_id, doctor_id, status: "1" requested, "2" accepted, "3" declined. */
    private final JsonArray links = new JsonArray();

    private DoctorRoutes(Backend backend) {
        this.backend = backend;
        backend.routes.put("add-doctor-to-user", this::addDoctorToUser);
        backend.routes.put("doctors-patient-list", this::patientList);
        backend.routes.put("responce-to-users-request", this::respond);
        backend.routes.put("remove-doctor-or-patient", this::remove);
        backend.routes.put("device/get-user-all-data", this::userAllData);
    }

    static void register(Backend backend) {
        new DoctorRoutes(backend);
    }

    private JsonObject findLink(String userId, String doctorId) {
        for (JsonElement link : links) {
            JsonObject l = link.getAsJsonObject();
            if (l.get("user_id").getAsString().equals(userId) && l.get("doctor_id").getAsString().equals(doctorId)) {
                return l;
            }
        }
        return null;
    }

    private JsonObject addDoctorToUser(JsonObject body) {
        String userId = Backend.field(body, "user_id"), doctorId = Backend.field(body, "doctor_id");
        JsonObject doctor = backend.findUser(doctorId);
        if (backend.findUser(userId) == null || doctor == null || doctor.get("user_role_id").getAsInt() != 2) {
            return Backend.status("0", "Unknown user or doctor");
        }
        JsonObject link = findLink(userId, doctorId);
        if (link == null) {
            link = new JsonObject();
            link.addProperty("user_id", userId);
            link.addProperty("doctor_id", doctorId);
            links.add(link);
        }
        link.addProperty("status", "1");
        return Backend.status("1", "Request sent to the doctor");
    }

    private JsonObject patientList(JsonObject body) {
        String doctorId = Backend.field(body, "user_id");
        if (backend.findUser(doctorId) == null) {
            return Backend.status("0", "Unknown user");
        }
        JsonArray patients = new JsonArray();
        for (JsonElement link : links) {
            JsonObject l = link.getAsJsonObject();
            JsonObject user = backend.findUser(l.get("user_id").getAsString());
            if (l.get("doctor_id").getAsString().equals(doctorId) && user != null) {
                JsonObject patient = new JsonObject();
                patient.add("user_id", user.get("id"));
                for (String key : new String[]{"name", "email", "country_code", "mobile_number", "profile_picture"}) {
                    if (user.has(key)) {
                        patient.add(key, user.get(key));
                    }
                }
                patient.add("status", l.get("status"));
                patients.add(patient);
            }
        }
        return Backend.ok("", patients);
    }

    private JsonObject respond(JsonObject body) {
        JsonObject link = findLink(Backend.field(body, "user_id"), Backend.field(body, "doctor_id"));
        String status = Backend.field(body, "status");
        if (link == null || !link.get("status").getAsString().equals("1") || !(status.equals("2") || status.equals("3"))) {
            return Backend.status("0", "No such request");
        }
        link.addProperty("status", status);
        return Backend.status("1", status.equals("2") ? "Request accepted" : "Request declined");
    }

    private JsonObject remove(JsonObject body) {
        JsonObject link = findLink(Backend.field(body, "user_id"), Backend.field(body, "doctor_id"));
        if (link == null) {
            return Backend.status("0", "No such link");
        }
        links.remove(link);
        return Backend.status("1", "Removed");
    }

    private JsonObject userAllData(JsonObject body) {
        JsonObject user = backend.findUser(Backend.field(body, "user_id"));
        if (user == null) {
            return Backend.status("0", "Unknown user");
        }
        JsonObject userData = new JsonObject();
        for (String key : new String[]{"name", "profile_picture", "gender", "dob", "height", "weight", "waist", "is_diabetics"}) {
            if (user.has(key)) {
                userData.add(key, user.get(key));
            }
        }
        JsonObject data = new JsonObject();
        data.add("user_data", userData);
        data.add("questions_data", questionsData(Backend.field(body, "user_id")));
        // The user's own readings per device slug, as the readings routes answer them.
        JsonObject query = new JsonObject();
        query.add("data", data(body));
        query.getAsJsonObject("data").addProperty("user_family_id", "");
        data.add("reading_data", backend.routes.get("for-user-get-device-data").answer(query).get("data"));
        return Backend.ok("", data);
    }

    /** The user's questionnaire answers (get-answers), each with its question's text (question-list). */
    private JsonArray questionsData(String userId) {
        JsonObject query = new JsonObject();
        query.add("data", new JsonObject());
        query.getAsJsonObject("data").addProperty("user_id", userId);
        Map<String, String> texts = new HashMap<>();
        questionTexts(backend.routes.get("question-list").answer(query).getAsJsonArray("data"), texts);
        JsonArray out = new JsonArray();
        for (JsonElement element : backend.routes.get("get-answers").answer(query).getAsJsonArray("answers")) {
            JsonObject answer = element.getAsJsonObject();
            StringBuilder text = new StringBuilder();
            for (JsonElement part : answer.get("answer").isJsonArray() ? answer.getAsJsonArray("answer") : new JsonArray()) {
                text.append(text.length() > 0 ? ", " : "").append(part.getAsString());
            }
            JsonObject item = new JsonObject();
            item.addProperty("question", texts.get(Backend.field(answer, "question_id")));
            item.addProperty("answer", answer.get("answer").isJsonArray() ? text.toString() : Backend.field(answer, "answer"));
            out.add(item);
        }
        return out;
    }

    private static void questionTexts(JsonArray questions, Map<String, String> texts) {
        for (JsonElement question : questions) {
            JsonObject q = question.getAsJsonObject();
            texts.put(q.get("id").getAsString(), Backend.field(q, "question"));
            if (q.has("sub_questions")) {
                questionTexts(q.getAsJsonArray("sub_questions"), texts);
            }
        }
    }

    /** A copy of the request's fields: under "data", or the body itself (multipart forms). */
    private static JsonObject data(JsonObject body) {
        return (body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : body).deepCopy();
    }
}
