/*
 * Callback base extending LeListener for characteristic reads, reporting the read characteristic
 * through onSuccess or a ReadBleException through onFailure.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;

import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.ReadBleException;

/**
 * 用于设置读取的监听
 */
public abstract class OnLeReadCharacteristicListener extends LeListener {
    public abstract void onSuccess(BluetoothGattCharacteristic characteristic);
    public abstract void onFailure(ReadBleException exception);
}
