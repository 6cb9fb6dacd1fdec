/*
 * Drives the SDK's BLE link against a FakeWatch through LinkTest: connecting and disconnecting,
 * scanning with Bluetooth off and on, the queue that holds one command on the link until its
 * reply, and the decoding of device info, battery and step replies. Each test sets how the watch
 * answers, calls BleSdkWrapper, then checks the events, the listener results and the packets
 * written to the watch.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Looper;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.BLEDevice;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthSport;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.BleSdkWrapper.BLUETOOTH_CODE;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.BluetoothLe;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.OnLeScanListener;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.OnLeWriteCharacteristicListener;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.ScanBleException;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.scanner.ScanRecord;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.scanner.ScanResult;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.WriteBleException;
import com.jaltania.bluetooth.zhjbluetoothsdk.fake.FakeWatch;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConnectionTest extends LinkTest {

    @Test
    public void scansConnectsAndDisconnects() {
        // Connecting reports these three events in order, and the wrapper then holds the same gatt
        // object as BluetoothLe, checked by identity.
        connect(on(0));
        assertEquals(Arrays.asList("connecting", "connected", "ready"), events);
        assertSame(BluetoothLe.getDefault().getBluetoothGatt(), BleSdkWrapper.mBluetoothGatt);
        List<String> closed = new ArrayList<>();
        // Registered after connecting, so the single "closed" it records comes from the disconnect
        // below.
        BleSdkWrapper.setDeviceClosListing(() -> closed.add("closed"));

        BluetoothLe.getDefault().disconnect();
        assertTrue(FakeWatch.runUntil(() -> events.contains("disconnected"), 5000));
        assertEquals(Arrays.asList("closed"), closed);
        assertNull(BleSdkWrapper.mBluetoothGatt);

        // A command issued after the disconnect must end in onFailed rather than onSuccess, and
        // must leave the wrapper with no command in flight.
        List<String> failed = new ArrayList<>();
        BleSdkWrapper.getPower(new OnLeWriteCharacteristicListener() {
            @Override
            public void onSuccess(HandlerBleDataResult result, String uuidService, String uuidCharacter, BluetoothGattCharacteristic characteristic) {
                failed.add("success");
            }

            @Override
            public void onFailed(WriteBleException exception) {
                failed.add("failed");
            }

            @Override
            public void onSuccessCharac(BluetoothGattCharacteristic characteristic) {
            }
        });
        assertTrue(FakeWatch.runUntil(() -> !failed.isEmpty(), 5000));
        assertEquals(Arrays.asList("failed"), failed);
        assertFalse(BleSdkWrapper.isSendingData());
    }

    @Test
    public void scanFailsWithBluetoothOffAndEndsAfterItsPeriod() {
        // With Bluetooth off, startScan reports onScanFailed at once, before any looper time
        // passes. With it on and a 1000 ms period, the scanner callback is still registered at 999
        // ms, and the 1 ms step to 1000 ends the scan.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        List<String> scan = new ArrayList<>();
        OnLeScanListener listener = new OnLeScanListener() {
            @Override
            public void onScanResult(BluetoothDevice device, int rssi, ScanRecord scanRecord) {
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
            }

            @Override
            public void onScanCompleted() {
                scan.add("completed");
            }

            @Override
            public void onScanFailed(ScanBleException e) {
                scan.add("failed");
            }
        };
        shadowOf(adapter).setEnabled(false);
        BluetoothLe.getDefault().startScan(context, listener);
        assertEquals(Arrays.asList("failed"), scan);

        shadowOf(adapter).setEnabled(true);
        BluetoothLe.getDefault().setScanPeriod(1000).startScan(context, listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList("failed", "completed"), scan);
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void oneCommandIsInFlightUntilItsReply() {
        connect(on(0x27, bytes(0xA7, 0x01, 0, 55)));
        List<HandlerBleDataResult> results = new ArrayList<>();
        BleSdkWrapper.getDeviceInfo(listener(results));
        // getPower queues behind getDeviceInfo: after 200 of link time only one packet is written
        // and the wrapper still reports sending, because no info reply has come.
        BleSdkWrapper.getPower(listener(results));
        FakeWatch.runUntil(() -> false, 200);
        assertEquals(1, watch.written().size());
        assertTrue(BleSdkWrapper.isSendingData());

        // Pushing the info reply frees the queue, so the battery request follows and both results
        // arrive in call order, the battery one carrying 55.
        watch.push(bytes(0x81, 0x10, 0, 'B', 'a', 'n', 'd', '-', 'S', '0', '1', 2, 5, 1, 2, 3, 4, 5, 6, 0));
        assertTrue(FakeWatch.runUntil(() -> results.size() == 2, 5000));
        assertEquals(BLUETOOTH_CODE.CODE_GET_DEVICE_INFO, results.get(0).bluetooth_code);
        assertEquals(BLUETOOTH_CODE.CODE_GET_DEVICE_POWER, results.get(1).bluetooth_code);
        assertEquals(55, results.get(1).data);
        assertFalse(BleSdkWrapper.isSendingData());
    }

    @Test
    public void deviceInfoBatteryAndStepsAreDecoded() {
        // Replies are laid out as command | 0x80, payload length, 0, payload: 16 bytes of info
        // here, 1 of battery and 13 of steps, with info and steps followed by zeros.
        byte[] info = bytes(0x81, 0x10, 0, 'B', 'a', 'n', 'd', '-', 'S', '0', '1', 2, 5,
                0xA4, 0x1F, 0x02, 0x0B, 0x04, 0x05, 0);
        byte[] battery = bytes(0xA7, 0x01, 0, 87);
        byte[] steps = bytes(0xA0, 13, 0, 1, 0x10, 0x27, 0, 0, 50, 0, 0, 0, 0xE8, 0x03, 0, 0, 0, 0, 0, 0);
        // Each written packet is answered by its first byte, so the three calls below run one
        // after another; other commands get no answer.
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
        // The first eight info bytes give the product name, the next two give version "2.05" from
        // 2 and 5, and the six after that give the address as upper-case hex pairs joined by
        // colons.
        assertEquals("Band-S01", device.mDeviceProduct);
        assertEquals("2.05", device.mDeviceVersion);
        assertEquals("A4:1F:02:0B:04:05", device.mDeviceAddress);

        assertEquals(87, call(BleSdkWrapper::getPower).data);

        HealthSport sport = (HealthSport) call(BleSdkWrapper::getCurrentStep).data;
        // Steps are read little-endian after the first payload byte: 0x10, 0x27 give 0x2710 =
        // 10000.
        assertEquals(10000, sport.totalStepCount);
        // Packets 0 and 1 were the info and battery requests, so the step request is the third.
        assertArrayEquals(new byte[]{0x20, 0x01, 0x00, 0x00, 0x70}, watch.written().get(2));
    }
}
