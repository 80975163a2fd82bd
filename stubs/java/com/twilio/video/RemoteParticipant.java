// Stand-in for Twilio Video for Android (com.twilio:video-android, not served): real names, only the
// members the app calls; no media service is reached.
package com.twilio.video;

import java.util.List;

/** Someone else in the room: another connection to a room of the same name in this process. */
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

    /**
     * This stub takes null, which silences subscribe and unsubscribe, while Twilio's setListener
     * rejects a null listener.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Its camera track published and subscribed by the one who sees it. */
    void subscribe() {
        // Only onVideoTrackSubscribed fires here, while Twilio calls onVideoTrackPublished for the
        // publication before its subscribed callback.
        RemoteVideoTrack track = new RemoteVideoTrack(true, "camera");
        // The sid comes from the identity, so a second subscribe adds another publication with the
        // same sid, while Twilio gives each publication its own sid.
        RemoteVideoTrackPublication publication = new RemoteVideoTrackPublication(identity + "-camera", "camera", true, true, track);
        remoteVideoTracks.add(publication);
        if (listener != null) {
            listener.onVideoTrackSubscribed(this, publication, track);
        }
    }

    /** Its tracks unsubscribed, as when it leaves. */
    void unsubscribe() {
        // Only onVideoTrackUnsubscribed fires and the publication also leaves the list, while
        // Twilio reports onVideoTrackUnpublished as its own callback when the track stops being
        // published.
        for (RemoteVideoTrackPublication publication : new java.util.ArrayList<>(remoteVideoTracks)) {
            remoteVideoTracks.remove(publication);
            if (listener != null) {
                listener.onVideoTrackUnsubscribed(this, publication, publication.getRemoteVideoTrack());
            }
        }
    }
}
