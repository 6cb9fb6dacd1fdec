package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

/**
 * Temperature warning: switch and limit.
 */
public class TempWaring {
    public boolean isCustomTemp;
    public int maxTemp;
}
