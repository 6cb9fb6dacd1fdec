/*
 * Abstract BLE scanner base whose subclasses implement start, stop and failure hooks, sharing an
 * isScanning flag.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ibluz.device.blescan;

public abstract class BaseBleScanner {

    protected boolean isScanning;


    public abstract void onStartBleScan();



    public abstract void onStopBleScan();

    public abstract void onBleScanFailed(BleScanState bleScanState);
}
