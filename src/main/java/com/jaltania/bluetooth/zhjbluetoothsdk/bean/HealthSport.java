package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

import java.io.Serializable;

/**
 * Current steps, calories and distance for one day. The step count and day are public fields
 * because the background sync reads them by name.
 */
public class HealthSport implements Serializable {
    public int totalStepCount;
    public int year;
    public int month;
    public int day;
    private int totalCalory;
    private int totalDistance;
    private long date;

    public void setTotalStepCount(int totalStepCount) {
        this.totalStepCount = totalStepCount;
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

    public void setTotalCalory(int totalCalory) {
        this.totalCalory = totalCalory;
    }

    public void setTotalDistance(int totalDistance) {
        this.totalDistance = totalDistance;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
