/*
 * Holds one activity record in private fields that have only setters, so no shown code can read
 * the values back except through Java serialization. The record's start time is held twice, as
 * date and as year through second, and the setters set each field independently without keeping
 * the two in agreement.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One activity record: type, start time, duration, steps, calories, distance, average heart
 * rate, average pace as text (e.g. 5'30"), and the per-slot heart rate and steps in hritems.
 */
public class HealthActivity implements Serializable {
    private int type;
    private long date;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;
    private int durations;
    private int step;
    private int calories;
    private int distance;
    private int avg_hr_value;
    /**
     * Kept as text because the pace is given in minutes and seconds rather than as a number.
     */
    private String avgSpeed;
    /**
     * Holds one entry per slot, each pairing a heart rate with a step count.
     */
    private List<ActivityItem> hritems;

    public void setType(int type) {
        this.type = type;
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

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setDurations(int durations) {
        this.durations = durations;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setAvg_hr_value(int avg_hr_value) {
        this.avg_hr_value = avg_hr_value;
    }

    public void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    /**
     * Stores the caller's list itself rather than a copy, unlike the ECG beans, which copy their
     * collections. A caller that goes on to reuse the list would change this record.
     */
    public void setHritems(List<ActivityItem> hritems) {
        this.hritems = hritems;
    }
}
