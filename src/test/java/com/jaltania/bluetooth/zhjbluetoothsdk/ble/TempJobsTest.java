/*
 * Checks the temperature jobs, all sent as command 0x2C and answered as 0xAC: readings, the test
 * and warning settings, starting and stopping monitoring, clearing, and a day's history. Answers
 * are chosen by the sub-command in byte 3, and written packets are compared byte for byte.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.TempInfo;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.TempWaring;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.BleSdkWrapper.BLUETOOTH_CODE;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TempJobsTest extends LinkTest {

    @Test
    public void temperatureNowTestAndWarning() {
        connect(p -> {
            // Byte 3 is the sub-command: 0 for the current readings, 6 for the test switch and 5
            // for the warning.
            switch (p[3]) {
                // Two little-endian values: 0x016E = 366 for tmpForehead and 0x016A = 362 for
                // tmpHandler.
                case 0x00: return Arrays.asList(bytes(0xAC, 0x05, 0, 0x00, 0x6E, 0x01, 0x6A, 0x01, 0));
                case 0x06: return Arrays.asList(bytes(0xAC, 0x02, 0, 0x06, 1, 0));
                // Switch 1 and a threshold of 0x017C = 380.
                case 0x05: return Arrays.asList(bytes(0xAC, 0x04, 0, 0x05, 1, 0x7C, 0x01, 0));
                default: return new ArrayList<>();
            }
        });
        HandlerBleDataResult now = call(BleSdkWrapper::getCurrentTmp);
        TempInfo info = (TempInfo) now.data;
        assertEquals(BLUETOOTH_CODE.CODE_GET_CURRENT_TEMP, now.bluetooth_code);
        assertEquals(366, field(info, "tmpForehead"));
        assertEquals(362, info.tmpHandler);
        assertEquals(true, call(BleSdkWrapper::getTempTest).data);
        TempWaring waring = (TempWaring) call(BleSdkWrapper::getTempWaring).data;
        assertTrue(waring.isCustomTemp);
        assertEquals(380, waring.maxTemp);
    }

    @Test
    public void temperatureSettingsAreAcknowledged() {
        // Acknowledges every 0x2C packet with its own sub-command echoed, and gives other packets
        // no reply.
        connect(p -> (p[0] & 0xff) == 0x2C ? Arrays.asList(bytes(0xAC, 0x02, 0, p[3], 0, 0)) : new ArrayList<>());
        assertEquals(true, call(l -> BleSdkWrapper.setTempTest(true, 30, l)).data);
        assertEquals(true, call(l -> BleSdkWrapper.setTempWaring(true, 380, l)).data);
        assertEquals(true, call(BleSdkWrapper::startTemperatureMonitoring).data);
        assertEquals(true, call(BleSdkWrapper::endTemperatureMonitoring).data);
        HandlerBleDataResult clear = call(BleSdkWrapper::cleanTempData);
        assertEquals(BLUETOOTH_CODE.CODE_GET_REALTIME_TEMP5, clear.bluetooth_code);
        List<byte[]> w = watch.written();
        // Sub-command 4 carries the switch and the 30 from setTempTest.
        assertArrayEquals(bytes(0x2C, 0x04, 0, 0x04, 1, 30, 0, 0x3C), w.get(0));
        // The threshold 380 goes out little-endian as 0x7C 0x01, after the switch.
        assertArrayEquals(bytes(0x2C, 0x04, 0, 0x03, 1, 0x7C, 0x01, 0xD0), w.get(1));
        // Packet 2, the monitoring start, is not compared. Packet 3 is the stop (sub-command 8)
        // and packet 4 the clear (sub-command 2).
        assertArrayEquals(bytes(0x2C, 0x01, 0, 0x08, 0x28), w.get(3));
        assertArrayEquals(bytes(0x2C, 0x01, 0, 0x02, 0x24), w.get(4));
    }

    @Test
    public void temperatureHistoryOfADay() {
        // Length 54 plus 4 gives 58 bytes: a 9-byte head and 24 two-byte samples, 9 + 48 = 57,
        // with the last byte left zero.
        byte[] frame = new byte[58];
        // Sub-command 1, then the year 2024 as 0xE8 0x07 little-endian, month 5, day 20, and 60.
        byte[] head = bytes(0xAC, 54, 0, 0x01, 0xE8, 0x07, 5, 20, 60);
        System.arraycopy(head, 0, frame, 0, head.length);
        for (int s = 0; s < 24; s++) {
            // Sample s is 350 + s with the low byte first, so sample 23 is 373.
            frame[9 + s * 2] = (byte) (350 + s);
            frame[10 + s * 2] = (byte) ((350 + s) >> 8);
        }
        // The frame arrives as three packets of 20, 20 and 18 bytes.
        connect(on(0x2C, Arrays.copyOfRange(frame, 0, 20), Arrays.copyOfRange(frame, 20, 40), Arrays.copyOfRange(frame, 40, 58)));
        HandlerBleDataResult result = call(l -> BleSdkWrapper.getHistoryTemp(2024, 5, 20, l));
        List<?> infos = (List<?>) result.data;
        assertEquals(24, infos.size());
        TempInfo last = (TempInfo) infos.get(23);
        assertEquals(373, last.tmpHandler);
        // With 60 in the head, sample 23 is dated 23:00 on the requested day.
        assertEquals(Arrays.asList(2024, 5, 20, 23, 0), Arrays.asList(field(last, "year"), field(last, "month"),
                field(last, "day"), field(last, "hour"), field(last, "minute")));
        // The request carries the date in the same layout as the reply head.
        assertArrayEquals(bytes(0x2C, 0x05, 0, 0x01, 0xE8, 0x07, 5, 20, 0xD6), watch.written().get(0));
    }
}
