/*
 * Holds one sensor reading as six ints; with no getters declared, the values come back out only
 * through serialization or reflection.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

import java.io.Serializable;

/**
 * One reading of the watch's sensors: heart rate, blood pressure (ss systolic, fz diastolic),
 * oxygen, steps and temperature.
 */
public class SenSorData implements Serializable {
    /**
     * A field never set stays 0, the Java default, so an unset reading looks the same as a reading
     * of 0.
     */
    private int senesorHr;
    private int senesorFz;
    private int senesorSs;
    private int senesorOxygen;
    private int senesorSteps;
    private int senesorTemp;

    public void setSenesorHr(int senesorHr) {
        this.senesorHr = senesorHr;
    }

    public void setSenesorFz(int senesorFz) {
        this.senesorFz = senesorFz;
    }

    public void setSenesorSs(int senesorSs) {
        this.senesorSs = senesorSs;
    }

    public void setSenesorOxygen(int senesorOxygen) {
        this.senesorOxygen = senesorOxygen;
    }

    public void setSenesorSteps(int senesorSteps) {
        this.senesorSteps = senesorSteps;
    }

    public void setSenesorTemp(int senesorTemp) {
        this.senesorTemp = senesorTemp;
    }
}
