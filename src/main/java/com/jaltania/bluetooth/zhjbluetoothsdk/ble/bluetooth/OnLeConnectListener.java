package com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth;

import android.bluetooth.BluetoothGatt;

import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.ConnBleException;

/**
 * Connection events of the GATT link, in the order they happen; a failed attempt ends in
 * onDeviceConnectFail.
 */
public abstract class OnLeConnectListener extends LeListener {
    public abstract void onDeviceConnecting();
    public abstract void onDeviceConnected();
    public abstract void onServicesDiscovered(BluetoothGatt gatt);
    public abstract void onDeviceDisconnected();
    public abstract void onDeviceConnectFail(ConnBleException e);
}
