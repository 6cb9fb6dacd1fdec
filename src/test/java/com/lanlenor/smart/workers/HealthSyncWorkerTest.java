/*
 * Tests HealthSyncWorker.doWork end to end. The worker reads the device address, auth token and
 * API URL saved under "CapacitorStorage", finds and connects the FakeWatch, and asks it for steps,
 * heart rate, temperature and battery. It then posts the readings as a JSON "metrics" array to
 * UploadServer. doWork blocks until it finishes, so run() calls it on another thread while the
 * test thread pumps the main looper. The outcomes checked are success with four metrics, retry on
 * a refused upload or an absent watch, and success with nothing uploaded when the address or token
 * is empty.
 */
package com.lanlenor.smart.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.jaltania.bluetooth.zhjbluetoothsdk.ble.LinkTest;
import com.jaltania.bluetooth.zhjbluetoothsdk.fake.FakeWatch;
import com.lanlenor.smart.fake.UploadServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

public class HealthSyncWorkerTest extends LinkTest {
    /**
     * The fake watch's address. A test may save a different address so that the worker looks for a
     * watch that is not there.
     */
    private static final String WATCH = "C0:11:22:33:44:55";
    private UploadServer server;

    @After
    public void stopServer() {
        // Every test calls setUp, which creates the server, so there is always one to stop.
        server.stop();
    }

    /** Saves device, token and the server's URL; the watch answers steps, heart rate, temperature, battery. */
    private void setUp(String address, String token) throws IOException {
        // The server accepts only "t0ken"; a saved token of "expired" gets the upload refused.
        server = new UploadServer("t0ken").start();
        context.getSharedPreferences("CapacitorStorage", Context.MODE_PRIVATE).edit()
                .putString("saved_device_address", address).putString("auth_token", token)
                .putString("api_url", server.baseUrl()).commit();
        // Each reply starts with the request's first byte with the top bit set, for example 0x20
        // to 0xA0. install() only makes the watch scannable; the worker does the connecting
        // itself.
        watch = new FakeWatch(WATCH, "Band Q32").answer(packet -> {
            switch (packet[0] & 0xff) {
                // Steps 10000 = 0x2710 sit here low byte first as 0x10, 0x27, and the test expects
                // that value in the upload.
                case 0x20: return Arrays.asList(bytes(0xA0, 13, 0, 1, 0x10, 0x27, 0, 0, 50, 0, 0, 0, 0xE8, 0x03, 0, 0, 0, 0, 0, 0));
                // The bytes 72, 78, 118 and 97 come back as heartRate 72, diastolic 78, systolic
                // 118 and oxygen 97.
                case 0x21: return Arrays.asList(bytes(0xA1, 0x05, 0, 0, 72, 78, 118, 97));
                case 0x2C: return Arrays.asList(bytes(0xAC, 0x05, 0, 0, 0x3B, 0x0E, 0x42, 0x0E));
                case 0x27: return Arrays.asList(bytes(0xA7, 0x01, 0, 87));
                default: return new ArrayList<>();
            }
        }).install();
    }

    /** Runs doWork() off the main thread, as WorkManager does, while this thread runs the main looper. */
    private Worker.Result run(long timeoutMs) {
        AtomicReference<Worker.Result> result = new AtomicReference<>();
        // The result crosses back to the test thread through an AtomicReference.
        new Thread(() -> result.set(new HealthSyncWorker(context, new WorkerParameters()).doWork())).start();
        assertTrue("worker done", FakeWatch.runUntil(() -> result.get() != null, timeoutMs));
        return result.get();
    }

    @Test
    public void syncUploadsTheFourReadings() throws Exception {
        setUp(WATCH, "t0ken");
        assertEquals(Worker.Result.success(), run(15000));
        // The upload body may arrive after doWork has returned, so the test waits for it.
        assertTrue("uploaded", FakeWatch.runUntil(() -> !server.bodies().isEmpty(), 5000));
        JSONArray metrics = new JSONObject(server.bodies().get(0)).getJSONArray("metrics");
        // Four metrics, in the order steps, heart rate, temperature, battery.
        assertEquals(4, metrics.length());
        JSONObject steps = metrics.getJSONObject(0);
        assertEquals("steps", steps.getString("type"));
        assertEquals(10000, steps.getInt("value"));
        JSONObject heart = metrics.getJSONObject(1);
        assertEquals("heart_rate", heart.getString("type"));
        assertEquals(72, heart.getInt("heartRate"));
        assertEquals(118, heart.getInt("systolic"));
        assertEquals(78, heart.getInt("diastolic"));
        assertEquals(97, heart.getInt("oxygen"));
        assertEquals(36.5, metrics.getJSONObject(2).getDouble("temperature"), 1e-9);
        assertEquals(87, metrics.getJSONObject(3).getInt("level"));
    }

    @Test
    public void uploadRefusedByTheServerGivesRetry() throws Exception {
        setUp(WATCH, "expired");
        assertEquals(Worker.Result.retry(), run(15000));
    }

    @Test
    public void noSavedDeviceSucceedsWithoutScanning() throws Exception {
        setUp("", "t0ken");
        // Called on the test thread with no looper pumping; with no saved address, doWork must
        // return without waiting on the link.
        assertEquals(Worker.Result.success(), new HealthSyncWorker(context, new WorkerParameters()).doWork());
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().isEmpty());
    }

    /** The worker waits 25 s of wall clock for the link. */
    @Test
    public void savedDeviceThatNeverShowsGivesRetry() throws Exception {
        setUp("C0:11:22:33:44:99", "t0ken");
        // 30 s leaves room beyond the worker's 25 s wait.
        assertEquals(Worker.Result.retry(), run(30000));
        // The watch at WATCH was never connected, since a different address was saved.
        assertNull(watch.gatt());
    }

    @Test
    public void noTokenUploadsNothing() throws Exception {
        setUp(WATCH, "");
        assertEquals(Worker.Result.success(), run(15000));
        // The four requests were still sent, one packet per reading; only the upload is skipped.
        assertEquals(4, watch.written().size());
        // The skipped upload can be seen only through this log message.
        assertTrue("upload skipped", FakeWatch.runUntil(() -> ShadowLog.getLogsForTag("HealthSyncWorker").stream()
                .anyMatch(log -> log.msg.startsWith("No auth token")), 5000));
        assertTrue(server.bodies().isEmpty());
    }
}
