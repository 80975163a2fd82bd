/*
 * Holds one ECG reading with hr, qrs, qt and qtc values, a result, arr_ecg_content and
 * arr_ecg_heartrate strings and a reading time, plus nullable reading and device ids. Gson fills
 * it from the reply, and it can also travel between Android components as a Parcelable:
 * writeToParcel flattens the fields and the protected constructor, reached through CREATOR, reads
 * them back. getTimestamp exposes the reading time as milliseconds for DeviceReading.
 */
package com.alnoro.api.response.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.alnoro.utils.DateUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceDataEcgResponse implements Parcelable, DeviceReading {
	@Expose
	@SerializedName("reading_id")
	private Integer readingId;
	@Expose
	@SerializedName("device_id")
	private Integer deviceId;
	@Expose
	@SerializedName("hr")
	private String hr;
	@Expose
	@SerializedName("qrs")
	private String qrs;
	@Expose
	@SerializedName("qt")
	private String qt;
	@Expose
	@SerializedName("qtc")
	private String qtc;
	@Expose
	@SerializedName("ecg_result")
	private String ecgResult;
	@Expose
	@SerializedName("arr_ecg_content")
	private String arrEcgContent;
	@Expose
	@SerializedName("arr_ecg_heartrate")
	private String arrEcgHeartrate;
	@Expose
	@SerializedName("reading_time")
	private String readingTime;

	/**
	 * Must read fields in exactly the order writeToParcel writes them: two flagged ids, then eight
	 * strings; a change on one side must be mirrored on the other or every later field shifts.
	 */
	protected DeviceDataEcgResponse(Parcel in) {
		// a leading byte of 0 marks a null Integer
		if (in.readByte() == 0) {
			readingId = null;
		} else {
			readingId = in.readInt();
		}
		if (in.readByte() == 0) {
			deviceId = null;
		} else {
			deviceId = in.readInt();
		}
		hr = in.readString();
		qrs = in.readString();
		qt = in.readString();
		qtc = in.readString();
		ecgResult = in.readString();
		arrEcgContent = in.readString();
		arrEcgHeartrate = in.readString();
		readingTime = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each Integer is written as a presence byte followed by the value only when present:
		// readingId 42 writes byte 1 then int 42, while null writes only byte 0, which the
		// constructor reads back as null.
		if (readingId == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(readingId);
		}
		if (deviceId == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(deviceId);
		}
		dest.writeString(hr);
		dest.writeString(qrs);
		dest.writeString(qt);
		dest.writeString(qtc);
		dest.writeString(ecgResult);
		dest.writeString(arrEcgContent);
		dest.writeString(arrEcgHeartrate);
		dest.writeString(readingTime);
	}

	/**
	 * Android looks up this static field to rebuild instances from a Parcel; newArray supplies
	 * typed arrays.
	 */
	public static final Creator<DeviceDataEcgResponse> CREATOR =
			new Creator<DeviceDataEcgResponse>() {

				@Override
				public DeviceDataEcgResponse createFromParcel(Parcel in) {
					return new DeviceDataEcgResponse(in);
				}

				@Override
				public DeviceDataEcgResponse[] newArray(int size) {
					return new DeviceDataEcgResponse[size];
				}
			};

	@Override
	public int describeContents() {
		return 0;
	}

	public Integer getReadingId() {
		return readingId;
	}

	public String getHr() {
		return hr;
	}

	public String getQrs() {
		return qrs;
	}

	public String getQt() {
		return qt;
	}

	public String getQtc() {
		return qtc;
	}

	public String getArrEcgContent() {
		return arrEcgContent;
	}

	public String getReadingTime() {
		return readingTime;
	}

	@Override
	public long getTimestamp() {
		return DateUtils.parseToMillis("dd-MMM-yyyy HH:mm ", readingTime);
	}
}
