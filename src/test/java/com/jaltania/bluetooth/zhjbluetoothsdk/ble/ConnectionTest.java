package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.BLEDevice;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthSport;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.BleSdkWrapper.BLUETOOTH_CODE;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.BluetoothLe;
import com.jaltania.bluetooth.zhjbluetoothsdk.fake.FakeWatch;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConnectionTest extends LinkTest {

    @Test
    public void scansConnectsAndDisconnects() {
        connect(on(0));
        assertEquals(Arrays.asList("connecting", "connected", "ready"), events);
        assertSame(BluetoothLe.getDefault().getBluetoothGatt(), BleSdkWrapper.mBluetoothGatt);
        List<String> closed = new ArrayList<>();
        BleSdkWrapper.setDeviceClosListing(() -> closed.add("closed"));

        BluetoothLe.getDefault().disconnect();
        assertTrue(FakeWatch.runUntil(() -> events.contains("disconnected"), 5000));
        assertEquals(Arrays.asList("closed"), closed);
        assertNull(BleSdkWrapper.mBluetoothGatt);
    }

    @Test
    public void deviceInfoBatteryAndStepsAreDecoded() {
        byte[] info = bytes(0x81, 0x10, 0, 'B', 'a', 'n', 'd', '-', 'S', '0', '1', 2, 5,
                0xA4, 0x1F, 0x02, 0x0B, 0x04, 0x05, 0);
        byte[] battery = bytes(0xA7, 0x01, 0, 87);
        byte[] steps = bytes(0xA0, 13, 0, 1, 0x10, 0x27, 0, 0, 50, 0, 0, 0, 0xE8, 0x03, 0, 0, 0, 0, 0, 0);
        connect(packet -> {
            switch (packet[0] & 0xff) {
                case 0x01: return Arrays.asList(info);
                case 0x27: return Arrays.asList(battery);
                case 0x20: return Arrays.asList(steps);
                default: return new ArrayList<>();
            }
        });

        HandlerBleDataResult result = call(BleSdkWrapper::getDeviceInfo);
        BLEDevice device = (BLEDevice) result.data;
        assertEquals(BLUETOOTH_CODE.CODE_GET_DEVICE_INFO, result.bluetooth_code);
        assertEquals("Band-S01", device.mDeviceProduct);
        assertEquals("2.05", device.mDeviceVersion);
        assertEquals("A4:1F:02:0B:04:05", device.mDeviceAddress);

        assertEquals(87, call(BleSdkWrapper::getPower).data);

        HealthSport sport = (HealthSport) call(BleSdkWrapper::getCurrentStep).data;
        assertEquals(10000, sport.totalStepCount);
        assertArrayEquals(new byte[]{0x20, 0x01, 0x00, 0x00, 0x70}, watch.written().get(2));
    }
}
