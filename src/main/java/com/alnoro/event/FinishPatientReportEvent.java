package com.alnoro.event;

/**
 * Posted to close the patient report screen; the type alone is the signal.
 */
public class FinishPatientReportEvent {
}
