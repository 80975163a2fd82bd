package com.alnoro.backend;

import static com.alnoro.backend.Backend.field;
import static com.alnoro.backend.Backend.ok;
import static com.alnoro.backend.Backend.status;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A doctor's profile and links as a patient sees them: update-doctor (multipart: profile fields,
 * picture name, weekly hours kept with the stored user and read back by doctor-detail), the
 * doctor's default reading thresholds, a patient's doctors and the doctors near a point. Links are
 * the doctor routes' (read through doctors-patient-list).
 */
final class DoctorProfileRoutes {
    static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    private static final String[] PROFILE_KEYS = {"name", "email", "dob", "mobile_number", "country_code", "specializations",
            "languages_spoken", "currently_in", "overview", "education", "address", "latitude", "longitude"};
    /** The thresholds a doctor has until saving his own: key, device id, high, low. */
    private static final String[][] DEFAULT_READINGS = {{"sys", "1", "140", "90"}, {"dia", "1", "90", "60"},
            {"pulse", "1", "100", "60"}, {"high_blood", "2", "180", "70"}, {"bmi", "5", "25", "18.5"}};
    /** Doctors within this distance of the point count as near. */
    private static final double NEAR_KM = 50;
    private final Backend backend;
    /** Saved thresholds by doctor_id/user_id/user_family_id. */
    private final Map<String, JsonArray> readings = new HashMap<>();

    private DoctorProfileRoutes(Backend backend) {
        this.backend = backend;
        backend.routes.put("update-doctor", this::updateDoctor);
        backend.routes.put("get-default-reading-for-doctor", this::getDefaultReadings);
        backend.routes.put("default-reading-for-doctor", this::saveDefaultReadings);
        backend.routes.put("users-doctor-list", this::usersDoctors);
        backend.routes.put("doctor-list-near-me", this::doctorsNearMe);
    }

    static void register(Backend backend) {
        new DoctorProfileRoutes(backend);
    }

    /** Opening hours with every day and no slot: a doctor's until he saves his own. */
    static JsonObject noHours() {
        JsonObject hours = new JsonObject();
        for (String day : DAYS) {
            hours.add(day, new JsonArray());
        }
        return hours;
    }

    private JsonObject doctor(String id) {
        JsonObject user = backend.findUser(id);
        return user != null && "2".equals(user.get("user_role_id").getAsString()) ? user : null;
    }

    private JsonObject updateDoctor(JsonObject body) {
        JsonObject doctor = doctor(field(body, "id"));
        if (doctor == null) {
            return status("0", "Doctor not found");
        }
        JsonObject files = body.has("files") ? body.getAsJsonObject("files") : new JsonObject();
        body = body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : body;
        for (String key : PROFILE_KEYS) {
            if (body.has(key) && !body.get(key).isJsonNull()) {
                doctor.add(key, body.get(key));
            }
        }
        if (files.has("profile_picture")) {
            doctor.add("profile_picture", files.getAsJsonObject("profile_picture").get("file_name"));
        }
        if (body.has("open_time") && body.has("close_time")) {
            JsonObject hours = noHours();
            for (int day = 1; day <= DAYS.length; day++) {
                JsonArray open = slots(body.getAsJsonObject("open_time"), day), close = slots(body.getAsJsonObject("close_time"), day);
                for (int i = 0; i < Math.min(open.size(), close.size()); i++) {
                    JsonObject slot = new JsonObject();
                    slot.add("open_time", open.get(i));
                    slot.add("close_time", close.get(i));
                    hours.getAsJsonArray(DAYS[day - 1]).add(slot);
                }
            }
            doctor.add("opening_hours", hours);
        }
        return status("1", "Profile updated successfully");
    }

    private static JsonArray slots(JsonObject week, int day) {
        return week.has(String.valueOf(day)) && week.get(String.valueOf(day)).isJsonArray()
                ? week.getAsJsonArray(String.valueOf(day)) : new JsonArray();
    }

    private static String readingsKey(JsonObject body) {
        return field(body, "doctor_id") + "/" + field(body, "user_id") + "/" + field(body, "user_family_id");
    }

    private JsonObject getDefaultReadings(JsonObject body) {
        if (doctor(field(body, "doctor_id")) == null) {
            return status("0", "Doctor not found");
        }
        JsonArray keys = readings.get(readingsKey(body));
        if (keys == null) {
            keys = new JsonArray();
            for (String[] reading : DEFAULT_READINGS) {
                JsonObject key = new JsonObject();
                key.addProperty("device_key", reading[0]);
                key.addProperty("device_id", reading[1]);
                key.addProperty("high_reading", reading[2]);
                key.addProperty("low_reading", reading[3]);
                keys.add(key);
            }
        }
        JsonObject data = new JsonObject();
        data.add("data", keys.deepCopy());
        return ok("", data);
    }

    private JsonObject saveDefaultReadings(JsonObject body) {
        JsonObject data = body.getAsJsonObject("data");
        if (doctor(field(body, "doctor_id")) == null || !data.has("device_key_array") || !data.get("device_key_array").isJsonArray()) {
            return status("0", "Doctor not found");
        }
        readings.put(readingsKey(body), data.getAsJsonArray("device_key_array").deepCopy());
        return status("1", "Default readings updated");
    }

    /** The link status between a patient and a doctor, as the doctor's patient list has it; "" for none. */
    private String linkStatus(String userId, JsonObject doctor) {
        JsonObject query = new JsonObject();
        query.add("data", new JsonObject());
        query.getAsJsonObject("data").add("user_id", doctor.get("id"));
        JsonObject answer = backend.routes.get("doctors-patient-list").answer(query);
        for (JsonElement patient : answer.has("data") ? answer.getAsJsonArray("data") : new JsonArray()) {
            if (patient.getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                return patient.getAsJsonObject().get("status").getAsString();
            }
        }
        return "";
    }

    private static JsonObject listed(JsonObject doctor, String status) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"id", "name", "email", "mobile_number"}) {
            if (doctor.has(key)) {
                item.add(key, doctor.get(key));
            }
        }
        item.addProperty("status", status);
        return item;
    }

    private static boolean isDoctor(JsonObject user) {
        return "2".equals(user.get("user_role_id").getAsString()) && !"1".equals(user.get("is_consultant").getAsString());
    }

    /** The patient's doctors: requested ("1") and accepted ("2") links. */
    private JsonObject usersDoctors(JsonObject body) {
        String userId = field(body, "user_id");
        if (backend.findUser(userId) == null) {
            return status("0", "Unknown user");
        }
        JsonArray doctors = new JsonArray();
        for (JsonObject user : backend.usersByEmail.values()) {
            String link = isDoctor(user) ? linkStatus(userId, user) : "";
            if (link.equals("1") || link.equals("2")) {
                doctors.add(listed(user, link));
            }
        }
        return ok("", doctors);
    }

    /** Doctors with a place within NEAR_KM of the given point, nearest first, with their link to the user. */
    private JsonObject doctorsNearMe(JsonObject body) {
        String userId = field(body, "user_id");
        if (backend.findUser(userId) == null) {
            return status("0", "Unknown user");
        }
        double lat = Double.parseDouble(field(body, "latitude")), lng = Double.parseDouble(field(body, "longitude"));
        List<JsonObject> near = new ArrayList<>();
        Map<JsonObject, Double> distances = new HashMap<>();
        for (JsonObject user : backend.usersByEmail.values()) {
            if (isDoctor(user) && !field(user, "latitude").isEmpty() && !field(user, "longitude").isEmpty()) {
                double km = distanceKm(lat, lng, Double.parseDouble(field(user, "latitude")), Double.parseDouble(field(user, "longitude")));
                if (km <= NEAR_KM) {
                    near.add(user);
                    distances.put(user, km);
                }
            }
        }
        near.sort((a, b) -> Double.compare(distances.get(a), distances.get(b)));
        JsonArray doctors = new JsonArray();
        for (JsonObject doctor : near) {
            doctors.add(listed(doctor, linkStatus(userId, doctor)));
        }
        return ok("", doctors);
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
