package com.jaltania.bluetooth.zhjbluetoothsdk.util;

/**
 * BLE constants of the SDK, implemented by BleSdkWrapper. The code uses none of them
 * unqualified, so it declares none.
 */
public interface BleContant {
}
