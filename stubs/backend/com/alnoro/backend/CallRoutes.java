package com.alnoro.backend;

import static com.alnoro.backend.Backend.field;
import static com.alnoro.backend.Backend.ok;
import static com.alnoro.backend.Backend.status;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The calls' routes: a patient's request to a consultant, the consultant's answer, cancels and
 * rejects, the video token, the billed call, both histories, availability and notes. What the
 * server pushes is kept per user (pushesTo), as the push service would hand it to that user's app.
 */
public class CallRoutes implements Backend.Route {
    private static final int PAGE = 10;
    private final Backend backend;
    /** Each call: user_id, consultant_id, data_shared, then start_time, end_time, duration, mcash, user_note. */
    private final List<JsonObject> calls = new ArrayList<>();
    /** Pushes sent: "to" (a user id) and "data" (the payload). */
    private final List<JsonObject> pushes = new ArrayList<>();

    private CallRoutes(Backend backend) {
        this.backend = backend;
        backend.routes.put("user-request-consultant", this::request);
        backend.routes.put("consultant-call-ready", this::ready);
        backend.routes.put("consultant-call-rejection", this::cancel);
        backend.routes.put("call-reject", this::reject);
        backend.routes.put("video.php", this::token);
        backend.routes.put("call-rate", this);
        backend.routes.put("call-history", body -> history("user_id", field(body, "user_id"), field(body, "page")));
        backend.routes.put("consultant-call-history", body -> history("consultant_id", field(body, "consultant_id"), field(body, "page")));
        backend.routes.put("change-consultant-availibility-status", this::availability);
        backend.routes.put("add-user-note", this::note);
    }

    static void register(Backend backend) {
        new CallRoutes(backend);
    }

    /** The calls' routes of a backend. */
    public static CallRoutes of(Backend backend) {
        return (CallRoutes) backend.routes.get("call-rate");
    }

    /** The payloads pushed to a user so far, oldest first, as the "data" JSON the app receives. */
    public synchronized List<String> pushesTo(String userId) {
        List<String> found = new ArrayList<>();
        for (JsonObject push : pushes) {
            if (push.get("to").getAsString().equals(userId)) {
                found.add(push.get("data").toString());
            }
        }
        return found;
    }

    /** Sets a stored user's wallet, as a plan purchase would. */
    public synchronized void setWallet(String userId, double balance) {
        backend.findUser(userId).addProperty("wallet_balance", balance);
    }

    /** Sets a consultant online ("1") or offline, as the consultant's toggle does. */
    public synchronized void setAvailability(String consultantId, String status) {
        backend.findUser(consultantId).addProperty("availability", status);
    }

    private void push(String to, String type, JsonObject from, JsonObject call, String message) {
        JsonObject data = new JsonObject();
        data.addProperty("type", type);
        data.add("user_id", call.get("user_id"));
        data.add("consultant_id", call.get("consultant_id"));
        data.addProperty("consultant_rate", backend.findUser(call.get("consultant_id").getAsString()).get("consultant_rate").getAsString());
        data.add("data_shared", call.get("data_shared"));
        data.addProperty("time", now());
        data.add("name", from.get("name"));
        data.addProperty("profile", from.has("profile_picture") ? from.get("profile_picture").getAsString() : "");
        data.addProperty("message", message);
        data.add("call_id", call.get("id"));
        JsonObject push = new JsonObject();
        push.addProperty("to", to);
        push.add("data", data);
        pushes.add(push);
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    /** The latest call between the two, or null. */
    private JsonObject call(JsonObject body) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            JsonObject call = calls.get(i);
            if (call.get("user_id").getAsString().equals(field(body, "user_id"))
                    && call.get("consultant_id").getAsString().equals(field(body, "consultant_id"))) {
                return call;
            }
        }
        return null;
    }

    private static boolean isConsultant(JsonObject user) {
        return user != null && user.has("is_consultant") && "1".equals(user.get("is_consultant").getAsString());
    }

    /**
     * send_data "0": is the consultant there? "1" (records shared) or "2" (not shared): a new call,
     * pushed to the consultant as "send-userdata-to-consultant" or "user-call-to-consultant".
     */
    private JsonObject request(JsonObject body) {
        JsonObject user = backend.findUser(field(body, "user_id"));
        JsonObject consultant = backend.findUser(field(body, "consultant_id"));
        if (user == null || !isConsultant(consultant)) {
            return status("0", "Unknown user or consultant");
        }
        if (!consultant.has("availability") || !"1".equals(consultant.get("availability").getAsString())) {
            return status("0", "Consultant is not available");
        }
        String sendData = field(body, "send_data");
        if (sendData.equals("1") || sendData.equals("2")) {
            JsonObject call = new JsonObject();
            call.addProperty("id", calls.size() + 1);
            call.addProperty("user_id", field(body, "user_id"));
            call.addProperty("consultant_id", field(body, "consultant_id"));
            call.addProperty("data_shared", sendData);
            calls.add(call);
            push(field(body, "consultant_id"), sendData.equals("1") ? "send-userdata-to-consultant" : "user-call-to-consultant",
                    user, call, user.get("name").getAsString() + " is calling you");
        }
        JsonObject data = new JsonObject();
        data.addProperty("availability", "1");
        return ok("Consultant is available", data);
    }

    /** The consultant's answer, pushed to the patient: ready, or rejected. */
    private JsonObject ready(JsonObject body) {
        JsonObject call = call(body);
        if (call == null) {
            return status("0", "No such call");
        }
        JsonObject consultant = backend.findUser(field(body, "consultant_id"));
        boolean accept = field(body, "accept").equals("1");
        call.addProperty("answer", field(body, "accept"));
        push(field(body, "user_id"), accept ? "consultant-call-ready-to-user" : "consultant-rejected-user-call", consultant, call,
                accept ? "Consultant is ready" : "The consultant can't take your call now");
        return status("1", accept ? "Consultant is ready" : "Call declined");
    }

    /** The patient gave up waiting: pushed to the consultant. */
    private JsonObject cancel(JsonObject body) {
        JsonObject call = call(body);
        if (call == null) {
            return status("0", "No such call");
        }
        call.addProperty("cancelled", "1");
        push(field(body, "consultant_id"), "user-rejected-consultant-call", backend.findUser(field(body, "user_id")), call, "User cancelled the call.");
        return status("1", "Call cancelled");
    }

    /** A call cut or not answered: pushed to the other side (the consultant unless the consultant cut it). */
    private JsonObject reject(JsonObject body) {
        JsonObject call = call(body);
        if (call == null) {
            return status("0", "No such call");
        }
        String by = field(body, "rejected_by");
        boolean byConsultant = by.equalsIgnoreCase("consultant") || by.equalsIgnoreCase("Doctors");
        call.addProperty("rejected_by", by);
        JsonObject from = backend.findUser(field(body, byConsultant ? "consultant_id" : "user_id"));
        push(field(body, byConsultant ? "user_id" : "consultant_id"), "call-rejected", from, call, "The call was ended.");
        return status("1", "Call rejected");
    }

    /** A token for the room: the caller's key and the room's name. */
    private JsonObject token(JsonObject body) {
        String roomId = field(body, "roomid"), roomName = field(body, "roomname");
        if (roomId.isEmpty() || roomName.isEmpty()) {
            return status("0", "roomid and roomname are needed");
        }
        JsonObject answer = status("1", "");
        answer.addProperty("token", roomId + "@" + roomName);
        return answer;
    }

    /** call-rate: the finished call, billed from the patient's wallet; the consultant is pushed the end. */
    @Override
    public JsonObject answer(JsonObject body) {
        JsonObject call = call(body);
        JsonObject user = backend.findUser(field(body, "user_id"));
        if (call == null || user == null) {
            return status("0", "No such call");
        }
        double price = Double.parseDouble(field(body, "price"));
        double balance = user.has("wallet_balance") ? user.get("wallet_balance").getAsDouble() : 0;
        if (call.has("mcash")) {
            return status("0", "Call already billed");
        }
        for (String key : new String[]{"start_time", "end_time", "duration", "data_shared"}) {
            call.addProperty(key, field(body, key));
        }
        call.addProperty("mcash", field(body, "price"));
        user.addProperty("wallet_balance", balance - price);
        push(field(body, "consultant_id"), "call-ended", user, call, "The call has ended.");
        JsonObject data = new JsonObject();
        data.addProperty("wallet_balance", balance - price);
        return ok("Call billed", data);
    }

    /** The billed calls of a patient or a consultant, newest first, a page of ten. */
    private JsonObject history(String key, String id, String page) {
        List<JsonObject> mine = new ArrayList<>();
        double earned = 0;
        for (JsonObject call : calls) {
            if (call.get(key).getAsString().equals(id) && call.has("mcash")) {
                mine.add(0, call);
                earned += call.get("mcash").getAsDouble();
            }
        }
        if (mine.isEmpty()) {
            return status("0", "No calls yet");
        }
        int current = page.isEmpty() ? 1 : Integer.parseInt(page);
        JsonArray list = new JsonArray();
        for (JsonObject call : mine.subList(Math.min(mine.size(), (current - 1) * PAGE), Math.min(mine.size(), current * PAGE))) {
            JsonObject item = call.deepCopy();
            JsonObject user = backend.findUser(call.get("user_id").getAsString());
            JsonObject consultant = backend.findUser(call.get("consultant_id").getAsString());
            item.add("user_name", user.get("name"));
            item.add("consultant_name", consultant.get("name"));
            JsonObject other = key.equals("user_id") ? consultant : user;
            item.addProperty("profile_picture", other.has("profile_picture") ? other.get("profile_picture").getAsString() : "");
            if (!item.has("user_note")) {
                item.addProperty("user_note", "");
            }
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("call_list", list);
        data.addProperty("total_pages", (mine.size() + PAGE - 1) / PAGE);
        data.addProperty("current_page", current);
        data.addProperty("total_earn", earned);
        return ok("", data);
    }

    private JsonObject availability(JsonObject body) {
        JsonObject consultant = backend.findUser(field(body, "consultant_id"));
        if (!isConsultant(consultant)) {
            return status("0", "Unknown consultant");
        }
        if (!field(body, "status").isEmpty()) {
            consultant.addProperty("availability", field(body, "status"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("availability", consultant.has("availability") ? consultant.get("availability").getAsString() : "0");
        return ok("", data);
    }

    /** The consultant's note on a call of theirs (no call id: their latest with the patient), pushed to the patient. */
    private JsonObject note(JsonObject body) {
        for (JsonObject call : calls) {
            if ((call.get("id").getAsString().equals(field(body, "call_id")) || field(body, "call_id").isEmpty() && call == call(body))
                    && call.get("consultant_id").getAsString().equals(field(body, "consultant_id"))) {
                call.addProperty("user_note", field(body, "user_note"));
                push(call.get("user_id").getAsString(), "note-to-user", backend.findUser(field(body, "consultant_id")), call, "You have a new note");
                return status("1", "Note saved");
            }
        }
        return status("0", "No such call");
    }
}
