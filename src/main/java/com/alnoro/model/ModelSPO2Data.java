/*
 * Holds one SpO2 test result as a Parcelable value tagged "SPO2" for the IModelBloodTest listing,
 * with getData yielding null through getNull. It is built from text fields plus a Date, from an
 * SpO2Reading response, or from a Parcel written by writeToParcel. The Parcel constructor must
 * follow the field order of writeToParcel, including the presence byte before the optional pulse
 * rate.
 */
package com.alnoro.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alnoro.api.response.device.SpO2Reading;
import com.alnoro.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Model class for SpO2 data holding result from the SpO2 test
 */
public class ModelSPO2Data implements Parcelable, IModelBloodTest {

    private long spo2Value;
    private String device;
    private String source;
    private String note;
    private String reference;
    private long measuredAt;
    private Integer pulseRate;
    /**
     * Only category and comment start empty; the other strings start null and are written to the
     * Parcel as they are.
     */
    private String category = "", comment = "";

    public ModelSPO2Data() {
    }

    /**
     * spo2Value and pulseRate keep their defaults of 0 and null. measuredAt comes from formatting
     * the Date with the English day-month-year minute pattern and parsing that text; the text
     * carries no seconds, so none can reach the result.
     */
    public ModelSPO2Data(String device, String source, String note,
                         String reference, Date measuredAt) {
        this.device = device;
        this.source = source;
        this.note = note;
        this.reference = reference;
        this.measuredAt = DateUtils.parseToMillis("dd-MMM-yyyy HH:mm "
                , new SimpleDateFormat("dd-MMM-yyyy HH:mm ", Locale.ENGLISH).format(measuredAt));
    }

    /**
     * Copies the response fields across as they are named here; spo2Value comes from the reading
     * id narrowed to an int, and pulseRate from the device id.
     */
    public ModelSPO2Data(SpO2Reading sPO2Data) {
        this.spo2Value = sPO2Data.getReadingId().intValue();
        this.pulseRate = sPO2Data.getDeviceId();
        this.device = sPO2Data.getSpo2Value();
        this.source = sPO2Data.getPr();
        this.note = sPO2Data.getPi();
        this.reference = sPO2Data.getSpo2Result();
        // An empty or null reading time leaves measuredAt at 0.
        if (!TextUtils.isEmpty(sPO2Data.getReadingTime()))
            this.measuredAt = DateUtils.parseToMillis("dd-MMM-yyyy HH:mm "
                    , sPO2Data.getReadingTime());
        if (sPO2Data.getReadingId().intValue() != 0)
            this.spo2Value = sPO2Data.getReadingId().intValue();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected ModelSPO2Data(Parcel in) {
        spo2Value = in.readLong();
        measuredAt = in.readLong();
        // A 0 byte marks a null pulse rate with no int after it; any other byte means an int
        // follows.
        if (in.readByte() == 0) {
            pulseRate = null;
        } else {
            pulseRate = in.readInt();
        }
        device = in.readString();
        source = in.readString();
        note = in.readString();
        reference = in.readString();
        category = in.readString();
        comment = in.readString();
    }

    public static final Creator<ModelSPO2Data> CREATOR = new Creator<ModelSPO2Data>() {
        @Override
        public ModelSPO2Data createFromParcel(Parcel in) {
            return new ModelSPO2Data(in);
        }

        @Override
        public ModelSPO2Data[] newArray(int size) {
            return new ModelSPO2Data[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(spo2Value);
        dest.writeLong(measuredAt);
        // Mirrors the Parcel constructor: the byte 1 is written only when an int follows it.
        if (pulseRate == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(pulseRate);
        }
        dest.writeString(device);
        dest.writeString(source);
        dest.writeString(note);
        dest.writeString(reference);
        dest.writeString(category);
        dest.writeString(comment);
    }

    public long getSpo2Value() {
        return spo2Value;
    }

    public long getMeasuredAt() {
        return measuredAt;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getReference() {
        return reference;
    }


    @Override
    public String getTestType() {
        return "SPO2";
    }

    @Override
    public Object getData() {
        return getNull();
    }

    public ModelSPO2Data getNull() {
        return null;
    }
}
