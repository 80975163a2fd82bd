/*
 * Request body naming a user, a doctor and a user role, nested under a data key.
 * DoctorRequestBuilder gathers the three strings. build() creates the request, makes DoctorData
 * through it as the inner class requires, copies the values and attaches the data.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoctorRequest {

    @SerializedName("data")
    @Expose
    private DoctorData data;

    public void setData(DoctorData data) {
        this.data = data;
    }

    /**
     * Needs an enclosing DoctorRequest. All three fields are strings, so numeric ids are sent
     * quoted.
     */
    public class DoctorData {

        @SerializedName("user_id")
        @Expose
        private String userId;

        @SerializedName("doctor_id")
        @Expose
        private String doctorId;

        @SerializedName("user_role_id")
        @Expose
        private String userRoleId;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public void setUserRoleId(String userRoleId) {
            this.userRoleId = userRoleId;
        }
    }

    public static class DoctorRequestBuilder {

        private String userId;
        private String doctorId;
        private String userRoleId;

        public DoctorRequestBuilder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public DoctorRequestBuilder withDoctorId(String doctorId) {
            this.doctorId = doctorId;
            return this;
        }

        public DoctorRequestBuilder withUserRoleId(String userRoleId) {
            this.userRoleId = userRoleId;
            return this;
        }

        /**
         * Any skipped with-call leaves its field null, and the builder checks for no required
         * values. For example, a request built with only withDoctorId carries null user_id and
         * user_role_id.
         */
        public DoctorRequest build() {

            DoctorRequest doctorRequest = new DoctorRequest();

            DoctorRequest.DoctorData doctorData = doctorRequest.new DoctorData();

            doctorData.setUserId(userId);
            doctorData.setDoctorId(doctorId);
            doctorData.setUserRoleId(userRoleId);


            doctorRequest.setData(doctorData);

            return doctorRequest;
        }
    }
}
