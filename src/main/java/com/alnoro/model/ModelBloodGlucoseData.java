package com.alnoro.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alnoro.api.response.device.BloodGlucoseReading;
import com.alnoro.utils.DateUtils;

/**
 * One blood glucose reading, a row of the BloodGlucose table or a server reading. String fields
 * start as "" because BloodGlucoseDao binds them with bindString, which rejects null. The DAO
 * keeps label in user_id, notes (the meter's MAC) in mac_address and source in
 * assigned_user_id. acPc is the meal code: "01" before a meal, "10" after one.
 */
public class ModelBloodGlucoseData implements Parcelable, IModelBloodTest {

    private String label = "";
    private String notes = "";
    private String low = "";
    private String high = "";
    private String acPc = "";
    private String binaryString = "";
    private String hexString = "";
    private long createdAt;
    private long measuredAt;
    private String source = "";

    public ModelBloodGlucoseData() {
    }

    /**
     * An empty reading time leaves measuredAt at 0; one that does not match the pattern gives -1.
     */
    public ModelBloodGlucoseData(BloodGlucoseReading reading) {
        this.low = reading.getLowBlood();
        this.high = reading.getHighBlood();
        this.acPc = reading.getIndicator();
        if (!TextUtils.isEmpty(reading.getReadingTime()))
            this.measuredAt = DateUtils.parseToMillis("dd-MMM-yyyy HH:mm ", reading.getReadingTime());
    }

    /**
     * Must read in the order writeToParcel writes.
     */
    protected ModelBloodGlucoseData(Parcel in) {
        label = in.readString();
        notes = in.readString();
        low = in.readString();
        high = in.readString();
        acPc = in.readString();
        binaryString = in.readString();
        hexString = in.readString();
        createdAt = in.readLong();
        measuredAt = in.readLong();
        source = in.readString();
    }

    public static final Creator<ModelBloodGlucoseData> CREATOR = new Creator<ModelBloodGlucoseData>() {
        @Override
        public ModelBloodGlucoseData createFromParcel(Parcel in) {
            return new ModelBloodGlucoseData(in);
        }

        @Override
        public ModelBloodGlucoseData[] newArray(int size) {
            return new ModelBloodGlucoseData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(notes);
        dest.writeString(low);
        dest.writeString(high);
        dest.writeString(acPc);
        dest.writeString(binaryString);
        dest.writeString(hexString);
        dest.writeLong(createdAt);
        dest.writeLong(measuredAt);
        dest.writeString(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    /**
     * The glucose value in mg/dL (the server's high_blood).
     */
    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getAcPc() {
        return acPc;
    }

    public void setAcPc(String acPc) {
        this.acPc = acPc;
    }

    /**
     * "Pre Meal" for code "01", "Post Meal" for "10", "" for any other code.
     */
    public String getMealLabel() {
        if ("01".equals(acPc)) {
            return "Pre Meal";
        } else if ("10".equals(acPc)) {
            return "Post Meal";
        }
        return "";
    }

    public String getBinaryString() {
        return binaryString;
    }

    public void setBinaryString(String binaryString) {
        this.binaryString = binaryString;
    }

    public String getHexString() {
        return hexString;
    }

    public void setHexString(String hexString) {
        this.hexString = hexString;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * When the reading was measured, in millis; the key the DAO matches rows on.
     */
    public long getMeasuredAt() {
        return measuredAt;
    }

    public void setMeasuredAt(long measuredAt) {
        this.measuredAt = measuredAt;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public String getTestType() {
        return "BGM";
    }

    /**
     * Always null, as in the other test models.
     */
    @Override
    public Object getData() {
        return null;
    }
}
