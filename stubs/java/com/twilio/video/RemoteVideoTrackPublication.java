// Stand-in for Twilio Video for Android (com.twilio:video-android, not served): real names, only the
// members the app calls; no media service is reached.
package com.twilio.video;

public class RemoteVideoTrackPublication {

    private final String trackSid;
    private final String trackName;
    private final boolean trackEnabled;
    private final boolean trackSubscribed;
    private final RemoteVideoTrack remoteVideoTrack;

    RemoteVideoTrackPublication(String trackSid, String trackName, boolean trackEnabled,
                                 boolean trackSubscribed, RemoteVideoTrack remoteVideoTrack) {
        this.trackSid = trackSid;
        this.trackName = trackName;
        this.trackEnabled = trackEnabled;
        this.trackSubscribed = trackSubscribed;
        this.remoteVideoTrack = remoteVideoTrack;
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

    /** The track, or null while not subscribed. */
    public RemoteVideoTrack getRemoteVideoTrack() {
        return remoteVideoTrack;
    }
}
