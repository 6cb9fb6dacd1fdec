/*
 * Checks reading and writing device settings through BleSdkWrapper against a FakeWatch: the device
 * state, device parameters spread over several frames, user info, and the clock in its
 * current-time and given-time forms. Where a value can be read, it is read, changed, and its
 * written-back bytes are compared.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.DeviceState;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.UserBean;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.BleSdkWrapper.BLUETOOTH_CODE;
import com.jaltania.bluetooth.zhjbluetoothsdk.fake.FakeWatch;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DeviceJobsTest extends LinkTest {

    @Test
    public void deviceStateIsReadAndSet() {
        byte[] state = bytes(0x82, 0x10, 0, 80, 10, 2, 1, 0, 1, 1, 0, 1, 0, 1, 0, 0, 0, 0, 0, 0);
        byte[] ack = bytes(0x82, 0x01, 0, 0, 0);
        // A 0x02 packet with length 0x10 is the set and gets the ack; any other 0x02 packet is the
        // get and gets the state.
        connect(p -> p[0] == 0x02 ? Arrays.asList(p[1] == 0x10 ? ack : state) : new ArrayList<>());

        HandlerBleDataResult got = call(BleSdkWrapper::getDeviceState);
        DeviceState read = (DeviceState) got.data;
        assertEquals(BLUETOOTH_CODE.CODE_GET_DEVICE_STATE, got.bluetooth_code);
        // screenLight is the first payload byte and theme the third.
        assertEquals(80, read.screenLight);
        assertEquals(2, read.theme);
        assertEquals(1, read.isNotice);
        assertEquals(1, read.tempUnit);

        read.screenLight = 60;
        HandlerBleDataResult set = call(l -> BleSdkWrapper.setDeviceState(read, l));
        assertEquals(BLUETOOTH_CODE.CODE_SET_DEVICE_STATE, set.bluetooth_code);
        // Written back in the read layout with 60 in place of 80; this is packet 1, since packet 0
        // was the get.
        assertArrayEquals(bytes(0x02, 0x10, 0, 60, 10, 2, 1, 0, 1, 1, 0, 1, 0, 1), Arrays.copyOf(watch.written().get(1), 14));
    }

    @Test
    public void deviceParametersAreReadAndSetInFrames() {
        // The reply spans three frames. The first declares length 0x2C (44) and holds the 0x11 at
        // index 3, then 16 parameter bytes; the second adds 20 and the last 7, its final 0x33 not
        // being a parameter, so 16 + 20 + 7 = 43.
        byte[] first = new byte[20];
        first[0] = (byte) 0xA8;
        first[1] = 0x2C;
        first[3] = 0x11;
        first[4] = 120;
        first[19] = 80;
        byte[] second = new byte[20];
        second[0] = 7;
        byte[] last = bytes(9, 0, 0, 0, 0, 0, 0x2A, 0x33);
        byte[] ack = bytes(0xA8, 0x02, 0, 0x10, 0, 0);
        connect(p -> p.length == 9 ? Arrays.asList(first, second, last) : p.length == 5 ? Arrays.asList(ack) : new ArrayList<>());

        HandlerBleDataResult got = call(BleSdkWrapper::getDeviceParameter);
        byte[] params = (byte[]) got.data;
        assertEquals(BLUETOOTH_CODE.CODE_GET_DEVICE_PARAMETER, got.bluetooth_code);
        assertEquals(43, params.length);
        assertEquals(120, params[0]);
        assertEquals(80, params[15]);
        assertEquals(7, params[16]);
        assertEquals(9, params[36]);
        assertEquals(0x2A, params[42]);

        byte[] value = new byte[60];
        for (int i = 0; i < value.length; i++) {
            value[i] = (byte) (i + 1);
        }
        // The 60 bytes go out as the four frames CmdHelper builds, after the one get packet, hence
        // 5 written; the only answer is the ack to a five-byte packet, and the set reports once.
        List<HandlerBleDataResult> results = calls(l -> BleSdkWrapper.setDeviceParameter(value, l), 1);
        FakeWatch.runUntil(() -> false, 200);
        assertEquals(1, results.size());
        assertEquals(BLUETOOTH_CODE.CODE_SET_DEVICE_PARAMETER, results.get(0).bluetooth_code);
        List<byte[]> frames = CmdHelper.setDeviceParameter(value);
        assertEquals(4, frames.size());
        assertEquals(5, watch.written().size());
        for (int i = 0; i < frames.size(); i++) {
            assertArrayEquals(frames.get(i), watch.written().get(i + 1));
        }
    }

    @Test
    public void userInfoIsReadAndSet() {
        BleSdkWrapper.init(context);
        // Seven payload bytes: gender 1, age 30, height 0xAF, 0 = 175, weight 0xBC, 0x02 = 2 * 256
        // + 188 = 700, then 75.
        byte[] info = bytes(0x83, 0x07, 0, 1, 30, 0xAF, 0, 0xBC, 0x02, 75, 0);
        byte[] ack = bytes(0x83, 0x01, 0, 0, 0);
        connect(p -> p[0] == 0x03 ? Arrays.asList(p[1] == 0x07 ? ack : info) : new ArrayList<>());

        HandlerBleDataResult got = call(BleSdkWrapper::getUserInfo);
        UserBean user = (UserBean) got.data;
        assertEquals(BLUETOOTH_CODE.CODE_GET_USER_INFO, got.bluetooth_code);
        assertEquals(1, user.getGender());
        assertEquals(30, user.getAge());
        assertEquals(175, user.getHeight());
        assertEquals(700, user.getWeight());

        user.setAge(31);
        user.setStepDistance(75);
        assertEquals(BLUETOOTH_CODE.CODE_SET_USER_INFO, call(l -> BleSdkWrapper.setUserInfo(user, l)).bluetooth_code);
        // Written back in the read layout with age 31 and stepDistance 75 as the last payload
        // byte.
        assertArrayEquals(bytes(0x03, 0x07, 0, 1, 31, 0xAF, 0, 0xBC, 0x02, 75), Arrays.copyOf(watch.written().get(1), 10));
    }

    @Test
    public void clockIsSyncedInBothForms() {
        connect(on(0x04, bytes(0x84, 0x01, 0, 0, 0)));

        long before = System.currentTimeMillis();
        // The no-argument form writes the current time: the year little-endian in bytes 3 and 4,
        // then month 1 to 12, day, hour, minute and second. The test rebuilds that time and allows
        // 5000 ms of drift.
        HandlerBleDataResult now = call(BleSdkWrapper::setDeviceData);
        assertEquals(BLUETOOTH_CODE.CODE_SET_DEVICE_DATE, now.bluetooth_code);
        assertEquals(true, now.data);
        byte[] sent = watch.written().get(0);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set((sent[3] & 0xff) | (sent[4] & 0xff) << 8, sent[5] - 1, sent[6], sent[7], sent[8], sent[9]);
        assertTrue(Math.abs(calendar.getTimeInMillis() - before) < 5000);

        HandlerBleDataResult given = call(l -> BleSdkWrapper.setDeviceData(2024, 5, 17, 8, 30, 15, l));
        assertEquals(BLUETOOTH_CODE.CODE_SET_DEVICE_DATE2, given.bluetooth_code);
        // 2024 is 0x07E8, written low byte first; the packet has 12 bytes, one past those
        // compared.
        assertArrayEquals(bytes(0x04, 0x08, 0, 0xE8, 0x07, 5, 17, 8, 30, 15, 0), Arrays.copyOf(watch.written().get(1), 11));
        assertEquals(12, watch.written().get(1).length);
    }
}
