package com.alnoro.event;

/**
 * Posted when the user cancelled a call that a consultant was about to answer; the type alone is
 * the signal.
 */
public class CallCancelledEvent {
}
