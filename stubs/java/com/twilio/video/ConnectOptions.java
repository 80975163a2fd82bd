// Stand-in for Twilio Video for Android (com.twilio:video-android, not served): real names, only the
// members the app calls; no media service is reached.
package com.twilio.video;

import java.util.Collections;
import java.util.List;

public class ConnectOptions {

    final String accessToken;
    final String roomName;
    final List<LocalAudioTrack> audioTracks;
    final List<LocalVideoTrack> videoTracks;
    final List<AudioCodec> preferredAudioCodecs;
    final List<VideoCodec> preferredVideoCodecs;
    final EncodingParameters encodingParameters;

    private ConnectOptions(Builder builder) {
        accessToken = builder.accessToken;
        roomName = builder.roomName;
        audioTracks = builder.audioTracks;
        videoTracks = builder.videoTracks;
        preferredAudioCodecs = builder.preferredAudioCodecs;
        preferredVideoCodecs = builder.preferredVideoCodecs;
        encodingParameters = builder.encodingParameters;
    }

    public static class Builder {
        private final String accessToken;
        private String roomName = "";
        private List<LocalAudioTrack> audioTracks = Collections.emptyList();
        private List<LocalVideoTrack> videoTracks = Collections.emptyList();
        private List<AudioCodec> preferredAudioCodecs = Collections.emptyList();
        private List<VideoCodec> preferredVideoCodecs = Collections.emptyList();
        private EncodingParameters encodingParameters;

        public Builder(String accessToken) {
            this.accessToken = accessToken;
        }

        public Builder roomName(String roomName) {
            this.roomName = roomName;
            return this;
        }

        public Builder audioTracks(List<LocalAudioTrack> audioTracks) {
            this.audioTracks = audioTracks;
            return this;
        }

        public Builder videoTracks(List<LocalVideoTrack> videoTracks) {
            this.videoTracks = videoTracks;
            return this;
        }

        public Builder preferAudioCodecs(List<AudioCodec> preferredAudioCodecs) {
            this.preferredAudioCodecs = preferredAudioCodecs;
            return this;
        }

        public Builder preferVideoCodecs(List<VideoCodec> preferredVideoCodecs) {
            this.preferredVideoCodecs = preferredVideoCodecs;
            return this;
        }

        public Builder encodingParameters(EncodingParameters encodingParameters) {
            this.encodingParameters = encodingParameters;
            return this;
        }

        /**
         * This build checks nothing, while Twilio's build rejects an access token that is null or
         * empty.
         */
        public ConnectOptions build() {
            return new ConnectOptions(this);
        }
    }
}
