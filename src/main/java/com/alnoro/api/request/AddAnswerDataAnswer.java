/*
 * Holds one question's answers in two forms: as a JSON element under the keys question_id and
 * answer, and as a Parcelable that Android can pass between components. The parcel constructor
 * reads the fields in the same order writeToParcel writes them. CREATOR is the hook the platform
 * uses to rebuild instances from a parcel.
 */
package com.alnoro.api.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddAnswerDataAnswer implements Parcelable {

    @SerializedName("question_id")
    @Expose
    private String questionId;

    /**
     * Null until set. One question can carry several answer strings, and they are sent as a JSON
     * array.
     */
    @SerializedName("answer")
    @Expose
    private List<String> answers = null;

    public AddAnswerDataAnswer() {
    }

    /**
     * Must read questionId before the list, mirroring writeToParcel. A list that was written as
     * null comes back as null.
     */
    protected AddAnswerDataAnswer(Parcel in) {
        this.questionId = in.readString();
        this.answers = in.createStringArrayList();
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public List<String> getAnswers() {
        return answers;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.questionId);
        dest.writeStringList(this.answers);
    }

    public static final Creator<AddAnswerDataAnswer> CREATOR = new Creator<AddAnswerDataAnswer>() {
        @Override
        public AddAnswerDataAnswer createFromParcel(Parcel source) {
            return new AddAnswerDataAnswer(source);
        }

        @Override
        public AddAnswerDataAnswer[] newArray(int size) {
            return new AddAnswerDataAnswer[size];
        }
    };
}
