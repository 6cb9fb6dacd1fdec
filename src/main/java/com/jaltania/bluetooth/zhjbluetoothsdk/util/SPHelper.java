/*
 * Persists the bound BLEDevice and the UserBean as Java-serialized objects encoded in Base64 and
 * stored as preference strings. Each save method serializes, encodes and writes under its fixed
 * key, and the matching get method reads that key, decodes and deserializes, so the stored class
 * must stay compatible for reads to succeed. Device data uses "DEVICE_CONFIG_KEY" and a
 * caller-supplied context, while user data uses "USER_STEPS_DIS" and the context held by
 * BleSdkWrapper. Read failures from I/O or an unknown class are printed and yield null.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.BLEDevice;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.UserBean;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.BleSdkWrapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SPHelper {

    /**
     * SharedPreferences file written directly by cleanBLEDevice; the other methods go through
     * SharePreferenceUtils.
     */
    private static final String FILE_NAME = "zhj_sdk";

    /**
     * An empty stored string, the default when the key is absent, returns null without decoding,
     * as does a decode or class failure.
     */
    public static BLEDevice getBindBLEDevice(Context mContext) {
        BLEDevice bleDevice = null;
        try {
            String base64 = (String) SharePreferenceUtils.get(mContext, "DEVICE_CONFIG_KEY", "");
            if (base64.length() > 0) {
                // Base64.DEFAULT decoding accepts the line breaks that Base64.DEFAULT encoding
                // inserts when saving.
                byte[] base64Bytes = Base64.decode(base64.getBytes(), Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
                ObjectInputStream ois = new ObjectInputStream(bais);
                bleDevice = (BLEDevice) ois.readObject();
                ois.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return bleDevice;
    }

    public static void saveBLEDevice(Context mContext,BLEDevice bleDevice) {

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(bleDevice);
            // The encoded string is built after writeObject; the stream is closed afterwards and a
            // serialization error leaves the stored value unchanged.
            String base64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            oos.close();
            SharePreferenceUtils.put(mContext, "DEVICE_CONFIG_KEY", base64);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Overwrites the key with an empty string rather than removing it; getBindBLEDevice returns
     * null for an empty value. apply updates memory at once and writes to disk asynchronously.
     */
    public static void cleanBLEDevice(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("DEVICE_CONFIG_KEY", "");
        editor.apply();
    }


    /**
     * Takes its context from BleSdkWrapper instead of a parameter, so that context must be
     * available before saving.
     */
    public static void saveUser( UserBean userBean) {

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(userBean);
            String base64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            oos.close();
            SharePreferenceUtils.put(BleSdkWrapper.getmContext(), "USER_STEPS_DIS", base64);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Mirrors getBindBLEDevice for the user key: an empty or unreadable value gives null.
     */
    public static UserBean getUser() {
        UserBean userBean = null;
        try {
            String base64 = (String) SharePreferenceUtils.get(BleSdkWrapper.getmContext(), "USER_STEPS_DIS", "");
            if (base64.length() > 0) {
                byte[] base64Bytes = Base64.decode(base64.getBytes(), Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
                ObjectInputStream ois = new ObjectInputStream(bais);
                userBean = (UserBean) ois.readObject();
                ois.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return userBean;
    }


}
