// Stand-in for the vendor scale SDK (com.calrovia.ble, not served): the unit a scale shows
// (WeightUserInfo codes them 0, 1, 2).
package com.calrovia.ble.bean;

public enum WeightUnit {
    UNIT_KG, UNIT_LB, UNIT_ST
}
