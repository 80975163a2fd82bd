package com.alnoro.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Family members and emergency contacts on stored state: members are kept here by id, a user's
 * emergency contacts in the user's stored JSON under eme_contact_data (which user-detail returns).
 */
class FamilyContactsRoutes {
    /** The member fields the request sends and the keys the member list answers with. */
    private static final String[][] MEMBER_FIELDS = {{"name", "name"}, {"dob", "dob"}, {"mobile_no", "mobile_number"},
            {"country_code", "country_code"}, {"gender", "gender"}, {"height", "height"}, {"weight", "weight"},
            {"waist", "waist"}, {"is_diabetics", "is_diabetics"}};

    private final Backend backend;
    private final Map<Integer, JsonObject> members = new java.util.LinkedHashMap<>();
    private int nextMemberId = 100;
    private int nextContactId = 1;

    FamilyContactsRoutes(Backend backend) {
        this.backend = backend;
        backend.routes.put("insert-user-family-detail", this::insertMember);
        backend.routes.put("update-user-family-detail", this::updateMember);
        backend.routes.put("delete-user-family-detail", this::deleteMember);
        backend.routes.put("list-user-family-detail", this::listMembers);
        backend.routes.put("insert-user-eme-contact", this::insertContacts);
        backend.routes.put("update-user-eme-contact", this::updateContact);
        backend.routes.put("delete-user-eme-contact", this::deleteContact);
    }

    /** Keeps the posted fields that are not empty; a sent picture is kept as a URL on this server. */
    private void keep(JsonObject member, JsonObject body) {
        for (String[] f : MEMBER_FIELDS) {
            if (!Backend.field(body, f[0]).isEmpty()) {
                member.addProperty(f[1], Backend.field(body, f[0]));
            }
        }
        JsonObject files = body.getAsJsonObject("files");
        if (files != null && files.has("profile_picture")) {
            member.addProperty("profile_picture", backend.url() + "uploads/"
                    + files.getAsJsonObject("profile_picture").get("file_name").getAsString());
        }
    }

    private JsonObject insertMember(JsonObject body) {
        if (backend.findUser(Backend.field(body, "user_id")) == null) {
            return Backend.status("0", "Unknown user");
        }
        if (Backend.field(body, "name").trim().isEmpty()) {
            return Backend.status("0", "The name is required");
        }
        JsonObject member = new JsonObject();
        member.addProperty("id", nextMemberId);
        member.addProperty("user_id", Integer.parseInt(Backend.field(body, "user_id")));
        member.addProperty("profile_picture", "");
        keep(member, body);
        members.put(nextMemberId++, member);
        return Backend.ok("Family member added", member);
    }

    private JsonObject member(JsonObject body) {
        String id = Backend.field(body, "id");
        return id.matches("\\d+") ? members.get(Integer.parseInt(id)) : null;
    }

    private JsonObject updateMember(JsonObject body) {
        JsonObject member = member(body);
        if (member == null) {
            return Backend.status("0", "Family member not found");
        }
        keep(member, body);
        return Backend.status("1", "Profile updated");
    }

    private JsonObject deleteMember(JsonObject body) {
        JsonObject member = member(body);
        if (member == null) {
            return Backend.status("0", "Family member not found");
        }
        members.remove(member.get("id").getAsInt());
        return Backend.status("1", "Family member deleted");
    }

    private JsonObject listMembers(JsonObject body) {
        if (backend.findUser(Backend.field(body, "user_id")) == null) {
            return Backend.status("0", "Unknown user");
        }
        JsonArray list = new JsonArray();
        for (JsonObject member : members.values()) {
            if (member.get("user_id").getAsString().equals(Backend.field(body, "user_id"))) {
                list.add(member.deepCopy());
            }
        }
        return Backend.ok("", list);
    }

    /** The signed-in user's stored profile with its emergency contacts and wallet balance. */
    private static JsonArray contacts(JsonObject user) {
        if (!user.has("eme_contact_data")) {
            user.add("eme_contact_data", new JsonArray());
        }
        return user.getAsJsonArray("eme_contact_data");
    }

    private JsonObject insertContacts(JsonObject body) {
        JsonObject user = backend.findUser(Backend.field(body, "user_id"));
        if (user == null) {
            return Backend.status("0", "Unknown user");
        }
        JsonElement sent = body.getAsJsonObject("data").get("contact_data");
        if (sent == null || !sent.isJsonArray() || sent.getAsJsonArray().size() == 0) {
            return Backend.status("0", "No contact sent");
        }
        for (JsonElement element : sent.getAsJsonArray()) {
            JsonObject contact = element.getAsJsonObject().deepCopy();
            contact.addProperty("id", nextContactId++);
            contacts(user).add(contact);
        }
        return Backend.status("1", "Emergency contact added");
    }

    private JsonObject contact(JsonObject user, String id) {
        for (JsonElement element : contacts(user)) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject updateContact(JsonObject body) {
        JsonObject user = backend.findUser(Backend.field(body, "user_id"));
        JsonObject contact = user == null ? null : contact(user, Backend.field(body, "contact_id"));
        if (contact == null) {
            return Backend.status("0", "Contact not found");
        }
        for (String key : new String[]{"name", "contact_number", "email"}) {
            contact.addProperty(key, Backend.field(body, key));
        }
        return Backend.status("1", "Emergency contact updated");
    }

    private JsonObject deleteContact(JsonObject body) {
        JsonObject user = backend.findUser(Backend.field(body, "user_id"));
        JsonObject contact = user == null ? null : contact(user, Backend.field(body, "contact_id"));
        if (contact == null) {
            return Backend.status("0", "Contact not found");
        }
        contacts(user).remove(contact);
        return Backend.status("1", "Emergency contact deleted");
    }
}
