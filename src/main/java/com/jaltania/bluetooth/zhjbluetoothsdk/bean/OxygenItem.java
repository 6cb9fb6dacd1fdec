package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

import java.io.Serializable;

/**
 * An oxygen value from a kept health-data upload.
 */
public class OxygenItem implements Serializable {
    private int oxygenData;

    public void setOxygenData(int oxygenData) {
        this.oxygenData = oxygenData;
    }
}
