/*
 * Stand-in for the watch's side of the Q32 OTA exchange (see OTAManager): it offers the OTA
 * service with its read and write characteristics on a FakeWatch and answers each frame written
 * to the write characteristic on the read characteristic. It keeps the package it received, the
 * update type and whether the package passed its check at END.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.fake;

import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.zip.CRC32;

public class FakeOtaPeer {
    /** The SDK's default OTA service and characteristics. */
    public static final UUID SERVICE = UUID.fromString("e49a25f8-f69a-11e8-8eb2-f2801f1b9fd1");
    public static final UUID READ = UUID.fromString("e49a28e1-f69a-11e8-8eb2-f2801f1b9fd1");
    public static final UUID WRITE = UUID.fromString("e49a25e0-f69a-11e8-8eb2-f2801f1b9fd1");

    /** What the watch says of itself in its HELLO answer. */
    public int versionCode = 7;
    public int featureSupport = 1;
    public int batteryThreshold = 20;

    public volatile int type;
    public volatile boolean checked;
    public volatile boolean aborted;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private int length;
    private int crc;

    /** Adds the OTA service to the watch and answers on it. */
    public FakeOtaPeer install(FakeWatch watch) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(FakeWatch.writable(WRITE));
        service.addCharacteristic(FakeWatch.notifying(READ));
        watch.addService(service).answer(WRITE, READ, this::answer);
        return this;
    }

    /** The package bytes received since the last START. */
    public synchronized byte[] received() {
        return received.toByteArray();
    }

    private synchronized List<byte[]> answer(byte[] frame) {
        ByteBuffer in = ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN);
        int code = in.get() & 0xff;
        switch (code) {
            case 0x01:
                byte[] hello = Arrays.copyOf(reply(code, 0, versionCode), 8);
                hello[6] = (byte) featureSupport;
                hello[7] = (byte) batteryThreshold;
                return Collections.singletonList(hello);
            case 0x02:
                type = in.get();
                length = in.getInt();
                in.getInt();
                crc = in.getInt();
                received.reset();
                checked = false;
                aborted = false;
                return Collections.singletonList(reply(code, type == 1 || type == 2 ? 0 : 1, 0));
            case 0x03:
                int offset = in.getInt();
                if (offset == received.size()) {
                    received.write(frame, 5, frame.length - 5);
                }
                return Collections.singletonList(reply(code, 0, received.size()));
            case 0x04:
                CRC32 sum = new CRC32();
                sum.update(received.toByteArray());
                checked = received.size() == length && (int) sum.getValue() == crc;
                return Collections.singletonList(reply(code, checked ? 0 : 1, 0));
            case 0x05:
                aborted = true;
                return Collections.emptyList();
            default:
                return Collections.emptyList();
        }
    }

    private static byte[] reply(int code, int status, int value) {
        return ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN)
                .put((byte) (code | 0x80)).put((byte) status).putInt(value).array();
    }
}
