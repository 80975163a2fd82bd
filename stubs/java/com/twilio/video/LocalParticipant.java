// Stand-in for Twilio Video for Android (com.twilio:video-android, not served): real names, only the
// members the app calls; no media service is reached.
package com.twilio.video;

import java.util.ArrayList;
import java.util.List;

public class LocalParticipant {

    private final List<LocalAudioTrack> audioTracks;
    private final List<LocalVideoTrack> videoTracks;
    private EncodingParameters encodingParameters;

    LocalParticipant(List<LocalAudioTrack> audioTracks, List<LocalVideoTrack> videoTracks,
                     EncodingParameters encodingParameters) {
        this.audioTracks = new ArrayList<>(audioTracks);
        this.videoTracks = new ArrayList<>(videoTracks);
        this.encodingParameters = encodingParameters;
    }

    /** False when the track is already published. */
    public boolean publishTrack(LocalVideoTrack localVideoTrack) {
        if (videoTracks.contains(localVideoTrack)) {
            return false;
        }
        return videoTracks.add(localVideoTrack);
    }

    public boolean unpublishTrack(LocalVideoTrack localVideoTrack) {
        return videoTracks.remove(localVideoTrack);
    }

    public void setEncodingParameters(EncodingParameters encodingParameters) {
        this.encodingParameters = encodingParameters;
    }
}
