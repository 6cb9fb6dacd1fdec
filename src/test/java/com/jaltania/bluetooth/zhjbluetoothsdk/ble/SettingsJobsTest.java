/*
 * Checks settings jobs by setting a value and then reading it back or comparing the bytes written.
 * whole gathers a command's packets until its length field says it is complete, then passes the
 * full frame to an answer function. keeping builds on whole: the watch stores the last setting in
 * kept and answers any later read with that same frame, marked as a reply and split into 20-byte
 * packets. Each read therefore echoes the setting made just before it in the same test.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.*;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.BleSdkWrapper.BLUETOOTH_CODE;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

public class SettingsJobsTest extends LinkTest {
    /**
     * The last setting frame seen by keeping(). It is null until a setting arrives, so a read must
     * follow a setting in the same test.
     */
    private byte[] kept;

    /** A watch that joins the frames of a command by its length field (bytes 1-2, plus 4) and answers the whole. */
    static Function<byte[], List<byte[]>> whole(Function<byte[], List<byte[]>> answer) {
        // The buffer lives in the returned function, so each call to whole gives a watch with its
        // own partial command.
        ByteArrayOutputStream command = new ByteArrayOutputStream();
        return packet -> {
            command.write(packet, 0, packet.length);
            byte[] c = command.toByteArray();
            // A frame is complete at length + 4 bytes, the length being bytes 1 and 2
            // little-endian. For example, an alarm frame with length 32 needs 36 bytes, so its
            // first packet gets no answer.
            if (c.length < (c[1] & 0xff | (c[2] & 0xff) << 8) + 4) {
                return new ArrayList<>();
            }
            // Reset before answering so that the next command starts a new frame.
            command.reset();
            return answer.apply(c);
        };
    }

    /** A watch that keeps the last setting and answers a read (at most 5 bytes) with it, in packets of 20. */
    private Function<byte[], List<byte[]>> keeping() {
        return whole(c -> {
            // Frames longer than 5 bytes count as settings, and shorter ones as reads.
            if (c.length > 5) {
                kept = c;
                // Command 0x2F gets its own acknowledgement. Other settings get their command with
                // bit 7 set (0x06 becomes 0x86), length 1 and a 0.
                return Arrays.asList(c[0] == 0x2F ? bytes(0xAF, 2, 0, 2, 0) : bytes(c[0] | 0x80, 1, 0, 0));
            }
            // Cloned so that marking the reply does not alter kept.
            byte[] reply = kept.clone();
            reply[0] |= 0x80;
            // A 5-byte read passes its byte 3 into the reply; shorter reads keep the setting's
            // byte 3.
            reply[3] = c.length == 5 ? c[3] : reply[3];
            List<byte[]> packets = new ArrayList<>();
            // A 36-byte alarm frame, for example, goes back as 20 and then 16 bytes.
            for (int i = 0; i < reply.length; i += 20) {
                packets.add(Arrays.copyOfRange(reply, i, Math.min(i + 20, reply.length)));
            }
            return packets;
        });
    }

    /**
     * Bytes from to to (exclusive) of the i-th written packet.
     */
    private byte[] sent(int i, int from, int to) {
        return Arrays.copyOfRange(watch.written().get(i), from, to);
    }

    @Test
    public void sedentaryReminderIsSetAndRead() {
        connect(keeping());
        LongSit sit = new LongSit();
        sit.setOnOff(true);
        sit.setStartHour(9);
        sit.setEndHour(18);
        sit.setWeeks(new boolean[]{true, false, true, false, true, false, false});
        sit.setInterval(30);
        assertEquals(BLUETOOTH_CODE.CODE_SET_SEDENTARY, call(l -> BleSdkWrapper.setLongSit(sit, l)).bluetooth_code);
        // Days 0, 2 and 4 give bits 1, 3 and 5, and 2 + 8 + 32 = 0x2A. The interval of 30 is sent
        // as 6. Only the first 8 bytes of the 9-byte frame are compared.
        assertArrayEquals(bytes(0x06, 5, 0, 1, 9, 18, 0x2A, 6), sent(0, 0, 8));
        LongSit read = (LongSit) call(BleSdkWrapper::getLongSit).data;
        assertTrue(read.isOnOff() && read.getStartHour() == 9 && read.getEndHour() == 18 && read.getInterval() == 30);
        assertArrayEquals(sit.getWeeks(), read.getWeeks());
    }

    /**
     * The alarm repeats on the first days entries of the week and is off on the rest.
     */
    private static Alarm alarm(boolean on, int hour, int minute, int type, int days) {
        Alarm alarm = new Alarm();
        alarm.setOn_off(on);
        alarm.setAlarmHour(hour);
        alarm.setAlarmMinute(minute);
        alarm.setAlarmType(type);
        boolean[] week = new boolean[7];
        for (int i = 0; i < 7; i++) {
            week[i] = i < days;
        }
        alarm.setWeekRepeat(week);
        return alarm;
    }

    /**
     * A printable form of each alarm, so that the sent and read lists compare field by field.
     */
    private static String text(List<Alarm> alarms) {
        StringBuilder out = new StringBuilder();
        for (Alarm a : alarms) {
            out.append(a.getOn_off()).append(a.getAlarmHour()).append(':').append(a.getAlarmMinute()).append('/')
                    .append(a.getAlarmType()).append(Arrays.toString(a.getWeekRepeat())).append(' ');
        }
        return out.toString();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void alarmsGoOutInFramesAndComeBackInPackets() {
        connect(keeping());
        List<Alarm> alarms = Arrays.asList(alarm(true, 7, 30, 1, 5), alarm(false, 12, 0, 0, 0), alarm(true, 22, 15, 2, 7));
        assertEquals(BLUETOOTH_CODE.CODE_SET_ALARM_CLOCK, call(l -> BleSdkWrapper.setAlarm(alarms, l)).bluetooth_code);
        // The 36-byte frame needs two packets.
        assertEquals(2, watch.written().size());
        // Each alarm takes four bytes from byte 3 on: a week byte, then hour, minute and type. The
        // week byte has bit 0 as the switch and day i at bit i + 1. So on with five days gives
        // 0x3F, on every day gives 0xFF, and off with no days gives 0.
        assertArrayEquals(bytes(0x05, 32, 0, 0x3F, 7, 30, 1, 0, 12, 0, 0, 0xFF, 22, 15, 2, 0xFF, 0xFF), sent(0, 0, 17));
        assertEquals(text(alarms), text((List<Alarm>) call(BleSdkWrapper::getAlarmList).data));
    }

    @Test
    public void noticeSwitchesAreSetAndRead() {
        connect(keeping());
        AppNotice notice = new AppNotice();
        // Four switches are on, and all others stay at their defaults.
        notice.twitter = notice.sms = notice.wechat = notice.kakaotalk = true;
        assertEquals(BLUETOOTH_CODE.CODE_SET_NOTICE, call(l -> BleSdkWrapper.setNotice(notice, l)).bluetooth_code);
        assertArrayEquals(bytes(0x09, 4, 0, 0x09, 0x02, 0x04, 0xFF), sent(0, 0, 7));
        AppNotice read = (AppNotice) call(BleSdkWrapper::getNotice).data;
        assertTrue(read.twitter && read.sms && read.wechat && read.kakaotalk);
        // The echoed frame must parse back to exactly the four switches, with the rest off.
        assertTrue(!read.facebook && !read.incoming && !read.qq && !read.telegram);
    }

    @Test
    public void weatherBothForms() {
        // Every command gets a one-byte acknowledgement with bit 7 of its command byte set.
        // Nothing is kept.
        connect(whole(c -> Arrays.asList(bytes(c[0] | 0x80, 1, 0, 0))));
        WeatherBean day = new WeatherBean();
        day.setState(1);
        day.setWeatherType(3);
        day.setCurrentTemp(25);
        day.setMinTemp(-5);
        day.setMaxTemp(28);
        assertEquals("设置成功", call(l -> BleSdkWrapper.setWeather(day, l)).data);
        // The single-day form is command 0x25 with length 11.
        assertArrayEquals(bytes(0x25, 11, 0, 1, 0, 3, 0xFA, 0, 3, 25, 0), sent(0, 0, 11));
        assertEquals(BLUETOOTH_CODE.CODE_SET_WEATHER2, call(l -> BleSdkWrapper.setWeather(1, day, day, day, l)).bluetooth_code);
        // The three-day form lists each day in turn. The first has type 3, current 25, minimum -5
        // as 0xFB and maximum 28; the others leave out the current temperature.
        assertArrayEquals(bytes(0x45, 16, 0, 1, 1, 3, 25, 0xFB, 28, 3, 0xFB, 28, 3, 0xFB, 28), sent(1, 0, 15));
    }

    @Test
    public void goalsBothGenerations() {
        connect(keeping());
        Goal goal = new Goal();
        goal.sleepstate = goal.stepstate = goal.calstate = goal.distancestate = goal.exercisestate = goal.standstate = 1;
        goal.goalSleep = 8;
        goal.goalStep = 12000;
        goal.goalCal = 500;
        goal.goalDistanceKm = 10;
        goal.exercise = 45;
        goal.stand = 12;
        assertEquals(BLUETOOTH_CODE.CODE_SET_TARGET, call(l -> BleSdkWrapper.setTarget(goal, l)).bluetooth_code);
        Goal one = (Goal) call(BleSdkWrapper::getTarget).data;
        assertTrue(one.goalSleep == 8 && one.goalStep == 12000 && one.goalCal == 500 && one.goalDistanceKm == 10);
        // The second form replaces kept, so getTargetTwo parses its own layout, including exercise
        // and stand.
        assertEquals(BLUETOOTH_CODE.CODE_SET_TARGET_TWO, call(l -> BleSdkWrapper.setTargetTwo(goal, l)).bluetooth_code);
        Goal two = (Goal) call(BleSdkWrapper::getTargetTwo).data;
        assertTrue(two.goalStep == 12000 && two.exercisestate == 1 && two.exercise == 45 && two.stand == 12);
    }

    private static SleepBean window(boolean on, int startHour, int startMin, int endHour) {
        SleepBean bean = new SleepBean();
        bean.setSwitch(on);
        bean.setStartHour(startHour);
        bean.setStartMin(startMin);
        bean.setEndHour(endHour);
        return bean;
    }

    @Test
    public void doNotDisturbBothForms() {
        connect(keeping());
        assertEquals(BLUETOOTH_CODE.CODE_SET_DISTURB, call(l -> BleSdkWrapper.setDisturbSetting(window(true, 22, 0, 7), l)).bluetooth_code);
        // The single-window form is command 0x08 with length 16. Bytes 4 to 7 hold 22, 0, 7 and 0
        // for the start and end of the window.
        assertArrayEquals(bytes(0x08, 16, 0, 0xFF, 22, 0, 7, 0, 0), sent(0, 0, 9));
        // The result of the three-window form is not checked. Its frame replaces kept, so the read
        // below echoes it.
        call(l -> BleSdkWrapper.setDisturbSetting(window(true, 23, 0, 6), window(false, 12, 30, 14), window(false, 9, 0, 18), true, l));
        SleepBeans read = (SleepBeans) call(BleSdkWrapper::getDisturbSetting).data;
        SleepBean night = read.getSleepBeans().get(0);
        SleepBean noon = read.getSleepBeans().get(1);
        assertTrue(read.isSwitch() && night.isSwitch() && night.getStartHour() == 23 && night.getEndHour() == 6);
        assertTrue(!noon.isSwitch() && noon.getStartMin() == 30);
        assertTrue(!read.getSleepBeans().get(2).isSwitch() && read.getSleepBeans().get(2).getEndHour() == 18);
    }

    @Test
    public void drinkWaterReminderIsSetAndRead() {
        connect(keeping());
        DrinkWaterBean bean = new DrinkWaterBean();
        List<DrinkWaterGoal> times = new ArrayList<>();
        // Eight times from 8:00 in steps of 2 hours and 5 minutes, so the last is 22:35, which is
        // checked after reading back.
        for (int i = 0; i < 8; i++) {
            times.add(new DrinkWaterGoal());
            times.get(i).setHour(8 + i * 2);
            times.get(i).setMinuter(i * 5);
        }
        bean.setmList(times);
        bean.setSwitch(true);
        bean.setWaterGoal(2000);
        assertEquals(BLUETOOTH_CODE.CODE_SET_DRINK_WATER_WARM, call(l -> BleSdkWrapper.setDrinkWaterWarm(bean, l)).bluetooth_code);
        // The setting goes out as two packets.
        assertEquals(2, watch.written().size());
        DrinkWaterBean read = (DrinkWaterBean) call(BleSdkWrapper::getDrinkWaterWarm).data;
        assertTrue(read.isSwitch() && read.getWaterGoal() == 2000);
        assertTrue(read.getmList().get(7).getHour() == 22 && read.getmList().get(7).getMinuter() == 35);
    }

    private static SportModeBean sport(int type, boolean on) {
        SportModeBean bean = new SportModeBean();
        bean.setSportType(type);
        bean.setSportStaus(on);
        return bean;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sportModesAreSetAndRead() {
        connect(keeping());
        // Types 0, 3, 10 and 104 are on; types 1 and 11 are off.
        assertEquals("设置成功", call(l -> BleSdkWrapper.setSportMode(Arrays.asList(sport(0, true), sport(1, false), sport(3, true), sport(10, true), sport(11, false), sport(104, true)), l)).data);
        List<Integer> on = new ArrayList<>();
        for (SportModeBean bean : (List<SportModeBean>) call(BleSdkWrapper::getSportMode).data) {
            if (bean.isSportStaus()) {
                on.add(bean.getSportType());
            }
        }
        // Only the switches that were on come back on, with their types in order.
        assertEquals(Arrays.asList(0, 3, 10, 104), on);
    }

    private static Contacts contact(String name, String number) {
        Contacts contact = new Contacts();
        contact.setName(name);
        contact.setNumber(number);
        return contact;
    }

    @Test
    public void sosAndContactsGoOutInFrames() {
        List<byte[]> commands = new ArrayList<>();
        // Every whole command is stored and acknowledged with the same 0xC6 reply.
        connect(whole(c -> {
            commands.add(c);
            return Arrays.asList(bytes(0xC6, 1, 0, 0));
        }));
        assertEquals("设置成功", call(l -> BleSdkWrapper.sendSos("112", "Mom", l)).data);
        // The SOS frame, length 36 plus 4 = 40 bytes, takes two packets.
        assertEquals(2, watch.written().size());
        // Byte 3 is the entry count. The number starts at byte 4 with zero fill, and the name
        // starts 15 bytes later, at byte 19.
        assertArrayEquals(bytes(0x46, 36, 0, 1, '1', '1', '2', 0), Arrays.copyOf(commands.get(0), 8));
        assertEquals('M', commands.get(0)[19]);
        HandlerBleDataResult result = call(l -> BleSdkWrapper.sendContacts(Arrays.asList(contact("Ann", "555"), contact("Bob", "777")), l));
        assertEquals(BLUETOOTH_CODE.CODE_SET_DEVICE_CONTACT2, result.bluetooth_code);
        // Two 35-byte entries give length 71, and the 75 bytes take four more packets, 6 in all.
        assertEquals(6, watch.written().size());
        assertArrayEquals(bytes(0x46, 71, 0, 2, '5'), Arrays.copyOf(commands.get(1), 5));
        // The second entry starts 35 bytes further on, with its number at 39 and its name at 54.
        assertArrayEquals(bytes('7', 'B'), new byte[]{commands.get(1)[39], commands.get(1)[54]});
    }
}
