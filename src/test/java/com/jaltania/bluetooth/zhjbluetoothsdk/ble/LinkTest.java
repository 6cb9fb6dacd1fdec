/*
 * Base for tests that drive a job through BleSdkWrapper and BluetoothLe against a FakeWatch.
 * connect installs the watch, scans until it is seen, connects and waits for service discovery,
 * logging listener callbacks in events. call and calls then start a job with a listener that
 * gathers results and poll until enough arrive, while on builds answer functions keyed on the
 * command byte. The BaseDataHandler and BluetoothLe singletons are reset before each test and the
 * link is closed after, so state does not leak between tests.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.BLEDevice;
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

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Base of the tests that run a job through BleSdkWrapper and BluetoothLe to the watch stand-in:
 * the watch is found by scanning and connected before each job.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LinkTest {
    /**
     * The Robolectric application, used as the context for scanning and broadcasts.
     */
    protected final Context context = RuntimeEnvironment.getApplication();
    protected FakeWatch watch;
    /**
     * Callback names in arrival order. connect polls this for "ready", so a second connect in one
     * test needs it cleared first.
     */
    protected final List<String> events = new ArrayList<>();
    /**
     * Filled by the scan callback with the address, signal strength and advertised bytes of the
     * device seen.
     */
    protected final BLEDevice scanned = new BLEDevice();

    @Before
    public void resetLink() {
        // Both are process-wide singletons, so init and close here undo whatever the previous test
        // left behind.
        BaseDataHandler.getInstance().init();
        BluetoothLe.getDefault().close();
    }

    @After
    public void closeLink() {
        BluetoothLe.getDefault().close();
    }

    /** Installs a watch that answers with the given function, scans for it and connects. */
    protected FakeWatch connect(Function<byte[], List<byte[]>> answers) {
        // Every test that passes only answers gets this same address and name.
        return connect(new FakeWatch("C0:11:22:33:44:55", "Band Q32").answer(answers));
    }

    /** Installs the given watch, scans for it (scanned holds what the scan saw) and connects. */
    protected FakeWatch connect(FakeWatch fakeWatch) {
        // The watch is installed first so that the scan started below can find it.
        watch = fakeWatch.install();
        AtomicReference<BluetoothDevice> found = new AtomicReference<>();
        // The scan is given 5000 ms, the same as the wait just below.
        BluetoothLe.getDefault().setScanPeriod(5000).startScan(context, new OnLeScanListener() {
            @Override
            public void onScanResult(BluetoothDevice device, int rssi, ScanRecord scanRecord) {
                scanned.mDeviceAddress = device.getAddress();
                scanned.mRssi = rssi;
                scanned.setmBytes(scanRecord.getBytes());
                found.set(device);
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
            }

            @Override
            public void onScanCompleted() {
                events.add("scan completed");
            }

            @Override
            public void onScanFailed(ScanBleException e) {
                events.add("scan failed");
            }
        });
        // runUntil polls for up to 5000 ms, and the assert fails the test if no device was
        // reported by then.
        assertTrue("watch found", FakeWatch.runUntil(() -> found.get() != null, 5000));
        // The listener is set before startConnect so that the connecting and connected callbacks
        // are not missed.
        BluetoothLe.getDefault().setOnConnectListener(new OnLeConnectListener() {
            @Override
            public void onDeviceConnecting() {
                events.add("connecting");
            }

            @Override
            public void onDeviceConnected() {
                events.add("connected");
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt) {
                events.add("ready");
            }

            @Override
            public void onDeviceDisconnected() {
                events.add("disconnected");
            }

            @Override
            public void onDeviceConnectFail(ConnBleException e) {
                events.add("connect failed");
            }
        });
        BluetoothLe.getDefault().startConnect(found.get().getAddress());
        // The link counts as usable only once onServicesDiscovered has added ready, so each test
        // starts its jobs after that.
        assertTrue("link ready", FakeWatch.runUntil(() -> events.contains("ready"), 5000));
        return watch;
    }

    /** The watch answers the packet whose first byte is command with the given replies. */
    protected static Function<byte[], List<byte[]>> on(int command, byte[]... replies) {
        // The mask turns the signed byte back into 0-255, so a command like 0xC9 (-55 as a byte)
        // can match. Other packets get an empty list, meaning no reply, and every matching packet
        // gets the same replies.
        return packet -> (packet[0] & 0xff) == command ? Arrays.asList(replies) : new ArrayList<>();
    }

    /** Runs one job and gives the result its listener got. */
    protected HandlerBleDataResult call(Consumer<OnLeWriteCharacteristicListener> job) {
        List<HandlerBleDataResult> results = calls(job, 1);
        return results.get(0);
    }

    /** Runs one job and gives the first count results its listener got. */
    protected List<HandlerBleDataResult> calls(Consumer<OnLeWriteCharacteristicListener> job, int count) {
        List<HandlerBleDataResult> results = new ArrayList<>();
        job.accept(listener(results));
        // Results come through the listener asynchronously, so this waits until at least count
        // have arrived. Any that follow are still added to the list.
        assertTrue("job answered", FakeWatch.runUntil(() -> results.size() >= count, 5000));
        assertNotNull(results.get(0));
        return results;
    }

    /** A listener that keeps each result and fails the test on onFailed. */
    protected static OnLeWriteCharacteristicListener listener(List<HandlerBleDataResult> results) {
        return new OnLeWriteCharacteristicListener() {
            @Override
            public void onSuccess(HandlerBleDataResult result, String uuidService, String uuidCharacter, BluetoothGattCharacteristic characteristic) {
                results.add(result);
            }

            @Override
            public void onFailed(WriteBleException exception) {
                // Turns a failed write into a test failure.
                throw new AssertionError("write failed: " + exception);
            }

            @Override
            public void onSuccessCharac(BluetoothGattCharacteristic characteristic) {
            }
        };
    }

    /** A private field of a bean that has no getter. */
    protected static Object field(Object bean, String name) {
        try {
            // Only fields declared on the bean's own class are found, not inherited ones. A
            // missing name becomes an AssertionError.
            Field f = bean.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(bean);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static byte[] bytes(int... values) {
        // Delegates to FakeWatch.bytes so that tests can write byte values as int literals such as
        // 0xC9.
        return FakeWatch.bytes(values);
    }
}
