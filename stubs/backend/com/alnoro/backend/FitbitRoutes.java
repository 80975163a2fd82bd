package com.alnoro.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

/**
 * Stand-in for Fitbit's web service (www.fitbit.com sign-in, api.fitbit.com token and data), which
 * can't be had: the same paths under the backend stand-in's url() + "fitbit/" (the app's system
 * property alnoro.fitbit points there). The app is registered under the client id and secret its
 * code holds. The sign-in page posts email and password: a known account is sent to the redirect
 * URI with a one-time code, any other answer with error=access_denied. The token call needs the
 * client's Basic credentials and a code issued to that redirect URI; the steps series needs the
 * Bearer token and lists each day of the range with the steps kept for that account.
 */
public class FitbitRoutes {
    static final String CLIENT_ID = "YOUR_FITBIT_CLIENT_ID";
    static final String CLIENT_SECRET = "YOUR_FITBIT_CLIENT_SECRET";

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, Map<String, Integer>> stepsByAccount = new HashMap<>();
    /** Issued codes: code -> {account, redirect URI}. */
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, String> accountsByToken = new HashMap<>();

    FitbitRoutes(HttpServer server) {
        server.createContext("/fitbit/", this::handle);
    }

    /** A Fitbit account that can sign in. */
    public synchronized void account(String email, String password) {
        passwords.put(email, password);
        stepsByAccount.put(email, new HashMap<>());
    }

    /** The steps the account's tracker counted on a day (yyyy-MM-dd). */
    public synchronized void steps(String email, String date, int steps) {
        stepsByAccount.get(email).put(date, steps);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/fitbit/".length());
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        boolean post = exchange.getRequestMethod().equals("POST");
        Map<String, String> form = post ? form(read(exchange.getRequestBody())) : query;
        String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        if (path.equals("oauth2/authorize") && !CLIENT_ID.equals(query.get("client_id"))) {
            send(exchange, 400, "text/html", "<p>Unknown application</p>");
        } else if (path.equals("oauth2/authorize") && !post) {
            send(exchange, 200, "text/html", "<title>Fitbit sign in</title><form method='post' action='authorize?"
                    + exchange.getRequestURI().getRawQuery() + "'><input name='email'><input name='password' type='password'>"
                    + "<button>Sign in</button></form>");
        } else if (path.equals("oauth2/authorize")) {
            String email = form.get("email"), redirect = query.get("redirect_uri");
            boolean known = passwords.containsKey(email) && passwords.get(email).equals(form.get("password"));
            String code = UUID.randomUUID().toString().replace("-", "");
            if (known) {
                codes.put(code, new String[]{email, redirect});
            }
            exchange.getResponseHeaders().set("Location", redirect + (known ? "?code=" + code : "?error=access_denied") + "#_=_");
            send(exchange, 302, "text/html", "");
        } else if (path.equals("oauth2/token") && !auth.equals("Basic " + Base64.getEncoder().encodeToString(
                (CLIENT_ID + ":" + CLIENT_SECRET).getBytes(StandardCharsets.UTF_8)))) {
            send(exchange, 401, "application/json", error("invalid_client", "Invalid authorization header"));
        } else if (path.equals("oauth2/token")) {
            String[] issued = codes.remove(String.valueOf(form.get("code")));
            if (!"authorization_code".equals(form.get("grant_type")) || !CLIENT_ID.equals(form.get("client_id"))
                    || issued == null || !issued[1].equals(form.get("redirect_uri"))) {
                send(exchange, 400, "application/json", error("invalid_grant", "Authorization code invalid"));
                return;
            }
            String token = UUID.randomUUID().toString();
            // In this stub an issued token stays valid for the whole run. Nothing removes it after
            // the expires_in seconds it reports, whereas a Fitbit access token stops working once
            // that time has passed.
            accountsByToken.put(token, issued[0]);
            JsonObject answer = new JsonObject();
            answer.addProperty("access_token", token);
            // The refresh token is random and never stored, and the token path accepts only
            // grant_type authorization_code. A refresh request therefore gets invalid_grant here,
            // unlike Fitbit, which exchanges a refresh token for a new access token.
            answer.addProperty("refresh_token", UUID.randomUUID().toString());
            answer.addProperty("token_type", "Bearer");
            answer.addProperty("expires_in", 28800);
            answer.addProperty("user_id", issued[0]);
            send(exchange, 200, "application/json", answer.toString());
        } else if (path.matches("1/user/-/activities/steps/date/\\d{4}-\\d\\d-\\d\\d/\\d{4}-\\d\\d-\\d\\d\\.json")) {
            String account = auth.startsWith("Bearer ") ? accountsByToken.get(auth.substring(7)) : null;
            if (account == null) {
                send(exchange, 401, "application/json", error("invalid_token", "Access token invalid"));
                return;
            }
            String[] range = path.substring(path.length() - 26, path.length() - 5).split("/");
            JsonArray days = new JsonArray();
            for (LocalDate day = LocalDate.parse(range[0]); !day.isAfter(LocalDate.parse(range[1])); day = day.plusDays(1)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("dateTime", day.toString());
                entry.addProperty("value", String.valueOf(stepsByAccount.get(account).getOrDefault(day.toString(), 0)));
                days.add(entry);
            }
            JsonObject answer = new JsonObject();
            answer.add("activities-steps", days);
            send(exchange, 200, "application/json", answer.toString());
        } else {
            send(exchange, 404, "application/json", error("not_found", "Not found"));
        }
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            String[] kv = pair.split("=", 2);
            values.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return values;
    }

    private static String read(InputStream in) {
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    private static String error(String type, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("errorType", type);
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject answer = new JsonObject();
        answer.add("errors", errors);
        answer.addProperty("success", false);
        return answer.toString();
    }

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
