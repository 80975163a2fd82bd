package com.alnoro.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Readings routes of the backend stand-in: readings posted by insert-user-device-data are kept by
 * user, member and device, and for-user-get-device-data / get-all-device-data read them back per
 * device slug, filtered by member and dates. The readings are kept in Backend.readings, which
 * the dashboard (HomeRoutes) also reads.
 */
class ReadingsRoutes {
    private final Backend backend;
    private int nextId = 1;

    private ReadingsRoutes(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        ReadingsRoutes r = new ReadingsRoutes(backend);
        backend.routes.put("insert-user-device-data", r::insert);
        backend.routes.put("for-user-get-device-data", r::read);
        backend.routes.put("get-all-device-data", r::read);
    }

    private static long millis(String text, String... patterns) {
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
                format.setLenient(false);
                return format.parse(text.trim()).getTime();
            } catch (ParseException ignored) {
                // the next pattern
            }
        }
        return -1;
    }

    /** The device's slug; Checkme readings go under CheckmeECG / CheckmeSPO2 / CheckmeTEMP. */
    private String slug(String deviceId, JsonObject data) {
        for (JsonElement device : backend.catalogue) {
            JsonObject d = device.getAsJsonObject();
            if (d.get("id").getAsString().equals(deviceId)) {
                String slug = d.get("device_slug").getAsString();
                if (slug.equals("Checkme")) {
                    // reading_type names the kind; without it the values tell
                    String type = data.has("reading_type") ? data.get("reading_type").getAsString()
                            : data.has("spo2_value") ? "spo2" : data.has("ptt_value") ? "temp" : "ecg";
                    return slug + type.replace("_data", "").toUpperCase(Locale.ENGLISH);
                }
                return slug;
            }
        }
        return null;
    }

    private JsonObject insert(JsonObject body) {
        JsonObject data = body.getAsJsonObject("data");
        JsonObject values = data.has("device_data") ? data.getAsJsonObject("device_data") : new JsonObject();
        String slug = slug(Backend.field(body, "device_id"), values);
        long time = millis(Backend.field(body, "reading_time"), "dd-MMM-yyyy HH:mm:ss", "dd-MMM-yyyy HH:mm");
        if (backend.findUser(Backend.field(body, "user_id")) == null || slug == null || time < 0) {
            return Backend.status("0", "Unknown user, device or reading time");
        }
        JsonObject reading = values.deepCopy();
        reading.addProperty("reading_id", nextId++);
        reading.addProperty("device_id", Integer.parseInt(Backend.field(body, "device_id")));
        reading.addProperty("user_id", Backend.field(body, "user_id"));
        reading.addProperty("user_family_id", Backend.field(body, "user_family_id"));
        reading.addProperty("is_manual", Backend.field(body, "is_manual"));
        reading.addProperty("slug", slug);
        reading.addProperty("millis", time);
        backend.readings.add(reading);
        return Backend.status("1", "Reading saved");
    }

    private JsonObject read(JsonObject body) {
        String user = Backend.field(body, "user_id");
        if (backend.findUser(user) == null) {
            return Backend.status("0", "Unknown user");
        }
        long from = millis(Backend.field(body, "from_date"), "yyyy-M-d HH:mm:ss");
        long to = millis(Backend.field(body, "to_date"), "yyyy-M-d HH:mm:ss");
        SimpleDateFormat out = new SimpleDateFormat("dd-MMM-yyyy HH:mm ", Locale.ENGLISH);
        JsonObject bySlug = new JsonObject();
        for (JsonObject reading : backend.readings) {
            long time = reading.get("millis").getAsLong();
            if (reading.get("user_id").getAsString().equals(user)
                    && reading.get("user_family_id").getAsString().equals(Backend.field(body, "user_family_id"))
                    && (from < 0 || time >= from) && (to < 0 || time <= to)) {
                String slug = reading.get("slug").getAsString();
                if (!bySlug.has(slug)) {
                    bySlug.add(slug, new JsonArray());
                }
                JsonObject answer = reading.deepCopy();
                answer.addProperty("reading_time", out.format(time));
                bySlug.getAsJsonArray(slug).add(answer);
            }
        }
        return Backend.ok("", bySlug);
    }
}
