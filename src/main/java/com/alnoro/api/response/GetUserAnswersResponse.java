package com.alnoro.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.alnoro.api.request.AddAnswerDataAnswer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply of get-answers: the answers the user saved, under the same "answers" key that
 * AddAnswersRequest posts them with. A reply without the key leaves the list empty.
 */
public class GetUserAnswersResponse implements Parcelable {

	@SerializedName("answers")
	@Expose
	private List<AddAnswerDataAnswer> answers = new ArrayList<>();

	public GetUserAnswersResponse() {
	}

	protected GetUserAnswersResponse(Parcel in) {
		answers = in.createTypedArrayList(AddAnswerDataAnswer.CREATOR);
	}

	public List<AddAnswerDataAnswer> getAnswers() {
		return answers;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(answers);
	}

	public static final Creator<GetUserAnswersResponse> CREATOR = new Creator<GetUserAnswersResponse>() {
		@Override
		public GetUserAnswersResponse createFromParcel(Parcel source) {
			return new GetUserAnswersResponse(source);
		}

		@Override
		public GetUserAnswersResponse[] newArray(int size) {
			return new GetUserAnswersResponse[size];
		}
	};
}
