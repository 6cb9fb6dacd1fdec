/*
 * Checks the step, sleep and activity-record jobs of BleSdkWrapper against scripted replies,
 * including replies split across several packets. For each job it compares the request frame, the
 * result code chosen by the form of the call and the decoded fields. Step history has a short form
 * and a form with four extra numbers, which gives another code and other calorie figures. Activity
 * records come from the first and the second request forms, the second also carrying heart-rate
 * items.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.ActivityItem;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthActivity;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.BleSdkWrapper.BLUETOOTH_CODE;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HistoryJobsTest extends LinkTest {

    @Test
    public void stepAndSleepHistoryInBothForms() {
        BleSdkWrapper.init(context);
        // 17 May 2024, one slot an hour: hours 0 and 1 asleep (status 2, 3), 100 and 250 steps at 8 and 9.
        byte[] first = bytes(0xA0, 38, 0, 1, 0xE8, 0x07, 5, 17, 60, 0x00, 0xF2, 0x00, 0xF3, 0, 0, 0, 0, 0, 0, 0);
        byte[] second = bytes(0, 0, 0, 0, 0, 0x64, 0, 0xFA, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        byte[] last = bytes(0, 0);
        // Every 0x20 request gets the same three packets, whose 38 + 4 = 42 bytes make up one
        // frame.
        connect(on(0x20, first, second, last));

        HandlerBleDataResult result = call(l -> BleSdkWrapper.getStepOrSleepHistory(2024, 5, 17, l));
        assertEquals(BLUETOOTH_CODE.CODE_GET_HISTORY_STEPS, result.bluetooth_code);
        assertArrayEquals(bytes(0x20, 0x05, 0, 0x01, 0xE8, 0x07, 5, 17), Arrays.copyOf(watch.written().get(0), 8));
        List<?> steps = (List<?>) result.data;
        // The result holds 24 hourly items, indexed by hour.
        assertEquals(24, steps.size());
        assertEquals(8, field(steps.get(8), "hour"));
        assertEquals(100, field(steps.get(8), "stepCount"));
        assertEquals(250, field(steps.get(9), "stepCount"));
        // Without the extra numbers, 100 steps give distance 75.0 and calories 3.51.
        assertEquals(75.0f, field(steps.get(8), "distance"));
        assertEquals(3.51f, (float) field(steps.get(8), "calory"), 0.001f);
        assertEquals(2, field(result.sleepItems.get(0), "sleepStatus"));
        assertEquals(3, field(result.sleepItems.get(1), "sleepStatus"));
        assertEquals(17, field(result.sleepItems.get(1), "day"));

        // With the four extra numbers the result code changes and 100 steps give 83 calories,
        // while sleep items are still decoded.
        result = call(l -> BleSdkWrapper.getStepOrSleepHistory(2024, 5, 17, l, 175, 70, 30, 0));
        assertEquals(BLUETOOTH_CODE.CODE_GET_REALTIME_HISTORY_STEPS, result.bluetooth_code);
        steps = (List<?>) result.data;
        assertEquals(100, field(steps.get(8), "stepCount"));
        assertEquals(83f, (float) field(steps.get(8), "calory"), 0.001f);
        assertEquals(3, field(result.sleepItems.get(1), "sleepStatus"));
    }

    @Test
    public void activityRecordsOfBothGenerations() {
        // A walk (type 1) on 17 May 2024 at 07:45: 1800 s, 2500 steps, hr 98, 5'30", 120 kcal, 1900 m.
        byte[] start = bytes(0xA3, 0x1A, 0, 0, 1, 0xE8, 0x07, 5, 17, 7, 45, 0x08, 0x07, 0xC4, 0x09, 0, 0, 98, 0x4A, 0x01);
        // Length 0x1A makes the record 30 bytes, split after 20.
        byte[] rest = bytes(120, 0, 0, 0, 0x6C, 0x07, 0, 0, 0, 0);
        // Its heart-rate part: 6 bytes of hr and step pairs.
        byte[] hr = bytes(0, 6, 0, 0, 100, 10, 110, 12, 120, 14);
        byte[] endOne = bytes(0xA3, 0x02, 0, 0x02, 0, 0x74);
        byte[] end = bytes(0xA3, 0x02, 0, 0x03, 0, 0xCA);
        // Subcommand 0 gets the record without a heart-rate part, 0xED gets it with one, and any
        // other 0x23 request gets the end frame.
        connect(p -> p[0] != 0x23 ? new ArrayList<>()
                : p[3] == 0 ? Arrays.asList(start, rest, endOne)
                : p[3] == (byte) 0xED ? Arrays.asList(start, rest, hr, endOne) : Arrays.asList(end));

        HandlerBleDataResult one = call(BleSdkWrapper::getActivity);
        assertEquals(BLUETOOTH_CODE.CODE_GET_SPORT_RECORD, one.bluetooth_code);
        List<?> records = (List<?>) one.data;
        HealthActivity walk = (HealthActivity) records.get(records.size() - 1);
        assertEquals(1, field(walk, "type"));
        assertEquals(2024, field(walk, "year"));
        assertEquals(45, field(walk, "minute"));
        assertEquals(1800, field(walk, "durations"));
        assertEquals(2500, field(walk, "step"));
        assertEquals(98, field(walk, "avg_hr_value"));
        // The pace 0x014A = 330 seconds is shown as 5'30".
        assertEquals("5'30\"", field(walk, "avgSpeed"));
        assertEquals(120, field(walk, "calories"));
        // Calories 120 and distance 0x076C = 1900 come from the second packet, read low first.
        assertEquals(1900, field(walk, "distance"));

        HandlerBleDataResult two = call(BleSdkWrapper::getActivityNext);
        assertEquals(BLUETOOTH_CODE.CODE_GET_SPORT_RECORD2, two.bluetooth_code);
        // The second request written uses the 0xED form.
        assertArrayEquals(bytes(0x23, 0x01, 0, 0xED, 0x10), watch.written().get(1));
        records = (List<?>) two.data;
        List<?> items = (List<?>) field(records.get(records.size() - 1), "hritems");
        // Two heart-rate items are decoded from the hr packet; the second is hr 110 with step 12.
        assertEquals(2, items.size());
        assertEquals(110, ((ActivityItem) items.get(1)).hr);
        assertEquals(12, ((ActivityItem) items.get(1)).step);
    }

    @Test
    public void stepsSleepAndActivityAreCleared() {
        // Each reply is picked by the command byte alone: 0x20 gets the step clear
        // acknowledgement, and anything else gets the activity end frame.
        connect(p -> Arrays.asList(p[0] == 0x20 ? bytes(0xA0, 0x02, 0, 0x02, 0, 0) : bytes(0xA3, 0x02, 0, 0x03, 0, 0xCA)));

        assertNull(call(BleSdkWrapper::cleanStepAndSleepData).data);
        assertArrayEquals(CmdHelper.clearStepData(), watch.written().get(0));

        call(BleSdkWrapper::cleanActivityData);
        // The activity clear goes out with subcommand 0xFF.
        assertArrayEquals(bytes(0x23, 0x01, 0, 0xFF), Arrays.copyOf(watch.written().get(1), 4));
    }
}
