package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

/**
 * One alarm as CmdHelper packs it: the 8 flags (on/off, then seven days), hour, minute, type.
 */
public class AlarmBean {
    public byte[] weeks;
    public int hour;
    public int min;
    public int type;
}
