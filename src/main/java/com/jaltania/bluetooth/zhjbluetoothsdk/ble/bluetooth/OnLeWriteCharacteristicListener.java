/*
 * Callback base extending LeListener for characteristic writes. onSuccess gets the parsed
 * HandlerBleDataResult with service and characteristic UUID strings, onSuccessCharac gets only the
 * characteristic, and onFailed gets a WriteBleException.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;

import com.jaltania.bluetooth.zhjbluetoothsdk.ble.HandlerBleDataResult;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.WriteBleException;

public abstract class OnLeWriteCharacteristicListener extends LeListener {
    public abstract void onSuccess(HandlerBleDataResult result,String uuidService,String uuidCharacter,BluetoothGattCharacteristic characteristic);
    public abstract void onFailed(WriteBleException exception);
    public abstract void onSuccessCharac(BluetoothGattCharacteristic characteristic);

}
