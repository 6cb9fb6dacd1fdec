package com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception;

/**
 * Base of the SDK's BLE failures: a status code, a failure type, the tag of the request and a
 * message.
 */
public class BleException extends Exception {
    private final int status;
    private final int type;
    private final Object tagid;

    public BleException(int status, int type, Object tagid, String detailMessage) {
        super(detailMessage);
        this.status = status;
        this.type = type;
        this.tagid = tagid;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{status=" + status + ", type=" + type + ", tag=" + tagid
                + ", message=" + getMessage() + "}";
    }
}
