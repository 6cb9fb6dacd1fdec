/*
 * Callback base extending LeListener with the same onSuccess and onFailed signatures as
 * OnLeWriteCharacteristicListener but no characteristic-only success callback.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;

import com.jaltania.bluetooth.zhjbluetoothsdk.ble.HandlerBleDataResult;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.WriteBleException;

public abstract class OnLeWriteMsgCharacteristicListener extends LeListener {
    public abstract void onSuccess(HandlerBleDataResult result,String uuidService,String uuidCharacter,BluetoothGattCharacteristic characteristic);
    public abstract void onFailed(WriteBleException exception);
}
