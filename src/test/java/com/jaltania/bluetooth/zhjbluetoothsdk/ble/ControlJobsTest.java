/*
 * Checks control packets in both directions: buttons pressed on the watch reach a
 * DeviceCallbackWrapper, and the wrapper's camera, find-phone, shake, call, restore, reboot and
 * clear commands write the expected bytes and report their codes. The control helper builds the
 * expected bytes for both directions.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.WarningInfo;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.BleSdkWrapper.BLUETOOTH_CODE;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.OnLeWriteCharacteristicListener;
import com.jaltania.bluetooth.zhjbluetoothsdk.fake.FakeWatch;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

public class ControlJobsTest extends LinkTest {

    /** Command 0x90 (watch) or 0x10 (phone) of length 8 with one of its eight slots set, and its check byte. */
    private static byte[] control(int command, int slot, int value) {
        // Twelve bytes: command, length 8, a 0, eight slots at indexes 3 to 10, and the check byte
        // at 11.
        byte[] packet = bytes(command, 8, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        packet[3 + slot] = (byte) value;
        // Unset slots are zero, so command + 8 + value is the sum of every byte before the check.
        // For command 0x90 and value 1: sum 153, 153 * 86 + 90 = 13248, and the byte cast keeps
        // 13248 mod 256 = 192 (0xC0).
        int sum = command + 8 + value;
        packet[11] = (byte) (sum * 0x56 + 0x5A);
        return packet;
    }

    @Test
    public void watchButtonsReachTheDeviceCallback() {
        connect(on(0));
        List<String> got = new ArrayList<>();
        DeviceCallbackWrapper callback = new DeviceCallbackWrapper() {
            @Override public void enterCamare() { got.add("enterCamare"); }
            @Override public void camare() { got.add("camare"); }
            @Override public void exitCamare() { got.add("exitCamare"); }
            @Override public void musicControl() { got.add("music"); }
            @Override public void preMusic() { got.add("pre"); }
            @Override public void nextMusic() { got.add("next"); }
            @Override public void exitMusic() { got.add("exitMusic"); }
            @Override public void addVol() { got.add("+"); }
            @Override public void subVol() { got.add("-"); }
            @Override public void findPhone() { got.add("find"); }
            @Override public void answerRingingCall() { got.add("answer"); }
            @Override public void endRingingCall() { got.add("end"); }
            @Override public void sos() { got.add("sos"); }
            @Override public void WarningInfo(WarningInfo info) {
                got.add(info.getWarningHrMax() + "/" + info.getWarningOxygenMin() + "/" + info.getWarningTemp());
            }
        };
        BaseDataHandler.getInstance().addDeviceCallback(callback);
        // Slot and value pairs, pushed in the order of the expected callbacks: slot 2 values 1 to
        // 3 for the camera, slot 3 values 1 to 6 for music and volume, slot 4 for finding the
        // phone, slot 0 for the call, and slot 1 for sos.
        int[][] buttons = {{2, 1}, {2, 2}, {2, 3}, {3, 1}, {3, 2}, {3, 3}, {3, 4}, {3, 5}, {3, 6}, {4, 1}, {0, 1}, {0, 2}, {1, 1}};
        for (int[] button : buttons) {
            watch.push(control(0x90, button[0], button[1]));
        }
        // This frame is the fourteenth event, a warning frame: its second payload byte is the
        // heart rate limit 150 and its eighth is the oxygen limit 92, and the 0x7A, 0x01 after
        // them give temperature 0x017A = 378.
        watch.push(bytes(0xAA, 0x0F, 0, 2, 150, 50, 140, 90, 0, 0, 92, 0x7A, 0x01, 0, 0, 0, 0, 0, 0));
        assertTrue(FakeWatch.runUntil(() -> got.size() >= 14, 5000));
        BaseDataHandler.getInstance().removeDeviceCallback(callback);
        assertEquals(Arrays.asList("enterCamare", "camare", "exitCamare", "music", "pre", "next", "exitMusic", "+", "-",
                "find", "answer", "end", "sos", "150/92/378"), got);
    }

    @Test
    public void phoneControlsTheWatch() {
        connect(on(0x10, bytes(0x90, 1, 0, 0, 0)));
        List<Consumer<OnLeWriteCharacteristicListener>> jobs = Arrays.asList(BleSdkWrapper::enterCamare, BleSdkWrapper::exitCamare,
                BleSdkWrapper::findPhone, BleSdkWrapper::setDeviceshock, BleSdkWrapper::answerRingingCallToDevice, BleSdkWrapper::endRingingCallToDevice);
        List<BLUETOOTH_CODE> codes = Arrays.asList(BLUETOOTH_CODE.CODE_ENTER_CAMERA, BLUETOOTH_CODE.CODE_EXIT_CAMERA, BLUETOOTH_CODE.CODE_SET_DEVICE_SHOCK,
                BLUETOOTH_CODE.CODE_SET_DEVICE_SHOCK2, BLUETOOTH_CODE.CODE_ANSWER_RINGING, BLUETOOTH_CODE.CODE_END_RINGING);
        // findPhone and setDeviceshock both set slot 4 to 1, so they write identical packets and
        // differ only in their result codes. Each job writes one packet, hence written().get(i).
        int[][] slots = {{2, 1}, {2, 3}, {4, 1}, {4, 1}, {0, 1}, {0, 2}};
        for (int i = 0; i < jobs.size(); i++) {
            HandlerBleDataResult result = call(jobs.get(i));
            assertEquals(codes.get(i), result.bluetooth_code);
            assertEquals(true, result.data);
            assertArrayEquals(control(0x10, slots[i][0], slots[i][1]), watch.written().get(i));
        }
    }

    @Test
    public void restoreRebootAndClear() {
        connect(on(0x26, bytes(0xA6, 1, 0, 0, 0)));
        assertEquals(BLUETOOTH_CODE.CODE_RECOVER_SET, call(BleSdkWrapper::recoverSet).bluetooth_code);
        assertEquals(BLUETOOTH_CODE.CODE_REBOOT_DEVICE, call(BleSdkWrapper::rebootDevice).bluetooth_code);
        assertEquals(BLUETOOTH_CODE.CODE_CLEAN_DATA, call(BleSdkWrapper::cleanData).bluetooth_code);
        // Restore, reboot and clear all send command 0x26 with a one-byte payload, with types 2, 3
        // and 1 in call order.
        int[] types = {2, 3, 1};
        for (int i = 0; i < 3; i++) {
            assertArrayEquals(bytes(0x26, 1, 0, types[i]), Arrays.copyOf(watch.written().get(i), 4));
        }
    }
}
