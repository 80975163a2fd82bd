/*
 * Holds one temperature test result as a Parcelable value tagged "TEMP" for the IModelBloodTest
 * listing, with getData yielding null through getNull. It is built from a device, a source and a
 * Date, from a PttReading response, or from a Parcel written by writeToParcel. Both Parcel methods
 * must keep one field order, including the presence byte before the optional device code.
 */
package com.alnoro.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alnoro.api.response.device.PttReading;
import com.alnoro.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Model class for temperature data holding result from the temperature test
 */
public class ModelTemperatureData implements Parcelable, IModelBloodTest {

    private long temperatureValue;
    /**
     * Boxed so it can be absent; null is sent as a single 0 byte with no int after it.
     */
    private Integer deviceCode;
    private String device;
    private String source;
    private long measuredAt;
    private String category = "", comment = "";

    public ModelTemperatureData() {
    }

    /**
     * temperatureValue and deviceCode stay at 0 and null. The Date is formatted with the English
     * day-month-year minute pattern and parsed back by DateUtils.parseToMillis, so measuredAt
     * holds no seconds.
     */
    public ModelTemperatureData(String device, String source, Date measuredAt) {
        this.device = device;
        this.source = source;
        this.measuredAt = DateUtils.parseToMillis("dd-MMM-yyyy HH:mm "
                , new SimpleDateFormat("dd-MMM-yyyy HH:mm ", Locale.ENGLISH).format(measuredAt));
    }

    /**
     * Copies the response fields across as they are named here: temperatureValue takes the reading
     * id as an int, deviceCode the device id, device the PTT value and source the measure mode.
     */
    public ModelTemperatureData(PttReading pttReading) {
        this.temperatureValue = pttReading.getReadingId().intValue();
        this.deviceCode = pttReading.getDeviceId();
        this.device = pttReading.getPttValue();
        this.source = pttReading.getMeasureMode();
        // Without a reading time, measuredAt stays 0.
        if (!TextUtils.isEmpty(pttReading.getReadingTime()))
            this.measuredAt = DateUtils.parseToMillis("dd-MMM-yyyy HH:mm "
                    , pttReading.getReadingTime());
        if (pttReading.getReadingId().intValue() != 0)
            this.temperatureValue = pttReading.getReadingId().intValue();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected ModelTemperatureData(Parcel in) {
        temperatureValue = in.readLong();
        measuredAt = in.readLong();
        // Reads the presence byte written by writeToParcel; 0 means no int follows and deviceCode
        // stays null.
        if (in.readByte() == 0) {
            deviceCode = null;
        } else {
            deviceCode = in.readInt();
        }
        device = in.readString();
        source = in.readString();
        category = in.readString();
        comment = in.readString();
    }

    public static final Creator<ModelTemperatureData> CREATOR = new Creator<ModelTemperatureData>() {
        @Override
        public ModelTemperatureData createFromParcel(Parcel in) {
            return new ModelTemperatureData(in);
        }

        @Override
        public ModelTemperatureData[] newArray(int size) {
            return new ModelTemperatureData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(temperatureValue);
        dest.writeLong(measuredAt);
        if (deviceCode == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(deviceCode);
        }
        dest.writeString(device);
        dest.writeString(source);
        dest.writeString(category);
        dest.writeString(comment);
    }

    public long getTemperatureValue() {
        return temperatureValue;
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


    @Override
    public String getTestType() {
        return "TEMP";
    }

    @Override
    public Object getData() {
        return getNull();
    }

    public ModelTemperatureData getNull() {
        return null;
    }
}
