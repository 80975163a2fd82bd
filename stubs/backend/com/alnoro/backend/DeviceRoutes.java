package com.alnoro.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Device routes of the backend stand-in: the meters a user registers by MAC (register-mac-address),
 * listed back with the catalogue's device name (users-registered-devices) and removed again
 * (delete-mac-address). An unknown user, catalogue device or MAC gets status "0".
 */
class DeviceRoutes {
    private final Backend backend;
    /** Registered devices per user id, each by its MAC. */
    private final Map<String, Map<String, JsonObject>> devicesByUser = new LinkedHashMap<>();

    private DeviceRoutes(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        DeviceRoutes r = new DeviceRoutes(backend);
        backend.routes.put("register-mac-address", r::registerMac);
        backend.routes.put("delete-mac-address", r::deleteMac);
        backend.routes.put("users-registered-devices", r::list);
    }

    private Map<String, JsonObject> devicesOf(String userId) {
        if (backend.findUser(userId) == null) {
            return null;
        }
        return devicesByUser.computeIfAbsent(userId, id -> new LinkedHashMap<>());
    }

    private JsonObject catalogueEntry(String deviceId) {
        for (JsonElement device : backend.catalogue) {
            if (device.getAsJsonObject().get("id").getAsString().equals(deviceId)) {
                return device.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject registerMac(JsonObject body) {
        Map<String, JsonObject> devices = devicesOf(Backend.field(body, "user_id"));
        JsonObject entry = catalogueEntry(Backend.field(body, "device_id"));
        String mac = Backend.field(body, "mac_address");
        if (devices == null || entry == null || mac.isEmpty()) {
            return Backend.status("0", "Unknown user or device");
        }
        JsonObject device = new JsonObject();
        device.addProperty("mac_address", mac);
        device.addProperty("device_id", entry.get("id").getAsString());
        device.addProperty("device_name", entry.get("device_name").getAsString());
        devices.put(mac, device);
        return Backend.status("1", "Device registered");
    }

    private JsonObject deleteMac(JsonObject body) {
        Map<String, JsonObject> devices = devicesOf(Backend.field(body, "user_id"));
        if (devices == null || devices.remove(Backend.field(body, "mac_address")) == null) {
            return Backend.status("0", "No such registered device");
        }
        return Backend.status("1", "Device unregistered");
    }

    private JsonObject list(JsonObject body) {
        Map<String, JsonObject> devices = devicesOf(Backend.field(body, "user_id"));
        if (devices == null) {
            return Backend.status("0", "Unknown user");
        }
        JsonArray list = new JsonArray();
        devices.values().forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("devices", list);
        return Backend.ok("", data);
    }
}
