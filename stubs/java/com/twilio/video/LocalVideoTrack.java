// Stand-in for Twilio Video for Android (com.twilio:video-android, not served): real names, only the
// members the app calls; no media service is reached.
package com.twilio.video;

import android.content.Context;

public class LocalVideoTrack extends VideoTrack {

    private LocalVideoTrack(boolean enabled, String name) {
        super(enabled, name);
    }

    public static LocalVideoTrack create(Context context, boolean enabled, CameraCapturer videoCapturer, String name) {
        return new LocalVideoTrack(enabled, name);
    }

    /** Stops capturing: the track is disabled and drops its renderers. */
    public void release() {
        enabled = false;
        renderers.clear();
    }
}
