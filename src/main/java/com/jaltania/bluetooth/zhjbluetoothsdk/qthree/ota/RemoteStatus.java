/*
 * Plain mutable holder for the remote device's OTA status; the battery threshold defaults to 30,
 * the version code and feature bits to 0.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ota;

public class RemoteStatus {
    public int batteryThreshold = 30;
    public String boardName;
    public String hardwareRev;
    public int versionCode = 0;
    public String versionName;
    public int featureSupport = 0;

}
