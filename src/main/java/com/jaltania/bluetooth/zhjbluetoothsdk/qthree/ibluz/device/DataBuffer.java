package com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ibluz.device;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The two ends of the OTA characteristics on the GATT link: WriteDataBuffer writes to the OTA
 * write characteristic, ReadDataBuffer holds what the watch notified on the OTA read
 * characteristic until it is read.
 */
public class DataBuffer {

    public static class WriteDataBuffer {
        /** Bytes per GATT write at the default MTU. */
        public static final int PACKET_SIZE = 20;
        /** How long a write may be refused while the link is busy with an earlier one. */
        private static final long BUSY_MS = 1000;

        private final BluetoothGatt mGatt;
        private final BluetoothGattCharacteristic mCharacteristic;

        public WriteDataBuffer(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            mGatt = gatt;
            mCharacteristic = characteristic;
        }

        /**
         * Writes data in packets of PACKET_SIZE bytes, in order.
         */
        public void write(byte[] data) throws IOException, InterruptedException {
            for (int offset = 0; offset < data.length; offset += PACKET_SIZE) {
                send(Arrays.copyOfRange(data, offset, Math.min(data.length, offset + PACKET_SIZE)));
            }
        }

        private synchronized void send(byte[] packet) throws IOException, InterruptedException {
            long end = System.currentTimeMillis() + BUSY_MS;
            mCharacteristic.setValue(packet);
            mCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            while (!mGatt.writeCharacteristic(mCharacteristic)) {
                if (System.currentTimeMillis() > end) {
                    throw new IOException("OTA write refused");
                }
                Thread.sleep(10);
            }
        }
    }

    public static class ReadDataBuffer {
        private static final byte[] CLOSED = new byte[0];

        private final LinkedBlockingQueue<byte[]> mPackets = new LinkedBlockingQueue<>();
        private byte[] mCurrent = new byte[0];
        private int mPosition;
        private volatile boolean mClosed;

        /**
         * Keeps one notified packet; called from the GATT callback.
         */
        public void put(byte[] packet) {
            if (packet != null && packet.length > 0 && !mClosed) {
                mPackets.offer(packet.clone());
            }
        }

        /**
         * The next byte, waiting up to timeoutMs for the watch to send one.
         */
        public synchronized int read(long timeoutMs) throws IOException, InterruptedException, TimeoutException {
            while (mPosition >= mCurrent.length) {
                if (mClosed) {
                    throw new IOException("OTA link closed");
                }
                byte[] next = mPackets.poll(timeoutMs, TimeUnit.MILLISECONDS);
                if (next == null) {
                    throw new TimeoutException("No reply from the watch in " + timeoutMs + " ms");
                }
                mCurrent = next;
                mPosition = 0;
            }
            return mCurrent[mPosition++] & 0xff;
        }

        /**
         * Reads already end with an IOException; later packets are dropped.
         */
        public void close() {
            mClosed = true;
            mPackets.offer(CLOSED);
        }
    }
}
