package com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ibluz.device;

import com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ibluz.factory.IBluzIO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The IBluzIO of a BLE Bluz device: bytes written are kept until flush, which sends them to the
 * OTA write characteristic; reads take the bytes the watch notified on the OTA read
 * characteristic, waiting up to TIMEOUT_MS for each (then a TimeoutException). Numbers are
 * little-endian. Usable once the link has attached its buffers.
 */
public class BluzIOBle implements IBluzIO {
    public static final long TIMEOUT_MS = 5000;

    private final ByteArrayOutputStream mPending = new ByteArrayOutputStream();
    private volatile DataBuffer.WriteDataBuffer mWriter;
    private volatile DataBuffer.ReadDataBuffer mReader;
    private volatile boolean mClosed;

    void attach(DataBuffer.WriteDataBuffer writer, DataBuffer.ReadDataBuffer reader) {
        mWriter = writer;
        mReader = reader;
    }

    void close() {
        mClosed = true;
        if (mReader != null) {
            mReader.close();
        }
    }

    private DataBuffer.ReadDataBuffer reader() throws IOException {
        if (mClosed || mReader == null) {
            throw new IOException("OTA link not open");
        }
        return mReader;
    }

    @Override
    public int read() throws Exception {
        return reader().read(TIMEOUT_MS);
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws Exception {
        DataBuffer.ReadDataBuffer reader = reader();
        for (int i = 0; i < byteCount; i++) {
            buffer[byteOffset + i] = (byte) reader.read(TIMEOUT_MS);
        }
        return byteCount;
    }

    @Override
    public void write(byte[] buffer, int count) throws Exception {
        mPending.write(buffer, 0, count);
    }

    @Override
    public void flush() throws Exception {
        if (mClosed || mWriter == null) {
            throw new IOException("OTA link not open");
        }
        byte[] data = mPending.toByteArray();
        mPending.reset();
        mWriter.write(data);
    }

    @Override
    public short readShort() throws Exception {
        return (short) (read() | (read() << 8));
    }

    @Override
    public int readInt() throws Exception {
        return read() | (read() << 8) | (read() << 16) | (read() << 24);
    }
}
