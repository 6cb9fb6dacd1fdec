/*
 * Holds four baseline readings behind getters and setters. Each reading is 0 until it is set, and
 * nothing checks the range or whether the two pressure values are consistent with each other.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

/**
 * Baseline values: heart rate, the two blood pressures (fz, ss) and blood oxygen.
 */
public class DatumLine {
    private int heart;
    private int fz;
    private int ss;
    private int oxygen;

    public int getHeart() {
        return heart;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public int getFz() {
        return fz;
    }

    public void setFz(int fz) {
        this.fz = fz;
    }

    public int getSs() {
        return ss;
    }

    public void setSs(int ss) {
        this.ss = ss;
    }

    public int getOxygen() {
        return oxygen;
    }

    public void setOxygen(int oxygen) {
        this.oxygen = oxygen;
    }
}
