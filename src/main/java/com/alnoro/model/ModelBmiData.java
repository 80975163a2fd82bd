/*
 * Carries one body composition reading as a Parcelable value that can be listed with other tests
 * through IModelBloodTest. It is filled either from a BodyCompositionReading response or through
 * setters, flattened by writeToParcel and rebuilt by the Parcel constructor, which must read the
 * same fields in the same order. getTestType tags it as "BMI", while getData yields null through
 * getNull.
 */
package com.alnoro.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alnoro.api.response.device.BodyCompositionReading;
import com.alnoro.utils.DateUtils;

public class ModelBmiData implements Parcelable, IModelBloodTest {

    /**
     * Every string starts empty, so an object from the no-argument constructor holds no null text
     * until a setter or the Parcel constructor puts one in.
     */
    private String name = "", value = "", reference = "", note = "", category = ""
            , status = "", comment = "", remark = "";
    private long measuredAt, bmiValue;


    public ModelBmiData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes: the six strings, then the two longs, then
     * remark before comment; changing one side alone would shift values into the wrong fields.
     */
    protected ModelBmiData(Parcel in) {
        name = in.readString();
        value = in.readString();
        status = in.readString();
        category = in.readString();
        note = in.readString();
        reference = in.readString();
        measuredAt = in.readLong();
        bmiValue = in.readLong();
        remark = in.readString();
        comment = in.readString();

    }


    public static final Creator<ModelBmiData> CREATOR = new Creator<ModelBmiData>() {
        @Override
        public ModelBmiData createFromParcel(Parcel in) {
            return new ModelBmiData(in);
        }

        @Override
        public ModelBmiData[] newArray(int size) {
            return new ModelBmiData[size];
        }
    };

    /**
     * Copies the response fields across as they are named here; only the reading time and the
     * reading id are converted.
     */
    public ModelBmiData(BodyCompositionReading bmiData) {
        this.name = bmiData.getBmi();
        this.value = bmiData.getBmiWeight();
        this.status = bmiData.getBoneMass();
        this.category = bmiData.getWaterPercent();
        this.note = bmiData.getMusclePercent();
        this.reference = bmiData.getFatPercent();

        // An empty or null reading time leaves measuredAt at 0; otherwise the text is parsed with
        // the day-month-year minute pattern, which ends in a space.
        if (!TextUtils.isEmpty(bmiData.getReadingTime()))
            this.measuredAt = DateUtils.parseToMillis("dd-MMM-yyyy HH:mm "
                    , bmiData.getReadingTime());
        // Long.parseLong throws NumberFormatException unless the id is plain decimal text, so "42"
        // gives 42; an empty or null id leaves bmiValue at 0.
        if (!TextUtils.isEmpty(bmiData.getReadingId()))
            this.bmiValue = Long.parseLong(bmiData.getReadingId());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
        dest.writeString(status);
        dest.writeString(category);
        dest.writeString(note);
        dest.writeString(reference);
        dest.writeLong(measuredAt);
        dest.writeLong(bmiValue);
        dest.writeString(remark);
        dest.writeString(comment);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getMeasuredAt() {
        return measuredAt;
    }

    public void setMeasuredAt(long measuredAt) {
        this.measuredAt = measuredAt;
    }

    public long getBmiValue() {
        return bmiValue;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String getTestType() {
        return "BMI";
    }

    @Override
    public Object getData() {
        return getNull();
    }

    public ModelBmiData getNull() {
        return null;
    }
}
