/*
 * Holds one heart-rate history slot behind setters only, with no getters. The time is kept both as
 * date and as separate year-to-minute fields, and nothing ties the two together.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

import java.io.Serializable;

/**
 * One slot of the heart-rate history: rate, blood pressure (ss systolic, fz diastolic), oxygen,
 * and the slot's time and length in minutes.
 */
public class HealthHeartRateItem implements Serializable {
    /**
     * The field name is used as it stands; it holds the slot's heart-rate value.
     */
    private int heartRaveValue;
    private int ss;
    private int fz;
    private int oxygen;
    private long date;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minuter;
    /**
     * Gives the slot's length in minutes, counted from the hour and minute above.
     */
    private int offsetMinute;

    public void setHeartRaveValue(int heartRaveValue) {
        this.heartRaveValue = heartRaveValue;
    }

    public void setSs(int ss) {
        this.ss = ss;
    }

    public void setFz(int fz) {
        this.fz = fz;
    }

    public void setOxygen(int oxygen) {
        this.oxygen = oxygen;
    }

    public void setDate(long date) {
        this.date = date;
    }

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
}
