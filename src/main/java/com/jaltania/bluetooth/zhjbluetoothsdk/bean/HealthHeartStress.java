package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

import java.io.Serializable;

/**
 * A stress score (0-99) for one day, worked out from a heart rate.
 */
public class HealthHeartStress implements Serializable {
    private int year;
    private int month;
    private int day;
    private int stress;

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setStress(int stress) {
        this.stress = stress;
    }
}
