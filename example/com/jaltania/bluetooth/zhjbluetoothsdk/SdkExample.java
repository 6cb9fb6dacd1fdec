/*
 * A Robolectric test that drives the SDK the way an app would: it initialises the SDK, installs a
 * FakeWatch that answers commands through reply, scans until one device is reported, connects
 * until services are discovered, then sends three requests and closes once all three have
 * resolved. Each phase ends with FakeWatch.runUntil polling a flag that a listener callback sets:
 * found after the scan, ready after the connect, and answered after the requests. A failed wait
 * throws, so a later phase never runs on a missing device or connection.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.BLEDevice;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthSport;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.BleSdkWrapper;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.HandlerBleDataResult;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.BluetoothLe;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.OnLeConnectListener;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.OnLeScanListener;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.OnLeWriteCharacteristicListener;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.ConnBleException;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.ScanBleException;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.WriteBleException;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.scanner.ScanRecord;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.scanner.ScanResult;
import com.jaltania.bluetooth.zhjbluetoothsdk.fake.FakeWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * How an app uses the SDK: find the watch by scanning, connect, then ask for the device info,
 * the current steps and the battery level. The watch here is the stand-in FakeWatch, which
 * answers those three commands with sample replies.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    /**
     * Counts requests that have resolved, whether they succeeded or failed. run() waits for it to
     * reach 3, one for each request it sends.
     */
    private final AtomicInteger answered = new AtomicInteger();

    /** The watch's sample replies: device info (0x01), current steps (0x20) and battery (0x27). */
    private static List<byte[]> reply(byte[] packet) {
        // Picks the reply by the first byte of the packet the SDK wrote. All three case values fit
        // in a positive byte, so the signed byte still matches them.
        switch (packet[0]) {
            case 0x01: return Arrays.asList(FakeWatch.bytes(0x81, 0x10, 0, 'B', 'a', 'n', 'd', '-', 'S', '0', '1', 2, 5,
                    0xA4, 0x1F, 0x02, 0x0B, 0x04, 0x05, 0));
            case 0x20: return Arrays.asList(FakeWatch.bytes(0xA0, 13, 0, 1, 0x10, 0x27, 0, 0, 50, 0, 0, 0, 0xE8, 0x03, 0, 0, 0, 0, 0, 0));
            case 0x27: return Arrays.asList(FakeWatch.bytes(0xA7, 0x01, 0, 87));
            // Any other command gets an empty list, so those commands get no reply packet.
            default: return Collections.emptyList();
        }
    }

    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        // Initialises the SDK with the application context before the fake watch is installed and
        // before any scan or request.
        BleSdkWrapper.init(context);
        // The address and name given here are what the scan callback prints for the found device.
        new FakeWatch("C0:11:22:33:44:55", "Band Q32").answer(SdkExample::reply).install();

        // Filled in by the scan callback and polled by the wait below. Each new result overwrites
        // it, so if more than one device were reported, the last one would be connected.
        AtomicReference<BluetoothDevice> found = new AtomicReference<>();
        // The scan period is the same 5000 as the timeout of the wait that follows.
        BluetoothLe.getDefault().setScanPeriod(5000).startScan(context, new OnLeScanListener() {
            public void onScanResult(BluetoothDevice device, int rssi, ScanRecord scanRecord) {
                System.out.println("Found " + device.getName() + " " + device.getAddress() + " rssi " + rssi);
                found.set(device);
            }
            public void onBatchScanResults(List<ScanResult> results) {
            }
            public void onScanCompleted() {
            }
            public void onScanFailed(ScanBleException e) {
                System.out.println("Scan failed: " + e);
            }
        });
        // A false result means no device was reported in time. The test throws here rather than
        // calling getAddress on null at the connect step.
        if (!FakeWatch.runUntil(() -> found.get() != null, 5000)) {
            throw new IllegalStateException("No watch found");
        }

        // Set only on service discovery, not in onDeviceConnected, so the requests are sent only
        // after the watch's services are known.
        AtomicBoolean ready = new AtomicBoolean();
        // The listener is registered before startConnect is called, so it is already in place for
        // that connection's callbacks.
        BluetoothLe.getDefault().setOnConnectListener(new OnLeConnectListener() {
            public void onDeviceConnecting() {
            }
            public void onDeviceConnected() {
                System.out.println("Connected");
            }
            public void onServicesDiscovered(BluetoothGatt gatt) {
                ready.set(true);
            }
            public void onDeviceDisconnected() {
                System.out.println("Disconnected");
            }
            // A connect failure is only printed. ready stays false, so the wait below times out
            // and throws.
            public void onDeviceConnectFail(ConnBleException e) {
                System.out.println("Connect failed: " + e);
            }
        });
        BluetoothLe.getDefault().startConnect(found.get().getAddress());
        if (!FakeWatch.runUntil(ready::get, 5000)) {
            throw new IllegalStateException("Could not connect");
        }

        // The three requests go out one after another without waiting between them. Each has its
        // own labelled listener, and those listeners share the answered counter.
        BleSdkWrapper.getDeviceInfo(print("Device info"));
        BleSdkWrapper.getCurrentStep(print("Current steps"));
        BleSdkWrapper.getPower(print("Battery"));
        // Waits until every one of the three listeners has reported a success or a failure.
        if (!FakeWatch.runUntil(() -> answered.get() == 3, 5000)) {
            throw new IllegalStateException("The watch did not answer");
        }
        BluetoothLe.getDefault().close();
    }

    /** A listener that prints the result under the given label. */
    private OnLeWriteCharacteristicListener print(String label) {
        // onSuccess and onFailed both increment answered, so a failed request still counts toward
        // the three the test waits for.
        return new OnLeWriteCharacteristicListener() {
            public void onSuccess(HandlerBleDataResult result, String uuidService, String uuidCharacter, BluetoothGattCharacteristic characteristic) {
                // Formats the result by its runtime type. A BLEDevice prints as product, firmware
                // and address, and a HealthSport prints as its step count. Anything else is
                // printed with " %" appended; in this test that is the battery reply, and a null
                // would print as "null %".
                Object data = result.data;
                if (data instanceof BLEDevice) {
                    BLEDevice device = (BLEDevice) data;
                    data = device.mDeviceProduct + ", firmware " + device.mDeviceVersion + ", address " + device.mDeviceAddress;
                } else if (data instanceof HealthSport) {
                    data = ((HealthSport) data).totalStepCount + " steps";
                } else {
                    data = data + " %";
                }
                System.out.println(label + ": " + data);
                answered.incrementAndGet();
            }
            public void onFailed(WriteBleException exception) {
                System.out.println(label + " failed: " + exception);
                answered.incrementAndGet();
            }
            // Not used by this test.
            public void onSuccessCharac(BluetoothGattCharacteristic characteristic) {
            }
        };
    }
}
