// Stand-in for Twilio Video for Android (com.twilio:video-android, not served): real names, only the
// members the app calls; no media service is reached.
package com.twilio.video;

/** Something a video track draws into. The stand-in delivers no frames. */
public interface VideoRenderer {
}
