/*
 * Checks sending a notification message, which goes out in four stages (header, title, body, end)
 * that each wait for the watch's answer. The watch joins frames with SettingsJobsTest.whole, and
 * the test inspects the written packets. It reads the private msg_item counter of BleSdkWrapper to
 * know when the sending worker has finished before it starts the next message. A second case
 * checks that a message cut off by a lost link does not block the next one.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaltania.bluetooth.zhjbluetoothsdk.ble.BleSdkWrapper.BLUETOOTH_CODE;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.BluetoothLe;
import com.jaltania.bluetooth.zhjbluetoothsdk.fake.FakeWatch;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageTest extends LinkTest {

    /** The packets written from index from to index to (exclusive), joined. */
    private byte[] joined(int from, int to) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] packet : watch.written().subList(from, to)) {
            out.write(packet, 0, packet.length);
        }
        return out.toByteArray();
    }

    @Test
    public void twoMessagesInARowEachReportOneSuccess() throws Exception {
        // Counts headers. Because && binds before ||, only frames with 0x0A first and stage 0
        // advance the count. The first such header goes unanswered, while later headers and every
        // other stage get 0x8A with the stage echoed in byte 3.
        int[] headers = {0};
        // The watch answers each stage (header 0, title 1, body 2, end 3) once its last frame is in;
        // the first header is answered by hand below.
        connect(SettingsJobsTest.whole(c -> c[0] != 0x0A || c[3] == 0 && headers[0]++ == 0
                ? new ArrayList<>() : Arrays.asList(bytes(0x8A, 1, 0, c[3], 0))));
        String title = "Meeting moved to 10:30 in room B";
        String body = "Bring the slides and the budget sheet, and tell Anna the news.";
        List<HandlerBleDataResult> results = new ArrayList<>();

        BleSdkWrapper.setMessage(1, title, body, listener(results));
        // Once the header is out and unanswered, the job is still waiting, so isSendingData must
        // be true.
        assertTrue(FakeWatch.runUntil(() -> watch.written().size() == 1, 5000));
        assertTrue(BleSdkWrapper.isSendingData());
        // Answering the header by hand releases the title, body and end stages, which the watch
        // then answers itself.
        watch.push(bytes(0x8A, 1, 0, 0, 0));
        assertTrue(FakeWatch.runUntil(() -> results.size() == 1, 5000));
        assertEquals(BLUETOOTH_CODE.CODE_SEND_MESSAGE_P4, results.get(0).bluetooth_code);
        // The header has stage 0 in byte 3 and the type argument 1 in byte 4.
        assertArrayEquals(bytes(0x0A, 2, 0, 0, 1), Arrays.copyOf(watch.written().get(0), 5));
        // The 32-character title sits after the 4-byte frame head, across written packets 1 and 2.
        // The 62-character body fills packets 3 to 6.
        assertEquals(title, new String(Arrays.copyOfRange(joined(1, 3), 4, 36), StandardCharsets.UTF_8));
        assertEquals(body, new String(Arrays.copyOfRange(joined(3, 7), 4, 66), StandardCharsets.UTF_8));
        // Packet 7 is the end stage, with 3 in byte 3.
        assertArrayEquals(bytes(0x0A, 1, 0, 3, 0x0E), watch.written().get(7));

        Field count = BleSdkWrapper.class.getDeclaredField("msg_item");
        count.setAccessible(true);
        // msg_item is polled until it drops to 0, for up to 5000 ms, because the worker may finish
        // after the result is delivered.
        for (long end = System.currentTimeMillis() + 5000; count.getInt(null) != 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
        }
        assertEquals("worker ended", 0, count.getInt(null));
        assertFalse(BleSdkWrapper.isSendingData());

        BleSdkWrapper.setMessage(2, "Hi", "Second", listener(results));
        assertTrue(FakeWatch.runUntil(() -> results.size() == 2, 5000));
        assertEquals(BLUETOOTH_CODE.CODE_SEND_MESSAGE_P4, results.get(1).bluetooth_code);
        // The second message adds one packet per stage, since "Hi" and "Second" each fit with
        // their head in one packet: 8 + 4 = 12.
        assertEquals(12, watch.written().size());
        // Index 8 is the second header, carrying type 2.
        assertArrayEquals(bytes(0x0A, 2, 0, 0, 2), Arrays.copyOf(watch.written().get(8), 5));
    }

    @Test
    public void aMessageCutOffByALostLinkLetsTheNextOneGoOut() {
        // This watch answers the header only; the link is lost while the title waits for its answer.
        connect(SettingsJobsTest.whole(c -> c[0] == 0x0A && c[3] == 0 ? Arrays.asList(bytes(0x8A, 1, 0, 0, 0)) : new ArrayList<>()));
        BleSdkWrapper.setMessage(1, "Hi", "First", listener(new ArrayList<>()));
        // Two packets go out: the header and the short title, which then waits.
        assertTrue(FakeWatch.runUntil(() -> watch.written().size() == 2, 5000));
        // Closing drops the link in the middle of the message.
        BluetoothLe.getDefault().close();

        // Cleared so that the next connect waits for a fresh ready rather than the one left from
        // the first link.
        events.clear();
        connect(SettingsJobsTest.whole(c -> c[0] != 0x0A ? new ArrayList<>() : Arrays.asList(bytes(0x8A, 1, 0, c[3], 0))));
        List<HandlerBleDataResult> results = new ArrayList<>();
        BleSdkWrapper.setMessage(2, "Hi", "Second", listener(results));
        assertTrue(FakeWatch.runUntil(() -> results.size() == 1, 5000));
        // The second message completes, which shows the cut-off one left no sending state in the
        // way.
        assertEquals(BLUETOOTH_CODE.CODE_SEND_MESSAGE_P4, results.get(0).bluetooth_code);
    }
}
