// Stand-in for Twilio Video for Android (com.twilio:video-android, not served): real names, only the
// members the app calls; no media service is reached.
package com.twilio.video;

import java.util.List;

/** Someone else in the room. The stand-in's rooms have none. */
public class RemoteParticipant {

    public interface Listener {
        void onAudioTrackPublished(RemoteParticipant remoteParticipant,
                                   RemoteAudioTrackPublication remoteAudioTrackPublication);

        void onAudioTrackUnpublished(RemoteParticipant remoteParticipant,
                                     RemoteAudioTrackPublication remoteAudioTrackPublication);

        void onAudioTrackSubscribed(RemoteParticipant remoteParticipant,
                                    RemoteAudioTrackPublication remoteAudioTrackPublication,
                                    RemoteAudioTrack remoteAudioTrack);

        void onAudioTrackSubscriptionFailed(RemoteParticipant remoteParticipant,
                                            RemoteAudioTrackPublication remoteAudioTrackPublication,
                                            TwilioException twilioException);

        void onAudioTrackUnsubscribed(RemoteParticipant remoteParticipant,
                                      RemoteAudioTrackPublication remoteAudioTrackPublication,
                                      RemoteAudioTrack remoteAudioTrack);

        void onVideoTrackPublished(RemoteParticipant remoteParticipant,
                                   RemoteVideoTrackPublication remoteVideoTrackPublication);

        void onVideoTrackUnpublished(RemoteParticipant remoteParticipant,
                                     RemoteVideoTrackPublication remoteVideoTrackPublication);

        void onVideoTrackSubscribed(RemoteParticipant remoteParticipant,
                                    RemoteVideoTrackPublication remoteVideoTrackPublication,
                                    RemoteVideoTrack remoteVideoTrack);

        void onVideoTrackSubscriptionFailed(RemoteParticipant remoteParticipant,
                                            RemoteVideoTrackPublication remoteVideoTrackPublication,
                                            TwilioException twilioException);

        void onVideoTrackUnsubscribed(RemoteParticipant remoteParticipant,
                                      RemoteVideoTrackPublication remoteVideoTrackPublication,
                                      RemoteVideoTrack remoteVideoTrack);

        void onDataTrackPublished(RemoteParticipant remoteParticipant,
                                  RemoteDataTrackPublication remoteDataTrackPublication);

        void onDataTrackUnpublished(RemoteParticipant remoteParticipant,
                                    RemoteDataTrackPublication remoteDataTrackPublication);

        void onDataTrackSubscribed(RemoteParticipant remoteParticipant,
                                   RemoteDataTrackPublication remoteDataTrackPublication,
                                   RemoteDataTrack remoteDataTrack);

        void onDataTrackSubscriptionFailed(RemoteParticipant remoteParticipant,
                                           RemoteDataTrackPublication remoteDataTrackPublication,
                                           TwilioException twilioException);

        void onDataTrackUnsubscribed(RemoteParticipant remoteParticipant,
                                     RemoteDataTrackPublication remoteDataTrackPublication,
                                     RemoteDataTrack remoteDataTrack);

        void onAudioTrackEnabled(RemoteParticipant remoteParticipant,
                                 RemoteAudioTrackPublication remoteAudioTrackPublication);

        void onAudioTrackDisabled(RemoteParticipant remoteParticipant,
                                  RemoteAudioTrackPublication remoteAudioTrackPublication);
    }

    private final String identity;
    private final List<RemoteVideoTrackPublication> remoteVideoTracks;
    private Listener listener;

    RemoteParticipant(String identity, List<RemoteVideoTrackPublication> remoteVideoTracks) {
        this.identity = identity;
        this.remoteVideoTracks = remoteVideoTracks;
    }

    public String getIdentity() {
        return identity;
    }

    public List<RemoteVideoTrackPublication> getRemoteVideoTracks() {
        return remoteVideoTracks;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
