/*
 * Runs one BLE link to the watch and a one-at-a-time command queue on the main looper. After
 * connect, service discovery leads to onServices and writeNextDescriptor, which enable
 * notifications one descriptor at a time and then mark the link ready and call pump. pump writes
 * one queued frame; onWritten releases silent frames, while a command with a listener stays in
 * mInFlight until onNotified gets a complete result from BaseDataHandler. linkClosed fails
 * everything queued, and notifications of the OTA read characteristic go to
 * BleSdkWrapper.mReadBuffer instead.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.EcgData;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.BaseDataHandler;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.BleSdkWrapper;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.BleSdkWrapper.BLUETOOTH_CODE;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.HandlerBleDataResult;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.ConnBleException;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.WriteBleException;
import com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ibluz.device.BluzDeviceBle;
import com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ibluz.device.DataBuffer;
import com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ibluz.factory.BluzDeviceFactory;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The GATT side of the link. Commands wait in a queue and go out one at a time on the main
 * looper; a command with a listener stays in flight until BaseDataHandler makes a complete result
 * of the watch's notifications. All GATT callbacks are moved onto the main looper.
 */
public class BleManager {
    private static final String TAG = "BleManager";
    private static final boolean LOG = true;
    /**
     * Standard Client Characteristic Configuration descriptor (0x2902); writing
     * ENABLE_NOTIFICATION_VALUE to it is what makes the peer send notifications, since
     * setCharacteristicNotification alone only enables them locally.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Set before frames that go out ahead of the last frame of a command; replies clear it. */
    public static boolean startExecutor;
    /** Message chain state: the title stage is acknowledged, or the body stage. */
    public static boolean isTitle;
    public static boolean isMessage;

    /**
     * GATT callbacks arrive on a binder thread and are posted here, except the OTA check on
     * notifications, so queue state is handled on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<Request> mQueue = new ArrayDeque<>();
    /**
     * Listeners awaiting a reply, passed to BaseDataHandler on every notification; copy-on-write
     * so the list can be iterated while pump or a callback changes it.
     */
    private final CopyOnWriteArrayList<LeListener> mListenerList = new CopyOnWriteArrayList<>();
    private final List<BluetoothGattDescriptor> mPendingDescriptors = new ArrayList<>();
    private Context mContext;
    private OnLeConnectListener mConnectListener;
    private BluetoothLe.DeviceCloseing mDeviceCloseing;
    private BluetoothGatt mGatt;
    private BluetoothGattCharacteristic mWriteCharacteristic;
    private boolean mConnected;
    /**
     * False from connect or link close until writeNextDescriptor finishes; while a GATT exists but
     * this is false, pump holds the queue.
     */
    private boolean mReady;
    private Request mInFlight;
    private boolean mWaitingWrite;
    /**
     * Set through BluetoothLe.sendTitleMessage and reset to 0 by destroy; isBusy treats 1 to 4 as
     * busy, so stage 3 reports busy and stage 5 does not.
     */
    private int mMessageStage;

    private static class Request {
        final BLUETOOTH_CODE code;
        final byte[] bytes;
        final OnLeWriteCharacteristicListener listener;
        final String title;
        final String message;

        Request(BLUETOOTH_CODE code, byte[] bytes, OnLeWriteCharacteristicListener listener, String title, String message) {
            this.code = code;
            this.bytes = bytes;
            this.listener = listener;
            this.title = title;
            this.message = message;
        }
    }

    void setContext(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    void setOnConnectListener(OnLeConnectListener listener) {
        mConnectListener = listener;
    }

    void setDeviceCloseing(BluetoothLe.DeviceCloseing deviceCloseing) {
        mDeviceCloseing = deviceCloseing;
    }

    BluetoothGatt getGatt() {
        return mGatt;
    }

    void setMessageStage(int stage) {
        mMessageStage = stage;
    }

    synchronized boolean isBusy() {
        return mInFlight != null || mWaitingWrite || !mQueue.isEmpty() || (mMessageStage > 0 && mMessageStage < 5);
    }

    void connect(String address) {
        setContext(BleSdkWrapper.getmContext());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The old GATT is closed without linkClosed, so queued requests stay queued for the new
        // link and onDeviceClose is not called; its late callbacks fail the gatt != mGatt checks.
        if (mGatt != null) {
            mGatt.close();
            mGatt = null;
        }
        if (adapter == null || mContext == null) {
            if (mConnectListener != null) {
                mConnectListener.onDeviceConnectFail(new ConnBleException(0, 0, address, "No adapter or context"));
            }
            return;
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        mConnected = false;
        mReady = false;
        if (mConnectListener != null) {
            mConnectListener.onDeviceConnecting();
        }
        BleLogger.d(LOG, TAG, "connect " + address);
        // autoConnect false makes a direct attempt and TRANSPORT_LE forces LE on dual-mode
        // devices; the callbacks come back on a binder thread, hence the posts in mGattCallback.
        mGatt = device.connectGatt(mContext, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    void disconnect() {
        if (mGatt != null) {
            mGatt.disconnect();
        }
    }

    /**
     * Runs linkClosed directly because a closed BluetoothGatt delivers no further callbacks, so
     * the disconnect branch of the callback would not run.
     */
    void close() {
        BluetoothGatt gatt = mGatt;
        if (gatt != null) {
            gatt.close();
        }
        linkClosed(gatt);
    }

    /**
     * Drops every queued and in-flight command; each is told through onFailed.
     */
    private void linkClosed(BluetoothGatt gatt) {
        // Only the current GATT counts as open: closing a stale one neither clears mGatt nor fires
        // onDeviceClose, and close with no GATT just fails the queue.
        boolean wasOpen = mGatt != null && mGatt == gatt;
        if (wasOpen) {
            mGatt = null;
        }
        if (BleSdkWrapper.mBluetoothGatt == gatt) {
            BleSdkWrapper.mBluetoothGatt = null;
        }
        mConnected = false;
        mReady = false;
        mWriteCharacteristic = null;
        failAll("Link closed");
        if (wasOpen && mDeviceCloseing != null) {
            mDeviceCloseing.onDeviceClose();
        }
    }

    /**
     * Queue and in-flight request are taken under the lock, but onFailed runs after it is
     * released, so a command enqueued from onFailed lands in the emptied queue instead of being
     * dropped with the rest.
     */
    private void failAll(String why) {
        List<Request> dropped = new ArrayList<>();
        synchronized (this) {
            if (mInFlight != null) {
                dropped.add(mInFlight);
            }
            dropped.addAll(mQueue);
            mQueue.clear();
            mInFlight = null;
            mWaitingWrite = false;
            mListenerList.clear();
        }
        for (Request request : dropped) {
            fail(request, why);
        }
    }

    private void fail(Request request, String why) {
        if (request.listener != null) {
            request.listener.onFailed(new WriteBleException(0, 0, request.code, why));
        }
    }

    /**
     * May be called from any thread: the add is locked and the send is posted, so writing always
     * starts on the main looper.
     */
    void enqueue(BLUETOOTH_CODE code, byte[] bytes, OnLeWriteCharacteristicListener listener, String title, String message) {
        synchronized (this) {
            mQueue.add(new Request(code, bytes, listener, title, message));
        }
        mHandler.post(this::pump);
    }

    void clearQueue() {
        synchronized (this) {
            mQueue.clear();
        }
    }

    /**
     * Forgets the awaited reply without onFailed and leaves the queue and mWaitingWrite alone; the
     * next pump sends the next request.
     */
    void cancelAllTag() {
        synchronized (this) {
            mListenerList.clear();
            mInFlight = null;
        }
    }

    /**
     * Sends the next queued command when nothing is in flight. A frame without a listener, or a
     * frame without a code followed by a frame of the same command (the same listener), waits only
     * for its write to be acknowledged; any other waits for the watch's reply.
     */
    private void pump() {
        Request request;
        boolean silent;
        synchronized (this) {
            if (mInFlight != null || mWaitingWrite || mQueue.isEmpty()) {
                return;
            }
            if (mGatt != null && !mReady) {
                return;
            }
            request = mQueue.poll();
            // Example: writeDataToCharacteristic with frames A, B, C queues A and B with no
            // listener, so they are silent and C waits for the reply; two code-less requests with
            // listener L in a row make the first silent and the second wait.
            silent = request.listener == null || (request.code == null && mQueue.peek() != null && mQueue.peek().listener == request.listener);
            if (mGatt != null && mWriteCharacteristic != null) {
                mWaitingWrite = true;
                if (!silent) {
                    request.listener.setTag(request.code);
                    mListenerList.add(request.listener);
                    mInFlight = request;
                }
            }
        }
        if (!mWaitingWrite) {
            fail(request, "Not connected");
            // Goes on with the next request, so with no link the whole queue drains into onFailed,
            // one nested call per request.
            pump();
            return;
        }
        mWriteCharacteristic.setValue(request.bytes);
        mWriteCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        BleLogger.d(LOG, TAG, "write " + request.code + (silent ? " (frame)" : ""));
        // A refused write, as happens while another GATT operation is pending, undoes the
        // in-flight state and moves on to the next request.
        if (!mGatt.writeCharacteristic(mWriteCharacteristic)) {
            synchronized (this) {
                mWaitingWrite = false;
                mListenerList.remove(request.listener);
                if (mInFlight == request) {
                    mInFlight = null;
                }
            }
            fail(request, "Write refused");
            pump();
        }
    }

    private void onWritten(BluetoothGattCharacteristic characteristic, int status) {
        // Ignores acks for any other characteristic and acks that arrive with no write pending.
        if (!mWaitingWrite || characteristic != mWriteCharacteristic) {
            return;
        }
        mWaitingWrite = false;
        // On success a command with a listener stays in flight for its reply and a silent frame
        // frees the queue; on failure the in-flight command, if any, fails with the GATT status.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            Request request = mInFlight;
            mInFlight = null;
            mListenerList.clear();
            if (request != null) {
                request.listener.onFailed(new WriteBleException(status, 0, request.code, "Write failed"));
            }
        }
        pump();
    }

    private void onNotified(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (value == null || value.length == 0) {
            return;
        }
        Request request = mInFlight;
        HandlerBleDataResult result = BaseDataHandler.getInstance().handler(mContext, value, mListenerList);
        if (result == null || !result.isComplete) {
            return;
        }
        BaseDataHandler.getInstance().cleanResult();
        // A live ECG group: the measurement goes on and its request stays in flight until its end.
        boolean liveEcg = result.data instanceof EcgData;
        synchronized (this) {
            // A complete result with no matching in-flight request, as after cancelAllTag or
            // failAll, is consumed and reported to no one.
            if (request == null || mInFlight != request) {
                return;
            }
            // For EcgData the request stays in flight and listed, so each further group reaches
            // the same listener and queued commands wait until a complete non-ECG result arrives.
            if (!liveEcg) {
                mInFlight = null;
                mListenerList.remove(request.listener);
            }
        }
        if (request.title != null || request.message != null) {
            request.listener.onSuccess(result, request.title, request.message, characteristic);
        } else {
            request.listener.onSuccess(result, characteristic.getService().getUuid().toString(),
                    characteristic.getUuid().toString(), characteristic);
        }
        pump();
    }

    private void onServices(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(BluetoothUUID.SERVICE);
        // Without the service and write characteristic the link stays open but mReady stays false,
        // so queued commands wait until close or a new connect.
        if (service == null || service.getCharacteristic(BluetoothUUID.WRITE) == null) {
            if (mConnectListener != null) {
                mConnectListener.onDeviceConnectFail(new ConnBleException(0, 0, null, "Service not found"));
            }
            return;
        }
        mWriteCharacteristic = service.getCharacteristic(BluetoothUUID.WRITE);
        mPendingDescriptors.clear();
        enableNotification(gatt, service.getCharacteristic(BluetoothUUID.READ));
        BluetoothGattService ecg = gatt.getService(BluetoothUUID.SERVICE_ECG);
        if (ecg != null) {
            enableNotification(gatt, ecg.getCharacteristic(BluetoothUUID.READ_ECG));
        }
        writeNextDescriptor(gatt);
    }

    private void enableNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // A characteristic with no CCCD is enabled only locally and adds nothing to the descriptor
        // chain.
        if (characteristic == null || !gatt.setCharacteristicNotification(characteristic, true)) {
            return;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mPendingDescriptors.add(descriptor);
        }
    }

    /**
     * Writes the notification descriptors one at a time; the link is ready after the last.
     */
    private void writeNextDescriptor(BluetoothGatt gatt) {
        // Example with READ and ECG descriptors: the first call writes READ's, its
        // onDescriptorWrite leads to ECG's, and the third call finds the list empty and marks the
        // link ready; a refused write also falls through to ready.
        if (!mPendingDescriptors.isEmpty() && gatt.writeDescriptor(mPendingDescriptors.remove(0))) {
            return;
        }
        mPendingDescriptors.clear();
        mReady = true;
        BleLogger.d(LOG, TAG, "link ready");
        if (mConnectListener != null) {
            mConnectListener.onServicesDiscovered(gatt);
        }
        pump();
    }

    /**
     * Finds the characteristics of the Q32 OTA service on the link.
     */
    public void findServiceAndCharacteristic(BluetoothGatt gatt) {
        BleLogger.d(LOG, TAG, "findServiceAndCharacteristic " + gatt);
        BluzDeviceBle device = BluzDeviceFactory.getCurrentDevice();
        BluetoothGattService service = gatt == null ? null : gatt.getService(BluzDeviceFactory.getUUID(BluzDeviceFactory.KEY_SERVICE_UUID));
        BluetoothGattCharacteristic read = service == null ? null : service.getCharacteristic(BluzDeviceFactory.getUUID(BluzDeviceFactory.KEY_READ_CHARACTERISTIC_UUID));
        BluetoothGattCharacteristic write = service == null ? null : service.getCharacteristic(BluzDeviceFactory.getUUID(BluzDeviceFactory.KEY_WRITE_CHARACTERISTIC_UUID));
        if (read == null || write == null || !gatt.setCharacteristicNotification(read, true)) {
            if (device != null) {
                device.onLinkLost(gatt == null ? null : gatt.getDevice(), BluetoothGatt.GATT_FAILURE);
            }
            return;
        }
        BluetoothGattDescriptor descriptor = read.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
        // From here notifications of this characteristic go to otaNotified instead of the command
        // queue; new buffers replace any from an earlier call.
        mOtaRead = read;
        BleSdkWrapper.mReadBuffer = new DataBuffer.ReadDataBuffer();
        BleSdkWrapper.mWriteBuffer = new DataBuffer.WriteDataBuffer(gatt, write);
        if (device != null) {
            device.onLinkFound(gatt.getDevice(), BleSdkWrapper.mWriteBuffer, BleSdkWrapper.mReadBuffer);
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            mHandler.post(() -> {
                if (gatt != mGatt) {
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    mConnected = true;
                    BleSdkWrapper.mBluetoothGatt = gatt;
                    if (mConnectListener != null) {
                        mConnectListener.onDeviceConnected();
                    }
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    boolean wasConnected = mConnected;
                    gatt.close();
                    // linkClosed sees gatt == mGatt, so queued commands fail and onDeviceClose
                    // fires before the connect listener is told.
                    linkClosed(gatt);
                    if (mConnectListener != null) {
                        if (wasConnected) {
                            mConnectListener.onDeviceDisconnected();
                        } else {
                            mConnectListener.onDeviceConnectFail(new ConnBleException(status, 0, null, "Connection failed"));
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mHandler.post(() -> {
                if (gatt == mGatt && status == BluetoothGatt.GATT_SUCCESS) {
                    onServices(gatt);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            mHandler.post(() -> {
                // Only the setup chain reacts; status is not checked, so a failed descriptor write
                // still moves on to the next.
                if (!mReady) {
                    writeNextDescriptor(gatt);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            mHandler.post(() -> onWritten(characteristic, status));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            // Set on the characteristic so code reading getValue sees it; the array is copied
            // because the posted work runs later.
            characteristic.setValue(value);
            if (otaNotified(characteristic, value)) return;
            byte[] copy = value.clone();
            mHandler.post(() -> onNotified(characteristic, copy));
        }

        // Older Android versions call this overload; newer ones call the three-argument one, which
        // is overridden without calling super, so they do not reach here.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            if (otaNotified(characteristic, value)) return;
            mHandler.post(() -> onNotified(characteristic, value));
        }
    };

    /** The OTA read characteristic found by findServiceAndCharacteristic. */
    private volatile BluetoothGattCharacteristic mOtaRead;

    /**
     * Hands a notification of the OTA read characteristic to the OTA transport; true when it was
     * one.
     */
    private boolean otaNotified(BluetoothGattCharacteristic characteristic, byte[] value) {
        // Runs on the binder thread, so the buffer is filled without a post; until
        // findServiceAndCharacteristic sets mOtaRead it is null and every notification returns
        // false here.
        DataBuffer.ReadDataBuffer buffer = BleSdkWrapper.mReadBuffer;
        if (characteristic != mOtaRead || buffer == null) {
            return false;
        }
        buffer.put(value);
        return true;
    }
}
