/*
 * Classifies the bound device and checks whether it is bonded in Android's Bluetooth settings,
 * both driven by data that SPHelper and SharePreferenceUtils persisted. isQ32Device(Context)
 * decides the model from the stored product code and name. isQ32PairSuccess walks the adapter's
 * bonded devices and compares addresses, first against the saved "macAddress" preference and
 * otherwise against the bound device's address. Its result and the last loaded bound device live
 * in static fields, so concurrent callers share them.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.BLEDevice;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.BleSdkWrapper;

import java.util.Set;

public class QthreeUtils {
    public static boolean isQ32Device=false;

    /**
     * Holds the bound device most recently loaded by isQ32PairSuccess; it is reloaded on each
     * fallback comparison.
     */
    private static BLEDevice bleDevice;
    /**
     * Returns true when the product code starts with "S" or "s", or the upper-cased name contains
     * "Q32" or starts with "Q19 MAX", "QX01" or "CH-W501"; for example, a name of "ch-w501x"
     * becomes "CH-W501X" and matches. A missing bound device or product code gives false.
     */
    public static boolean isQ32Device(Context context){
        BLEDevice bindBLEDevice= SPHelper.getBindBLEDevice(context);
        if (bindBLEDevice!=null){
            if (bindBLEDevice.mDeviceProduct!=null){
                if (bindBLEDevice.mDeviceProduct.startsWith("S")||bindBLEDevice.mDeviceProduct.startsWith("s")||bindBLEDevice.mDeviceName.toUpperCase().contains("Q32")||bindBLEDevice.mDeviceName.toUpperCase().startsWith("Q19 MAX")||bindBLEDevice.mDeviceName.toUpperCase().startsWith("QX01")||bindBLEDevice.mDeviceName.toUpperCase().startsWith("CH-W501")){
                    return true;
                }else return false;
            } return false;
        } else {
            return false;
        }

    }



    /**
     * Result of the last isQ32PairSuccess call; it is reset only when an adapter exists, so
     * without one the previous call's value is returned.
     */
    static boolean isPairSuccess;

    public static  boolean isQ32PairSuccess(Context context) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter!=null) {
            System.out.println("本机有蓝牙设备！");
            isPairSuccess=false;
            if(bluetoothAdapter != null){
                Set<BluetoothDevice> pairedDeviceList = bluetoothAdapter.getBondedDevices();
                if (pairedDeviceList == null) {
                    System.out.println("本机没有蓝牙设备！");
                }else if (pairedDeviceList.size()>0) {
                    // The loop does not stop at a match, so once any bonded device matches, the
                    // result stays true.
                    for (BluetoothDevice device : pairedDeviceList) {
                        System.out.println(device.getAddress());
                        // Reloads the saved address for every bonded device and also writes it
                        // into the shared BleSdkWrapper.macAddress field.
                        BleSdkWrapper.macAddress= SharePreferenceUtils.getString(context,"macAddress");
                        if (BleSdkWrapper.macAddress!=null){
                            // A non-empty saved address is the only thing compared; the bound
                            // device is consulted only when that address is empty or null.
                            if (!TextUtils.isEmpty(BleSdkWrapper.macAddress)) {
                                if (device.getAddress().trim().equals(BleSdkWrapper.macAddress.trim())) {
                                    isPairSuccess = true;
                                    Log.d("ggrr6","isPairSuccess = "+"true"+":"+isPairSuccess);
                                }

                            }else {
                                bleDevice = SPHelper.getBindBLEDevice(context);
                                if (bleDevice!=null) {
                                    if (!TextUtils.isEmpty(bleDevice.mDeviceAddress)) {
                                        if (device.getAddress().trim().equals(bleDevice.mDeviceAddress.trim())) {
                                            isPairSuccess = true;
                                        }
                                    }
                                }
                            }

                        }else {
                            // Same fallback as the empty-address branch: compare the trimmed
                            // address of the bound device read from SPHelper.
                            bleDevice = SPHelper.getBindBLEDevice(context);
                            if (bleDevice!=null) {
                                if (!TextUtils.isEmpty(bleDevice.mDeviceAddress)) {
                                    if (device.getAddress().trim().equals(bleDevice.mDeviceAddress.trim())) {
                                        isPairSuccess = true;
                                    }
                                }
                            }
                        }

                    }
                }else {
                    System.out.println("还没有已配对的远程蓝牙设备！");
                }
            }
        }
        return isPairSuccess;
    }


}
