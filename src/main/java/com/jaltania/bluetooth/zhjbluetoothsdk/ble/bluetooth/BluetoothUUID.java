/*
 * UUIDs for the GATT services and characteristics the SDK uses. Each one is a 16-bit short UUID
 * placed in the Bluetooth base UUID (0000xxxx-0000-1000-8000-00805f9b34fb). SCAN_SERVICE holds the
 * same value as SERVICE.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth;

import java.util.UUID;

public interface BluetoothUUID {
    //   默认的扫描ServiceUUID
    UUID SCAN_SERVICE = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");

    // service
    UUID SERVICE = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
    // 读
    UUID READ = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    // 写
    UUID WRITE = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");

    //ecg Service
    UUID SERVICE_ECG = UUID.fromString("0000ef00-0000-1000-8000-00805f9b34fb");
    // ecg写
    UUID WRITE_ECG = UUID.fromString("0000ef02-0000-1000-8000-00805f9b34fb");
    // ecg读
    UUID READ_ECG = UUID.fromString("0000ef01-0000-1000-8000-00805f9b34fb");

    /**
     * WRITE_FFD2 holds the short UUID ffd1, while READ_FFD2 holds ffd2. Both sit under service
     * ffd0.
     */
    UUID WRITE_FFD2 = UUID.fromString("0000ffd1-0000-1000-8000-00805f9b34fb");
    UUID READ_FFD2 = UUID.fromString("0000ffd2-0000-1000-8000-00805f9b34fb");
    UUID SERVICE_FFD2 = UUID.fromString("0000ffd0-0000-1000-8000-00805f9b34fb");
}
