/*
 * Callback base extending LeListener for indication setup: onSuccess receives the characteristic,
 * and onFailed receives a BleException.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;

import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.BleException;

/**
 * 用于设置监听数据接收
 */
public abstract class OnLeIndicationListener extends LeListener {
    public abstract void onSuccess(BluetoothGattCharacteristic characteristic);
    public abstract void onFailed(BleException e);
}
