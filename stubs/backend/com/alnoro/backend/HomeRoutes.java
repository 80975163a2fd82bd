package com.alnoro.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The patient home and settings routes of the backend stand-in: the dashboard over the readings
 * stored through insert-user-device-data (ReadingsRoutes, Backend.readings), the profile
 * (user-detail, update-user, change-password; city names from the cities route, members from the
 * family list).
 */
class HomeRoutes {
    private static final String[] PROFILE_FIELDS = {"name", "dob", "weight", "height", "waist", "gender", "is_diabetics",
            "branch_location", "staff_unique_no", "country_code", "mobile_number"};
    private final Backend backend;
    /**
     * Promotions the dashboard shows, their pictures served by the stand-in (Backend): redirect
     * type 1 opens consultants, others the market.
     */
    private final JsonArray promos = new JsonArray();

    private HomeRoutes(Backend backend) {
        this.backend = backend;
        for (int type = 1; type <= 2; type++) {
            JsonObject promo = new JsonObject();
            promo.addProperty("image", backend.url() + "promo/" + type + ".png");
            promo.addProperty("redirect_type", type);
            promo.addProperty("redirect_content", "");
            promos.add(promo);
        }
    }

    static void register(Backend backend) {
        HomeRoutes home = new HomeRoutes(backend);
        backend.routes.put("dashboard", home::dashboard);
        backend.routes.put("user-detail", home::userDetail);
        backend.routes.put("update-user", home::updateUser);
        backend.routes.put("change-password", home::changePassword);
    }

    /** The latest reading of each kind (by reading time) for the user or one of their members. */
    private JsonObject dashboard(JsonObject body) {
        String userId = Backend.field(body, "user_id"), familyId = Backend.field(body, "user_family_id");
        if (backend.findUser(userId) == null || (!familyId.isEmpty() && !isMember(userId, familyId))) {
            return Backend.status("0", "Unknown user");
        }
        JsonObject dashboard = new JsonObject();
        dashboard.add("promo_list", promos);
        JsonObject times = new JsonObject();
        for (JsonObject d : backend.readings) {
            if (!userId.equals(Backend.field(d, "user_id")) || !familyId.equals(Backend.field(d, "user_family_id"))) {
                continue;
            }
            String type = Backend.field(d, "reading_type"), kind = null;
            JsonObject values = null;
            if (!Backend.field(d, "sys").isEmpty()) {
                kind = "blood_pressure";
                values = pick(d, "systolic", "sys", "diastolic", "dia", "pulse", "pulse");
            } else if (!Backend.field(d, "high_blood").isEmpty()) {
                kind = "glucose";
                values = pick(d, "reading", "high_blood", "meal_type", "indicator");
            } else if (!Backend.field(d, "bmi").isEmpty()) {
                kind = "weight";
                values = pick(d, "weight", "bmi_weight", "bmi", "bmi");
            } else if (type.equals("ecg_data")) {
                kind = "ecg";
                values = pick(d, "heart_rate", "hr", "qrs", "qrs", "qt", "qt", "qtc", "qtc");
            } else if (type.equals("spo2_data")) {
                kind = "spo2";
                values = pick(d, "spo2", "spo2_value", "pr", "pr");
            } else if (type.equals("temp_data")) {
                kind = "temperature";
                values = pick(d, "temperature", "ptt_value");
            }
            long time = d.get("millis").getAsLong();
            if (kind != null && (!times.has(kind) || time >= times.get(kind).getAsLong())) {
                times.addProperty(kind, time);
                dashboard.add(kind, values);
            }
        }
        return Backend.ok("", dashboard);
    }

    /** Whether the user's family list (list-user-family-detail) has this member. */
    private boolean isMember(String userId, String memberId) {
        JsonObject query = new JsonObject();
        query.add("data", new JsonObject());
        query.getAsJsonObject("data").addProperty("user_id", userId);
        for (JsonElement member : backend.routes.get("list-user-family-detail").answer(query).getAsJsonArray("data")) {
            if (member.getAsJsonObject().get("id").getAsString().equals(memberId)) {
                return true;
            }
        }
        return false;
    }

    /** Pairs of (answer key, device_data key). */
    private static JsonObject pick(JsonObject deviceData, String... keys) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < keys.length; i += 2) {
            out.addProperty(keys[i], Backend.field(deviceData, keys[i + 1]));
        }
        return out;
    }

    /**
     * The stored profile with its city name (and no emergency contacts, a zero balance, not
     * diabetic, where unset), as user-detail and update-user answer.
     */
    private JsonObject detail(JsonObject user) {
        JsonObject detail = Backend.profile(user);
        for (JsonElement city : backend.routes.get("cities").answer(new JsonObject()).getAsJsonArray("data")) {
            if (city.getAsJsonObject().get("id").getAsString().equals(Backend.field(user, "branch_location"))) {
                detail.addProperty("city_name", city.getAsJsonObject().get("name").getAsString());
            }
        }
        if (!detail.has("eme_contact_data")) {
            detail.add("eme_contact_data", new JsonArray());
        }
        if (!detail.has("wallet_balance")) {
            detail.addProperty("wallet_balance", "0.00");
        }
        if (!detail.has("is_diabetics")) {
            detail.addProperty("is_diabetics", "N");
        }
        return detail;
    }

    private JsonObject userDetail(JsonObject body) {
        JsonObject user = backend.findUser(Backend.field(body, "user_id"));
        return user == null ? Backend.status("0", "Unknown user") : Backend.ok("", detail(user));
    }

    /** Multipart: the profile's fields at the top level of "data", an optional profile_picture file. */
    private JsonObject updateUser(JsonObject body) {
        JsonObject user = backend.findUser(Backend.field(body, "id"));
        if (user == null) {
            return Backend.status("0", "Unknown user");
        }
        for (String name : PROFILE_FIELDS) {
            if (body.has(name) && !body.get(name).isJsonNull()) {
                user.add(name, body.get(name));
            }
        }
        JsonObject files = body.getAsJsonObject("files");
        if (files.has("profile_picture")) {
            user.addProperty("profile_picture", files.getAsJsonObject("profile_picture").get("file_name").getAsString());
        }
        return Backend.ok("Profile updated successfully", detail(user));
    }

    private JsonObject changePassword(JsonObject body) {
        JsonObject user = backend.findUser(Backend.field(body, "user_id"));
        if (user == null) {
            return Backend.status("0", "Unknown user");
        }
        if (!user.get("password").getAsString().equals(Backend.field(body, "old_password"))) {
            return Backend.status("0", "The current password is wrong");
        }
        user.addProperty("password", Backend.field(body, "new_password"));
        return Backend.status("1", "Password changed successfully");
    }
}
