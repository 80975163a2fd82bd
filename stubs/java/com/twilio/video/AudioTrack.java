// Stand-in for Twilio Video for Android (com.twilio:video-android, not served): real names, only the
// members the app calls; no media service is reached.
package com.twilio.video;

public abstract class AudioTrack {

    private final String name;
    boolean enabled;

    AudioTrack(boolean enabled, String name) {
        this.enabled = enabled;
        this.name = name == null ? "" : name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }
}
