package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

import java.io.Serializable;

/**
 * A heart-rate value from a kept health-data upload.
 */
public class HealthHeartItem implements Serializable {
    private int heartData;

    public void setHeartData(int heartData) {
        this.heartData = heartData;
    }
}
