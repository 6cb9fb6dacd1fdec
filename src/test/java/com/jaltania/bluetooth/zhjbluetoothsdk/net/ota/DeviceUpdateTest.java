/*
 * Tests the firmware update path of BleSdkWrapper.updateDfu against a FakeWatch that offers one
 * extra service for the update data. Each test connects the watch and starts the update with a
 * listener that records each (progress, state) pair in heard. enterUpdateAndWait then drives the
 * main looper through the enter-update reply and a one-second delay before waiting on a
 * test-specific condition. The first test rebuilds the file from the bytes written and checks that
 * progress rises under state 2 to a final (100, 1); the second checks that a missing file gives
 * only a toast.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.net.ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGattService;
import android.os.Looper;

import com.jaltania.bluetooth.zhjbluetoothsdk.ble.BleSdkWrapper;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.CmdHelper;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.LinkTest;
import com.jaltania.bluetooth.zhjbluetoothsdk.fake.FakeWatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

public class DeviceUpdateTest extends LinkTest {
    /**
     * UUID of the service that watch() adds; the test finds the written data by the characteristic
     * UUID Device.CHARACTERISTIC_UUID_WRITE, not by this service UUID.
     */
    private static final UUID OTA_SERVICE = UUID.fromString("5c0e2a41-7d3b-4f58-9e16-0b8a7c2d4f90");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each entry is {progress, state} as passed to the listener. JUnit makes a new instance per
     * test, so the list starts empty in each test.
     */
    private final List<int[]> heard = new ArrayList<>();

    @Test
    public void updateDfuSendsTheWholeFileAndReportsProgress() throws Exception {
        connect(watch());
        // i * 7 + i / 256 keeps bytes 256 apart different: i = 0 gives 0, i = 256 gives 1793,
        // which is (byte) 1. A chunk sent twice or out of order therefore fails the array
        // comparison.
        byte[] firmware = new byte[3000];
        for (int i = 0; i < firmware.length; i++) {
            firmware[i] = (byte) (i * 7 + i / 256);
        }
        File file = folder.newFile("firmware.bin");
        Files.write(file.toPath(), firmware);

        BleSdkWrapper.updateDfu(context, file.getPath(), scanned, (progress, state) -> heard.add(new int[]{progress, state}));
        // Done once some event has arrived and the latest one has left state 2, the in-progress
        // state.
        enterUpdateAndWait(() -> !heard.isEmpty() && last()[1] != 2);

        // watch.written() is the main WRITE characteristic, so the enter-update command must be
        // the first thing the watch receives there.
        assertArrayEquals(CmdHelper.enterUpdate(), watch.written().get(0));
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        // Pieces are listed in arrival order, so their concatenation must equal the file byte for
        // byte.
        for (byte[] piece : watch.written(Device.CHARACTERISTIC_UUID_WRITE)) {
            received.write(piece);
        }
        assertArrayEquals(firmware, received.toByteArray());
        assertTrue(heard.size() > 2);
        int previous = 0;
        // Every event but the last must be state 2, with progress non-decreasing and below 100.
        for (int[] event : heard.subList(0, heard.size() - 1)) {
            assertEquals(2, event[1]);
            assertTrue(event[0] >= previous && event[0] < 100);
            previous = event[0];
        }
        // previous now holds the last in-progress value; it must exceed the first, so progress
        // actually moved.
        assertTrue(previous > heard.get(0)[0]);
        assertArrayEquals(new int[]{100, 1}, last());
    }

    @Test
    public void unreadableFileShowsToastAndGivesNoCallback() throws Exception {
        connect(watch());
        // A path inside the temporary folder that is never created.
        String missing = new File(folder.getRoot(), "missing.bin").getPath();

        BleSdkWrapper.updateDfu(context, missing, scanned, (progress, state) -> heard.add(new int[]{progress, state}));
        // Waits for a toast instead of a listener event, since no event is expected.
        enterUpdateAndWait(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("firmware null", ShadowToast.getTextOfLatestToast());
        assertTrue(heard.isEmpty());
        assertTrue(watch.written(Device.CHARACTERISTIC_UUID_WRITE).isEmpty());
    }

    private int[] last() {
        return heard.get(heard.size() - 1);
    }

    /** A watch that accepts the enter-update command and offers the update service. */
    private FakeWatch watch() {
        BluetoothGattService ota = new BluetoothGattService(OTA_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        ota.addCharacteristic(FakeWatch.writable(Device.CHARACTERISTIC_UUID_WRITE));
        return new FakeWatch("C0:11:22:33:44:51", "W7")
                .answer(on(0x0B, bytes(0x8B, 0x01, 0x00, 0x00)))
                .addService(ota);
    }

    /** Lets the enter-update reply arrive, then the one-second delay pass, then runs until done. */
    private void enterUpdateAndWait(BooleanSupplier done) {
        // Waits in real time for the enter-update command. idle() then runs the tasks already
        // posted, including the handling of the reply. Robolectric's paused main looper advances
        // its clock only when told, so idleFor moves it one second to run the delayed step;
        // without it the test would time out.
        assertTrue(FakeWatch.runUntil(() -> !watch.written().isEmpty(), 2000));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(FakeWatch.runUntil(done, 5000));
    }
}
