// Stand-in for Twilio Video for Android (com.twilio:video-android, not served): real names, only the
// members the app calls; no media service is reached.
package com.twilio.video;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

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

    private final String name;
    private final Listener listener;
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
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDisconnected(Room.this, null);
            }
        });
    }

    void onConnected(LocalParticipant participant) {
        if (state != State.CONNECTING) {
            return;
        }
        state = State.CONNECTED;
        localParticipant = participant;
        listener.onConnected(this);
    }

    void onConnectFailure(TwilioException e) {
        if (state != State.CONNECTING) {
            return;
        }
        state = State.DISCONNECTED;
        listener.onConnectFailure(this, e);
    }
}
