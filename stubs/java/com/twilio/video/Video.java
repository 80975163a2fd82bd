// Stand-in for Twilio Video for Android (com.twilio:video-android, not served): real names, only the
// members the app calls; no media service is reached.
package com.twilio.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class Video {

    /** Access token invalid (the SDK's code 20101). */
    private static final int ACCESS_TOKEN_INVALID = 20101;

    /**
     * Connects as the SDK does, later on the main thread: with no token the room reports a connect
     * failure, otherwise it joins the others connected to a room of the same name (the token is its identity).
     */
    public static Room connect(Context context, ConnectOptions connectOptions, Room.Listener roomListener) {
        final Room room = new Room(connectOptions.roomName, roomListener);
        final String token = connectOptions.accessToken;
        final LocalParticipant localParticipant = new LocalParticipant(connectOptions.audioTracks,
                connectOptions.videoTracks, connectOptions.encodingParameters);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.isEmpty()) {
                    room.onConnectFailure(new TwilioException(ACCESS_TOKEN_INVALID, "Invalid Access Token"));
                } else {
                    room.onConnected(localParticipant, token);
                }
            }
        });
        return room;
    }
}
