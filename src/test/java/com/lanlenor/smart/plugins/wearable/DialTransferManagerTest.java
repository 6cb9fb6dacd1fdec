/*
 * Tests DialTransferManager.sendDialCenter, which sends a dial file to the watch as frames and
 * reports percentages through an OnLeWriteCharacteristicListener. Helpers from DialJobsTest build
 * the files, answer each frame with an ack and reassemble payloads from the written packets.
 * runFor advances the main looper's clock, which the paced direct writes need. The tests cover the
 * packet write types on a watch that lists its ECG service first, a watch that takes acknowledged
 * writes only, a write refused by a busy stack, and an empty file or missing GATT.
 */
package com.lanlenor.smart.plugins.wearable;

import static com.jaltania.bluetooth.zhjbluetoothsdk.ble.DialJobsTest.file;
import static com.jaltania.bluetooth.zhjbluetoothsdk.ble.DialJobsTest.frames;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothStatusCodes;
import android.os.Handler;
import android.os.Looper;

import com.jaltania.bluetooth.zhjbluetoothsdk.ble.BleSdkWrapper;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.DialJobsTest;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.HandlerBleDataResult;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.LinkTest;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.BluetoothLe;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.BluetoothUUID;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.OnLeWriteCharacteristicListener;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.WriteBleException;
import com.jaltania.bluetooth.zhjbluetoothsdk.fake.FakeWatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

public class DialTransferManagerTest extends LinkTest {

    /** Runs the main looper, its clock included (the direct writes are paced by postDelayed). */
    private static boolean runFor(BooleanSupplier condition) {
        // Up to 2000 steps of 25 ms, so at most 50 s of looper time and no real sleep, unlike
        // FakeWatch.runUntil, which calls idle() without moving the clock.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        return condition.getAsBoolean();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void dialInfoThenChunksWrittenDirectlyAndLastPacketsThroughSdk() throws Exception {
        // A 1300-byte file; the test expects three progress reports for it: 33, 66 and 100.
        byte[] bin = DialJobsTest.random(1300);
        File file = file(bin);
        List<Integer> types = new ArrayList<>();
        Function<byte[], List<byte[]>> framed = DialJobsTest.framed(DialJobsTest::ack);
        // The answer function reads the WRITE characteristic's write type as each packet arrives.
        // This records whether that packet went with or without response before acking it as
        // usual.
        connect(p -> {
            types.add(watch.gatt().getService(BluetoothUUID.SERVICE).getCharacteristic(BluetoothUUID.WRITE).getWriteType());
            return framed.apply(p);
        });
        // Robolectric lists the services in HashSet order; put the ECG service (writable, but
        // not without response) first, as a watch may.
        Field field = ShadowBluetoothGatt.class.getDeclaredField("services");
        // Sorting by the key "not ECG" puts the ECG service first, since false sorts before true.
        // A manager that picked the first writable characteristic would then write to WRITE_ECG.
        field.setAccessible(true);
        ((List<BluetoothGattService>) field.get(shadowOf(watch.gatt()))).sort(
                Comparator.comparing(s -> !s.getUuid().equals(BluetoothUUID.SERVICE_ECG)));
        List<HandlerBleDataResult> results = new ArrayList<>();
        DialTransferManager.sendDialCenter(0x0203, file, listener(results));
        assertTrue(runFor(() -> results.size() >= 3));

        assertEquals(Arrays.asList(33, 66, 100), Arrays.asList(results.get(0).data, results.get(1).data, results.get(2).data));
        List<byte[]> frames = frames(watch.written());
        // In the first frame, the dial id 0x0203 appears as 2, 3, and the length 1300 = 0x0514
        // appears low byte first as 0x14, 0x05.
        assertArrayEquals(new byte[]{0x44, 11, 0, 2, 3, 2, 0x14, 0x05}, Arrays.copyOf(frames.get(0), 8));
        assertArrayEquals(bin, DialJobsTest.payload(watch.written(), 0x44));
        // Nothing reached the ECG characteristic, even though its service is listed first.
        assertTrue(watch.written(BluetoothUUID.WRITE_ECG).isEmpty());
        // Every packet but the last of each frame went out as a direct write without response.
        List<Integer> expected = new ArrayList<>();
        for (byte[] f : frames) {
            // (f.length + 19) / 20 is the number of 20-byte packets, rounded up. A 45-byte frame
            // gives 64 / 20 = 3 packets: the loop adds two NO_RESPONSE entries and the line after
            // it adds one DEFAULT.
            for (int i = 1; i < (f.length + 19) / 20; i++) {
                expected.add(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            }
            expected.add(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        }
        assertEquals(expected, types);
        // The link's sending flag is cleared once the transfer has finished.
        assertFalse(BluetoothLe.getDefault().isSendingData());
    }

    @Test
    public void watchWithAcknowledgedWritesOnlyGetsTheWholeFile() throws Exception {
        byte[] bin = DialJobsTest.random(1300);
        // This WRITE lacks the without-response property, and FakeWatch drops such writes to it.
        // The whole payload arriving therefore shows that the manager switched to acknowledged
        // writes.
        connect(new FakeWatch("C0:11:22:33:44:55", "Band Q32").acknowledgedWritesOnly().answer(DialJobsTest.framed(DialJobsTest::ack)));
        List<HandlerBleDataResult> results = new ArrayList<>();
        DialTransferManager.sendDialCenter(0x0203, file(bin), listener(results));
        assertTrue(runFor(() -> results.size() >= 3));
        assertArrayEquals(bin, DialJobsTest.payload(watch.written(), 0x44));
    }

    /** The stack is busy for the first direct write of chunk 2 and takes the rest. */
    @Test
    public void refusedDirectWriteFailsTheTransfer() throws Exception {
        connect(DialJobsTest.framed(DialJobsTest::ack));
        List<Object> outcome = new ArrayList<>();
        // After the first report (33), the next write is made to fail with busy. The reset to
        // SUCCESS is posted, so it runs only after the write already under way has been refused.
        DialTransferManager.sendDialCenter(0x0203, file(DialJobsTest.random(1300)), new OnLeWriteCharacteristicListener() {
            @Override
            public void onSuccess(HandlerBleDataResult result, String s, String c, BluetoothGattCharacteristic ch) {
                outcome.add(result.data);
                if (outcome.size() == 1) {
                    shadowOf(watch.gatt()).setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_GATT_WRITE_REQUEST_BUSY);
                    new Handler(Looper.getMainLooper()).post(() -> shadowOf(watch.gatt()).setWriteCharacteristicResult(BluetoothStatusCodes.SUCCESS));
                }
            }

            @Override
            public void onFailed(WriteBleException exception) {
                outcome.add(exception.getMessage());
            }

            @Override
            public void onSuccessCharac(BluetoothGattCharacteristic characteristic) {
            }
        });
        // The result is not asserted here, so a timeout surfaces in the assertEquals below with
        // the events actually seen.
        runFor(() -> outcome.size() >= 3 || outcome.contains("Direct write refused"));
        // Exactly one progress report and then the failure: a refused write ends the transfer
        // instead of being retried.
        assertEquals(Arrays.asList(33, "Direct write refused"), outcome);
    }

    @Test
    public void emptyFileOrNoWriteCharacteristicFailsAndSendsNothing() throws IOException {
        connect(on(0));
        List<String> failures = new ArrayList<>();
        OnLeWriteCharacteristicListener listener = new OnLeWriteCharacteristicListener() {
            @Override
            public void onSuccess(HandlerBleDataResult result, String s, String c, BluetoothGattCharacteristic ch) {
                failures.add("success");
            }

            @Override
            public void onFailed(WriteBleException exception) {
                failures.add(exception.getMessage());
            }

            @Override
            public void onSuccessCharac(BluetoothGattCharacteristic characteristic) {
            }
        };
        // The empty file must fail with "File empty" before anything is written.
        DialTransferManager.sendDialCenter(1, file(new byte[0]), listener);
        // With the static GATT cleared, the second call must fail with "No write characteristic".
        BleSdkWrapper.mBluetoothGatt = null;
        DialTransferManager.sendDialCenter(1, file(new byte[600]), listener);
        // One second of looper time, in case either failure is delivered through a posted task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("File empty", "No write characteristic"), failures);
        assertTrue(watch.written().isEmpty());
    }
}
