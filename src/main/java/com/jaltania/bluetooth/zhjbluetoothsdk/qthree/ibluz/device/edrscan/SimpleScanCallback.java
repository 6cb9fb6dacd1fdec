/*
 * Receives each EDR scan hit with its RSSI and scan record bytes, and EDR failures as an
 * EdrScanState.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ibluz.device.edrscan;

import android.bluetooth.BluetoothDevice;

public interface SimpleScanCallback {

    void onEdrScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord);

    void onEdrFailed(EdrScanState mEdrScanState);
}
