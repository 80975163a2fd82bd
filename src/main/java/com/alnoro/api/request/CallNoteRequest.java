/*
 * Gson body for a call note, nested as {"data": {...}}, with consultant, user and call ids plus
 * the note text. There is no builder here: a caller creates the request, then request.new
 * CallNoteData(), fills it and passes it to setData.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CallNoteRequest {

    @SerializedName("data")
    @Expose
    private CallNoteData data;

    public void setData(CallNoteData data) {
        this.data = data;
    }

    /**
     * An inner class, so an instance can exist only through an enclosing CallNoteRequest.
     */
    public class CallNoteData {

        @SerializedName("consultant_id")
        @Expose
        private String consultantId;
        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("call_id")
        @Expose
        private String callId;
        @SerializedName("user_note")
        @Expose
        private String userNote;

        public void setConsultantId(String consultantId) {
            this.consultantId = consultantId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setCallId(String callId) {
            this.callId = callId;
        }

        public void setUserNote(String userNote) {
            this.userNote = userNote;
        }
    }
}
