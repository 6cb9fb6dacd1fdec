package com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ota;

import android.content.Context;
import android.os.Handler;

import com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ibluz.factory.IBluzIO;
import com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ibluz.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeoutException;
import java.util.zip.CRC32;

/**
 * Sends an OTA package to the watch over an IBluzIO.
 * <p>
 * The package is a 16-byte header and a payload. Header, little-endian: the magic "OTAP", the
 * version, the payload length and the CRC-32 of the payload. The whole package (header included)
 * is sent.
 * <p>
 * The exchange: every frame the phone writes is at most 20 bytes and the watch answers each with
 * [frame code | 0x80, status, value (4 bytes)]; status 0 is OK, 1 (PACKAGE_INVALID) a package the
 * watch refuses, any other a refusal for another reason.
 * HELLO [0x01], answered with the watch's version as value and two more bytes: its feature flags
 * and the battery threshold. START [0x02, type, length (4), version (4), CRC-32 of the package
 * (4)]. DATA [0x03, offset (4), up to 15 bytes], answered with the offset that follows them.
 * END [0x04], answered once the watch has checked the whole package. ABORT [0x05] takes the watch
 * out of update mode and is not answered.
 * <p>
 * prepare and upgrade run on a worker thread; the listener is told on the main looper.
 */
public class OTAManager {

    public interface OTAListener {
        /**
         * 2 preparing, 1 connected to the watch, 3 ready for upgrade, 4 upgrading, 5 done,
         * 0 error.
         */
        void onStatus(int status);

        void onAudioDataReceived(int totalPacketNum, int curPacketNum, byte[] audioValue);

        void onRemoteStatusReceived(RemoteStatus remoteStatus);

        /**
         * Bytes of the package the watch has acknowledged, out of total.
         */
        void onProgress(int progress, int total);

        /**
         * A code of ErrorCode with its message; status 0 follows.
         */
        void onError(int code, String message);

        /**
         * Package bytes written in the frame just acknowledged.
         */
        void onWriteBytes(int count);
    }

    public static final int STATUS_ERROR = 0;
    public static final int STATUS_CONNECTED = 1;
    public static final int STATUS_PREPARING = 2;
    public static final int STATUS_READY = 3;
    public static final int STATUS_UPGRADING = 4;
    public static final int STATUS_DONE = 5;

    public static final int HEADER_SIZE = 16;
    public static final byte[] MAGIC = {'O', 'T', 'A', 'P'};

    static final int HELLO = 0x01;
    static final int START = 0x02;
    static final int DATA = 0x03;
    static final int END = 0x04;
    static final int ABORT = 0x05;
    static final int DATA_SIZE = 15;

    private final IBluzIO mIO;
    private final Handler mHandler;
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
    private volatile OTAListener mListener;
    private byte[] mPackage;
    private String mVersion;
    private volatile boolean mReady;
    private volatile boolean mCancelled;

    public OTAManager(Context context, IBluzIO io) {
        mIO = io;
        mHandler = new Handler(context.getMainLooper());
    }

    public void setListener(OTAListener listener) {
        mListener = listener;
    }

    /**
     * Reads the package at path; getOTAVersion gives its version when the package is valid.
     */
    public void setOTAFile(String path) {
        mPackage = null;
        mVersion = null;
        mReady = false;
        File file = new File(path);
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    throw new IOException("Short read");
                }
                read += n;
            }
            if (isValid(data)) {
                mPackage = data;
                mVersion = String.valueOf(Utils.getInt(data, 4));
            }
        } catch (IOException e) {
            mPackage = null;
        }
    }

    private static boolean isValid(byte[] data) {
        if (data.length < HEADER_SIZE || data[0] != MAGIC[0] || data[1] != MAGIC[1]
                || data[2] != MAGIC[2] || data[3] != MAGIC[3]
                || Utils.getInt(data, 8) != data.length - HEADER_SIZE) {
            return false;
        }
        CRC32 crc = new CRC32();
        crc.update(data, HEADER_SIZE, data.length - HEADER_SIZE);
        return (int) crc.getValue() == Utils.getInt(data, 12);
    }

    /**
     * The version in the header of the package set last, or null when it is not a valid package.
     */
    public String getOTAVersion() {
        return mVersion;
    }

    /**
     * Checks the package and announces it to the watch; type 1 is a band update, 2 a dial update.
     * Ends in status 3, or in onError and status 0 (PACKAGE_INVALID for a package that fails its
     * check).
     */
    public void prepare(final int type) {
        mCancelled = false;
        mReady = false;
        final byte[] data = mPackage;
        status(STATUS_PREPARING);
        mWorker.execute(() -> {
            try {
                if (data == null) {
                    abort();
                    fail(ErrorCode.PACKAGE_INVALID);
                    return;
                }
                send(new byte[]{HELLO});
                RemoteStatus remote = new RemoteStatus();
                remote.versionCode = reply(HELLO);
                remote.featureSupport = mIO.read();
                remote.batteryThreshold = mIO.read();
                status(STATUS_CONNECTED);
                mHandler.post(() -> {
                    OTAListener listener = mListener;
                    if (listener != null) {
                        listener.onRemoteStatusReceived(remote);
                    }
                });
                byte[] start = new byte[14];
                start[0] = START;
                start[1] = (byte) type;
                Utils.putInt(start, 2, data.length);
                Utils.putInt(start, 6, Utils.getInt(data, 4));
                CRC32 crc = new CRC32();
                crc.update(data);
                Utils.putInt(start, 10, (int) crc.getValue());
                send(start);
                reply(START);
                mReady = true;
                status(STATUS_READY);
            } catch (Exception e) {
                failed(e);
            }
        });
    }

    /**
     * Sends the prepared package; a DATA frame whose answer does not come in time is sent again
     * up to retries times. Ends in status 5, or in onError and status 0.
     */
    public void upgrade(final int retries) {
        final byte[] data = mPackage;
        mWorker.execute(() -> {
            try {
                if (!mReady) {
                    throw new IllegalStateException("Not prepared");
                }
                mReady = false;
                status(STATUS_UPGRADING);
                int offset = 0;
                while (offset < data.length) {
                    if (mCancelled) {
                        abort();
                        return;
                    }
                    final int count = Math.min(DATA_SIZE, data.length - offset);
                    offset = sendData(data, offset, count, retries);
                    final int progress = offset;
                    mHandler.post(() -> {
                        OTAListener listener = mListener;
                        if (listener != null) {
                            listener.onWriteBytes(count);
                            listener.onProgress(progress, data.length);
                        }
                    });
                }
                send(new byte[]{END});
                reply(END);
                status(STATUS_DONE);
            } catch (Exception e) {
                failed(e);
            }
        });
    }

    private int sendData(byte[] data, int offset, int count, int retries) throws Exception {
        byte[] frame = new byte[5 + count];
        frame[0] = DATA;
        Utils.putInt(frame, 1, offset);
        System.arraycopy(data, offset, frame, 5, count);
        for (int attempt = 0; ; attempt++) {
            send(frame);
            try {
                // Late answers to an earlier sending of a frame are skipped.
                while (true) {
                    int next = reply(DATA);
                    if (next == offset + count) {
                        return next;
                    }
                }
            } catch (TimeoutException e) {
                if (attempt >= retries) {
                    throw e;
                }
            }
        }
    }

    /**
     * Stops an update under way at its next frame; the watch is then told to leave update mode.
     */
    public void cancel() {
        mCancelled = true;
        mReady = false;
    }

    /**
     * Ends the worker; the listener is told nothing more.
     */
    public void release() {
        mListener = null;
        mWorker.shutdownNow();
    }

    private void send(byte[] frame) throws Exception {
        mIO.write(frame, frame.length);
        mIO.flush();
    }

    /**
     * Reads the answer to the frame code; gives its value, or throws when the watch refused.
     */
    private int reply(int code) throws Exception {
        int got = mIO.read();
        int status = mIO.read();
        int value = mIO.readInt();
        if (got != (code | 0x80)) {
            throw new IOException("Unexpected answer " + got + " to " + code);
        }
        if (status != ErrorCode.OK) {
            throw new RefusedException(status);
        }
        return value;
    }

    private static class RefusedException extends Exception {
        final int code;

        RefusedException(int code) {
            super("Refused by the watch: " + code);
            this.code = code;
        }
    }

    private void abort() {
        try {
            send(new byte[]{ABORT});
        } catch (Exception e) {
            // The link is gone: nothing more can be told to the watch.
        }
    }

    private void failed(Exception e) {
        abort();
        if (mCancelled) {
            return;
        }
        fail(e instanceof RefusedException && ((RefusedException) e).code == ErrorCode.PACKAGE_INVALID
                ? ErrorCode.PACKAGE_INVALID : ErrorCode.UNKNOWN);
    }

    private void fail(int code) {
        final String message = code == ErrorCode.PACKAGE_INVALID ? ErrorCode.MESSAGE_PACKAGE_INVALID : ErrorCode.MESSAGE_UNKNOWN;
        mHandler.post(() -> {
            OTAListener listener = mListener;
            if (listener != null) {
                listener.onError(code, message);
            }
        });
        status(STATUS_ERROR);
    }

    private void status(final int status) {
        mHandler.post(() -> {
            OTAListener listener = mListener;
            if (listener != null) {
                listener.onStatus(status);
            }
        });
    }
}
