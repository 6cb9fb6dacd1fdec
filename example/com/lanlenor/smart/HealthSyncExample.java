package com.lanlenor.smart;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.jaltania.bluetooth.zhjbluetoothsdk.fake.FakeWatch;
import com.lanlenor.smart.fake.UploadServer;
import com.lanlenor.smart.workers.HealthSyncWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * One background health sync: the watch stand-in gives steps, heart rate, temperature and
 * battery, the worker uploads them, and the upload server stand-in shows what it got. This class
 * does WorkManager's part: it builds the worker and runs doWork() off the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthSyncExample {

    @Test
    public void syncOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UploadServer server = new UploadServer("my-token").start();
        FakeWatch watch = new FakeWatch("C0:11:22:33:44:55", "Band Q32").answer(packet -> {
            switch (packet[0] & 0xff) {
                case 0x20: return Arrays.asList(FakeWatch.bytes(0xA0, 13, 0, 1, 0x10, 0x27, 0, 0, 50, 0, 0, 0, 0xE8, 0x03, 0, 0, 0, 0, 0, 0)); // 10000 steps
                case 0x21: return Arrays.asList(FakeWatch.bytes(0xA1, 0x05, 0, 0, 72, 78, 118, 97)); // 72 bpm, 78/118, 97 %
                case 0x2C: return Arrays.asList(FakeWatch.bytes(0xAC, 0x05, 0, 0, 0x3B, 0x0E, 0x42, 0x0E)); // wrist 36.50
                case 0x27: return Arrays.asList(FakeWatch.bytes(0xA7, 0x01, 0, 87)); // 87 %
                default: return new ArrayList<>();
            }
        }).install();

        // What the app saved: the watch, the login token and where to upload.
        context.getSharedPreferences("CapacitorStorage", Context.MODE_PRIVATE).edit()
                .putString("saved_device_address", watch.address)
                .putString("auth_token", "my-token")
                .putString("api_url", server.baseUrl())
                .commit();

        HealthSyncWorker worker = new HealthSyncWorker(context, new WorkerParameters());
        AtomicReference<Worker.Result> result = new AtomicReference<>();
        new Thread(() -> result.set(worker.doWork())).start();
        FakeWatch.runUntil(() -> result.get() != null && !server.bodies().isEmpty(), 40000);

        System.out.println("Worker result: " + result.get());
        for (String body : server.bodies()) {
            System.out.println("Upload server got: " + body);
        }
        server.stop();
    }
}
