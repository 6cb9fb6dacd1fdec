package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

import java.io.Serializable;

/**
 * A temperature value from a kept health-data upload, in raw device units.
 */
public class TemperatureBean implements Serializable {
    private int temperature;

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }
}
