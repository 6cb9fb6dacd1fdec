/*
 * Tests SPHelper's storage of the bound BLEDevice and of the UserBean, and
 * QthreeUtils.isQ32Device's reading of the stored device, on Robolectric's application context.
 * The first test saves, reads back, overwrites and clears the device. The second test initialises
 * BleSdkWrapper before saving and reading a user.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.BLEDevice;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.UserBean;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.BleSdkWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SPHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every device built here shares one address; only the name and the product vary.
     */
    private static BLEDevice device(String name, String product) {
        BLEDevice device = new BLEDevice();
        device.mDeviceName = name;
        device.mDeviceAddress = "11:22:33:44:55:66";
        device.mDeviceProduct = product;
        return device;
    }

    @Test
    public void boundDeviceIsSavedReadBackAndCleared() {
        SPHelper.saveBLEDevice(context, device("Band Q32", "P1"));
        BLEDevice read = SPHelper.getBindBLEDevice(context);
        assertEquals("11:22:33:44:55:66", read.mDeviceAddress);
        assertEquals("Band Q32", read.mDeviceName);
        // Name "Band Q32" with product "P1" gives true, while the same name with a null product
        // then gives false. The check therefore depends on the stored product, not on the name
        // alone.
        assertTrue(QthreeUtils.isQ32Device(context));

        // Saving again replaces the stored device rather than adding a second one.
        SPHelper.saveBLEDevice(context, device("Band Q32", null));
        assertFalse(QthreeUtils.isQ32Device(context));

        SPHelper.cleanBLEDevice(context);
        // After cleaning, the read gives null and the Q32 check gives false.
        assertNull(SPHelper.getBindBLEDevice(context));
        assertFalse(QthreeUtils.isQ32Device(context));
    }

    @Test
    public void userIsSavedAndReadBack() {
        // saveUser and getUser take no Context, unlike the device methods, so BleSdkWrapper is
        // initialised with the context first.
        BleSdkWrapper.init(context);
        UserBean user = new UserBean();
        user.setAge(30);
        user.setHeight(175);
        user.setWeight(700);
        SPHelper.saveUser(user);
        UserBean read = SPHelper.getUser();
        assertEquals(30, read.getAge());
        assertEquals(175, read.getHeight());
        assertEquals(700, read.getWeight());
    }
}
