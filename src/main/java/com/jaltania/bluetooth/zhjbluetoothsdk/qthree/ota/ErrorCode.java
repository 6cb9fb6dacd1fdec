/*
 * OTA result codes, 0 for success, 1 for an invalid package that ends OTA mode and -1 for unknown,
 * each paired with a message string.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ota;

public class ErrorCode {
    public static final int OK = 0;
    public static final int PACKAGE_INVALID = 1;
    public static final int UNKNOWN = -1;

    public static final String MESSAGE_OK = "OK";
    public static final String MESSAGE_PACKAGE_INVALID = "OTA package invalid, exit ota mode.";
    public static final String MESSAGE_UNKNOWN = "Unknown error";

}
