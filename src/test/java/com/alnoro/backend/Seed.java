package com.alnoro.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Calls a stand-in route with a request's "data" object, as the app would post it. */
public final class Seed {
    public static JsonObject call(Backend backend, String route, String dataJson) {
        JsonObject body = new JsonObject();
        body.add("data", new JsonParser().parse(dataJson));
        synchronized (backend) {
            return backend.routes.get(route).answer(body);
        }
    }
}
