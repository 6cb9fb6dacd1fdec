package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

/**
 * Heart rate range: custom switch and upper limit.
 */
public class HeartRateInterval {
    public boolean isCustomHr;
    public int maxHr;
}
