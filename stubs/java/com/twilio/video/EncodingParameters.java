// Stand-in for Twilio Video for Android (com.twilio:video-android, not served): real names, only the
// members the app calls; no media service is reached.
package com.twilio.video;

public class EncodingParameters {

    public final int maxAudioBitrate;
    public final int maxVideoBitrate;

    /** Bitrates in bits per second; 0 leaves the choice to the media engine. */
    public EncodingParameters(int maxAudioBitrate, int maxVideoBitrate) {
        this.maxAudioBitrate = maxAudioBitrate;
        this.maxVideoBitrate = maxVideoBitrate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EncodingParameters)) {
            return false;
        }
        EncodingParameters that = (EncodingParameters) o;
        return maxAudioBitrate == that.maxAudioBitrate && maxVideoBitrate == that.maxVideoBitrate;
    }

    @Override
    public int hashCode() {
        return 31 * maxAudioBitrate + maxVideoBitrate;
    }
}
