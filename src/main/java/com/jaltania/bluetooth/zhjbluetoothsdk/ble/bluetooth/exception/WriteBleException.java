/*
 * BleException subtype, used as the failure argument of the write listeners, that forwards its
 * four constructor arguments unchanged.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception;

/**
 * 描述:写入特征值的异常返回
 */
public class WriteBleException extends BleException {
    public WriteBleException(int status, int type, Object tagid, String detailMessage) {
        super(status, type, tagid, detailMessage);
    }
}
