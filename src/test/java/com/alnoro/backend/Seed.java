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

    /** Holds a route's answers until release(); the stand-in answers one request at a time, so later ones wait too. */
    public static final class Hold {
        private final java.util.concurrent.CountDownLatch arrived = new java.util.concurrent.CountDownLatch(1);
        private final java.util.concurrent.CountDownLatch released = new java.util.concurrent.CountDownLatch(1);

        /** Waits until a request has reached the held route. */
        public void arrived() throws InterruptedException {
            if (!arrived.await(10, java.util.concurrent.TimeUnit.SECONDS)) {
                throw new AssertionError("no request reached the held route");
            }
        }

        public void release() {
            released.countDown();
        }
    }

    public static Hold hold(Backend backend, String route) {
        Hold hold = new Hold();
        Backend.Route held = backend.routes.get(route);
        backend.routes.put(route, body -> {
            hold.arrived.countDown();
            try {
                hold.released.await(10, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return held.answer(body);
        });
        return hold;
    }
}
