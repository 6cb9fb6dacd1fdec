/*
 * Checks that health records kept on the watch can be fetched by type and then deleted. The watch
 * answers each 0x49 request with a prepared 0xC9 reply, and the test reads the parsed
 * HealthDataBean fields by reflection. One connection serves all four jobs, so later replies are
 * swapped in with watch.answer. The written packets pile up in order, which lets later requests be
 * found by index.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

import static com.jaltania.bluetooth.zhjbluetoothsdk.ble.HeartJobsTest.field;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthDataBean;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.BleSdkWrapper.BLUETOOTH_CODE;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class KeptHealthDataTest extends LinkTest {

    @Test
    public void keptBloodPressureAndHeartComeBackAndAreDeleted() {
        // Blood pressure: header (type 3, 3 in all, from 0, 3 here) and three 7-byte records, in two packets.
        byte[] frame = new byte[32];
        // The length field 28 plus the four head bytes gives the 32-byte frame. Its counts are
        // two-byte little-endian values (3 in all, from 0, 3 here), and 10 + 3 * 7 = 31 leaves the
        // last byte zero.
        System.arraycopy(bytes(0xC9, 28, 0, 3, 3, 0, 0, 0, 3, 0), 0, frame, 0, 10);
        for (int r = 0; r < 3; r++) {
            // Each record holds its type, two pressure values and a little-endian time. So record
            // 2 gives 182 and 128, and bytes 00 5E 4B 66 read as 0x664B5E00.
            System.arraycopy(bytes(3, 180 + r, 120 + 4 * r, 0x00, 0x5E, 0x4B, 0x66), 0, frame, 10 + r * 7, 7);
        }
        // Both packets, split at 20 bytes, answer the single request, so the SDK must join them by
        // the length field before it parses.
        connect(on(0x49, Arrays.copyOfRange(frame, 0, 20), Arrays.copyOfRange(frame, 20, 32)));
        HandlerBleDataResult result = call(l -> BleSdkWrapper.sendHealthData(3, 0, 1, l));
        assertEquals(BLUETOOTH_CODE.CODE_SEND_HEALTH_DATA, result.bluetooth_code);
        assertArrayEquals(bytes(0x49, 0x06, 0, 3, 1, 0, 0, 1, 0, 0x92), watch.written().get(0));
        HealthDataBean bp = (HealthDataBean) result.data;
        assertEquals(3, bp.getUploadType());
        List<?> items = (List<?>) field(bp, "list");
        assertEquals(3, items.size());
        Object pressure = field(items.get(2), "healthData");
        assertEquals(Arrays.asList(182, 128), Arrays.asList(field(pressure, "systolic"), field(pressure, "diastolic")));
        assertEquals(0x664B5E00, field(items.get(2), "utc_time"));

        // Heart rate: one record in a single packet.
        watch.answer(on(0x49, bytes(0xC9, 14, 0, 1, 1, 0, 0, 0, 1, 0, 1, 150, 0, 0x00, 0x5E, 0x4B, 0x66, 0)));
        HealthDataBean heart = (HealthDataBean) call(l -> BleSdkWrapper.sendHealthData(1, 0, 1, l)).data;
        List<?> heartItems = (List<?>) field(heart, "list");
        assertEquals(150, field(field(heartItems.get(0), "healthData"), "heartData"));

        // Oxygen: the counts of a range with no records in it.
        watch.answer(on(0x49, bytes(0xC9, 7, 0, 2, 3, 0, 3, 0, 0, 0, 0)));
        // The reply counts 3 in all, from 3, 0 here, so the bean keeps the total while its list
        // stays empty.
        HealthDataBean none = (HealthDataBean) call(l -> BleSdkWrapper.sendHealthData(2, 3, 1, l)).data;
        assertEquals(3, field(none, "allUploadNumber"));
        assertEquals(0, ((List<?>) field(none, "list")).size());

        // The delete answer reuses the 0xC9 reply with length 2, and the job turns it into a text
        // result rather than a bean.
        watch.answer(on(0x49, bytes(0xC9, 0x02, 0, 3, 0, 0)));
        HandlerBleDataResult deleted = call(l -> BleSdkWrapper.delHealthData(3, l));
        assertEquals(BLUETOOTH_CODE.CODE_DEL_HEALTH_DATA, deleted.bluetooth_code);
        assertEquals("删除记录成功", deleted.data);
        // Index 3 is used because each of the three reads wrote one packet. This request differs
        // from the first only in byte 4 (2 instead of 1) and in its last byte.
        assertArrayEquals(bytes(0x49, 0x06, 0, 3, 2, 0, 0, 1, 0, 0xE8), watch.written().get(3));
    }
}
