package com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ibluz.device.edrscan;

/**
 * Why a classic (EDR) discovery failed, as given to SimpleScanCallback.onEdrFailed.
 */
public enum EdrScanState {
    BLUETOOTH_OFF,
    SCAN_FAILED
}
