package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

/**
 * The watch settings, one byte each on the wire. isNotice holds the do-not-disturb byte.
 */
public class DeviceState {
    public int screenLight;
    public int screenTime;
    public int theme;
    public int language;
    public int unit;
    public int timeFormat;
    public int upHander;
    public int isMusic;
    public int isNotice;
    public int handHabits;
    public int tempUnit;
}
