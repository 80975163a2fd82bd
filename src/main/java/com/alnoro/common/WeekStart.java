package com.alnoro.common;

/**
 * First day of the week in the scale user profile.
 */
public enum WeekStart {
    MONDAY
}
