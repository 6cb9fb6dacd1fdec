package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

import java.io.Serializable;

/**
 * One temperature reading. Both values are raw device units, the hand (wrist) one in tmpHandler;
 * history readings also carry their day, slot time and slot length in minutes.
 */
public class TempInfo implements Serializable {
    private int tmpForehead;
    public int tmpHandler;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int offTime;
    private long date;

    public void setTmpForehead(int tmpForehead) {
        this.tmpForehead = tmpForehead;
    }

    public void setTmpHandler(int tmpHandler) {
        this.tmpHandler = tmpHandler;
    }

    public int getTmpHandler() {
        return tmpHandler;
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

    public void setOffTime(int offTime) {
        this.offTime = offTime;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
