/*
 * Wraps a scanner ScanResult with its callback type; only the ScanResult can be read back, since
 * callbackType has no getter.
 */
package com.alnoro.event;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class EventBleScanResult {
    private int callbackType;
    private ScanResult scanResult;

    public EventBleScanResult(int callbackType, ScanResult scanResult) {
        this.callbackType = callbackType;
        this.scanResult = scanResult;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }
}
