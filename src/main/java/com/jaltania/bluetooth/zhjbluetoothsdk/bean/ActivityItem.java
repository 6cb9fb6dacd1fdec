package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

import java.io.Serializable;

/**
 * One heart-rate and step pair of an activity record.
 */
public class ActivityItem implements Serializable {
    public int hr;
    public int step;
}
