// Stand-in for Twilio Video for Android (com.twilio:video-android, not served): real names, only the
// members the app calls; no media service is reached.
package com.twilio.video;

public class RemoteDataTrackPublication {

    private final String trackSid;
    private final String trackName;
    private final boolean trackEnabled;
    private final boolean trackSubscribed;

    RemoteDataTrackPublication(String trackSid, String trackName, boolean trackEnabled,
                                 boolean trackSubscribed) {
        this.trackSid = trackSid;
        this.trackName = trackName;
        this.trackEnabled = trackEnabled;
        this.trackSubscribed = trackSubscribed;
    }

    public String getTrackSid() {
        return trackSid;
    }

    public String getTrackName() {
        return trackName;
    }

    public boolean isTrackEnabled() {
        return trackEnabled;
    }

    public boolean isTrackSubscribed() {
        return trackSubscribed;
    }
}
