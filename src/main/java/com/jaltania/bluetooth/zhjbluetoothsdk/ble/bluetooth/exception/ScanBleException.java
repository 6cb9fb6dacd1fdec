package com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception;

/**
 * A scan that could not start or was stopped by the system.
 */
public class ScanBleException extends BleException {
    /**
     * Passes status, type, tag and message unchanged to BleException.
     */
    public ScanBleException(int status, int type, Object tagid, String detailMessage) {
        super(status, type, tagid, detailMessage);
    }
}
