// Stand-in for Twilio Video for Android (com.twilio:video-android, not served): real names, only the
// members the app calls; no media service is reached.
package com.twilio.video;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Room {

    public enum State {
        CONNECTING,
        CONNECTED,
        DISCONNECTED
    }

    public interface Listener {
        void onConnected(Room room);

        void onConnectFailure(Room room, TwilioException twilioException);

        void onDisconnected(Room room, TwilioException twilioException);

        void onParticipantConnected(Room room, RemoteParticipant remoteParticipant);

        void onParticipantDisconnected(Room room, RemoteParticipant remoteParticipant);

        void onRecordingStarted(Room room);

        void onRecordingStopped(Room room);
    }

    /** Connected rooms by name, in this process: the others in a room of the same name are its remote participants. */
    private static final Map<String, List<Room>> ROOMS = new HashMap<>();

    private final String name;
    private final Listener listener;
    /** This room's participant as the others in the room see it. */
    private RemoteParticipant asRemote;
    private final List<RemoteParticipant> remoteParticipants = new ArrayList<>();
    private LocalParticipant localParticipant;
    private State state = State.CONNECTING;

    Room(String name, Listener listener) {
        this.name = name == null ? "" : name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public State getState() {
        return state;
    }

    /** Null until connected. */
    public LocalParticipant getLocalParticipant() {
        return localParticipant;
    }

    public List<RemoteParticipant> getRemoteParticipants() {
        return remoteParticipants;
    }

    /** Leaves the room; the listener hears onDisconnected later on the main thread. */
    public void disconnect() {
        if (state == State.DISCONNECTED) {
            return;
        }
        state = State.DISCONNECTED;
        localParticipant = null;
        remoteParticipants.clear();
        final List<Room> others = new ArrayList<>();
        if (ROOMS.containsKey(name) && ROOMS.get(name).remove(this)) {
            others.addAll(ROOMS.get(name));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDisconnected(Room.this, null);
                for (Room other : others) {
                    asRemote.unsubscribe();
                    other.remoteParticipants.remove(asRemote);
                    other.listener.onParticipantDisconnected(other, asRemote);
                }
            }
        });
    }

    /** Joins the others of the same name: each sees the other join, then its video subscribed. */
    void onConnected(LocalParticipant participant, String identity) {
        if (state != State.CONNECTING) {
            return;
        }
        state = State.CONNECTED;
        localParticipant = participant;
        asRemote = new RemoteParticipant(identity, new ArrayList<RemoteVideoTrackPublication>());
        if (!ROOMS.containsKey(name)) {
            ROOMS.put(name, new ArrayList<Room>());
        }
        List<Room> others = new ArrayList<>(ROOMS.get(name));
        ROOMS.get(name).add(this);
        for (Room other : others) {
            remoteParticipants.add(other.asRemote);
        }
        listener.onConnected(this);
        for (Room other : others) {
            other.remoteParticipants.add(asRemote);
            other.listener.onParticipantConnected(other, asRemote);
            asRemote.subscribe();
            other.asRemote.subscribe();
        }
    }

    void onConnectFailure(TwilioException e) {
        if (state != State.CONNECTING) {
            return;
        }
        state = State.DISCONNECTED;
        listener.onConnectFailure(this, e);
    }
}
