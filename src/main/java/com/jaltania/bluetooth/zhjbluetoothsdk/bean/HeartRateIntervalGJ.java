/*
 * Holds three alarm-style range settings, each with a boolean switch and its limits: heart rate
 * with a minimum and maximum, blood pressure with a minimum and maximum for both fz and ss, and
 * oxygen with only a minimum. The setters do not check that a minimum stays at or below its
 * maximum.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

/**
 * Extended range settings: constant heart rate, blood pressure and blood oxygen, each with
 * its switch and limits.
 */
public class HeartRateIntervalGJ {
    private boolean hrState;
    private int maxHr;
    private int minHr;
    private boolean bloodPressState;
    /**
     * The fz and ss limit pairs are set separately, so one pressure's limits can change without
     * the other's.
     */
    private int maxFz;
    private int minFz;
    private int maxSs;
    private int minSs;
    /**
     * Despite its name, this is the on/off switch for the oxygen check; the limit is minOxygen.
     */
    private boolean bloodOxygen;
    private int minOxygen;

    public boolean isHrState() {
        return hrState;
    }

    public void setHrState(boolean hrState) {
        this.hrState = hrState;
    }

    public int getMaxHr() {
        return maxHr;
    }

    public void setMaxHr(int maxHr) {
        this.maxHr = maxHr;
    }

    public int getMinHr() {
        return minHr;
    }

    public void setMinHr(int minHr) {
        this.minHr = minHr;
    }

    public boolean isBloodPressState() {
        return bloodPressState;
    }

    public void setBloodPressState(boolean bloodPressState) {
        this.bloodPressState = bloodPressState;
    }

    public int getMaxFz() {
        return maxFz;
    }

    public void setMaxFz(int maxFz) {
        this.maxFz = maxFz;
    }

    public int getMinFz() {
        return minFz;
    }

    public void setMinFz(int minFz) {
        this.minFz = minFz;
    }

    public int getMaxSs() {
        return maxSs;
    }

    public void setMaxSs(int maxSs) {
        this.maxSs = maxSs;
    }

    public int getMinSs() {
        return minSs;
    }

    public void setMinSs(int minSs) {
        this.minSs = minSs;
    }

    public boolean isBloodOxygen() {
        return bloodOxygen;
    }

    public void setBloodOxygen(boolean bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public int getMinOxygen() {
        return minOxygen;
    }

    public void setMinOxygen(int minOxygen) {
        this.minOxygen = minOxygen;
    }
}
