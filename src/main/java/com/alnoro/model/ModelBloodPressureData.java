package com.alnoro.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alnoro.api.response.device.BloodPressureReading;
import com.alnoro.utils.DateUtils;

/**
 * One blood pressure reading, a row of the BloodPressure table or a server reading. String fields
 * start as "" because BloodPressureDao binds them with bindString, which rejects null.
 * measuredAt (column date_time) is the measurement time and the key the DAO matches rows on;
 * pulse is kept in heart_rate.
 */
public class ModelBloodPressureData implements Parcelable, IModelBloodTest {

    private String userId = "";
    private String macAddress = "";
    private String ihb = "";
    private String systolic = "";
    private String diastolic = "";
    private String pulse = "";
    private String binary = "";
    private String hex = "";
    private long timestamp;
    private long measuredAt;
    private String assignedUserId = "";

    public ModelBloodPressureData() {
    }

    /**
     * An empty reading time leaves measuredAt at 0; one that does not match the pattern gives -1.
     */
    public ModelBloodPressureData(BloodPressureReading reading) {
        this.systolic = reading.getSys();
        this.diastolic = reading.getDia();
        this.pulse = reading.getPulse();
        this.ihb = reading.getIhbIndicator();
        if (!TextUtils.isEmpty(reading.getReadingTime()))
            this.measuredAt = DateUtils.parseToMillis("dd-MMM-yyyy HH:mm ", reading.getReadingTime());
    }

    /**
     * Must read in the order writeToParcel writes.
     */
    protected ModelBloodPressureData(Parcel in) {
        userId = in.readString();
        macAddress = in.readString();
        ihb = in.readString();
        systolic = in.readString();
        diastolic = in.readString();
        pulse = in.readString();
        binary = in.readString();
        hex = in.readString();
        timestamp = in.readLong();
        measuredAt = in.readLong();
        assignedUserId = in.readString();
    }

    public static final Creator<ModelBloodPressureData> CREATOR = new Creator<ModelBloodPressureData>() {
        @Override
        public ModelBloodPressureData createFromParcel(Parcel in) {
            return new ModelBloodPressureData(in);
        }

        @Override
        public ModelBloodPressureData[] newArray(int size) {
            return new ModelBloodPressureData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(macAddress);
        dest.writeString(ihb);
        dest.writeString(systolic);
        dest.writeString(diastolic);
        dest.writeString(pulse);
        dest.writeString(binary);
        dest.writeString(hex);
        dest.writeLong(timestamp);
        dest.writeLong(measuredAt);
        dest.writeString(assignedUserId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * The irregular heartbeat indicator.
     */
    public String getIhb() {
        return ihb;
    }

    public void setIhb(String ihb) {
        this.ihb = ihb;
    }

    public String getSystolic() {
        return systolic;
    }

    public void setSystolic(String systolic) {
        this.systolic = systolic;
    }

    public String getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(String diastolic) {
        this.diastolic = diastolic;
    }

    /**
     * The pulse, per minute.
     */
    public String getPulse() {
        return pulse;
    }

    public void setPulse(String pulse) {
        this.pulse = pulse;
    }

    public String getBinary() {
        return binary;
    }

    public void setBinary(String binary) {
        this.binary = binary;
    }

    public String getHex() {
        return hex;
    }

    public void setHex(String hex) {
        this.hex = hex;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * When the reading was measured, in millis.
     */
    public long getMeasuredAt() {
        return measuredAt;
    }

    public void setMeasuredAt(long measuredAt) {
        this.measuredAt = measuredAt;
    }

    /**
     * "" while unassigned, "-1" once ignored, otherwise the member the reading was uploaded for.
     */
    public String getAssignedUserId() {
        return assignedUserId;
    }

    public void setAssignedUserId(String assignedUserId) {
        this.assignedUserId = assignedUserId;
    }

    @Override
    public String getTestType() {
        return "BPM";
    }

    /**
     * Always null, as in the other test models.
     */
    @Override
    public Object getData() {
        return null;
    }
}
