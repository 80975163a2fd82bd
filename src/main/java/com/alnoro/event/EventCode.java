/*
 * Carries one int code, set in the constructor and read through getCode.
 */
package com.alnoro.event;

public class EventCode {
    private int code;

    public EventCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
