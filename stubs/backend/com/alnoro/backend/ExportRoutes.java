package com.alnoro.backend;

import com.google.gson.JsonObject;

/**
 * The export link (send-readings): a link on this server that serves the member's stored readings,
 * as for-user-get-device-data reads them back (by device slug, all dates).
 */
class ExportRoutes {
    private final Backend backend;

    private ExportRoutes(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        backend.routes.put("send-readings", new ExportRoutes(backend)::sendReadings);
    }

    /** data: the link to the user's (or member's, by user_family_id) readings. */
    private JsonObject sendReadings(JsonObject body) {
        String userId = Backend.field(body, "user_id"), familyId = Backend.field(body, "user_family_id");
        if (backend.findUser(userId) == null) {
            return Backend.status("0", "Unknown user");
        }
        JsonObject member = new JsonObject();
        member.addProperty("user_id", userId);
        member.addProperty("user_family_id", familyId);
        JsonObject request = new JsonObject();
        request.add("data", member);
        String path = "exports/" + userId + "-" + (familyId.isEmpty() ? "0" : familyId) + ".json";
        backend.routes.put(path, get -> backend.routes.get("for-user-get-device-data").answer(request));
        JsonObject answer = Backend.status("1", "Your readings are ready to share");
        answer.addProperty("data", backend.url() + path);
        return answer;
    }
}
