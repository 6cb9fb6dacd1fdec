package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

import java.io.Serializable;

/**
 * One slot of the step/sleep history. date is the day's start in milliseconds; sleepStatus and
 * offsetMinute (the slot length) are set only for sleep slots.
 */
public class HealthSleepItem implements Serializable {
    private long date;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minuter;
    private int sleepStatus;
    private int offsetMinute;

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

    public void setSleepStatus(int sleepStatus) {
        this.sleepStatus = sleepStatus;
    }

    public void setOffsetMinute(int offsetMinute) {
        this.offsetMinute = offsetMinute;
    }
}
