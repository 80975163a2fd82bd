package com.alnoro.model;

import android.os.Parcelable;

/**
 * A reading of one test type. getTestType gives "BPM", "BGM", "BMI", "SPO2", "TEMP" or "ECG", and
 * screens cast to the concrete model by that tag.
 */
public interface IModelBloodTest extends Parcelable {
    String getTestType();

    Object getData();
}
