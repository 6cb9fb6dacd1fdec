package com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.scanner;

/**
 * The raw advertising bytes of one scan hit.
 */
public class ScanRecord {
    private final byte[] mBytes;

    private ScanRecord(byte[] bytes) {
        mBytes = bytes;
    }

    /**
     * Wraps the bytes; null gives null.
     */
    public static ScanRecord parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        return new ScanRecord(scanRecord);
    }

    public byte[] getBytes() {
        return mBytes;
    }
}
