/*
 * Wraps a DoctorLinkRequest under the "data" key; setData returns the envelope so it can be built
 * and passed on in one expression.
 */
package com.alnoro.api.request.doctor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoctorLinkEnvelope {

    @Expose
    @SerializedName("data")
    private DoctorLinkRequest data;

    public DoctorLinkEnvelope setData(DoctorLinkRequest data) {
        this.data = data;
        return this;
    }
}
