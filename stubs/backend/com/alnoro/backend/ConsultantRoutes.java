package com.alnoro.backend;

import static com.alnoro.backend.Backend.field;
import static com.alnoro.backend.Backend.ok;
import static com.alnoro.backend.Backend.profile;
import static com.alnoro.backend.Backend.status;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * The consultants' routes of the backend stand-in: cities, consultant types, product categories,
 * the consultant search and a consultant's or doctor's detail with the reviews add-rating stored. Consultants are users stored with the
 * consultant role (user_role_id 2, is_consultant "1"); their type, rate and city are kept in the
 * stored user, as the backend's admin sets them.
 */
public class ConsultantRoutes implements Backend.Route {
    private final Backend backend;
    private final JsonArray cities = new JsonArray();
    private final JsonArray consultantTypes = new JsonArray();
    private final JsonArray productCategories = new JsonArray();

    ConsultantRoutes(Backend backend) {
        this.backend = backend;
        backend.routes.put("cities", body -> ok("", cities));
        backend.routes.put("consultant-types", body -> ok("", consultantTypes));
        backend.routes.put("product-categories", body -> ok("", productCategories));
        backend.routes.put("consultants", this);
        backend.routes.put("doctor-detail", this::doctorDetail);
        backend.routes.put("add-rating", this::addRating);
    }

    /** The consultants' routes of a backend, for what its admin sets up. */
    public static ConsultantRoutes of(Backend backend) {
        return (ConsultantRoutes) backend.routes.get("consultants");
    }

    /** A city as the admin adds one; its id. */
    public int addCity(String name) {
        return add(cities, "name", name);
    }

    /** A consultant type as the admin adds one; its id. */
    public int addConsultantType(String name) {
        return add(consultantTypes, "name", name);
    }

    /** A product category as the admin adds one; its id. */
    public int addProductCategory(String name) {
        return add(productCategories, "category", name);
    }

    private static int add(JsonArray list, String key, String name) {
        JsonObject item = new JsonObject();
        item.addProperty("id", list.size() + 1);
        item.addProperty(key, name);
        list.add(item);
        return list.size();
    }

    /** Makes a stored user a consultant of a type with a rate per minute, in a city, with the profile the list shows. */
    public void makeConsultant(String userId, int typeId, String rate, int cityId, String overview, String languages) {
        JsonObject user = backend.findUser(userId);
        user.addProperty("user_role_id", "2");
        user.addProperty("is_consultant", "1");
        user.addProperty("consultant_type", typeId);
        user.addProperty("consultant_rate", rate);
        user.addProperty("city", cityId);
        user.addProperty("overview", overview);
        user.addProperty("languages_spoken", languages);
        user.addProperty("currently_in", name(cities, cityId, "name"));
    }

    private static String name(JsonArray list, int id, String key) {
        for (JsonElement item : list) {
            if (item.getAsJsonObject().get("id").getAsInt() == id) {
                return item.getAsJsonObject().get(key).getAsString();
            }
        }
        return "";
    }

    private static boolean isConsultant(JsonObject user) {
        return user != null && "2".equals(user.get("user_role_id").getAsString())
                && user.has("is_consultant") && "1".equals(user.get("is_consultant").getAsString());
    }

    /**
     * Consultants of the given types ("0": any; else ids joined by commas), whose rate lies in
     * min..max, in the given city (the "city" prompt: any) and, when consultant_id is given, only
     * that one.
     */
    @Override
    public JsonObject answer(JsonObject body) {
        String type = field(body, "consultant_type");
        List<String> types = Arrays.asList(type.split(","));
        double min = Double.parseDouble(field(body, "min_price"));
        double max = Double.parseDouble(field(body, "max_price"));
        String city = field(body, "city");
        String id = field(body, "consultant_id");
        JsonArray found = new JsonArray();
        for (JsonObject user : backend.usersByEmail.values()) {
            double rate = isConsultant(user) ? Double.parseDouble(user.get("consultant_rate").getAsString()) : -1;
            if (rate < min || rate > max
                    || !(type.isEmpty() || type.equals("0") || types.contains(user.get("consultant_type").getAsString()))
                    || !(city.isEmpty() || city.equals("city") || city.equals(user.get("city").getAsString()))
                    || !(id.isEmpty() || id.equals(user.get("id").getAsString()))) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "name", "overview", "consultant_rate", "languages_spoken", "currently_in", "profile_picture"}) {
                if (user.has(key)) {
                    item.add(key, user.get(key));
                }
            }
            item.addProperty("consultant_type_name", name(consultantTypes, user.get("consultant_type").getAsInt(), "name"));
            item.addProperty("avg_rating", averageRating(user));
            item.addProperty("consultant_availability", user.has("availability") ? user.get("availability").getAsString() : "0");
            found.add(item);
        }
        return found.size() == 0 ? status("0", "No consultants found") : ok("", found);
    }

    private static float averageRating(JsonObject user) {
        JsonArray reviews = user.has("reviews") ? user.getAsJsonArray("reviews") : new JsonArray();
        float sum = 0;
        for (JsonElement review : reviews) {
            sum += Float.parseFloat(review.getAsJsonObject().get("rating").getAsString());
        }
        return reviews.size() == 0 ? 0 : sum / reviews.size();
    }

    /** A stored consultant's or doctor's profile with its reviews and their average, and its opening hours. */
    private JsonObject doctorDetail(JsonObject body) {
        JsonObject user = backend.findUser(field(body, "doctor_id"));
        if (user == null || !"2".equals(user.get("user_role_id").getAsString())) {
            return status("0", "Doctor not found");
        }
        JsonObject detail = profile(user);
        detail.addProperty("avg_rating", averageRating(user));
        if (!detail.has("reviews")) {
            detail.add("reviews", new JsonArray());
        }
        if (!detail.has("opening_hours")) {
            detail.add("opening_hours", DoctorProfileRoutes.noHours());
        }
        if (!detail.has("availability")) {
            detail.addProperty("availability", "0");
        }
        return ok("", detail);
    }

    /** A patient's rating and review of a consultant, kept with the consultant. */
    private JsonObject addRating(JsonObject body) {
        JsonObject consultant = backend.findUser(field(body, "consultant_id"));
        JsonObject user = backend.findUser(field(body, "user_id"));
        if (!isConsultant(consultant) || user == null) {
            return status("0", "Unknown consultant or user");
        }
        JsonObject review = new JsonObject();
        review.addProperty("user_name", user.get("name").getAsString());
        review.addProperty("rating", field(body, "rating"));
        review.addProperty("review", field(body, "review"));
        review.addProperty("review_rate_date", field(body, "review_rate_date"));
        if (!consultant.has("reviews")) {
            consultant.add("reviews", new JsonArray());
        }
        consultant.getAsJsonArray("reviews").add(review);
        return status("1", "Thank you for your review");
    }

}
