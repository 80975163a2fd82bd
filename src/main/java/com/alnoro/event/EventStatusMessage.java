/*
 * Pairs an int code with a message string; the no-arg form gives code 0 and an empty message.
 */
package com.alnoro.event;

public class EventStatusMessage {
    private int code;
    private String message = "";

    public EventStatusMessage() {

    }

    public EventStatusMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
