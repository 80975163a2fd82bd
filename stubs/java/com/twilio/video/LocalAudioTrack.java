// Stand-in for Twilio Video for Android (com.twilio:video-android, not served): real names, only the
// members the app calls; no media service is reached.
package com.twilio.video;

import android.content.Context;

public class LocalAudioTrack extends AudioTrack {

    private boolean released;

    private LocalAudioTrack(boolean enabled, String name) {
        super(enabled, name);
    }

    public static LocalAudioTrack create(Context context, boolean enabled, String name) {
        return new LocalAudioTrack(enabled, name);
    }

    /** Mutes (false) or unmutes (true) the microphone; a released track stays off. */
    public void enable(boolean enabled) {
        if (!released) {
            this.enabled = enabled;
        }
    }

    public void release() {
        released = true;
        enabled = false;
    }
}
