package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

import java.io.Serializable;

/**
 * Heart rate, blood pressure (ss systolic, fz diastolic) and oxygen for one day. The values are
 * public fields because the background sync reads them by name.
 */
public class HealthHeartRate implements Serializable {
    public int silentHeart;
    public int ss;
    public int fz;
    public int oxygen;
    public int year;
    public int month;
    public int day;
    private long date;

    public void setSilentHeart(int silentHeart) {
        this.silentHeart = silentHeart;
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

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDate() {
        return date;
    }
}
