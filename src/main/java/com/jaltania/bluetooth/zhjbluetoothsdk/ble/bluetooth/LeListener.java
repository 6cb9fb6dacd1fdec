package com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth;

/**
 * Base of the OnLe*Listener classes. The tag names the request a listener waits for; for
 * writes it is the BleSdkWrapper.BLUETOOTH_CODE of the command, which the data handlers compare
 * by identity.
 */
public abstract class LeListener {
    private Object tag;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
