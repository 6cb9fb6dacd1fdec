/*
 * Stand-in for the watch (a BLE device), played on Robolectric's Bluetooth shadows. It is
 * scannable under its address and name, connectable, offers BluetoothUUID's services, keeps every
 * packet written to it and answers each with the packets that the run gives; it can also push a
 * packet unasked, as the watch's own buttons do. As a GATT server does, it drops a write without
 * response to a characteristic that does not offer it.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.fake;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Looper;

import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.BluetoothUUID;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

public class FakeWatch {
    public final String address;
    public final String name;
    private final Map<UUID, Function<byte[], List<byte[]>>> answers = new HashMap<>();
    private final Map<UUID, UUID> notifyOn = new HashMap<>();
    private final Map<UUID, List<byte[]>> written = new HashMap<>();
    private final List<BluetoothGattService> services = new ArrayList<>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback client;

    public FakeWatch(String address, String name) {
        this.address = address;
        this.name = name;
        BluetoothGattService main = new BluetoothGattService(BluetoothUUID.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        main.addCharacteristic(new BluetoothGattCharacteristic(BluetoothUUID.WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        main.addCharacteristic(notifying(BluetoothUUID.READ));
        services.add(main);
        BluetoothGattService ecg = new BluetoothGattService(BluetoothUUID.SERVICE_ECG, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        ecg.addCharacteristic(writable(BluetoothUUID.WRITE_ECG));
        ecg.addCharacteristic(notifying(BluetoothUUID.READ_ECG));
        services.add(ecg);
        notifyOn.put(BluetoothUUID.WRITE, BluetoothUUID.READ);
        answer(packet -> Collections.emptyList());
    }

    public static BluetoothGattCharacteristic writable(UUID uuid) {
        return new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
    }

    public static BluetoothGattCharacteristic notifying(UUID uuid) {
        return new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY
                | BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
    }

    /** What the watch notifies on READ for each packet written to WRITE. */
    public FakeWatch answer(Function<byte[], List<byte[]>> replies) {
        answers.put(BluetoothUUID.WRITE, replies);
        return this;
    }

    /** The watch offers only its main service, whose WRITE takes acknowledged writes only. */
    public FakeWatch acknowledgedWritesOnly() {
        BluetoothGattService main = new BluetoothGattService(BluetoothUUID.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        main.addCharacteristic(writable(BluetoothUUID.WRITE));
        main.addCharacteristic(notifying(BluetoothUUID.READ));
        services.clear();
        services.add(main);
        return this;
    }

    /** Another service the watch offers. */
    public FakeWatch addService(BluetoothGattService service) {
        services.add(service);
        return this;
    }

    /** What the watch notifies on notifyUuid for each packet written to writeUuid. */
    public FakeWatch answer(UUID writeUuid, UUID notifyUuid, Function<byte[], List<byte[]>> replies) {
        answers.put(writeUuid, replies);
        notifyOn.put(writeUuid, notifyUuid);
        return this;
    }

    /** Turns the adapter on and makes the watch scannable and connectable. */
    public FakeWatch install() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::connected);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(advertising()), -50, 0));
        return this;
    }

    /** Flags, the complete local name and the 16-bit service UUID 0xFF00. */
    public byte[] advertising() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        out.write(3);
        out.write(0x03);
        out.write(0x00);
        out.write(0xFF);
        return out.toByteArray();
    }

    private void connected(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        for (BluetoothGattService service : services) {
            shadow.addDiscoverableService(service);
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    shadow.allowCharacteristicNotification(c);
                }
            }
        }
        client = shadow.getGattCallback();
        shadow.setGattCallback(new Forwarding());
        shadow.notifyConnection(address);
    }

    private class Forwarding extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            client.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            client.onServicesDiscovered(g, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            client.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, android.bluetooth.BluetoothGattDescriptor d, int status) {
            client.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            client.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] packet = shadowOf(g).getLatestWrittenBytes().clone();
            client.onCharacteristicWrite(g, c, status);
            if (c.getWriteType() == BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                    && (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) == 0) {
                return;
            }
            written.computeIfAbsent(c.getUuid(), k -> new CopyOnWriteArrayList<>()).add(packet);
            Function<byte[], List<byte[]>> replies = answers.get(c.getUuid());
            if (replies != null) {
                // Replies are notified at once, on the thread running this write callback, just
                // after the client's onCharacteristicWrite returns. A real watch's notifications
                // arrive later over the air, so there is no gap here between a write completing
                // and its answer arriving.
                for (byte[] reply : replies.apply(packet)) {
                    FakeWatch.this.notify(notifyOn.get(c.getUuid()), reply);
                }
            }
        }
    }

    /** A packet the watch sends unasked on READ, as its buttons do. */
    public void push(byte[] packet) {
        notify(BluetoothUUID.READ, packet);
    }

    public void notify(UUID characteristic, byte[] packet) {
        for (BluetoothGattService service : gatt.getServices()) {
            BluetoothGattCharacteristic c = service.getCharacteristic(characteristic);
            if (c != null) {
                client.onCharacteristicChanged(gatt, c, packet.clone());
                return;
            }
        }
        throw new IllegalArgumentException("No characteristic " + characteristic);
    }

    /** Every packet written to BluetoothUUID.WRITE, in order. */
    public List<byte[]> written() {
        return written(BluetoothUUID.WRITE);
    }

    public List<byte[]> written(UUID characteristic) {
        return written.getOrDefault(characteristic, Collections.emptyList());
    }

    public BluetoothGatt gatt() {
        return gatt;
    }

    /** Runs the main looper until the condition holds; false when it still fails after timeoutMs. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    /** A packet from bytes given as ints. */
    public static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }
}
