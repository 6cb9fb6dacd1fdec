package com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ibluz.device.blescan;

/**
 * Why a BLE scan failed, as given to BaseBleScanner.onBleScanFailed and
 * SimpleScanCallback.onBleScanFailed.
 */
public enum BleScanState {
    BLUETOOTH_OFF,
    SCAN_FAILED
}
