/*
 * Maps the question-list JSON onto a status, a message and a tree of questions, and flattens the
 * whole tree into a Parcel and back. writeTypedList calls each question's writeToParcel, and each
 * question does the same for its sub-questions, so nesting of any depth travels together. Reading
 * mirrors this through the two CREATORs, in the same field order as writing.
 */
package com.alnoro.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The reply of question-list and get-sleep-questions. It travels in intents to the
 * questionnaire screens, so it is Parcelable.
 */
public class QuestionListResponse implements Parcelable {

	@SerializedName("status")
	@Expose
	private String status;
	@SerializedName("message")
	@Expose
	private String message;
	@SerializedName("data")
	@Expose
	private List<Datum> datums;

	public QuestionListResponse() {
	}

	/**
	 * The field order here must match writeToParcel. createTypedArrayList returns null when a null
	 * list was written, so a reply without data is still null after a round trip.
	 */
	protected QuestionListResponse(Parcel in) {
		status = in.readString();
		message = in.readString();
		datums = in.createTypedArrayList(Datum.CREATOR);
	}

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public List<Datum> getDatums() {
		return datums;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(status);
		dest.writeString(message);
		dest.writeTypedList(datums);
	}

	public static final Creator<QuestionListResponse> CREATOR = new Creator<QuestionListResponse>() {
		@Override
		public QuestionListResponse createFromParcel(Parcel source) {
			return new QuestionListResponse(source);
		}

		@Override
		public QuestionListResponse[] newArray(int size) {
			return new QuestionListResponse[size];
		}
	};

	/**
	 * One question. type is "text", "radio" or "checkbox"; options are the choices of the last two.
	 * The first option of a radio question opens its sub-questions.
	 */
	public static class Datum implements Parcelable {

		/**
		 * id is a primitive int, so a question without an id key parses as 0.
		 */
		@SerializedName("id")
		@Expose
		private int id;
		@SerializedName("question")
		@Expose
		private String question;
		@SerializedName("status")
		@Expose
		private String status;
		@SerializedName("type")
		@Expose
		private String type;
		@SerializedName("image")
		@Expose
		private String image;
		@SerializedName("options")
		@Expose
		private List<String> options;
		@SerializedName("sub_questions")
		@Expose
		private List<Datum> subQuestions;

		public Datum() {
		}

		/**
		 * Sub-questions are rebuilt recursively with this same CREATOR, and each one reads its own
		 * sub-questions in turn. A leaf that was written with a null list reads back null, not an
		 * empty list.
		 */
		protected Datum(Parcel in) {
			id = in.readInt();
			question = in.readString();
			status = in.readString();
			type = in.readString();
			image = in.readString();
			options = in.createStringArrayList();
			// This must stay the last read, because writeToParcel writes the sub-question list
			// last.
			subQuestions = in.createTypedArrayList(Datum.CREATOR);
		}

		public int getId() {
			return id;
		}

		public String getQuestion() {
			return question;
		}

		public String getStatus() {
			return status;
		}

		public String getType() {
			return type;
		}

		public String getImage() {
			return image;
		}

		public List<String> getOptions() {
			return options;
		}

		public List<Datum> getSubQuestions() {
			return subQuestions;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeString(question);
			dest.writeString(status);
			dest.writeString(type);
			dest.writeString(image);
			// Pairs with createStringArrayList in the constructor. A null options list comes back
			// as null.
			dest.writeStringList(options);
			dest.writeTypedList(subQuestions);
		}

		/**
		 * Rebuilds each question, and through the recursive constructor its whole subtree.
		 */
		public static final Creator<Datum> CREATOR = new Creator<Datum>() {
			@Override
			public Datum createFromParcel(Parcel source) {
				return new Datum(source);
			}

			@Override
			public Datum[] newArray(int size) {
				return new Datum[size];
			}
		};
	}
}
