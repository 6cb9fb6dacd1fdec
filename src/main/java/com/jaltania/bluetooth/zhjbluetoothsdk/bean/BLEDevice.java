/*
 * Holds one Bluetooth LE device found in a scan: name, MAC address, product name, firmware version
 * and RSSI as public fields, plus a parcel id, a power value and a raw byte array. The class is
 * Serializable so instances can go through Java serialization, and its ordering and equality let a
 * scan list be sorted and kept free of repeated addresses.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * Sorts by signal strength, strongest first. Equality and the hash go by MAC address only, so two
 * entries for one address are equal whatever their other fields hold.
 */
public class BLEDevice implements Serializable, Comparable<BLEDevice>{
    /**
     *  蓝牙名称
     */
    public String mDeviceName;

    /**蓝牙mac**/
    public String mDeviceAddress;

    /**蓝牙产品名**/
    public String mDeviceProduct;

    /**蓝牙固件版本**/
    public String mDeviceVersion;

    /**蓝牙rssi**/
    public int mRssi;
    private String parcelId;

    public int power;

    public String getParcelId() {
        return parcelId;
    }

    public void setParcelId(String parcelId) {
        this.parcelId = parcelId;
    }

    /**
     * Returns the stored array itself, so a caller's writes to it change this device's bytes.
     */
    public byte[] getmBytes() {
        return mBytes;
    }

    public void setmBytes(byte[] mBytes) {
        this.mBytes = mBytes;
    }

    private byte[] mBytes;

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = -5217710157640312976L;

    @Override
    public int compareTo(BLEDevice bleDevice) {
        // For example, RSSI -50 against -70 gives -1, so the -50 device sorts first; equal RSSI
        // gives 0 even for different addresses.
        if(mRssi>bleDevice.mRssi){
            return -1;
        }else if (mRssi == bleDevice.mRssi){
            return 0;
        }else{
            return 1;
        }
    }

    @Override
    public boolean equals(Object obj) {
       if(obj == null){
           return false;
       }
       BLEDevice other = (BLEDevice) obj;
        return this.mDeviceAddress.equals(other.mDeviceAddress);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null address.
        return Objects.hashCode(mDeviceAddress);
    }

    @Override
    public String toString() {
        // parcelId, power and the byte array are not part of this text.
        return "BLEDevice{" +
                "mDeviceName='" + mDeviceName + '\'' +
                ", mDeviceAddress='" + mDeviceAddress + '\'' +
                ", mDeviceProduct='" + mDeviceProduct + '\'' +
                ", mDeviceVersion='" + mDeviceVersion + '\'' +
                ", mRssi=" + mRssi +
                '}';
    }
}
