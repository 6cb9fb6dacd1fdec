/*
 * Checks the pairing jobs: sending and leaving a pairing code over the link, bonding the connected
 * watch, and opening a Bluetooth socket to a device announced by a found broadcast until the
 * receiver is removed. The last case uses the AudioSocket shadow to see which addresses a socket
 * connected to.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;

import com.jaltania.bluetooth.zhjbluetoothsdk.ble.BleSdkWrapper.BLUETOOTH_CODE;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.BluetoothLe;
import com.jaltania.bluetooth.zhjbluetoothsdk.fake.FakeWatch;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PairingTest extends LinkTest {

    /** Robolectric's socket, which also notes the address of each device it connects to. */
    @Implements(BluetoothSocket.class)
    public static class AudioSocket extends ShadowBluetoothSocket {
        /**
         * Static, so it is shared by every socket and kept across tests. A copy-on-write list lets
         * another thread add to it while the test polls.
         */
        static final List<String> connected = new CopyOnWriteArrayList<>();
        @RealObject
        BluetoothSocket real;

        @Implementation
        @Override
        protected void connect() throws IOException {
            super.connect();
            // An address is recorded only after the shadow's own connect returns without throwing.
            connected.add(real.getRemoteDevice().getAddress());
        }
    }

    @Test
    public void pairingCodeIsSentAndLeft() {
        // Packets whose byte 1 is 5, the pairing-code length, get a reply ending in 0. Every other
        // packet gets one ending in 1.
        connect(packet -> Arrays.asList(packet[1] == 5 ? bytes(0x8C, 5, 0, 0) : bytes(0x8C, 1, 0, 1)));
        HandlerBleDataResult code = call(l -> BleSdkWrapper.setPairingcode(1, 2, 3, 4, l));
        assertEquals(BLUETOOTH_CODE.CODE_SEND_PAIRING_CODE, code.bluetooth_code);
        // The result data is the reply's byte 3: 0 here, and 1 for the exit below.
        assertEquals((byte) 0, code.data);
        // Length 5, then 0 in byte 3 and the four code digits in bytes 4 to 7.
        assertArrayEquals(bytes(0x0C, 5, 0, 0, 1, 2, 3, 4), Arrays.copyOf(watch.written().get(0), 8));

        HandlerBleDataResult exit = call(l -> BleSdkWrapper.exitPairingcode(true, l));
        assertEquals(BLUETOOTH_CODE.CODE_EXIT_PAIRING, exit.bluetooth_code);
        assertEquals((byte) 1, exit.data);
        // Exiting with true puts 1 in byte 3.
        assertArrayEquals(bytes(0x0C, 1, 0, 1), Arrays.copyOf(watch.written().get(1), 4));
    }

    @Test
    public void connectedWatchIsBonded() {
        // on(0) answers no packet, because this test needs only the link.
        connect(on(0));
        BluetoothDevice device = BluetoothLe.getDefault().getBluetoothGatt().getDevice();
        // Robolectric is told that creating a bond succeeds before the SDK asks for one.
        shadowOf(device).setCreatedBond(true);
        BleSdkWrapper.createBond(true);
        assertEquals(BluetoothDevice.BOND_BONDED, device.getBondState());
    }

    @Test
    @Config(shadows = AudioSocket.class)
    public void foundWatchGetsAnAudioLinkUntilTheReceiverGoes() {
        String address = "C0:11:22:33:44:66";
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        // The adapter is switched on before the SDK starts its work.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device);

        // Registers the SDK's receiver for the given address before the found broadcast is sent.
        BleSdkWrapper.createBond(context, address);
        context.sendBroadcast(found);
        // Idling the main looper delivers the broadcast. The socket connect may finish later, so
        // the test polls for it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FakeWatch.runUntil(() -> AudioSocket.connected.contains(address), 5000));

        BleSdkWrapper.unCreateBondReceive(context);
        // After unregistering, no receiver matches the found intent.
        assertFalse(shadowOf((android.app.Application) context).hasReceiverForIntent(found));
    }
}
