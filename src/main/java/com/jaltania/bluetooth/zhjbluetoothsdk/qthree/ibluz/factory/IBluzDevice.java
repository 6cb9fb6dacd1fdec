package com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ibluz.factory;

import android.bluetooth.BluetoothDevice;

/**
 * A device reached through BluzDeviceFactory; its IBluzIO carries the bytes of the OTA exchange
 * once the link has handed it the OTA characteristics.
 */
public interface IBluzDevice {

    /**
     * Told on the main looper: onConnected when the OTA characteristics were found on the link,
     * onDisconnected when they were not (status is the GATT status).
     */
    interface OnConnectionListener {
        void onConnected(BluetoothDevice device);

        void onDisconnected(BluetoothDevice device, int status);
    }

    IBluzIO getIO();

    /**
     * Closes the IO; blocked reads end with an exception. The device cannot be used again.
     */
    void release();

    void setOnConnectionListener(OnConnectionListener listener);
}
