package com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ibluz.factory;

import android.content.Context;

import com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ibluz.device.BluzDeviceBle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Makes the Bluz device and keeps the UUIDs of the OTA service and its characteristics, under the
 * KEY_ names below. The link hands its OTA characteristics to the device made last.
 */
public class BluzDeviceFactory {
    public static final String KEY_SERVICE_UUID = "keyServiceUUID";
    public static final String KEY_READ_CHARACTERISTIC_UUID = "keyReadCharacteristicUUID";
    public static final String KEY_WRITE_CHARACTERISTIC_UUID = "keyWriteCharacteristicUUID";

    private static final Map<String, UUID> sUUIDs = new HashMap<>();
    private static BluzDeviceBle sCurrent;

    /**
     * Registers the UUIDs; with merge false they replace the registered ones, with merge true they
     * are added to them.
     */
    public static synchronized void setUUID(Map<String, UUID> uuids, boolean merge) {
        if (!merge) {
            sUUIDs.clear();
        }
        sUUIDs.putAll(uuids);
    }

    /**
     * The UUID registered under key, or null.
     */
    public static synchronized UUID getUUID(String key) {
        return sUUIDs.get(key);
    }

    /**
     * A new device on the given transport; only "BLE" is offered, other types give null.
     */
    public static synchronized IBluzDevice getDeviceQ32(Context context, String type) {
        if (!"BLE".equals(type)) {
            return null;
        }
        sCurrent = new BluzDeviceBle(context);
        return sCurrent;
    }

    /**
     * The device made last and not released since, or null.
     */
    public static synchronized BluzDeviceBle getCurrentDevice() {
        return sCurrent;
    }

    /**
     * Called by a device when it is released.
     */
    public static synchronized void released(BluzDeviceBle device) {
        if (sCurrent == device) {
            sCurrent = null;
        }
    }
}
