/*
 * Empty class with no fields, so only its type can carry meaning.
 */
package com.alnoro.event;

public class EventMarkerSix {
}
