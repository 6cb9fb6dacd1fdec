/*
 * Abstract base for classic (EDR) scanners, with start, stop and failure hooks and a shared
 * isScanning flag; failures are reported with the BLE scan state type.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ibluz.device.edrscan;

import com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ibluz.device.blescan.BleScanState;

public abstract class BaseEdrScanner {

    protected boolean isScanning;

    public abstract void onStartEdrScan();


    public abstract void onStopEdrScan();

    public abstract void onEdrScanFailed(BleScanState edrScanState);
}
