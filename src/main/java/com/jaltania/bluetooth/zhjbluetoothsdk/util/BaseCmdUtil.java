package com.jaltania.bluetooth.zhjbluetoothsdk.util;

/**
 * Command byte helpers.
 */
public class BaseCmdUtil {

    /**
     * Copies src into the start of dest, as many bytes as both hold. A null src copies nothing.
     */
    public static void copy(byte[] src, byte[] dest) {
        if (src == null || dest == null) {
            return;
        }
        System.arraycopy(src, 0, dest, 0, Math.min(src.length, dest.length));
    }
}
