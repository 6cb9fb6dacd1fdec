package com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.scanner;

import android.bluetooth.BluetoothDevice;

/**
 * One entry of a batch of scan results: the device, its signal strength and its advertising
 * record.
 */
public class ScanResult {
    private final BluetoothDevice mDevice;
    private final int mRssi;
    private final ScanRecord mScanRecord;

    public ScanResult(BluetoothDevice device, int rssi, ScanRecord scanRecord) {
        mDevice = device;
        mRssi = rssi;
        mScanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public int getRssi() {
        return mRssi;
    }

    public ScanRecord getScanRecord() {
        return mScanRecord;
    }
}
