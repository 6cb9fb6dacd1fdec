/*
 * Receives each BLE scan hit with its RSSI and raw scan record bytes, plus scan failures.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ibluz.device.blescan;

import android.bluetooth.BluetoothDevice;

public interface SimpleScanCallback {

    void onBleScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord);

    void onBleScanFailed(BleScanState bleScanState);
}
