package com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jaltania.bluetooth.zhjbluetoothsdk.ble.BleSdkWrapper.BLUETOOTH_CODE;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.ScanBleException;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.scanner.ScanRecord;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.scanner.ScanResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the BLE link: scanning, connecting and the command queue. The GATT work is done
 * by mBleManager; scan results are handed on from Android's BluetoothLeScanner.
 */
public class BluetoothLe {
    private static final String TAG = "BluetoothLe";
    private static final boolean LOG = true;
    private static BluetoothLe sBluetoothLe;

    public final BleManager mBleManager = new BleManager();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mScanPeriod = 10000;
    private ScanCallback mScanCallback;
    private Runnable mScanTimeout;

    /**
     * Told when the link to the watch closes.
     */
    public interface DeviceCloseing {
        void onDeviceClose();
    }

    public static synchronized BluetoothLe getDefault() {
        if (sBluetoothLe == null) {
            sBluetoothLe = new BluetoothLe();
        }
        return sBluetoothLe;
    }

    public BluetoothLe setScanPeriod(int scanPeriod) {
        mScanPeriod = scanPeriod;
        return this;
    }

    public void startScan(Context context, final OnLeScanListener listener) {
        mBleManager.setContext(context);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || adapter.getBluetoothLeScanner() == null) {
            listener.onScanFailed(new ScanBleException(0, 0, null, "Bluetooth is off"));
            return;
        }
        stopScan();
        mScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
                listener.onScanResult(result.getDevice(), result.getRssi(), toScanRecord(result));
            }

            @Override
            public void onBatchScanResults(List<android.bluetooth.le.ScanResult> results) {
                List<ScanResult> list = new ArrayList<>();
                for (android.bluetooth.le.ScanResult result : results) {
                    list.add(new ScanResult(result.getDevice(), result.getRssi(), toScanRecord(result)));
                }
                listener.onBatchScanResults(list);
            }

            @Override
            public void onScanFailed(int errorCode) {
                mScanCallback = null;
                listener.onScanFailed(new ScanBleException(errorCode, 0, null, "Scan failed: " + errorCode));
            }
        };
        BleLogger.d(LOG, TAG, "startScan for " + mScanPeriod + " ms");
        adapter.getBluetoothLeScanner().startScan(mScanCallback);
        mScanTimeout = () -> {
            stopScan();
            listener.onScanCompleted();
        };
        mHandler.postDelayed(mScanTimeout, mScanPeriod);
    }

    private static ScanRecord toScanRecord(android.bluetooth.le.ScanResult result) {
        return ScanRecord.parseFromBytes(result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
    }

    public void stopScan() {
        if (mScanTimeout != null) {
            mHandler.removeCallbacks(mScanTimeout);
            mScanTimeout = null;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (mScanCallback != null && adapter != null && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(mScanCallback);
        }
        mScanCallback = null;
    }

    public void setOnConnectListener(OnLeConnectListener listener) {
        mBleManager.setOnConnectListener(listener);
    }

    /**
     * Stops a running scan and connects to the watch at the given address; the context comes from
     * startScan or BleSdkWrapper.init.
     */
    public void startConnect(String address) {
        stopScan();
        mBleManager.connect(address);
    }

    public void disconnect() {
        mBleManager.disconnect();
    }

    public void close() {
        mBleManager.close();
    }

    public BluetoothGatt getBluetoothGatt() {
        return mBleManager.getGatt();
    }

    public void setDeviceClosListing(DeviceCloseing deviceCloseing) {
        mBleManager.setDeviceCloseing(deviceCloseing);
    }

    public void writeDataToCharacteristic(BLUETOOTH_CODE code, byte[] bytes, OnLeWriteCharacteristicListener listener) {
        mBleManager.enqueue(code, bytes, listener, null, null);
    }

    public void writeDataToCharacteristic(byte[] bytes, OnLeWriteCharacteristicListener listener) {
        mBleManager.enqueue(null, bytes, listener, null, null);
    }

    /**
     * A command of several frames: the frames go out in order and the last carries the code and
     * the listener.
     */
    public void writeDataToCharacteristic(BLUETOOTH_CODE code, List<byte[]> frames, OnLeWriteCharacteristicListener listener) {
        for (int i = 0; i < frames.size() - 1; i++) {
            mBleManager.enqueue(null, frames.get(i), null, null, null);
        }
        mBleManager.enqueue(code, frames.get(frames.size() - 1), listener, null, null);
    }

    public void writeDataToCharacteristic(byte[] bytes) {
        mBleManager.enqueue(null, bytes, null, null, null);
    }

    /**
     * A message header: the title and body go back to the listener's onSuccess so that the chain
     * can split them into frames.
     */
    public void writeDataToCharacteristicMessage(BLUETOOTH_CODE code, String title, String message, byte[] bytes, OnLeWriteCharacteristicListener listener) {
        mBleManager.enqueue(code, bytes, listener, title, message);
    }

    /**
     * A message frame of the given mode; the string goes back to the listener's onSuccess as its
     * third argument.
     */
    public void writeDataToCharacteristicMessage(int mode, BLUETOOTH_CODE code, String message, byte[] bytes, OnLeWriteCharacteristicListener listener) {
        BleLogger.d(LOG, TAG, "message frame, mode " + mode);
        mBleManager.enqueue(code, bytes, listener, String.valueOf(mode), message);
    }

    public void clearQueue() {
        mBleManager.clearQueue();
    }

    public void cancelAllTag() {
        mBleManager.cancelAllTag();
    }

    /**
     * Resets the message state before a new notification goes out.
     */
    public void destroy() {
        mBleManager.setMessageStage(0);
        BleManager.isTitle = false;
        BleManager.isMessage = false;
    }

    /**
     * Ends a message chain: the worker of BleSdkWrapper.setMessage, waiting on the monitor of
     * its TAGs literal, is woken.
     */
    public void destroy(Object tag, int count) {
        BleLogger.d(LOG, TAG, "message chain " + tag + " ended after " + count);
        destroy();
        synchronized ("BleSdkWrapper") {
            "BleSdkWrapper".notifyAll();
        }
    }

    public void messageSize(int size) {
        BleLogger.d(LOG, TAG, "messages to send: " + size);
    }

    public void sendTitleMessage(int stage) {
        mBleManager.setMessageStage(stage);
    }

    /**
     * True while a command is queued or in flight, or a message chain is between its header and
     * its end frame.
     */
    public boolean isSendingData() {
        return mBleManager.isBusy();
    }
}
