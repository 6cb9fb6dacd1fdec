/*
 * Holds one stress-history slot behind setters only. The day and time fields, the slot length and
 * the score are each stored as given.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

import java.io.Serializable;

/**
 * One slot of the stress history: its day, time, slot length in minutes and stress score.
 */
public class HealthHeartStressItem implements Serializable {
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minuter;
    private int offsetMinute;
    /**
     * The 0–99 range given for the daily stress score is not enforced here; any int is accepted.
     */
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

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinuter(int minuter) {
        this.minuter = minuter;
    }

    public void setOffsetMinute(int offsetMinute) {
        this.offsetMinute = offsetMinute;
    }

    public void setStress(int stress) {
        this.stress = stress;
    }
}
