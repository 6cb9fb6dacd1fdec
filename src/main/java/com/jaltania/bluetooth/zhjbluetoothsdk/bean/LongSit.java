package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

/**
 * Sedentary reminder: switch, start and end hour, the seven weekday flags and the interval in
 * minutes (sent in units of 5).
 */
public class LongSit {
    private boolean onOff;
    private int startHour;
    private int endHour;
    private boolean[] weeks;
    private int interval;

    public boolean isOnOff() {
        return onOff;
    }

    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public boolean[] getWeeks() {
        return weeks;
    }

    public void setWeeks(boolean[] weeks) {
        this.weeks = weeks;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
