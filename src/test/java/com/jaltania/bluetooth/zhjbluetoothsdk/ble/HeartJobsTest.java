/*
 * Checks the heart-rate jobs of BleSdkWrapper: live readings and stress, settings the watch
 * acknowledges, stored ranges, the datum line, METT values, and day histories of heart rate and
 * stress. Each test connects a watch scripted by command byte 0x21 and the subcommand at byte 3,
 * calls a job and compares the decoded result and the written frames. heartDay builds one 60-byte
 * history frame that the tests send as three 20-byte writes. The last test uses it to check that
 * packets arriving while no request waits for them do not reach a later request.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.DatumLine;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthHeartRate;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HeartRateInterval;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HeartRateIntervalGJ;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.BleSdkWrapper.BLUETOOTH_CODE;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.BluetoothLe;
import com.jaltania.bluetooth.zhjbluetoothsdk.fake.FakeWatch;
import com.jaltania.bluetooth.zhjbluetoothsdk.util.QthreeUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class HeartJobsTest extends LinkTest {

    @Test
    public void heartRateAndStressNow() {
        connect(on(0x21, bytes(0xA1, 0x05, 0, 0, 150, 80, 120, 98, 0)));
        HandlerBleDataResult heart = call(BleSdkWrapper::getHeartRate);
        HealthHeartRate rate = (HealthHeartRate) heart.data;
        assertEquals(BLUETOOTH_CODE.CODE_GET_REALTIME_HEARTRATE, heart.bluetooth_code);
        // Bytes 4 to 7 of the reply are read as silentHeart, fz, ss and oxygen: 150, 80, 120 and
        // 98.
        assertEquals(Arrays.asList(150, 120, 80, 98), Arrays.asList(rate.silentHeart, rate.ss, rate.fz, rate.oxygen));

        HandlerBleDataResult stress = call(BleSdkWrapper::getCurrentStress);
        assertEquals(BLUETOOTH_CODE.CODE_GET_REALTIME_STRESS, stress.bluetooth_code);
        // The stress job reads the same reply; a heart value of 150 gives 87, as the 150 entry of
        // the day history does further down.
        assertEquals(87, field(stress.data, "stress"));
    }

    @Test
    public void heartSettingsAreAcknowledged() {
        // The reply echoes the request's subcommand with a zero status, so every setting job here
        // gets a matching acknowledgement.
        connect(p -> (p[0] & 0xff) == 0x21 ? Arrays.asList(bytes(0xA1, 0x02, 0, p[3], 0, 0)) : new ArrayList<>());
        assertNull(call(l -> BleSdkWrapper.setHeartTest(true, 30, l)).data);
        assertEquals(true, call(BleSdkWrapper::startHeartTest).data);
        assertNull(call(BleSdkWrapper::endHeartTest).data);
        assertNull(call(l -> BleSdkWrapper.setHeartRange(1, 180, l)).data);
        HandlerBleDataResult range = call(l -> BleSdkWrapper.setHeartRange(true, 180, 50, true, 140, 90, 90, 60, true, 92, l));
        assertEquals(BLUETOOTH_CODE.CODE_GET_HEARTRATE_DETECTION_STATUS2, range.bluetooth_code);
        DatumLine line = new DatumLine();
        line.setHeart(70);
        line.setFz(80);
        line.setSs(120);
        line.setOxygen(98);
        assertTrue(call(l -> BleSdkWrapper.sendDatumLine(line, l)).isComplete);
        assertEquals(BLUETOOTH_CODE.CODE_GET_HEARTRATE_DETECTION_STATUS11, call(BleSdkWrapper::cleanHeartData).bluetooth_code);
        List<byte[]> w = watch.written();
        // Writes 1 and 2 come from startHeartTest and endHeartTest and are not compared; write 0
        // carries enabled 1 and interval 30 under subcommand 4.
        assertArrayEquals(bytes(0x21, 0x04, 0, 0x04, 1, 30, 0, 0x8A), w.get(0));
        assertArrayEquals(bytes(0x21, 0x04, 0, 0x03, 1, 180, 0, 0x98), w.get(3));
        // The long setHeartRange form sends its ten values in call order, booleans as 1, under
        // length 0x0B.
        assertArrayEquals(bytes(0x21, 0x0B, 0, 0x03, 1, 180, 50, 1, 140, 90, 90, 60, 1, 92, 0xFA), w.get(4));
        // The datum line goes out under subcommand 9 as heart, fz, ss, oxygen.
        assertArrayEquals(bytes(0x21, 0x05, 0, 0x09, 70, 80, 120, 98, 0xC4), w.get(5));
    }

    @Test
    public void heartReadingsDatumLineAndMett() {
        byte[] rong = bytes(0xA1, 0x03, 0, 0x07, 1, 170, 0);
        byte[] rongGj = bytes(0xA1, 0x0B, 0, 0x07, 1, 170, 50, 1, 140, 90, 120, 80, 1, 92, 0);
        byte[] mett = bytes(0xA1, 0x0F, 0, 0x20, 1, 0, 2, 0, 3, 0, 4, 0, 5, 0, 6, 0, 0x2C, 0x01, 0);
        // Subcommand 7 replies are used up in order, so getHartRong gets the short form and
        // getHartRongGJ the eleven-byte form.
        List<byte[]> next = new ArrayList<>(Arrays.asList(rong, rongGj));
        connect(p -> {
            switch (p[3]) {
                case 0x07: return Arrays.asList(next.remove(0));
                case 0x08: return Arrays.asList(bytes(0xA1, 0x02, 0, 0x08, 1, 0));
                case 0x0A: return Arrays.asList(bytes(0xA1, 0x05, 0, 0x0A, 70, 80, 120, 98, 0));
                case 0x20: return Arrays.asList(mett);
                default: return new ArrayList<>();
            }
        });
        HeartRateInterval interval = (HeartRateInterval) call(BleSdkWrapper::getHartRong).data;
        assertTrue(interval.isCustomHr);
        assertEquals(170, interval.maxHr);
        HeartRateIntervalGJ gj = (HeartRateIntervalGJ) call(BleSdkWrapper::getHartRongGJ).data;
        assertEquals(Arrays.asList(170, 50, 140, 90, 120, 80, 92),
                Arrays.asList(gj.getMaxHr(), gj.getMinHr(), gj.getMaxFz(), gj.getMinFz(), gj.getMaxSs(), gj.getMinSs(), gj.getMinOxygen()));
        assertTrue(gj.isHrState() && gj.isBloodPressState() && gj.isBloodOxygen());
        assertEquals(true, call(BleSdkWrapper::getHeartOpen).data);
        DatumLine line = (DatumLine) call(BleSdkWrapper::getDatumLine).data;
        assertEquals(Arrays.asList(70, 80, 120, 98), Arrays.asList(line.getHeart(), line.getFz(), line.getSs(), line.getOxygen()));

        int sent = watch.written().size();
        // isQ32Device is static, so it is reset in finally to keep it from leaking into other
        // tests; while it is set, getMettInfo writes nothing.
        QthreeUtils.isQ32Device = true;
        try {
            BleSdkWrapper.getMettInfo(listener(new ArrayList<>()));
            // Idling the main looper runs the posted work, so any write the job would make has
            // happened before the count is compared.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(sent, watch.written().size());
        } finally {
            QthreeUtils.isQ32Device = false;
        }
        // The reply holds seven 16-bit values read low first, 1 to 6 and 0x012C = 300, keyed 0 to
        // 6.
        Map<?, ?> metts = (Map<?, ?>) call(BleSdkWrapper::getMettInfo).data;
        assertEquals(1, metts.get(0));
        assertEquals(300, metts.get(6));
        assertArrayEquals(bytes(0x21, 0x01, 0, 0x20, 0x86), watch.written().get(sent));
    }

    /** The heart history of 20 May 2024: a reading every 5 minutes, 12 in all, in 60 bytes. */
    private static byte[] heartDay() {
        byte[] frame = new byte[60];
        // Length 56 makes the frame 60 bytes; bytes 4 to 8 are the year 0x07E8, month, day and the
        // 5-minute step.
        byte[] head = bytes(0xA1, 56, 0, 0x01, 0xE8, 0x07, 5, 20, 5);
        System.arraycopy(head, 0, frame, 0, head.length);
        for (int r = 0; r < 12; r++) {
            // Record r starts at byte 9 + 4r and holds heart 60 + 10r, then fz 80, ss 125 and
            // oxygen 97; the last three bytes stay zero.
            byte[] rec = bytes(60 + r * 10, 80, 125, 97);
            System.arraycopy(rec, 0, frame, 9 + r * 4, 4);
        }
        return frame;
    }

    @Test
    public void heartAndStressHistoryOfADay() {
        byte[] frame = heartDay();
        connect(on(0x21, Arrays.copyOfRange(frame, 0, 20), Arrays.copyOfRange(frame, 20, 40), Arrays.copyOfRange(frame, 40, 60)));

        List<?> items = (List<?>) call(l -> BleSdkWrapper.getHistoryHeartRateData(2024, 5, 20, l)).data;
        assertArrayEquals(bytes(0x21, 0x05, 0, 0x01, 0xE8, 0x07, 5, 20, 0x24), watch.written().get(0));
        assertEquals(12, items.size());
        Object last = items.get(11);
        // Record 11 lies 11 x 5 = 55 minutes into the day and carries heart 170.
        assertEquals(Arrays.asList(170, 125, 80, 97, 0, 55), Arrays.asList(field(last, "heartRaveValue"),
                field(last, "ss"), field(last, "fz"), field(last, "oxygen"), field(last, "hour"), field(last, "minuter")));

        List<?> stress = (List<?>) call(l -> BleSdkWrapper.getHistoryStressData(2024, 5, 20, l)).data;
        assertEquals(12, stress.size());
        // Stress comes from the heart values: 60 in record 0 gives 21, and 150 in record 9 gives
        // 87.
        assertEquals(21, field(stress.get(0), "stress"));
        assertEquals(87, field(stress.get(9), "stress"));
    }

    @Test
    public void repliesThatNoRequestWaitsForAreDropped() {
        byte[] frame = heartDay();
        connect(p -> p[0] != 0x21 ? new ArrayList<>() : p[3] == 0x01 ? Arrays.asList(Arrays.copyOfRange(frame, 0, 20))
                : Arrays.asList(bytes(0xA1, 0x05, 0, 0, 150, 80, 120, 98, 0)));
        // An unrequested heart reading and a packet of another command arrive before any request;
        // the final check shows neither reaches a later request.
        watch.push(bytes(0xA1, 0x05, 0, 0, 70, 80, 120, 98, 0));
        watch.push(bytes(0x90, 1, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // A heart history whose request is given up after its first packet.
        BleSdkWrapper.getHistoryHeartRateData(2024, 5, 20, listener(new ArrayList<>()));
        assertTrue(FakeWatch.runUntil(() -> watch.written().size() == 1, 5000));
        shadowOf(Looper.getMainLooper()).idle();
        // cancelAllTag gives up the waiting history request, so the two packets pushed next find
        // no request.
        BluetoothLe.getDefault().cancelAllTag();
        watch.push(Arrays.copyOfRange(frame, 20, 40));
        watch.push(Arrays.copyOfRange(frame, 40, 60));
        shadowOf(Looper.getMainLooper()).idle();

        // The heart request must get its own 150, not the earlier 70 or the leftover history
        // packets.
        assertEquals(150, ((HealthHeartRate) call(BleSdkWrapper::getHeartRate).data).silentHeart);
    }
}
