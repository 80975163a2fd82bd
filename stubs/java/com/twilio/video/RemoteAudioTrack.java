// Stand-in for Twilio Video for Android (com.twilio:video-android, not served): real names, only the
// members the app calls; no media service is reached.
package com.twilio.video;

public class RemoteAudioTrack extends AudioTrack {

    private final boolean playbackEnabled;

    RemoteAudioTrack(boolean enabled, String name, boolean playbackEnabled) {
        super(enabled, name);
        this.playbackEnabled = playbackEnabled;
    }

    public boolean isPlaybackEnabled() {
        return playbackEnabled;
    }
}
