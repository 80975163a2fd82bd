package com.alnoro.common;

/**
 * Sex in the scale user profile.
 */
public enum Gender {
    MALE, FEMALE
}
