/*
 * Drives a firmware update over a dedicated GATT link to one watch. connect opens the link. When
 * it comes up, onConnected fires and service discovery starts, and the services are then handed to
 * the callback. The caller picks SERVICE_UUID from those services and calls startOta, and from
 * then on writeNext and onWritten alternate until every piece is acknowledged or one fails. Every
 * posted callback compares its gatt with mGatt, so events from a link that has since been closed
 * are ignored.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.net.ota;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * A watch in update mode, reached over its own GATT link. startOta writes the firmware to
 * CHARACTERISTIC_UUID_WRITE in pieces of PIECE_SIZE bytes, each piece only after the previous write
 * was acknowledged; onOtaStateChanged reports 2 on each acknowledged piece (getOtaProgress =
 * pieces acknowledged * 100 / pieces), 1 when all were acknowledged and 0 when the transfer fails.
 * All GATT callbacks are moved onto the main looper.
 */
public class Device {
    private static final String TAG = "OtaDevice";
    /**
     * The default ATT payload is 20 bytes. For example, 45 bytes of firmware go out as pieces of
     * 20, 20 and 5.
     */
    private static final int PIECE_SIZE = 20;

    public static final int STATE_FAILED = 0;
    public static final int STATE_DONE = 1;
    public static final int STATE_SENDING = 2;

    /** The characteristic the firmware is written to. */
    public static final UUID CHARACTERISTIC_UUID_WRITE = UUID.fromString("69f821b7-00ef-4e2f-8a38-cc16d48d50ca");

    /** The service holding CHARACTERISTIC_UUID_WRITE; the caller sets it from the discovered services. */
    public UUID SERVICE_UUID = UUID.fromString("23b0f87e-b059-46f3-889e-c75241663a8e");

    public interface DeviceStateCallback {
        void onConnected(Device device);

        void onDisconnected(Device device);

        void onServicesDiscovered(Device device, List<BluetoothGattService> services);

        void onOtaStateChanged(Device device, int state);
    }

    private final BluetoothDevice mDevice;
    private final byte[] mScanRecord;
    private final int mRssi;
    /**
     * The posted GATT callbacks change the fields below only on the main thread, and no locks are
     * taken.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DeviceStateCallback mCallback;
    /**
     * Set by connect and cleared on disconnect, so startOta after a disconnect finds no service
     * and fails.
     */
    private BluetoothGatt mGatt;
    private BluetoothGattCharacteristic mWriteCharacteristic;
    private byte[] mFirmware;
    private int mPieces;
    private int mAcked;
    private int mProgress;
    /**
     * When false, late acknowledgements are ignored and a disconnect triggers no second failure
     * report.
     */
    private boolean mSending;

    public Device(BluetoothDevice device, byte[] scanRecord, int rssi) {
        mDevice = device;
        mScanRecord = scanRecord;
        mRssi = rssi;
    }

    public void setDeviceStateCallback(DeviceStateCallback callback) {
        mCallback = callback;
    }

    public void connect(Context context) {
        Log.d(TAG, "connect " + mDevice.getAddress() + " rssi " + mRssi);
        // With autoConnect false the connection is attempted once, directly. TRANSPORT_LE forces a
        // low-energy link.
        mGatt = mDevice.connectGatt(context, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    /**
     * Starts sending the firmware; needs the link connected and its services discovered.
     */
    public void startOta(byte[] firmware) {
        BluetoothGattService service = mGatt == null ? null : mGatt.getService(SERVICE_UUID);
        // A missing link, service or characteristic all leave this null, which ends in fail below.
        mWriteCharacteristic = service == null ? null : service.getCharacteristic(CHARACTERISTIC_UUID_WRITE);
        mFirmware = firmware;
        // Ceiling division: 45 bytes gives (45 + 19) / 20 = 3 pieces.
        mPieces = (firmware.length + PIECE_SIZE - 1) / PIECE_SIZE;
        mAcked = 0;
        mProgress = 0;
        // This is set before the check, so fail can clear it and report STATE_FAILED with progress
        // still at 0.
        mSending = true;
        if (mWriteCharacteristic == null) {
            fail("No write characteristic in " + SERVICE_UUID);
            return;
        }
        writeNext();
    }

    public int getOtaProgress() {
        return mProgress;
    }

    private void writeNext() {
        // Empty firmware gives mPieces 0, so the transfer reports STATE_DONE at once without
        // writing anything.
        if (mAcked == mPieces) {
            mSending = false;
            mProgress = 100;
            if (mCallback != null) {
                mCallback.onOtaStateChanged(this, STATE_DONE);
            }
            return;
        }
        // For piece 2 of 45 bytes, from is 40 and the copied range is 40 to 45.
        int from = mAcked * PIECE_SIZE;
        mWriteCharacteristic.setValue(Arrays.copyOfRange(mFirmware, from, Math.min(from + PIECE_SIZE, mFirmware.length)));
        mWriteCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        // False means the write was not queued, for example while another GATT operation is
        // pending. There is no retry: the transfer fails.
        if (!mGatt.writeCharacteristic(mWriteCharacteristic)) {
            fail("Write refused at piece " + mAcked);
        }
    }

    private void onWritten(BluetoothGattCharacteristic characteristic, int status) {
        // The characteristic is matched by identity with the one startOta looked up.
        if (!mSending || characteristic != mWriteCharacteristic) {
            return;
        }
        if (status != BluetoothGatt.GATT_SUCCESS) {
            fail("Write failed with status " + status + " at piece " + mAcked);
            return;
        }
        mAcked++;
        // Integer division: with 3 pieces, progress reads 33, 66, then 100.
        mProgress = mAcked * 100 / mPieces;
        // The last piece sends no STATE_SENDING, because writeNext reports STATE_DONE instead.
        if (mAcked < mPieces && mCallback != null) {
            mCallback.onOtaStateChanged(this, STATE_SENDING);
        }
        writeNext();
    }

    /**
     * Only reports the failure; the link stays open, so startOta can be called again.
     */
    private void fail(String why) {
        Log.d(TAG, "ota failed: " + why);
        mSending = false;
        if (mCallback != null) {
            mCallback.onOtaStateChanged(this, STATE_FAILED);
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
                    if (mCallback != null) {
                        mCallback.onConnected(Device.this);
                    }
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // The client is closed on every disconnect, so reconnecting needs another call
                    // to connect.
                    gatt.close();
                    mGatt = null;
                    if (mSending) {
                        fail("Disconnected at piece " + mAcked);
                    }
                    if (mCallback != null) {
                        mCallback.onDisconnected(Device.this);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mHandler.post(() -> {
                // If discovery fails, the callback hears nothing.
                if (gatt == mGatt && status == BluetoothGatt.GATT_SUCCESS && mCallback != null) {
                    mCallback.onServicesDiscovered(Device.this, gatt.getServices());
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            mHandler.post(() -> {
                if (gatt == mGatt) {
                    onWritten(characteristic, status);
                }
            });
        }
    };
}
