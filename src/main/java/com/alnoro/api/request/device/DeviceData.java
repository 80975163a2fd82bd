/*
 * Holds one measurement's values for Gson serialization, each stored as a string and sent under
 * the JSON key in its @SerializedName, for example systolicPressure under "sys". The fields fall
 * into the blocks that build() fills in turn: blood pressure and pulse, body composition, ECG,
 * ptt, and the spo2 set. Builder collects values through chained with-methods, and build() copies
 * every builder field into a new DeviceData through the setters. The class has setters and some
 * public fields but no getters, so an instance is written to and then serialized; DeviceReading
 * nests it under "device_data".
 */
package com.alnoro.api.request.device;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceData {

    /**
     * The JSON key differs from the field name, so renaming the field leaves the output unchanged
     * while editing the annotation changes it. A value such as "120" is sent as the string "120",
     * not the number 120.
     */
    @Expose
    @SerializedName("sys")
    private String systolicPressure;
    @Expose
    @SerializedName("dia")
    private String diastolicPressure;
    @Expose
    @SerializedName("pulse")
    private String pulse;
    /**
     * The indicator fields are free-form strings; no set of values or range is enforced here.
     */
    @Expose
    @SerializedName("ihb_indicator")
    private String irregularHeartbeatIndicator;
    @Expose
    @SerializedName("high_blood")
    private String highBloodIndicator;
    @Expose
    @SerializedName("low_blood")
    private String lowBloodIndicator;
    @Expose
    @SerializedName("indicator")
    private String bloodPressureIndicator;
    /**
     * bmi and bmiWeight have no initializer, so like the blood pressure fields above they start as
     * null, while the body composition fields below start as empty strings.
     */
    @Expose
    @SerializedName("bmi")
    private String bmi;
    @Expose
    @SerializedName("bmi_weight")
    private String bmiWeight;
    /**
     * Starts as an empty string, but Builder.build() overwrites it with the builder's value, which
     * is null unless withBoneMass was called.
     */
    @Expose
    @SerializedName("bone_mass")
    private String boneMass = "";
    @Expose
    @SerializedName("water_per")
    private String waterPercent = "";
    @Expose
    @SerializedName("muscle_per")
    private String musclePercent = "";
    @Expose
    @SerializedName("fat_per")
    private String fatPercent = "";
    /**
     * From here on the fields are public as well as settable, so code can assign them directly
     * without the builder. Each one starts as an empty string.
     */
    @Expose
    @SerializedName("reading_type")
    public String readingType = "";
    /**
     * Start of the ECG values, which build() copies together and which are sent under the keys
     * qrs, hr, qt, qtc, ecg_result, arr_ecg_content and arr_ecg_heartrate.
     */
    @Expose
    @SerializedName("qrs")
    public String qrs = "";
    @Expose
    @SerializedName("hr")
    public String heartRate = "";
    @Expose
    @SerializedName("qt")
    public String qt = "";
    @Expose
    @SerializedName("qtc")
    public String qtc = "";
    @Expose
    @SerializedName("ecg_result")
    public String ecgResult = "";
    @Expose
    @SerializedName("arr_ecg_content")
    public String arrEcgContent = "";
    @Expose
    @SerializedName("arr_ecg_heartrate")
    public String arrEcgHeartRate = "";
    /**
     * Set in its own step of build(), between the ECG values and the spo2 values.
     */
    @Expose
    @SerializedName("ptt_value")
    public String pttValue = "";
    /**
     * build() copies measureMode together with the spo2 values that follow, through spo2Result.
     */
    @Expose
    @SerializedName("measure_mode")
    public String measureMode = "";
    @Expose
    @SerializedName("spo2_value")
    public String spo2Value = "";
    @Expose
    @SerializedName("pr")
    public String pr = "";
    @Expose
    @SerializedName("pi")
    public String pi = "";
    @Expose
    @SerializedName("spo2_result")
    public String spo2Result = "";

    /**
     * Each setter stores the value exactly as given, with no trimming, parsing or null check, so
     * null and "" both pass through unchanged.
     */
    public void setSystolicPressure(String systolicPressure) {
        this.systolicPressure = systolicPressure;
    }

    public void setDiastolicPressure(String diastolicPressure) {
        this.diastolicPressure = diastolicPressure;
    }

    public void setPulse(String pulse) {
        this.pulse = pulse;
    }

    public void setIrregularHeartbeatIndicator(String irregularHeartbeatIndicator) {
        this.irregularHeartbeatIndicator = irregularHeartbeatIndicator;
    }

    public void setHighBloodIndicator(String highBloodIndicator) {
        this.highBloodIndicator = highBloodIndicator;
    }

    public void setLowBloodIndicator(String lowBloodIndicator) {
        this.lowBloodIndicator = lowBloodIndicator;
    }

    public void setBloodPressureIndicator(String bloodPressureIndicator) {
        this.bloodPressureIndicator = bloodPressureIndicator;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public void setBmiWeight(String bmiWeight) {
        this.bmiWeight = bmiWeight;
    }

    public void setBoneMass(String boneMass) {
        this.boneMass = boneMass;
    }

    public void setWaterPercent(String waterPercent) {
        this.waterPercent = waterPercent;
    }

    public void setMusclePercent(String musclePercent) {
        this.musclePercent = musclePercent;
    }

    public void setFatPercent(String fatPercent) {
        this.fatPercent = fatPercent;
    }

    public void setReadingType(String readingType) {
        this.readingType = readingType;
    }

    public void setQrs(String qrs) {
        this.qrs = qrs;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public void setQt(String qt) {
        this.qt = qt;
    }

    public void setQtc(String qtc) {
        this.qtc = qtc;
    }

    public void setEcgResult(String ecgResult) {
        this.ecgResult = ecgResult;
    }

    public void setArrEcgContent(String arrEcgContent) {
        this.arrEcgContent = arrEcgContent;
    }

    public void setArrEcgHeartRate(String arrEcgHeartRate) {
        this.arrEcgHeartRate = arrEcgHeartRate;
    }

    public void setPttValue(String pttValue) {
        this.pttValue = pttValue;
    }

    public void setMeasureMode(String measureMode) {
        this.measureMode = measureMode;
    }

    public void setSpo2Value(String spo2Value) {
        this.spo2Value = spo2Value;
    }

    public void setPr(String pr) {
        this.pr = pr;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    public void setSpo2Result(String spo2Result) {
        this.spo2Result = spo2Result;
    }

    /**
     * Every builder field starts as null, and build() calls all of the DeviceData setters
     * regardless, so any value not supplied replaces the empty-string defaults with null. For
     * example, a builder given only withSystolicPressure("120") yields "120" for sys and null for
     * bone_mass, qrs and each other field.
     */
    public static class Builder {

        private String systolicPressure;
        private String diastolicPressure;
        private String pulse;
        private String irregularHeartbeatIndicator;
        private String highBloodIndicator;
        private String lowBloodIndicator;
        private String bloodPressureIndicator;
        private String bmi;
        private String bmiWeight;
        private String boneMass;
        private String waterPercent;
        private String musclePercent;
        private String fatPercent;
        private String readingType;
        private String qrs;
        private String heartRate;
        private String qt;
        private String qtc;
        private String ecgResult;
        private String arrEcgContent;
        private String arrEcgHeartRate;
        private String pttValue;
        private String measureMode;
        private String spo2Value;
        private String pr;
        private String pi;
        private String spo2Result;

        /**
         * Each with-method overwrites the stored value and returns this, so calls chain and a
         * repeated call keeps the last value.
         */
        public Builder withSystolicPressure(String systolicPressure) {
            this.systolicPressure = systolicPressure;
            return this;
        }

        public Builder withDiastolicPressure(String diastolicPressure) {
            this.diastolicPressure = diastolicPressure;
            return this;
        }

        public Builder withPulse(String pulse) {
            this.pulse = pulse;
            return this;
        }

        public Builder withIrregularHeartbeatIndicator(String irregularHeartbeatIndicator) {
            this.irregularHeartbeatIndicator = irregularHeartbeatIndicator;
            return this;
        }

        public Builder withHighBloodIndicator(String highBloodIndicator) {
            this.highBloodIndicator = highBloodIndicator;
            return this;
        }

        public Builder withBloodPressureIndicator(String bloodPressureIndicator) {
            this.bloodPressureIndicator = bloodPressureIndicator;
            return this;
        }

        public Builder withBmi(String bmi) {
            this.bmi = bmi;
            return this;
        }

        public Builder withBmiWeight(String bmiWeight) {
            this.bmiWeight = bmiWeight;
            return this;
        }

        public Builder withBoneMass(String boneMass) {
            this.boneMass = boneMass;
            return this;
        }

        public Builder withWaterPercent(String waterPercent) {
            this.waterPercent = waterPercent;
            return this;
        }

        public Builder withMusclePercent(String musclePercent) {
            this.musclePercent = musclePercent;
            return this;
        }

        public Builder withFatPercent(String fatPercent) {
            this.fatPercent = fatPercent;
            return this;
        }

        public Builder withReadingType(String readingType) {
            this.readingType = readingType;
            return this;
        }

        public Builder withQrs(String qrs) {
            this.qrs = qrs;
            return this;
        }

        public Builder withHeartRate(String heartRate) {
            this.heartRate = heartRate;
            return this;
        }

        public Builder withQt(String qt) {
            this.qt = qt;
            return this;
        }

        public Builder withQtc(String qtc) {
            this.qtc = qtc;
            return this;
        }

        public Builder withEcgResult(String ecgResult) {
            this.ecgResult = ecgResult;
            return this;
        }

        public Builder withArrEcgContent(String arrEcgContent) {
            this.arrEcgContent = arrEcgContent;
            return this;
        }

        public Builder withArrEcgHeartRate(String arrEcgHeartRate) {
            this.arrEcgHeartRate = arrEcgHeartRate;
            return this;
        }

        public Builder withPttValue(String pttValue) {
            this.pttValue = pttValue;
            return this;
        }

        public Builder withMeasureMode(String measureMode) {
            this.measureMode = measureMode;
            return this;
        }

        public Builder withSpo2Value(String spo2Value) {
            this.spo2Value = spo2Value;
            return this;
        }

        public Builder withPr(String pr) {
            this.pr = pr;
            return this;
        }

        public Builder withPi(String pi) {
            this.pi = pi;
            return this;
        }

        public Builder withSpo2Result(String spo2Result) {
            this.spo2Result = spo2Result;
            return this;
        }


        /**
         * Returns a new DeviceData on each call and does not reset the builder, so one builder can
         * produce several objects with the same values.
         */
        public DeviceData build() {

            final DeviceData deviceData = new DeviceData();

            // Blood pressure block; the setters run in a different order from the field
            // declarations, but each targets its own field, so the order has no effect on the
            // result.
            deviceData.setSystolicPressure(systolicPressure);
            deviceData.setDiastolicPressure(diastolicPressure);
            deviceData.setPulse(pulse);
            deviceData.setIrregularHeartbeatIndicator(irregularHeartbeatIndicator);
            deviceData.setHighBloodIndicator(highBloodIndicator);
            deviceData.setBloodPressureIndicator(bloodPressureIndicator);
            deviceData.setLowBloodIndicator(lowBloodIndicator);

            // Body composition block; these calls overwrite the empty-string initializers even
            // when the builder holds null.
            deviceData.setBmi(bmi);
            deviceData.setBmiWeight(bmiWeight);
            deviceData.setBoneMass(boneMass);
            deviceData.setWaterPercent(waterPercent);
            deviceData.setMusclePercent(musclePercent);
            deviceData.setFatPercent(fatPercent);

            // ECG block, led by readingType; setting through the setters here also replaces the
            // public fields' initial values.
            deviceData.setReadingType(readingType);
            deviceData.setQrs(qrs);
            deviceData.setHeartRate(heartRate);
            deviceData.setQt(qt);
            deviceData.setQtc(qtc);
            deviceData.setEcgResult(ecgResult);
            deviceData.setArrEcgContent(arrEcgContent);
            deviceData.setArrEcgHeartRate(arrEcgHeartRate);

            deviceData.setPttValue(pttValue);

            // spo2 block, led by measureMode.
            deviceData.setMeasureMode(measureMode);
            deviceData.setSpo2Value(spo2Value);
            deviceData.setPr(pr);
            deviceData.setPi(pi);
            deviceData.setSpo2Result(spo2Result);

            // The object is returned without validation: no field is required, and empty or null
            // values are accepted.
            return deviceData;
        }

    }

}
