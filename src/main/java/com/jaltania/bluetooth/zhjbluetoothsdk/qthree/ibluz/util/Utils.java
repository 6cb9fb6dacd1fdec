package com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ibluz.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the Bluz device kept in its own preferences file, and the little-endian numbers of
 * the OTA exchange.
 */
public class Utils {
    private static final String PREFERENCES = "ibluz_settings";

    /**
     * Reads the value with the type of the default, which is returned when the key is absent.
     */
    public static Object readPreferences(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    /**
     * Writes value as four little-endian bytes at offset.
     */
    public static void putInt(byte[] bytes, int offset, int value) {
        for (int i = 0; i < 4; i++) {
            bytes[offset + i] = (byte) (value >> (8 * i));
        }
    }

    /**
     * The four little-endian bytes at offset.
     */
    public static int getInt(byte[] bytes, int offset) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value |= (bytes[offset + i] & 0xff) << (8 * i);
        }
        return value;
    }
}
