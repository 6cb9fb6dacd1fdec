/*
 * Holds the settings of one alarm behind plain getters and setters. It does no validation, so
 * hour, minute and type are stored exactly as given.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

/**
 * One alarm: on/off, the seven repeat days, hour, minute and type.
 */
public class Alarm {
    private boolean on_off;
    /**
     * The setter keeps the caller's array itself rather than a copy, so later changes the caller
     * makes to that array show through getWeekRepeat.
     */
    private boolean[] weekRepeat;
    private int alarmHour;
    private int alarmMinute;
    private int alarmType;

    public boolean getOn_off() {
        return on_off;
    }

    public void setOn_off(boolean on_off) {
        this.on_off = on_off;
    }

    public boolean[] getWeekRepeat() {
        return weekRepeat;
    }

    public void setWeekRepeat(boolean[] weekRepeat) {
        this.weekRepeat = weekRepeat;
    }

    public int getAlarmHour() {
        return alarmHour;
    }

    public void setAlarmHour(int alarmHour) {
        this.alarmHour = alarmHour;
    }

    public int getAlarmMinute() {
        return alarmMinute;
    }

    public void setAlarmMinute(int alarmMinute) {
        this.alarmMinute = alarmMinute;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }
}
