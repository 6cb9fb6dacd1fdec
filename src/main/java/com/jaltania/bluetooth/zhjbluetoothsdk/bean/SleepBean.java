/*
 * Stores one window's switch and times exactly as set; no setter checks ranges or order, so 25:70,
 * or an end before its start such as 22:00 to 07:00, is kept unchanged.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

/**
 * One do-not-disturb window: a switch plus start and end time (hour, minute).
 */
public class SleepBean {
    /**
     * The bean accessors for this field are isSwitch and setSwitch, formed from the boolean's
     * name.
     */
    private boolean isSwitch;
    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;

    public boolean isSwitch() {
        return isSwitch;
    }

    public void setSwitch(boolean isSwitch) {
        this.isSwitch = isSwitch;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMin() {
        return startMin;
    }

    public void setStartMin(int startMin) {
        this.startMin = startMin;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMin() {
        return endMin;
    }

    public void setEndMin(int endMin) {
        this.endMin = endMin;
    }
}
