package com.jaltania.bluetooth.zhjbluetoothsdk.util;

import android.util.Log;

/**
 * Debug log of the SDK under one fixed tag.
 */
public class LogUtil {
    private static final String TAG = "BleSdk";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
