package com.alnoro.common;

/**
 * Weight unit in the scale user profile.
 */
public enum WeightUnit {
    KG, LB
}
