/*
 * BleException subtype whose constructor forwards status, type, tag id and message unchanged to
 * its parent.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception;

/**
 * 描述:读取特征值的异常返回
 */
public class ReadBleException extends BleException {
    public ReadBleException(int status, int type, Object tagid, String detailMessage) {
        super(status, type, tagid, detailMessage);
    }
}
