package com.alnoro.event;

/**
 * Posted when a video call has ended; the type alone is the signal.
 */
public class CallEndEvent {
}
