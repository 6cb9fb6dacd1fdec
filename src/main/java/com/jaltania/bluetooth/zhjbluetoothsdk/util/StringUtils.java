package com.jaltania.bluetooth.zhjbluetoothsdk.util;

import java.util.Locale;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * String.format with Locale.ENGLISH, so digits stay ASCII whatever the device language.
     */
    public static String format(String format, Object... args) {
        return String.format(Locale.ENGLISH, format, args);
    }
}
