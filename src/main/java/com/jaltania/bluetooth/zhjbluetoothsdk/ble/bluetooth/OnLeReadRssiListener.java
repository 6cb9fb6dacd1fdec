/*
 * Callback base extending LeListener that receives an RSSI reading with its status.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth;

public abstract class OnLeReadRssiListener extends LeListener {
    public abstract void onSuccess(int rssi,int status);
}
