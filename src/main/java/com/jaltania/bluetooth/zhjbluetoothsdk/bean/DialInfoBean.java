/*
 * Pairs a watch-face ID with its type. Both are plain ints, 0 until set.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

/**
 * One watch face: its ID and type.
 */
public class DialInfoBean {
    private int dialId;
    private int dialType;

    public int getDialId() {
        return dialId;
    }

    public void setDialId(int dialId) {
        this.dialId = dialId;
    }

    public int getDialType() {
        return dialType;
    }

    public void setDialType(int dialType) {
        this.dialType = dialType;
    }
}
