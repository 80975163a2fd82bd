package com.alnoro.common;

/**
 * Clock format in the scale user profile.
 */
public enum TimeFormat {
    HOUR_12
}
