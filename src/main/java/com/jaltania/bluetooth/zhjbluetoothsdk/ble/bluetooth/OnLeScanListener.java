/*
 * Abstract scan callback that inherits LeListener's tag, so a scanner can match each event to the
 * request that created this listener.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.ScanBleException;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.scanner.ScanRecord;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.scanner.ScanResult;

import java.util.List;

/**
 * Scan events: single hits, batches, the end of the scan period, and failure.
 */
public abstract class OnLeScanListener extends LeListener {
    public abstract void onScanResult(BluetoothDevice device, int rssi, ScanRecord scanRecord);
    /**
     * Each ScanResult bundles the same device, rssi and record that onScanResult receives one at a
     * time.
     */
    public abstract void onBatchScanResults(List<ScanResult> results);
    public abstract void onScanCompleted();
    /**
     * The exception's toString shows its status, type and request tag.
     */
    public abstract void onScanFailed(ScanBleException e);
}
