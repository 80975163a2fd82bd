/*
 * Builds the request body that nests a user id and an add-answers string under a "data" key, as
 * {"data":{"user_id":…,"add_answers":…}} when serialized with Gson. Callers chain
 * Builder.withUserId and withAddAnswers, then build() creates the outer request, creates the inner
 * payload bound to it, and links the two.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddAnswersRequest2 {

    @Expose
    @SerializedName("data")
    private AddAnswers data;

    public void setData(AddAnswers data) {
        this.data = data;
    }

    public class AddAnswers {

        @Expose
        @SerializedName("user_id")
        private String userId;
        @Expose
        @SerializedName("add_answers")
        private String addAnswers;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setAddAnswers(String addAnswers) {
            this.addAnswers = addAnswers;
        }
    }

    /**
     * Both values start as empty strings, so a value never set on the builder goes out as ""
     * rather than null.
     */
    public static class Builder {

        private String userId = "";
        private String addAnswers = "";

        public Builder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder withAddAnswers(String addAnswers) {
            this.addAnswers = addAnswers;
            return this;
        }

        public AddAnswersRequest2 build() {
            final AddAnswersRequest2 addAnswersRequest = new AddAnswersRequest2();
            // AddAnswers is a non-static inner class, so it can only be created through an
            // existing outer instance with this syntax.
            AddAnswersRequest2.AddAnswers data = addAnswersRequest.new AddAnswers();
            data.setUserId(userId);
            data.setAddAnswers(addAnswers);
            addAnswersRequest.setData(data);
            return addAnswersRequest;
        }

    }

}
