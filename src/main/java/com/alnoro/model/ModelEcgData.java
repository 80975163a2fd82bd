/*
 * Holds the result of one ECG test as a Parcelable value tagged "ECG" for the IModelBloodTest
 * listing, with getData yielding null through getNull. It is built from text fields plus a Date,
 * or rebuilt from a Parcel written by writeToParcel. Both Parcel methods must keep the same field
 * order, including the presence byte ahead of the optional heart rate.
 */
package com.alnoro.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alnoro.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Model class for ECG data holding result from the ECG diagonistic test
 */
public class ModelEcgData implements Parcelable, IModelBloodTest {

    private String rhythm;
    private String interpretation;
    private String notes;
    private String doctor;
    private String device;
    private String source;
    private String reference;
    private long createdAt;
    private long measuredAt;
    /**
     * comment has no initial value while remark and extra start empty, so a default-built object
     * writes a null comment.
     */
    private String comment, remark = "", extra = "";

    /**
     * Boxed so it can be absent; a null here is sent as a single 0 byte with no int after it.
     */
    private Integer heartRate;

    public ModelEcgData() {
    }

    /**
     * Only the five text fields and the time are set; source, reference, createdAt and heartRate
     * keep their defaults.
     */
    public ModelEcgData(String rhythm, String interpretation, String notes,
                        String doctor, String device, Date measuredAt) {
        this.rhythm = rhythm;
        this.interpretation = interpretation;
        this.notes = notes;
        this.doctor = doctor;
        this.device = device;

        SimpleDateFormat originalFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm ");
        String date = originalFormat.format(measuredAt);
        // The Date is turned into text with the day-month-year minute pattern and English month
        // names, then handed to DateUtils.parseToMillis. The text carries no seconds, so none can
        // reach measuredAt.
        this.measuredAt = DateUtils.parseToMillis("dd-MMM-yyyy HH:mm "
                , new SimpleDateFormat("dd-MMM-yyyy HH:mm ", Locale.ENGLISH).format(measuredAt));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected ModelEcgData(Parcel in) {
        createdAt = in.readLong();
        measuredAt = in.readLong();
        // A 0 byte means writeToParcel found heartRate null, so no int follows; any other byte
        // means the next int is the rate.
        if (in.readByte() == 0) {
            heartRate = null;
        } else {
            heartRate = in.readInt();
        }
        rhythm = in.readString();
        interpretation = in.readString();
        notes = in.readString();
        doctor = in.readString();
        device = in.readString();
        source = in.readString();
        reference = in.readString();
        comment = in.readString();
        remark = in.readString();
        extra = in.readString();

    }


    public static final Creator<ModelEcgData> CREATOR = new Creator<ModelEcgData>() {
        @Override
        public ModelEcgData createFromParcel(Parcel in) {
            return new ModelEcgData(in);
        }

        @Override
        public ModelEcgData[] newArray(int size) {
            return new ModelEcgData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(createdAt);
        dest.writeLong(measuredAt);
        if (heartRate == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(heartRate);
        }
        dest.writeString(rhythm);
        dest.writeString(interpretation);
        dest.writeString(notes);
        dest.writeString(doctor);
        dest.writeString(device);
        dest.writeString(source);
        dest.writeString(reference);
        dest.writeString(comment);
        dest.writeString(remark);
        dest.writeString(extra);
    }

    public long getMeasuredAt() {
        return measuredAt;
    }

    public String getRhythm() {
        return rhythm;
    }

    public String getInterpretation() {
        return interpretation;
    }

    public String getNotes() {
        return notes;
    }

    public String getDoctor() {
        return doctor;
    }

    public String getDevice() {
        return device;
    }

    @Override
    public String getTestType() {
        return "ECG";
    }

    @Override
    public Object getData() {
        return getNull();
    }

    public ModelEcgData getNull() {
        return null;
    }
}
