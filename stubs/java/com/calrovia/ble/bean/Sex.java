// Stand-in for the vendor scale SDK (com.calrovia.ble, not served): the sex in a scale user profile
// (WeightUserInfo).
package com.calrovia.ble.bean;

public enum Sex {
    MALE, FEMALE
}
