/*
 * Tests the Q32 OTA exchange driven by BleSdkWrapper.sendDial against FakeOtaPeer on a FakeWatch.
 * The sendDial(File) helper connects a fresh watch with the peer installed and starts the transfer
 * with a listener that records (i, number, status) triples in back and error codes in errors. It
 * then drives the main looper past the enter-update step. Each test waits until statuses() shows 5
 * (done) or 0 (error) and checks what the peer recorded: the update type, the CRC check at END,
 * the bytes received and any abort. pack builds each package with a correct CRC, so tampering with
 * its bytes is caught.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jaltania.bluetooth.zhjbluetoothsdk.ble.BleSdkWrapper;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.LinkTest;
import com.jaltania.bluetooth.zhjbluetoothsdk.fake.FakeOtaPeer;
import com.jaltania.bluetooth.zhjbluetoothsdk.fake.FakeWatch;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.zip.CRC32;

public class SendDialTest extends LinkTest {
    /**
     * Each entry is {i, number, status}; the last entry of a finished transfer carries the package
     * length in both counters.
     */
    private final List<int[]> back = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();
    /**
     * One peer per test instance; sendDial installs it on each new watch.
     */
    private final FakeOtaPeer peer = new FakeOtaPeer();
    private Activity activity;
    private File bandFile;
    private File dialFile;

    @Before
    public void setUp() {
        // A started Activity supplies getFilesDir for the files and the Activity that sendDial
        // takes.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        bandFile = new File(activity.getFilesDir(), "band.bin");
        dialFile = new File(activity.getFilesDir(), "dial.bin");
    }

    @Test
    public void sendDialUpdatesTheBandOverTheLink() throws IOException {
        byte[] band = pack(3, 200);
        write(bandFile, band);

        sendDial(bandFile);

        assertTrue("done", FakeWatch.runUntil(() -> statuses().contains(5), 10000));
        // statuses() folds each run of 4 into one entry, so a full exchange reads 2, 1, 3, 4, 5,
        // however many chunks were sent.
        assertEquals(Arrays.asList(2, 1, 3, 4, 5), statuses());
        int[] last = back.get(back.size() - 1);
        // band.length is HEADER_SIZE + 200, so the header bytes are counted as sent too.
        assertEquals(band.length, last[0]);
        assertEquals(band.length, last[1]);
        // The update-type byte the peer read from START (0x02); 1 for this first kind of transfer.
        assertEquals(1, peer.type);
        assertTrue(peer.checked);
        assertArrayEquals(band, peer.received());
    }

    @Test
    public void staticSendDialUpdatesTheDial() throws IOException {
        byte[] dial = pack(9, 333);
        write(dialFile, dial);
        sendDial(dialFile);
        assertTrue("band done", FakeWatch.runUntil(() -> statuses().contains(5), 10000));
        // Cleared so the next wait can only be satisfied by a 5 from the second transfer.
        back.clear();

        // The no-argument static call sends the same dial bytes again, this time as update type 2.
        BleSdkWrapper.sendDial();

        assertTrue("dial done", FakeWatch.runUntil(() -> statuses().contains(5), 10000));
        assertEquals(2, peer.type);
        assertTrue(peer.checked);
        assertArrayEquals(dial, peer.received());
    }

    @Test
    public void invalidPackageEndsInPackageInvalid() throws IOException {
        byte[] band = pack(3, 100);
        // Changes one bit after pack has computed the CRC, so the file no longer matches its own
        // header.
        band[50] ^= 1;
        write(bandFile, band);

        sendDial(bandFile);

        assertTrue("error", FakeWatch.runUntil(() -> statuses().contains(0), 10000));
        assertEquals(Arrays.asList(ErrorCode.PACKAGE_INVALID), errors);
        assertEquals(0, (int) statuses().get(statuses().size() - 1));
        // The peer saw the abort frame (0x05) after the failed check.
        assertTrue(peer.aborted);
    }

    /** Connects to a watch with the OTA service, then runs sendDial with the file up to the connection listener. */
    private void sendDial(File file) {
        // The peer is installed before connect because FakeWatch hands its services to the GATT
        // only at connection; a service added later would not be discovered.
        watch = new FakeWatch("C0:11:22:33:44:55", "Band Q32").answer(on(0x0B, bytes(0x8B, 0x01, 0x00, 0x00)));
        peer.install(watch);
        connect(watch);
        // An anonymous subclass captures the error codes that sendDial reports through onError.
        BleSdkWrapper wrapper = new BleSdkWrapper() {
            @Override
            public void onError(int code, String message) {
                errors.add(code);
            }
        };
        wrapper.sendDial(activity, file.getPath(), watch.address, (i, number, status) -> back.add(new int[]{i, number, status}));
        assertTrue("update mode", FakeWatch.runUntil(() -> !watch.written().isEmpty(), 5000));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Reads a copy of back, so an entry added while the loop runs cannot break the iteration.
     */
    private List<Integer> statuses() {
        List<Integer> statuses = new ArrayList<>();
        for (int[] b : new ArrayList<>(back)) {
            // Keeps a 4 only when the previous kept status is not 4. For example, 2, 1, 3, 4, 4,
            // 4, 5 becomes 2, 1, 3, 4, 5.
            if (b[2] != 4 || statuses.isEmpty() || statuses.get(statuses.size() - 1) != 4) {
                statuses.add(b[2]);
            }
        }
        return statuses;
    }

    /** A package: magic, version, payload length, CRC-32 of the payload, then the payload. */
    private static byte[] pack(int version, int size) {
        byte[] payload = new byte[size];
        // Seeding with size gives the same payload for the same size in every run.
        new Random(size).nextBytes(payload);
        CRC32 crc = new CRC32();
        crc.update(payload);
        // Little-endian, matching how FakeOtaPeer reads START. (int) keeps the low 32 bits of the
        // CRC, which is what the peer compares.
        return ByteBuffer.allocate(OTAManager.HEADER_SIZE + size).order(ByteOrder.LITTLE_ENDIAN)
                .put(OTAManager.MAGIC).putInt(version).putInt(size).putInt((int) crc.getValue()).put(payload).array();
    }

    private static void write(File file, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
