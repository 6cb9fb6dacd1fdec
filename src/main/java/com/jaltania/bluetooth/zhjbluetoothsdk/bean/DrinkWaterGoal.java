package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

import java.io.Serializable;

/**
 * One drink-water reminder time: hour and minute. Serializable because DrinkWaterBean,
 * which holds a list of these, is.
 */
public class DrinkWaterGoal implements Serializable {
    private static final long serialVersionUID = 1L;

    private int hour;
    private int minuter;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinuter() {
        return minuter;
    }

    public void setMinuter(int minuter) {
        this.minuter = minuter;
    }
}
