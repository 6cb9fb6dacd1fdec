/*
 * Checks the ECG and sensor-data jobs of BleSdkWrapper with scripted watch replies. group and
 * measurement build the packets of a measurement: a start frame carrying a date, then groups of 16
 * numbered 20-byte sample frames whose last frame also carries heart rate and result. The live
 * test feeds two groups, with one frame repeated, then an end frame. The history test feeds one
 * group and reads it back as a dated record.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.EcgData;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.EcgHistoryData;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.BleSdkWrapper.BLUETOOTH_CODE;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EcgSensorJobsTest extends LinkTest {

    /** The 16 sample frames of one group: 141 samples counting up from first, hr 72, result 3. */
    private static List<byte[]> group(int first) {
        List<byte[]> frames = new ArrayList<>();
        int sample = first;
        for (int index = 0; index < 16; index++) {
            byte[] frame = new byte[20];
            frame[0] = (byte) index;
            // Frames 0 to 14 hold 9 samples each in bytes 2 to 19, low first, and frame 15 holds 6
            // in bytes 2 to 13: 135 + 6 = 141 samples.
            for (int i = 2; i < (index == 15 ? 14 : 20); i += 2, sample++) {
                frame[i] = (byte) sample;
                frame[i + 1] = (byte) (sample >> 8);
            }
            frames.add(frame);
        }
        // Heart rate at byte 14 and result at byte 16 sit after the last samples of frame 15.
        frames.get(15)[14] = 72;
        frames.get(15)[16] = 3;
        return frames;
    }

    /** A measurement start, one group from 1000, then the extra packets. */
    private static List<byte[]> measurement(List<byte[]> after) {
        List<byte[]> packets = new ArrayList<>();
        // The start frame has subcommand 1 and the date 2024 (0xE8, 0x07), 5, 20 with time
        // 10:30:15, as the history test reads back.
        packets.add(bytes(0xA2, 0x0A, 0, 0x01, 0, 0xE8, 0x07, 5, 20, 10, 30, 15, 0));
        packets.addAll(group(1000));
        packets.addAll(after);
        return packets;
    }

    @Test
    public void liveEcgGivesEachGroupUpToTheEnd() {
        List<byte[]> after = group(2000);
        // Frame 3 of the second group is repeated, yet the group must still give 141 samples
        // ending at 2140, so the copy is not counted.
        after.add(4, after.get(3));
        after.add(bytes(0xA2, 0x02, 0, 0, 0x01, 0));
        connect(p -> p[0] == 0x22 ? measurement(after) : new ArrayList<>());
        List<HandlerBleDataResult> results = calls(BleSdkWrapper::startEcg, 3);
        assertArrayEquals(bytes(0x22, 0x03, 0, 0x01, 0x3C, 0, 0x46), watch.written().get(0));
        for (int i = 0; i < 2; i++) {
            EcgData ecg = (EcgData) results.get(i).data;
            assertEquals(Arrays.asList(72, 3), Arrays.asList(ecg.getHr(), ecg.getResult()));
            List<?> samples = (List<?>) field(ecg, "data");
            assertEquals(Arrays.asList(141, 1000 * (i + 1), 1000 * (i + 1) + 140), Arrays.asList(samples.size(), samples.get(0), samples.get(140)));
        }
        // The third result, from the end frame, carries 1, and afterwards no data send is reported
        // as running.
        assertEquals(1, results.get(2).data);
        assertFalse(BleSdkWrapper.isSendingData());
    }

    @Test
    public void ecgHistoryBuildsARecord() {
        connect(p -> p[0] == 0x22 ? measurement(Arrays.asList(bytes(0xA2, 0x02, 0, 0x01, 0x01, 0))) : new ArrayList<>());
        EcgHistoryData history = (EcgHistoryData) call(BleSdkWrapper::getEcgHistory).data;
        assertArrayEquals(bytes(0x22, 0x05, 0, 0x10, 0, 0, 0, 0, 0xD4), watch.written().get(0));
        assertEquals(Arrays.asList(2024, 5, 20, 10, 30, 15), Arrays.asList(field(history, "year"), field(history, "month"),
                field(history, "day"), field(history, "hour"), field(history, "minuter"), field(history, "second")));
        assertEquals(Collections.singletonList(72), field(history, "hr"));
        assertEquals(Collections.singleton(3), field(history, "result"));
        assertEquals(141, ((List<?>) field(history, "data")).size());
    }

    @Test
    public void sensorDataIsDecoded() {
        connect(on(0x2A, bytes(0xAA, 0x0B, 0, 0, 72, 80, 120, 98, 0x10, 0x27, 0, 0, 0x6E, 0x01, 0)));
        HandlerBleDataResult result = call(BleSdkWrapper::getSensordata);
        assertEquals(BLUETOOTH_CODE.CODE_GET_SENSORDATA, result.bluetooth_code);
        // Steps 10000 come from 0x10, 0x27, 0, 0 read low first, and temperature 366 from 0x6E,
        // 0x01.
        assertEquals(Arrays.asList(72, 80, 120, 98, 10000, 366), Arrays.asList(field(result.data, "senesorHr"),
                field(result.data, "senesorFz"), field(result.data, "senesorSs"), field(result.data, "senesorOxygen"),
                field(result.data, "senesorSteps"), field(result.data, "senesorTemp")));
        assertArrayEquals(bytes(0x2A, 0x01, 0, 0, 0xCC), watch.written().get(0));
    }
}
