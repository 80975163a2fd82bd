package com.alnoro.common;

/**
 * Distance unit in the scale user profile.
 */
public enum DistanceUnit {
    KILOMETER
}
