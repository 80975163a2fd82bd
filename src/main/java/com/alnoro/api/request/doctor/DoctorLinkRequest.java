/*
 * Carries the user id and doctor id pair for a link request; each setter returns this, so both can
 * be chained inside DoctorLinkEnvelope.setData(...), and an id never set stays null.
 */
package com.alnoro.api.request.doctor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoctorLinkRequest {

    @Expose
    @SerializedName("user_id")
    private String userId;

    @Expose
    @SerializedName("doctor_id")
    private String doctorId;

    public DoctorLinkRequest setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public DoctorLinkRequest setDoctorId(String doctorId) {
        this.doctorId = doctorId;
        return this;
    }
}
