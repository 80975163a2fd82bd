// Stand-in for Twilio Video for Android (com.twilio:video-android, not served): real names, only the
// members the app calls; no media service is reached.
package com.twilio.video;

import java.util.ArrayList;
import java.util.List;

public abstract class VideoTrack {

    private final String name;
    boolean enabled;
    final List<VideoRenderer> renderers = new ArrayList<>();

    VideoTrack(boolean enabled, String name) {
        this.enabled = enabled;
        this.name = name == null ? "" : name;
    }

    public void addRenderer(VideoRenderer videoRenderer) {
        if (!renderers.contains(videoRenderer)) {
            renderers.add(videoRenderer);
        }
    }

    public void removeRenderer(VideoRenderer videoRenderer) {
        renderers.remove(videoRenderer);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }
}
