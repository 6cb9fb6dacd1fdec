package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

import java.io.Serializable;

/**
 * A blood-pressure pair from a kept health-data upload.
 */
public class SystolicDiastolicItem implements Serializable {
    private int systolic;
    private int diastolic;

    public void setSystolic(int systolic) {
        this.systolic = systolic;
    }

    public void setDiastolic(int diastolic) {
        this.diastolic = diastolic;
    }
}
