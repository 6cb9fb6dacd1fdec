/*
 * BleException subtype that passes status, type, tag id and message unchanged to the BleException
 * constructor.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception;

public class ConnBleException extends BleException {
    public ConnBleException(int status, int type, Object tagid, String detailMessage) {
        super(status, type, tagid, detailMessage);
    }
}
