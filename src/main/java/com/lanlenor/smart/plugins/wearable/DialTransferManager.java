/*
 * Streams a watch-face binary file to a connected watch over BLE, counting it in 512-byte chunks
 * whose packets are built by CmdHelper. sendDialCenter reads the file, finds a writable
 * characteristic on the SDK's shared BluetoothGatt, derives a batch length from the negotiated MTU
 * and sends the dial info command through the SDK. Only after that command succeeds does
 * sendDialChunkSequential start. For each chunk it batches every packet but the last and hands
 * them to sendBatchedPackets, which writes them straight to the characteristic at a fixed interval
 * and then sends the last packet through the SDK. That packet's success callback reports progress
 * and starts the next chunk, so chunks run strictly one after another and any failure ends the
 * chain.
 */
package com.lanlenor.smart.plugins.wearable;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jaltania.bluetooth.zhjbluetoothsdk.ble.BleSdkWrapper;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.CmdHelper;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.HandlerBleDataResult;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.BluetoothLe;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.OnLeWriteCharacteristicListener;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.WriteBleException;
import com.jaltania.bluetooth.zhjbluetoothsdk.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DialTransferManager {

    private static final String TAG = "DialTransferManager";
    /**
     * Used only to count chunks; the slicing itself happens inside CmdHelper.setDialBin, which
     * receives just the chunk index.
     */
    private static final int CHUNK_SIZE = 512;
    private static final int DEFAULT_ATT_OVERHEAD = 3; // bytes reserved by the ATT header
    private static final int PACKET_INTERVAL_MS = 25; // delay between direct GATT writes
    /**
     * Bound to the main looper, so every batch after the first batch of a chunk is written from
     * the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Finds a BLE characteristic suitable for large-payload writes.
     * Prefers PROPERTY_WRITE_NO_RESPONSE, with fallback to PROPERTY_WRITE
     * if no such characteristic exists.
     */
    private static BluetoothGattCharacteristic findWriteCharacteristic(BluetoothGatt gatt) {
        // A null gatt yields null before any service is touched, and the caller treats that as a
        // missing characteristic.
        if (gatt == null) return null;
        // First pass: look for WRITE_NO_RESPONSE characteristic
        for (BluetoothGattService service : gatt.getServices()) {
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                int props = c.getProperties();
                if ((props & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
                    Log.d(TAG, "Found WRITE_NO_RESPONSE characteristic: " + c.getUuid());
                    return c;
                }
            }
        }
        // Fallback: WRITE characteristic
        for (BluetoothGattService service : gatt.getServices()) {
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                int props = c.getProperties();
                if ((props & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
                    Log.d(TAG, "Found WRITE characteristic (fallback): " + c.getUuid());
                    return c;
                }
            }
        }
        // Reached when no characteristic has either property; sendDialCenter turns this into a "No
        // write characteristic" failure.
        return null;
    }

    /** Gets BluetoothGatt instance from SDK via direct field access or reflection */
    private static BluetoothGatt getGatt() {
        // Throwable is caught so that errors raised while resolving the static field, not just
        // exceptions, fall through to the reflective read.
        try {
            return BleSdkWrapper.mBluetoothGatt;
        } catch (Throwable e) {
            Log.e(TAG, "Cannot access mBluetoothGatt directly, trying reflection");
            try {
                Field f = BleSdkWrapper.class.getDeclaredField("mBluetoothGatt");
                f.setAccessible(true);
                // The field is static, so it is read with a null receiver.
                return (BluetoothGatt) f.get(null);
            } catch (Throwable e2) {
                Log.e(TAG, "Cannot access mBluetoothGatt via reflection: " + e2);
                return null;
            }
        }
    }

    /**
     * Sends dial bin file to watch: dial info through the SDK first, then each chunk's
     * intermediate packets as direct GATT writes and its last packet through the SDK.
     */
    public static void sendDialCenter(int dialId, File file, OnLeWriteCharacteristicListener listener) {
        // The file must be non-null, since it is dereferenced here before any check.
        Log.d(TAG, "sendDialCenter START — dialId=" + dialId
                + ", file=" + file.getAbsolutePath() + ", fileSize=" + file.length());

        // The whole file is held in memory, and this same array is passed down to every chunk
        // step.
        byte[] bytes = FileUtil.readFile2Bytes(file);
        if (bytes == null || bytes.length == 0) {
            Log.e(TAG, "File is empty or unreadable, aborting");
            // An empty or unreadable file fails synchronously on the caller's thread, before any
            // BLE traffic.
            listener.onFailed(new WriteBleException(0, 0, null, "File empty"));
            return;
        }
        Log.d(TAG, "File read OK — " + bytes.length + " bytes");

        // Rounds up, e.g. 1300 bytes gives 1300 / 512 = 2 with remainder 276, so 3 chunks.
        final int chunkCount = bytes.length % CHUNK_SIZE == 0
                ? bytes.length / CHUNK_SIZE
                : (bytes.length / CHUNK_SIZE) + 1;
        Log.d(TAG, "Total chunks: " + chunkCount + " (chunkSize=" + CHUNK_SIZE + ")");

        final BluetoothGatt gatt = getGatt();
        // A null gatt also leaves writeChar null, so both cases abort through the same failure
        // below.
        final BluetoothGattCharacteristic writeChar = gatt != null
                ? findWriteCharacteristic(gatt) : null;

        if (writeChar == null) {
            Log.e(TAG, "Cannot find BLE write characteristic, aborting");
            listener.onFailed(new WriteBleException(0, 0, null, "No write characteristic"));
            return;
        }

        // Default of 3 + 17 = 20 bytes, kept when the MTU field can't be read or holds 0 or less.
        int mtuPayload = DEFAULT_ATT_OVERHEAD + 17;
        try {
            // Reads the private mMtu field of BluetoothGatt by reflection; e.g. a stored MTU of
            // 247 gives 247 - 3 = 244 bytes per write.
            Field mtuField = BluetoothGatt.class.getDeclaredField("mMtu");
            mtuField.setAccessible(true);
            int mtu = (int) mtuField.get(gatt);
            if (mtu > 0) {
                mtuPayload = mtu - DEFAULT_ATT_OVERHEAD;
            }
        } catch (Throwable e) {
            Log.w(TAG, "Cannot read negotiated MTU, using default " + mtuPayload);
        }
        // Floors the length at 20, so a stored MTU of 10 (payload 7) still yields batches of up to
        // 20 bytes.
        final int maxWriteLen = Math.max(mtuPayload, 20);

        Log.d(TAG, "Write characteristic found: " + writeChar.getUuid()
                + " (properties=" + writeChar.getProperties()
                + ", maxWriteLen=" + maxWriteLen + ")");

        // Step 1 — SetDialInfo via SDK
        byte[] dialInfoCmd = CmdHelper.setDialInfo(dialId, bytes.length);
        Log.d(TAG, "Step 1: sending dialInfo cmd ("
                + (dialInfoCmd != null ? dialInfoCmd.length : 0) + " bytes)");
        // The dial info command goes through the SDK so its answer arrives in a callback; only
        // onFailed is forwarded to the caller here, and chunk transfer begins only from onSuccess.
        BluetoothLe.getDefault().writeDataToCharacteristic(
                BleSdkWrapper.BLUETOOTH_CODE.CODE_GET_DIAL_INFO,
                dialInfoCmd,
                new OnLeWriteCharacteristicListener() {
                    @Override public void onSuccessCharac(BluetoothGattCharacteristic chr) {}

                    @Override
                    public void onSuccess(HandlerBleDataResult result, String notifyTitle,
                                          String notifyMessage,
                                          BluetoothGattCharacteristic characteristic) {
                        Log.d(TAG, "Step 1 SUCCESS — dialInfo accepted, starting chunk transfer");
                        // Starts at chunk 0 with the gatt, characteristic and batch length fixed
                        // for the whole transfer.
                        sendDialChunkSequential(bytes, 0, chunkCount, gatt, writeChar, maxWriteLen, listener);
                    }

                    @Override public void onFailed(WriteBleException exception) {
                        Log.e(TAG, "Step 1 FAILED — dialInfo rejected: " + exception);
                        listener.onFailed(exception);
                    }
                });
    }

    private static void sendDialChunkSequential(final byte[] bytes, final int chunkIndex, final int totalChunk,
                                                final BluetoothGatt gatt,
                                                final BluetoothGattCharacteristic writeChar,
                                                final int maxWriteLen,
                                                final OnLeWriteCharacteristicListener listener) {
        // After the last chunk nothing further is sent to the listener; its final onSuccess
        // already carried progress 3 * 100 / 3 = 100 for three chunks.
        if (chunkIndex >= totalChunk) {
            Log.d(TAG, "All chunks sent — transfer complete");
            return;
        }
        Log.d(TAG, "Preparing chunk " + (chunkIndex + 1) + "/" + totalChunk);
        List<byte[]> packetList = CmdHelper.setDialBin(bytes, chunkIndex);
        Log.d(TAG, "Chunk " + (chunkIndex + 1) + " split into "
                + (packetList != null ? packetList.size() : 0) + " packets (maxWriteLen=" + maxWriteLen + ")");
        // A chunk with no packets is skipped without a progress report and the next index is tried
        // at once.
        if (packetList == null || packetList.isEmpty()) {
            Log.e(TAG, "Chunk " + (chunkIndex + 1) + " produced no packets, skipping");
            sendDialChunkSequential(bytes, chunkIndex + 1, totalChunk, gatt, writeChar, maxWriteLen, listener);
            return;
        }

        // Last packet per chunk is sent via CODE_GET_DIAL_INFO2 through the SDK;
        // intermediate packets are combined up to maxWriteLen and written directly via GATT.
        final byte[] lastPacket = packetList.get(packetList.size() - 1);
        // E.g. with maxWriteLen 20 and intermediate packets of 8, 8 and 8 bytes, the buffer grows
        // to 16, the third packet would make 24, so [16] is flushed and [8] becomes a second
        // write.
        final List<byte[]> batchedWrites = new ArrayList<byte[]>();
        ByteArrayOutputStream batchBuffer = new ByteArrayOutputStream();
        for (int i = 0; i < packetList.size() - 1; i++) {
            byte[] pkt = packetList.get(i);
            // The size check on an empty buffer lets a packet longer than maxWriteLen go out as a
            // write of its own instead of flushing an empty batch.
            if (batchBuffer.size() + pkt.length > maxWriteLen && batchBuffer.size() > 0) {
                batchedWrites.add(batchBuffer.toByteArray());
                batchBuffer.reset();
            }
            batchBuffer.write(pkt, 0, pkt.length);
        }
        // Flushes the trailing batch; a chunk of a single packet leaves the list empty, so
        // sendBatchedPackets goes straight to the last packet.
        if (batchBuffer.size() > 0) {
            batchedWrites.add(batchBuffer.toByteArray());
        }
        Log.d(TAG, "Chunk " + (chunkIndex + 1) + ": " + (packetList.size() - 1)
                + " intermediate packets batched into " + batchedWrites.size() + " GATT writes");

        sendBatchedPackets(batchedWrites, 0, lastPacket, bytes, chunkIndex, totalChunk,
                gatt, writeChar, maxWriteLen, listener);
    }

    /**
     * Sends batched GATT writes (intermediate), then final packet via SDK CODE_GET_DIAL_INFO2.
     */
    private static void sendBatchedPackets(final List<byte[]> batches,
                                           final int batchIndex,
                                           final byte[] lastPacket,
                                           final byte[] fullBytes,
                                           final int chunkIndex,
                                           final int totalChunk,
                                           final BluetoothGatt gatt,
                                           final BluetoothGattCharacteristic writeChar,
                                           final int maxWriteLen,
                                           final OnLeWriteCharacteristicListener listener) {
        // Base case: every batch of this chunk has been written, so the last packet is sent and
        // its SDK reply decides whether the next chunk runs.
        if (batchIndex >= batches.size()) {
            // All intermediate batches sent — send last packet via SDK (CODE_GET_DIAL_INFO2)
            Log.d(TAG, "Sending LAST packet of chunk " + (chunkIndex + 1) + " ("
                    + lastPacket.length + " bytes) via CODE_GET_DIAL_INFO2");
            BluetoothLe.getDefault().writeDataToCharacteristic(
                    BleSdkWrapper.BLUETOOTH_CODE.CODE_GET_DIAL_INFO2,
                    lastPacket,
                    new OnLeWriteCharacteristicListener() {
                        @Override public void onSuccessCharac(BluetoothGattCharacteristic chr) {}

                        @Override
                        public void onSuccess(HandlerBleDataResult result, String notifyTitle,
                                              String notifyMessage,
                                              BluetoothGattCharacteristic characteristic) {
                            // Integer percentage of chunks done, e.g. chunk index 1 of 3 gives 2 *
                            // 100 / 3 = 66.
                            int progress = ((chunkIndex + 1) * 100) / totalChunk;
                            // The SDK result is reused as the progress carrier, with data
                            // overwritten before it reaches the caller.
                            result.data = progress;
                            Log.d(TAG, "Chunk " + (chunkIndex + 1) + "/" + totalChunk
                                    + " done — progress=" + progress + "%");
                            // The caller is told of this chunk before the next one starts, and the
                            // next chunk begins inside this callback.
                            listener.onSuccess(result, notifyTitle, notifyMessage, characteristic);
                            sendDialChunkSequential(fullBytes, chunkIndex + 1, totalChunk, gatt, writeChar, maxWriteLen, listener);
                        }

                        @Override public void onFailed(WriteBleException exception) {
                            Log.e(TAG, "Chunk " + (chunkIndex + 1) + " FAILED: " + exception);
                            // A failed last packet ends the transfer; no later chunk is attempted.
                            listener.onFailed(exception);
                        }
                    });
            return;
        }

        byte[] batch = batches.get(batchIndex);
        Log.v(TAG, "Direct GATT write batch " + (batchIndex + 1) + "/" + batches.size()
                + " of chunk " + (chunkIndex + 1) + " (" + batch.length + " bytes)");
        // Value and write type are set on the shared characteristic object before every write,
        // because each batch replaces the previous value. A characteristic without
        // WRITE_NO_RESPONSE (the fallback) gets acknowledged writes.
        writeChar.setValue(batch);
        writeChar.setWriteType((writeChar.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0
                ? BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE : BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        // writeCharacteristic returns whether Android accepted the write request, not whether the
        // watch received it.
        boolean writeOk = gatt.writeCharacteristic(writeChar);
        // A rejected write stops the whole transfer, as a failed last packet does; no later batch
        // or chunk is sent.
        if (!writeOk) {
            Log.e(TAG, "Direct GATT write returned false for batch " + (batchIndex + 1)
                    + " of chunk " + (chunkIndex + 1));
            listener.onFailed(new WriteBleException(0, 0, null, "Direct write refused"));
            return;
        }
        // A direct write's completion callback reaches the SDK, not this class, so a fixed delay
        // paces the next batch instead.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each call schedules at most one follow-up, so batches of a chunk go out in
                // order, one every PACKET_INTERVAL_MS milliseconds.
                sendBatchedPackets(batches, batchIndex + 1, lastPacket, fullBytes,
                        chunkIndex, totalChunk, gatt, writeChar, maxWriteLen, listener);
            }
        }, PACKET_INTERVAL_MS);
    }
}
