// Stand-in for Twilio Video for Android (com.twilio:video-android, not served): real names, only the
// members the app calls; no media service is reached.
package com.twilio.video;

public class Vp8Codec extends VideoCodec {

    private final boolean simulcast;

    public Vp8Codec(boolean simulcast) {
        this.simulcast = simulcast;
    }
}
