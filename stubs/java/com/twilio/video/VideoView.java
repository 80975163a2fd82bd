// Stand-in for Twilio Video for Android (com.twilio:video-android, not served): real names, only the
// members the app calls; no media service is reached.
package com.twilio.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The view a video track renders into; the stand-in draws nothing. */
public class VideoView extends View implements VideoRenderer {

    private boolean mirror;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Mirrors the picture left to right (as for a front camera). */
    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }
}
