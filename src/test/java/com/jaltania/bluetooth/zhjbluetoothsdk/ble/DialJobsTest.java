/*
 * Checks the watch-face jobs of BleSdkWrapper against a watch whose replies are scripted per
 * written packet: reading the dial list, switching and deleting a dial, and sending a dial file or
 * a background image. The static helpers rebuild what the link wrote. frames joins all written
 * packets and cuts them by each frame's length field, and payload keeps only the data of the
 * numbered subcommand-3 frames of one command. framed wraps a per-frame reply so the watch answers
 * only once a whole frame has arrived. Most tests connect with framed(ack), so every request gets
 * an acknowledgement echoing its command and subcommand, then compare the written frames and the
 * progress values handed to the listener.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.DialInfoBean;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.DialInfoList;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.BleSdkWrapper.BLUETOOTH_CODE;
import com.jaltania.bluetooth.zhjbluetoothsdk.fake.FakeWatch;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.Function;

public class DialJobsTest extends LinkTest {

    /** Cuts the bytes of the packets into frames by their length field (bytes 1-2, low first, plus 4). */
    public static List<byte[]> frames(List<byte[]> packets) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] p : packets) {
            all.write(p, 0, p.length);
        }
        byte[] b = all.toByteArray();
        List<byte[]> out = new ArrayList<>();
        // The loop needs 3 bytes to read a length and stops at the first frame that runs past the
        // end, so a trailing part of a frame is left out; a frame with length field L spans L + 4
        // bytes, e.g. an acknowledgement with length 1 is 5 bytes long.
        for (int i = 0, n; i + 3 <= b.length && i + (n = (b[i + 1] & 0xff | (b[i + 2] & 0xff) << 8) + 4) <= b.length; i += n) {
            out.add(Arrays.copyOfRange(b, i, i + n));
        }
        return out;
    }

    /** A watch that answers each whole frame, however it was cut into writes, with reply(frame). */
    public static Function<byte[], List<byte[]>> framed(Function<byte[], byte[]> reply) {
        // pending belongs to the returned function and lives across its calls, so a frame split
        // over several writes is gathered until it is whole.
        List<byte[]> pending = new ArrayList<>();
        return packet -> {
            pending.add(packet);
            List<byte[]> whole = frames(pending);
            // No reply is sent while no frame is complete.
            if (whole.isEmpty()) {
                return new ArrayList<>();
            }
            // Once a frame is whole, all pending bytes are cleared and only the first whole frame
            // is answered.
            pending.clear();
            return Arrays.asList(reply.apply(whole.get(0)));
        };
    }

    /** The acknowledgement of a frame: its command with the top bit, and its subcommand. */
    public static byte[] ack(byte[] frame) {
        // The reply has length 1, so it is 5 bytes: the command with 0x80 set, length 1 and 0, the
        // request's subcommand and a zero last byte.
        return bytes(frame[0] | 0x80, 1, 0, frame[3], 0);
    }

    /** The data of the frames of command with subcommand 3, in order, out of their headers and checks. */
    public static byte[] payload(List<byte[]> packets, int command) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int order = 0;
        for (byte[] f : frames(packets)) {
            // Each data frame carries a running number at bytes 4 and 5, low first, which must
            // count up from 0 in the written order.
            if ((f[0] & 0xff) == command && f[3] == 3) {
                assertEquals(order++, f[4] & 0xff | (f[5] & 0xff) << 8);
                // The data starts after the 8-byte header and stops before the last byte, so a
                // 521-byte frame gives 512 bytes.
                out.write(f, 8, f.length - 9);
            }
        }
        return out.toByteArray();
    }

    public static byte[] random(int size) {
        byte[] b = new byte[size];
        // Seeding with the size makes the content the same on every run for a given size.
        new Random(size).nextBytes(b);
        return b;
    }

    public static File file(byte[] content) throws IOException {
        File f = File.createTempFile("dial", ".bin");
        f.deleteOnExit();
        Files.write(f.toPath(), content);
        return f;
    }

    private static List<Object> progress(List<HandlerBleDataResult> results) {
        List<Object> out = new ArrayList<>();
        for (HandlerBleDataResult r : results) {
            out.add(r.data);
        }
        return out;
    }

    /** count pixels of pure red in RGB565, high byte first. */
    private static byte[] red(int count) {
        byte[] b = new byte[count * 2];
        for (int i = 0; i < b.length; i += 2) {
            // Pure red in RGB565 is 0xF800, so each pixel is 0xF8 then 0x00; the zero bytes come
            // from the new array.
            b[i] = (byte) 0xF8;
        }
        return b;
    }

    private static Bitmap redBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    @Test
    public void dialInfoInOnePacketAndInSeveral() {
        // Each 0x44 request takes the next reply. The first has length 10: subcommand, then three
        // entries of id low, id high and type, so the current dial is 0x0102 of type 1, followed
        // by two listed dials. The second has length 19, six entries in 23 bytes, cut after 20
        // bytes.
        List<List<byte[]>> replies = new ArrayList<>(Arrays.asList(
                Arrays.asList(bytes(0xC4, 10, 0, 0, 0x02, 0x01, 1, 0x01, 0x01, 0, 0x02, 0x01, 1, 0)),
                Arrays.asList(bytes(0xC4, 19, 0, 0, 5, 0, 1, 1, 0, 0, 2, 0, 0, 3, 0, 0, 4, 0, 0, 5), bytes(0, 1, 0))));
        connect(p -> (p[0] & 0xff) == 0x44 ? replies.remove(0) : new ArrayList<>());

        HandlerBleDataResult one = call(BleSdkWrapper::getDialInfo);
        DialInfoList list = (DialInfoList) one.data;
        assertEquals(BLUETOOTH_CODE.CODE_GET_DIAL_INFO3, one.bluetooth_code);
        assertEquals(0x0102, list.getCurrentDial().getDialId());
        assertEquals(1, list.getCurrentDial().getDialType());
        assertEquals(2, list.getDialInfoBeans().size());
        assertEquals(0x0101, list.getDialInfoBeans().get(0).getDialId());
        assertArrayEquals(CmdHelper.getDialInfo(), watch.written().get(0));

        // The second reply must be read across packets: its last entry, id 5 and type 1, starts in
        // the first packet and ends in the second.
        list = (DialInfoList) call(BleSdkWrapper::getDialInfo).data;
        assertEquals(5, list.getCurrentDial().getDialId());
        assertEquals(5, list.getDialInfoBeans().size());
        DialInfoBean last = list.getDialInfoBeans().get(4);
        assertEquals(5, last.getDialId());
        assertEquals(1, last.getDialType());
    }

    @Test
    public void switchAndDeleteDial() {
        connect(framed(DialJobsTest::ack));
        HandlerBleDataResult result = call(l -> BleSdkWrapper.switchCustomDial(0x0203, l));
        assertEquals(BLUETOOTH_CODE.CODE_GET_DIAL_INFO4, result.bluetooth_code);
        assertEquals(true, result.data);
        result = call(l -> BleSdkWrapper.deleteDial(0x0203, l));
        assertEquals(BLUETOOTH_CODE.CODE_GET_DIAL_INFO5, result.bluetooth_code);
        assertEquals(true, result.data);
        // The switch frame has subcommand 4 and the delete frame subcommand 1, both with dial id
        // 0x0203 sent low byte first as 3, 2.
        assertArrayEquals(bytes(0x44, 5, 0, 4, 3, 2, 0, 0), Arrays.copyOf(watch.written().get(0), 8));
        assertArrayEquals(bytes(0x44, 3, 0, 1, 3, 2), Arrays.copyOf(watch.written().get(1), 6));
    }

    @Test
    public void dialFileGoesOutIn512BytePackages() throws IOException {
        byte[] bin = random(1300);
        File file = file(bin);
        connect(framed(DialJobsTest::ack));
        List<HandlerBleDataResult> results = calls(l -> BleSdkWrapper.sendDailCenter(0x0203, file, l), 3);

        // Three packages report 0, 50 and 100; the single package of the 300-byte file further
        // down reports only 100.
        assertEquals(Arrays.asList(0, 50, 100), progress(results));
        List<byte[]> frames = frames(watch.written());
        // The first frame, subcommand 2, announces dial id 0x0203 as 3, 2 and the file size 1300 =
        // 0x0514 as 0x14, 0x05, 0, 0.
        assertArrayEquals(bytes(0x44, 11, 0, 2, 3, 2, 0x14, 0x05, 0, 0), Arrays.copyOf(frames.get(0), 10));
        // 1300 bytes go out as 512 + 512 + 276, and each data frame adds 9 bytes: 521, 521 and
        // 285.
        assertEquals(Arrays.asList(521, 521, 285), Arrays.asList(frames.get(1).length, frames.get(2).length, frames.get(3).length));
        assertArrayEquals(bin, payload(watch.written(), 0x44));

        byte[] small = random(300);
        File smallFile = file(small);
        // Only the frames written by the second send are checked, starting at the count taken
        // here.
        int before = watch.written().size();
        results = calls(l -> BleSdkWrapper.sendDailCenter(0x0203, smallFile, l), 1);
        assertEquals(Arrays.asList(100), progress(results));
        assertArrayEquals(small, payload(watch.written().subList(before, watch.written().size()), 0x44));
    }

    @Test
    public void dialFileWithBackgroundCarriesHeaderAndScaledBitmap() throws IOException {
        byte[] bin = random(100);
        File file = file(bin);
        connect(framed(DialJobsTest::ack));
        List<HandlerBleDataResult> results = calls(l -> BleSdkWrapper.sendDailCenter(7, redBitmap(), 10, 20, file, l), 2);

        assertEquals(Arrays.asList(0, 100), progress(results));
        byte[] sent = payload(watch.written(), 0x44);
        // The 4 x 4 bitmap is scaled to 10 x 20 = 200 pixels, 400 bytes, placed after the 100 file
        // bytes and a 72-byte block: 572 in all, which the first frame announces as 0x3C, 0x02
        // with id 7.
        assertEquals(100 + 72 + 400, sent.length);
        assertArrayEquals(bytes(0x44, 11, 0, 2, 7, 0, 572 & 0xff, 572 >> 8, 0, 0), Arrays.copyOf(frames(watch.written()).get(0), 10));
        assertArrayEquals(Arrays.copyOf(bin, 20), Arrays.copyOf(sent, 20));
        // Bytes 20 to 23 of the file are replaced by its own length, 100, low first; the rest of
        // the file goes out unchanged.
        assertArrayEquals(bytes(100, 0, 0, 0), Arrays.copyOfRange(sent, 20, 24));
        assertArrayEquals(Arrays.copyOfRange(bin, 24, 100), Arrays.copyOfRange(sent, 24, 100));
        // The block after the file holds the width 10 and height 20, then 164, the position of the
        // 8-byte block checked next, and 0x190 = 400, the pixel byte count.
        assertArrayEquals(bytes(1, 0, 0, 0, 0, 0, 0, 0, 10, 0, 20, 0, 164, 0, 0, 0, 0, 0, 0, 0, 0x90, 1, 0, 0, 1, 0, 0xFF),
                Arrays.copyOfRange(sent, 100, 127));
        assertArrayEquals(bytes(10, 0, 20, 0, 0x90, 1, 0, 0), Arrays.copyOfRange(sent, 164, 172));
        // The 200 pixels follow from byte 172 and equal red(200), so they are packed high byte
        // first.
        assertArrayEquals(red(200), Arrays.copyOfRange(sent, 172, sent.length));
    }

    @Test
    public void themeOnlyWhenIsIdIsZero() {
        connect(framed(DialJobsTest::ack));
        // With 0 as third argument only the 0x2D header frame with subcommand 2 is written, and
        // progress goes straight to 100.
        HandlerBleDataResult result = call(l -> BleSdkWrapper.sendDailCenter(context, android.R.drawable.ic_delete, 0, 3, 240, 240, l));
        assertEquals(100, result.data);
        assertEquals(1, watch.written().size());
        // 240 x 240 x 2 = 115200 = 0x01C200
        assertArrayEquals(bytes(0x2D, 8, 0, 2), Arrays.copyOf(watch.written().get(0), 4));
        assertArrayEquals(bytes(0x00, 0xC2, 0x01, 0), Arrays.copyOfRange(watch.written().get(0), 7, 11));
    }

    @Test
    public void aCommandWithoutCodeWaitsForItsOwnReply() {
        connect(framed(DialJobsTest::ack));
        List<HandlerBleDataResult> theme = new ArrayList<>();
        List<HandlerBleDataResult> switched = new ArrayList<>();
        // Both requests go out without waiting; each listener must still get its own result within
        // the runUntil limit, although both replies are plain acknowledgements.
        BleSdkWrapper.sendDailCenter(context, android.R.drawable.ic_delete, 0, 3, 240, 240, listener(theme));
        BleSdkWrapper.switchCustomDial(0x0203, listener(switched));
        assertTrue(FakeWatch.runUntil(() -> theme.size() + switched.size() == 2, 5000));
        assertEquals(100, theme.get(0).data);
        assertEquals(BLUETOOTH_CODE.CODE_GET_DIAL_INFO4, switched.get(0).bluetooth_code);
    }

    @Test
    public void themeThenScaledBackground() {
        connect(framed(DialJobsTest::ack));
        // With 1 as third argument the bitmap is scaled to 16 x 20 = 320 pixels, 640 bytes, sent
        // after the 0x2D header as a 512-byte and a 128-byte package, in frames of 521 and 137
        // bytes.
        List<HandlerBleDataResult> results = calls(l -> BleSdkWrapper.sendDailCenter(context, redBitmap(), 1, 3, 16, 20, l), 2);
        assertEquals(Arrays.asList(0, 100), progress(results));
        List<byte[]> frames = frames(watch.written());
        assertArrayEquals(bytes(0x2D, 8, 0, 2), Arrays.copyOf(frames.get(0), 4));
        assertEquals(Arrays.asList(521, 137), Arrays.asList(frames.get(1).length, frames.get(2).length));
        assertArrayEquals(red(320), payload(watch.written(), 0x2D));

        int before = watch.written().size();
        results = calls(l -> BleSdkWrapper.sendDailCenter(context, android.R.drawable.ic_delete, 1, 3, 16, 20, l), 2);
        assertEquals(100, results.get(1).data);
        // The drawable is scaled to the same 16 x 20 size, so again 640 bytes go out.
        assertEquals(640, payload(watch.written().subList(before, watch.written().size()), 0x2D).length);
    }
}
