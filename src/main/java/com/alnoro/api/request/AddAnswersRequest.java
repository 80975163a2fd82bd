/*
 * Top-level body that pairs a user_id with a list of per-question answers, sent without a data
 * wrapper, e.g. {"user_id":"5","answers":[{"question_id":"2","answer":["a"]}]}.
 */
package com.alnoro.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddAnswersRequest {

    @SerializedName("user_id")
    @Expose
    private String userId;

    @SerializedName("answers")
    @Expose
    private List<AddAnswerDataAnswer> answers = null;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAnswers(List<AddAnswerDataAnswer> answers) {
        this.answers = answers;
    }
}
