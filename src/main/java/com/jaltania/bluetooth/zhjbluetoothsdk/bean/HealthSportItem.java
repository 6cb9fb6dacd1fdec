/*
 * Holds one step-history slot behind setters only. Its time is held both as date and as separate
 * day and time fields.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

import java.io.Serializable;

/**
 * One slot of the step history: steps, calories and distance, with the slot's day and time.
 */
public class HealthSportItem implements Serializable {
    private long date;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minuter;
    private int stepCount;
    /**
     * Calories and distance are floats, while the step count is an int, so a slot can hold
     * fractional amounts.
     */
    private float calory;
    private float distance;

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

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public void setCalory(float calory) {
        this.calory = calory;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }
}
