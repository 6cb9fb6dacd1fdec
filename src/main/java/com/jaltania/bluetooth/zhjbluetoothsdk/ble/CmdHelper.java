/*
 * Builds the byte frames of a device command protocol: static builders for each command, plus
 * prebuilt constant frames. Every frame has the same layout: a command byte, a two-byte payload
 * length, the payload (usually led by a subcommand byte) and a trailing check byte from
 * completeCheckCode. Builders fill a zeroed array and leave its last slot at 0 while the check is
 * computed, so that slot adds nothing to the sum. Frames longer than 20 bytes go through
 * spliteData, which cuts them into 20-byte packets. IntToBinReverseArray and intToBytes supply the
 * multi-byte fields.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.Alarm;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.AlarmBean;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.AppNotice;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.Contacts;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.DatumLine;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.DeviceState;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.DrinkWaterGoal;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.LongSit;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.SleepBean;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.SleepBeans;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.SportModeBean;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.UserBean;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.WeatherBean;
import com.jaltania.bluetooth.zhjbluetoothsdk.util.LogUtil;
import com.jaltania.bluetooth.zhjbluetoothsdk.util.SPHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Holds no instance state; each builder allocates its frame per call, except completeCmd, which
 * writes into its argument, while the CMD_* and END_MESSAGE arrays are single shared instances.
 */
public class CmdHelper {
    /**
     * Count of length bytes between the command byte and the payload; getCmd uses it both to size
     * the frame and to find the payload start at index DATA_LENTH + 1 = 3.
     */
    public static final int DATA_LENTH = 2;
    /**
     * Prebuilt frames that already end in their check byte; 0xB0 here is 1 * 0x56 + 0x5A = 176,
     * the check for a payload-free frame with command 0x01. The other ready-made CMD_GET_* arrays
     * follow the same rule and can be sent as they are.
     */
    public static final byte[] CMD_GET_DEVICE = {0x01, 0x00, 0x00, (byte) 0xB0};
    /**
     * Unlike the other constants this one has no check byte; its length field says 4 payload
     * bytes, and getBind copies it into an array one longer and appends the check.
     */
    public static final byte[] CMD_BIND_DEVICE = {0x0C, 0x04, 0x00, 0x00, 0x05, 0x06, 0x07};
    public static final byte[] CMD_GET_ACTIVITY = {0x23, 0x01, 0x00, 0x00, 0x72};
    public static final byte[] CMD_CLEAR_ACTIVITY = {0x23, 0x01, 0x00, (byte) 0xFF, 0x1C};
    public static final byte[] CMD_GET_ALARM = {0x05, 0x00, 0x00, 0x08};
    public static final byte[] CMD_GET_LONGSIT = {0x06, 0x00, 0x00, 0x5e};
    public static final byte[] CMD_GET_USERINFO = {0x03, 0x00, 0x00, 0x5c};
    public static final byte[] CMD_GET_CURRENT_STEP = {0x20,0x01,0x00,0x00,0x70};
    public static final byte[] CMD_GET_DEVICE_STATE = {0x02,0x00,0x00,0x06};
    /**
     * Same layout that getHistoryData builds (command 0x20, subcommand 0x01, two year bytes,
     * month, day, check), but with fixed date bytes instead of caller values.
     */
    public static final byte[] CMD_GET_CURRENT_HISTORY_STEP = {0x20, 0x05, 0x00, 0x01, (byte) 0xE2, 0x07, 0x0C, 0x01, (byte) 0xC2};
    /**
     * The last element is written in decimal and is the check byte: 0x27 = 39, 39 * 86 + 90 =
     * 3444, and 3444 mod 256 = 116.
     */
    public static final byte[] CMD_GET_CURRENT_POWER = {0x27, 0x00, 0x00, 116};
    public static final byte[] CMD_GET_TARGE = {0x07, 0x00, 0x00, (byte) 0xB4};
    public  static final byte[] CMD_GET_SLEEP = {0x08, 0x00, 0x00, 0x0a};
    public static final byte[] CMD_GET_NOTICE = {0x09, 0x00, 0x00, 0x60};
    /**
     * Subcommands 0x07 and 0x08 of command 0x21 with their checks already appended, the same
     * command the heart-rate builders below assemble at run time.
     */
    public static final byte [] CMD_GET_HART_RONG = {0x21,0x01,0x00,0x07,0x20};
    public  static final byte [] CMD_GET_HART_OPEN = {0x21,0x01,0x00,0x08,0x76};




    /**
     * Command 0x0A with the single payload byte 0x03 and its check 0x0E (sum 14, 14 * 86 + 90 =
     * 1294, mod 256 = 14); setMessage2 and setMessageType use the same command byte.
     */
    public static byte[] END_MESSAGE = new byte[]{0x0A, 0x01, 0x00, 0x03, 0x0E};

    /**
     * Works on a fresh copy each call, so getBind never writes to the shared CMD_BIND_DEVICE
     * array.
     */
    public static byte[] getBind() {
        byte[] bytes = new byte[CMD_BIND_DEVICE.length + 1];
        for (int i = 0; i < CMD_BIND_DEVICE.length; i++)
            bytes[i] = CMD_BIND_DEVICE[i];
        // The new last slot is still 0 when the check is computed, so only the seven copied bytes
        // count toward the sum.
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;
    }

    /**
     * Subcommand 0x11 of command 0x28 followed by four zero payload bytes; the length field 5
     * counts the subcommand plus those four.
     */
    public static byte[] getDeviceParameter(){
        byte[] bytes=new byte[9];
        bytes[0]= 0x28;
        bytes[1]=0x05;
        bytes[2]=0x00;
        bytes[3]=0x11;
        bytes[4]=0x00;
        bytes[5]=0x00;
        bytes[6]=0x00;
        bytes[7]=0x00;
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;
    }

    /**
     * Fixed 65-byte frame whose length 0x3D = 61 counts subcommand 0x10 plus a 60-byte data area.
     * The frame always splits into four packets of 20, 20, 20 and 5 bytes.
     */
    public static List<byte[]> setDeviceParameter(byte [] value){
        byte[] bytes=new byte[65];
        bytes[0]= 0x28;
        bytes[1]=0x3d;
        bytes[2]=0x00;
        bytes[3]=0x10;
        // Both branches copy min(value.length, 60) bytes to index 4 onward; a longer value is cut
        // to its first 60, a shorter or empty one leaves the rest of the area zero, and a null
        // value throws.
        if(value.length>60) {
            for (int i = 0; i < 60; i++) {
                bytes[i+4] = value[i];
            }
        }else {
            for (int i=0;i<value.length;i++){
                bytes[i+4]=value[i];
            }
        }
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return spliteData(bytes);

    }




    /**
     * Extended range frame for subcommand 0x03 of command 0x21: the length 0x0B = 11 covers the
     * subcommand and ten one-byte settings. Booleans become 0x01 or 0x00, and each int is cast to
     * a byte, so a value above 255 keeps only its low 8 bits (300 is sent as 44).
     */
    public static byte[] setHeartRange(boolean state, int max, int min,boolean statusBloodPress,
                                       int maxDpValue, int minDpValue, int maxSpValue, int minSpValue,
                                       boolean statusBloodOxygen, int minBloodOxygen){
        byte[] bytes = new byte[15];
        bytes[0] = 0x21;
        bytes[1] = 0x0B;
        bytes[2] = 0x00;
        bytes[3] = 0x03;
        bytes[4] = (byte) (state ? 0x01 : 0x00);
        bytes[5] = (byte) max;
        bytes[6] = (byte) min;
        bytes[7] = (byte) (statusBloodPress ? 0x01 : 0x00);
        bytes[8]=(byte) maxDpValue;
        bytes[9]=(byte) minDpValue;
        bytes[10]=(byte) maxSpValue;
        bytes[11]=(byte) minSpValue;
        bytes[12]=(byte)(statusBloodOxygen?0x01:0x00);
        bytes[13]=(byte)minBloodOxygen;
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;
    }
    /**
     * Shorter form of the same subcommand 0x03 with only a state byte and two limits (length 4);
     * it sends none of the blood pressure or oxygen fields that the 15-byte overload carries.
     */
    public static byte[] setHeartRange(int state, int max, int min) {
        byte[] bytes = new byte[8];
        bytes[0] = 0x21;
        bytes[1] = 0x04;
        bytes[2] = 0x00;
        bytes[3] = 0x03;
        bytes[4] = (byte) state;
        bytes[5] = (byte) max;
        bytes[6] = (byte) min;
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;
    }
    /**
     * Subcommand 0x04: a test state byte, then spaceTime as two bytes in the order
     * IntToBinReverseArray returns, the helper also used for length fields elsewhere.
     */
    public static byte[] setHeartTest(int testState, int spaceTime) {
        byte[] bytes = new byte[8];
        bytes[0] = 0x21;
        bytes[1] = 0x04;
        bytes[2] = 0x00;
        bytes[3] = 0x04;
        bytes[4] = (byte) testState;
        byte[] space = ByteDataConvertUtil.IntToBinReverseArray(spaceTime, 2);
        bytes[5] = space[0];
        bytes[6] = space[1];
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;
    }
    /**
     * Puts state directly in the subcommand position of command 0x21 with no further payload, so
     * it builds the same frame as getHeartRate for the same value, and clearHeartData equals
     * startHeartRate(2).
     */
    public static byte[] startHeartRate(int state) {
        byte[] bytes = new byte[5];
        bytes[0] = 0x21;
        bytes[1] = 0x01;
        bytes[2] = 0x00;
        bytes[3] = (byte) state;
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;
    }
    /**
     * Two frame shapes under command 0x22, chosen only by the value of state: 0x02 yields a 9-byte
     * frame with subcommand 0x10 and four zero bytes, and any other state yields a 7-byte frame
     * carrying the state, then 0x3C and 0x00.
     */
    public static byte[] setEcg(int state) {
        byte[] bytes;
        if(state==0x02){
            bytes = new byte[9];
            bytes[0] = 0x22;
            bytes[1] = 0x05;
            bytes[2] = 0x00;
            bytes[3] = 0x10;
            bytes[4] = 0x00;
            bytes[5] = 0x00;
            bytes[6] = 0x00;
            bytes[7] = 0x00;
        }else{
            bytes = new byte[7];
            bytes[0] = 0x22;
            bytes[1] = 0x03;
            bytes[2] = 0x00;
            bytes[3] = (byte) state;
            bytes[4] = 0x3C;
            bytes[5] = 0x00;
        }
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;
    }
    /**
     * Subcommand 0x00 of command 0x0C, the command byte CMD_BIND_DEVICE also uses, with four code
     * bytes, each cast to a byte.
     */
    public static byte[] setPairingcode(int one,int two,int three,int four){
        byte[] bytes = new byte[9];
        bytes[0] = 0x0C;
        bytes[1] = 0x05;
        bytes[2] = 0x00;
        bytes[3] = 0x00;
        bytes[4] = (byte) one;
        bytes[5] = (byte) two;
        bytes[6] = (byte) three;
        bytes[7] = (byte) four;
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;
    }
    /**
     * Same command 0x0C with one result byte: 0x01 when isSuccess, 0x02 otherwise.
     */
    public static byte[] exitPairingcode(boolean isSuccess){
        byte[] bytes = new byte[5];
        bytes[0] = 0x0C;
        bytes[1] = 0x01;
        bytes[2] = 0x00;
        bytes[3] = (byte) (isSuccess ? 0x01 : 0x02);
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;
    }
    /**
     * Subcommand 0x02 of command 0x21; clearStepData and clearTempData send the same subcommand
     * under 0x20 and 0x2C.
     */
    public static byte[] clearHeartData() {
        byte[] bytes = new byte[5];
        bytes[0] = 0x21;
        bytes[1] = 0x01;
        bytes[2] = 0x00;
        bytes[3] = 0x02;
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;
    }
    /**
     * The check traced through the formula: 0x20 + 0x01 + 0x02 = 35, 35 * 86 + 90 = 3100, 3100 mod
     * 256 = 28, so the frame is {0x20, 0x01, 0x00, 0x02, 0x1C}.
     */
    public static byte[] clearStepData() {
        byte[] bytes = new byte[5];
        bytes[0] = 0x20;
        bytes[1] = 0x01;
        bytes[2] = 0x00;
        bytes[3] = 0x02;
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;
    }
    /**
     * Builds at run time exactly the bytes of CMD_CLEAR_ACTIVITY: the sum 0x23 + 0x01 + 0xFF = 291
     * wraps to 35 in a byte, which gives the same check 0x1C.
     */
    public static byte[] clearActivityData() {
        byte[] bytes = new byte[5];
        bytes[0] = 0x23;
        bytes[1] = 0x01;
        bytes[2] = 0x00;
        bytes[3] = (byte) 0xFF;
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;
    }
    public static byte[] clearTempData() {
        byte[] bytes = new byte[5];
        bytes[0] = 0x2C;
        bytes[1] = 0x01;
        bytes[2] = 0x00;
        bytes[3] = (byte) 0x02;
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;
    }
    /**
     * Command 0x26 with the caller's type as its only payload byte; no range check is made on
     * type.
     */
    public static byte[] clearDeviceData(int type) {
        byte[] bytes = new byte[5];
        bytes[0] = 0x26;
        bytes[1] = 0x01;
        bytes[2] = 0x00;
        bytes[3] = (byte) (type);
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;
    }


    /**
     * Subcommand 0x01 of command 0x20: two year bytes from IntToBinReverseArray, then month and
     * day as single bytes.
     */
    public static byte[] getHistoryData(int year, int month, int day) {
        byte[] bytes = new byte[9];
        bytes[0] = 0x20;
        bytes[1] = 0x05;
        bytes[2] = 0x00;
        bytes[3] = 0x01;
        byte[] years = ByteDataConvertUtil.IntToBinReverseArray(year, 2);
        bytes[4] = years[0];
        bytes[5] = years[1];
        // Month is written as given, with no +1 such as getTime applies to Calendar.MONTH.
        bytes[6] = (byte) month;
        bytes[7] = (byte) day;

        bytes[bytes.length - 1] = completeCheckCode(bytes);

        return bytes;
    }


    /**
     * Same date layout as getHistoryData and getHistoryTemp, differing only in the command byte
     * (0x21 here, 0x20 and 0x2C there).
     */
    public static byte[] getHistoryHeartRateData(int year, int month, int day) {
        byte[] bytes = new byte[9];
        bytes[0] = 0x21;
        bytes[1] = 0x05;
        bytes[2] = 0x00;
        bytes[3] = 0x01;
        byte[] years = ByteDataConvertUtil.IntToBinReverseArray(year, 2);
        bytes[4] = years[0];
        bytes[5] = years[1];
        bytes[6] = (byte) month;
        bytes[7] = (byte) day;

        bytes[bytes.length - 1] = completeCheckCode(bytes);

        return bytes;
    }


    /**
     * Sends type as the subcommand byte of command 0x21 with no further payload; several fixed
     * subcommands of this command also have their own builders and constants.
     */
    public static byte[] getHeartRate(int type) {
        byte[] bytes = new byte[5];
        bytes[0] = 0x21;
        bytes[1] = 0x01;
        bytes[2] = 0x00;
        bytes[3] = (byte) type;
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;

    }

    /**
     * Packs gender and age as one byte each, height and weight as two bytes each and step distance
     * as one byte, length 7. Besides building the frame it logs weight and step distance and
     * stores the bean through SPHelper.saveUser, so the user is saved whether or not the frame is
     * ever sent.
     */
    public static byte[] setUserInfo(UserBean bean) {
        byte[] bytes = new byte[11];
        bytes[0] = 0x03;
        bytes[1] = 0x07;
        bytes[2] = 0x00;
        bytes[3] = (byte) bean.getGender();
        bytes[4] = (byte) bean.getAge();
        byte[] bytesHeight = ByteDataConvertUtil.IntToBinReverseArray(bean.getHeight(), 2);
        bytes[5] = bytesHeight[0];
        bytes[6] = bytesHeight[1];
        byte[] bytesWeight = ByteDataConvertUtil.IntToBinReverseArray(bean.getWeight(), 2);
        bytes[7] = bytesWeight[0];
        bytes[8] = bytesWeight[1];
        bytes[9] = (byte) bean.getStepDistance();


        bytes[bytes.length - 1] = completeCheckCode(bytes);
        LogUtil.d("体重:"+bean.getWeight()+",步距:"+bean.getStepDistance());
        SPHelper.saveUser(bean);

        return bytes;
    }

    /**
     * Twenty-byte frame with length 0x10 = 16: eleven settings cast to bytes at indices 3 to 13,
     * then six zero slots, the last of which becomes the check. A field above 255 keeps only its
     * low 8 bits.
     */
    public static byte[] setDeviceState(DeviceState deviceState) {
        byte[] bytes = {0x02, 0x10, 0x00, (byte) deviceState.screenLight, (byte) deviceState.screenTime, (byte) deviceState.theme, (byte) deviceState.language,
                (byte) deviceState.unit, (byte) deviceState.timeFormat, (byte) deviceState.upHander, (byte) deviceState.isMusic, (byte) deviceState.isNotice, (byte) deviceState.handHabits, (byte) deviceState.tempUnit, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        // The last array element is still 0x00 when the check is computed, so the sum covers only
        // the header and settings.
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;

    }

    /**
     * Raw form: every argument is cast straight to a byte, so weeks must already be the packed
     * weekday byte and inteval is sent unscaled; the LongSit overload instead builds the mask
     * itself and divides the interval by 5.
     */
    public static byte[] setLongSit(int isOn, int beginTime, int endTime, int weeks, int inteval) {
        byte[] bytes = new byte[9];
        bytes[0] = 0x06;
        bytes[1] = 0x05;
        bytes[2] = 0x00;

        bytes[3] = (byte) isOn;
        bytes[4] = (byte) beginTime;
        bytes[5] = (byte) endTime;
        bytes[6] = (byte) weeks;
        bytes[7] = (byte) inteval;


        bytes[8] = completeCheckCode(bytes);

        return bytes;

    }


    /**
     * Packs per-app switches into three flag bytes at indices 3 to 5, then a constant 0xFF at
     * index 6, length 4. Each group fills an 8-entry array from index 7 downward, so the app
     * checked first in a group sits at the last index, and Bit8Array2Int turns each array into one
     * byte.
     */
    public static byte[] setNotice(AppNotice appNotice) {
        byte[] bytes = new byte[8];
        bytes[0] = 0x09;
        bytes[1] = 0x04;
        bytes[2] = 0x00;

        // First group from index 7 down to 0: twitter, facebook, a fixed 0 at index 5, sms,
        // incoming, whatsApp, line, skype.
        byte[] datas = new byte[8];
        if (appNotice.twitter) {
            datas[7] = (byte) 0x01;
        } else {
            datas[7] = 0x00;
        }
        if (appNotice.facebook) {
            datas[6] = (byte) 0x01;
        } else {
            datas[6] = 0x00;
        }

        // Index 5 of the first group is never set from appNotice and always packs as 0.
        datas[5] = (byte) 0x00;


        if (appNotice.sms) {
            datas[4] = (byte) 0x01;
        } else {
            datas[4] = 0x00;
        }
        if (appNotice.incoming) {
            datas[3] = (byte) 0x01;
        } else {
            datas[3] = 0x00;
        }
        if (appNotice.whatsApp) {
            datas[2] = (byte) 0x01;
        } else {
            datas[2] = 0x00;
        }
        if (appNotice.line) {
            datas[1] = (byte) 0x01;
        } else {
            datas[1] = 0x00;
        }
        if (appNotice.skype) {
            datas[0] = (byte) 0x01;
        } else {
            datas[0] = 0x00;
        }
        // Second group from index 7 down to 0: qq, wechat, instagram, linked, messager, vk, viber,
        // dingtalk; all eight entries are in use.
        byte[] datas2 = new byte[8];
        if (appNotice.qq) {
            datas2[7] = (byte) 0x01;
        } else {
            datas2[7] = 0x00;
        }
        if (appNotice.wechat) {
            datas2[6] = (byte) 0x01;
        } else {
            datas2[6] = 0x00;
        }
        if (appNotice.instagram) {
            datas2[5] = (byte) 0x01;
        } else {
            datas2[5] = 0x00;
        }
        if (appNotice.linked) {
            datas2[4] = (byte) 0x01;
        } else {
            datas2[4] = 0x00;
        }
        if (appNotice.messager) {
            datas2[3] = (byte) 0x01;
        } else {
            datas2[3] = 0x00;
        }
        if (appNotice.vk) {
            datas2[2] = (byte) 0x01;
        } else {
            datas2[2] = 0x00;
        }
        if (appNotice.viber) {
            datas2[1] = (byte) 0x01;
        } else {
            datas2[1] = 0x00;
        }
        if (appNotice.dingtalk) {
            datas2[0] = (byte) 0x01;
        } else {
            datas2[0] = 0x00;
        }
        // Third group holds only telegram, sina and kakaotalk at indices 7, 6 and 5; indices 4 to
        // 0 are fixed at 0.
        byte[] datas3 = new byte[8];
        if (appNotice.telegram) {
            datas3[7] = (byte) 0x01;
        } else {
            datas3[7] = 0x00;
        }
        if (appNotice.sina) {
            datas3[6] = (byte) 0x01;
        } else {
            datas3[6] = 0x00;
        }
        if (appNotice.kakaotalk) {
            datas3[5] = (byte) 0x01;
        } else {
            datas3[5] = 0x00;
        }
        datas3[4] = (byte) 0;
        datas3[3] = (byte) 0x0;
        datas3[2] = (byte) 0x0;
        datas3[1] = (byte) 0x0;
        datas3[0] = (byte) 0x0;

        // Bit8Array2Int returns an int that is cast to byte, so only its low 8 bits are sent.
        bytes[3] = (byte) ByteDataConvertUtil.Bit8Array2Int(datas);
        bytes[4] = (byte) ByteDataConvertUtil.Bit8Array2Int(datas2);
        bytes[5] = (byte) ByteDataConvertUtil.Bit8Array2Int(datas3);
        bytes[6] = (byte) 0xFF;
        // The check is computed after index 6 is set, so the 0xFF is part of the sum.
        bytes[7] = completeCheckCode(bytes);
        return bytes;
    }

    /**
     * Subcommand 0x01 of command 0x2C, with the same year, month and day layout as getHistoryData.
     */
    public static byte[] getHistoryTemp(int year, int month, int day) {
        byte[] bytes = new byte[9];
        bytes[0] = 0x2C;
        bytes[1] = 0x05;
        bytes[2] = 0x00;
        bytes[3] = 0x01;
        byte[] years = ByteDataConvertUtil.IntToBinReverseArray(year, 2);
        bytes[4] = years[0];
        bytes[5] = years[1];
        bytes[6] = (byte) month;
        bytes[7] = (byte) day;

        bytes[bytes.length - 1] = completeCheckCode(bytes);

        return bytes;
    }

    /**
     * Subcommand 0x04 of command 0x2C: a state byte, then spaceTime as two bytes, the same shape
     * setHeartTest builds under command 0x21.
     */
    public static byte[] setTempTest(int state, int spaceTime) {
        byte[] bytes = new byte[8];
        bytes[0] = 0x2C;
        bytes[1] = 0x04;
        bytes[2] = 0x00;
        bytes[3] = 0x04;
        bytes[4] = (byte) state;
        byte[] space = ByteDataConvertUtil.IntToBinReverseArray(spaceTime, 2);
        bytes[5] = space[0];
        bytes[6] = space[1];
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;
    }

    /**
     * Subcommand 0x03 of command 0x2C: a state byte, then temp as two bytes; temp is sent as
     * given, without the ×10 that the 8-argument setWeather applies to its current temperature.
     */
    public static byte[] setTempWaring(int state, int temp) {
        byte[] bytes = new byte[8];
        bytes[0] = 0x2C;
        bytes[1] = 0x04;
        bytes[2] = 0x00;
        bytes[3] = 0x03;
        bytes[4] = (byte) state;
        byte[] space = ByteDataConvertUtil.IntToBinReverseArray(temp, 2);
        bytes[5] = space[0];
        bytes[6] = space[1];
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;
    }

    /**
     * Bare read request: subcommand 0x05 of command 0x2C with no further payload.
     */
    public static byte[] getTempWaring() {
        byte[] bytes = new byte[5];
        bytes[0] = 0x2C;
        bytes[1] = 0x01;
        bytes[2] = 0x00;
        bytes[3] = (byte) 0x05;
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;
    }

    /**
     * Bare read request: subcommand 0x06 of command 0x2C.
     */
    public static byte[] getTempTest() {
        byte[] bytes = new byte[5];
        bytes[0] = 0x2C;
        bytes[1] = 0x01;
        bytes[2] = 0x00;
        bytes[3] = (byte) 0x06;
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;
    }

    /**
     * Bare read request: subcommand 0x00 of command 0x2C.
     */
    public static byte[] getCurrentTemp() {
        byte[] bytes = new byte[5];
        bytes[0] = 0x2C;
        bytes[1] = 0x01;
        bytes[2] = 0x00;
        bytes[3] = (byte) 0x00;
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;

    }

    /**
     * Fifteen-byte frame for command 0x25, length 11: state, unit and type bytes, the current
     * temperature as two bytes, then a type byte plus a two-byte temperature for each of the two
     * remaining slots.
     */
    public static byte[] setWeather(int state, int wUnit, int wType, int wTemp, int wMinTodayType, int wMinTomorrowTemp, int wMaxTodayType, int wMaxTomorrowTemp) {
        // Only the current temperature is multiplied by 10 before encoding; the other two
        // temperatures are sent as given, so 23 becomes 230 here while a minimum of 18 stays 18.
        wTemp = (wTemp * 10);
        byte[] bytes = new byte[15];
        bytes[0] = 0x25;
        bytes[1] = 0x0B;
        bytes[2] = 0x00;
        bytes[3] = (byte) state;
        bytes[4] = (byte) wUnit;
        bytes[5] = (byte) wType;
        byte[] wTempByte = ByteDataConvertUtil.IntToBinReverseArray(wTemp, 2);
        for (int i = 0; i < wTempByte.length; i++) {
            bytes[6 + i] = wTempByte[i];
        }
        bytes[8] = (byte) wMinTodayType;

        byte[] wMinByte = ByteDataConvertUtil.IntToBinReverseArray(wMinTomorrowTemp, 2);
        for (int i = 0; i < wMinByte.length; i++) {
            bytes[9 + i] = wMinByte[i];
        }
        bytes[11] = (byte) wMaxTodayType;
        byte[] wMaxByte = ByteDataConvertUtil.IntToBinReverseArray(wMaxTomorrowTemp, 2);
        for (int i = 0; i < wMaxByte.length; i++) {
            bytes[12 + i] = wMaxByte[i];
        }


        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;

    }

    /**
     * Three-day layout of 20 bytes under command 0x45 (length 0x10): bean1 supplies state, type,
     * current, minimum and maximum, while bean2 and bean3 supply only type, minimum and maximum.
     * Every temperature is one byte with no ×10 scaling, so a value outside one byte keeps only
     * its low 8 bits.
     */
    public static byte[] setWeather(int wUnit, WeatherBean bean1, WeatherBean bean2, WeatherBean bean3) {

        byte[] bytes = new byte[20];
        bytes[0] = 0x45;
        bytes[1] = 0x10;
        bytes[2] = 0x00;
        bytes[3] = (byte) bean1.getState();
        bytes[4] = (byte) wUnit;
        bytes[5] = (byte) bean1.getWeatherType();
        // bean2 and bean3 contribute no state or current temperature; their getState and
        // getCurrentTemp are not read.
        bytes[6] = (byte) bean1.getCurrentTemp();
        bytes[7] = (byte) bean1.getMinTemp();
        bytes[8] = (byte) bean1.getMaxTemp();


        bytes[9] = (byte) bean2.getWeatherType();
        bytes[10] = (byte) bean2.getMinTemp();
        bytes[11] = (byte) bean2.getMaxTemp();

        bytes[12] = (byte) bean3.getWeatherType();
        bytes[13] = (byte) bean3.getMinTemp();
        bytes[14] = (byte) bean3.getMaxTemp();

        // Bytes 15 to 18 are fixed zero padding before the check at 19.
        bytes[15] = (byte) 0x0;
        bytes[16] = (byte) 0x0;
        bytes[17] = (byte) 0x0;
        bytes[18] = (byte) 0x0;


        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;
    }

    /**
     * Fills every slot of the 8-argument overload from one bean: its weather type appears three
     * times and so does its current temperature. Only the first copy is scaled, so a current
     * temperature of 25 goes out as 250 in bytes 6-7 and as 25 in bytes 9-10 and 12-13.
     */
    public static byte[] setWeather(WeatherBean bean) {

        return setWeather(bean.getState(), bean.getTempUnit(), bean.getWeatherType(), bean.getCurrentTemp(), bean.getWeatherType(), bean.getCurrentTemp(), bean.getWeatherType(), bean.getCurrentTemp());
    }

    /**
     * Eighteen-byte frame for command 0x07, length 14: a sleep state byte and a one-byte sleep
     * value, then step, calorie and distance goals, each a state byte followed by three value
     * bytes at offsets 5, 9 and 13. Three bytes are needed for goals above 65535, such as 100000
     * steps (0x0186A0).
     */
    public static byte[] setTarget(int sleepstate, int sleep, int stepstate, int step, int calstate, int cal, int distancestate, int distance) {
        byte[] bytes = new byte[18];
        bytes[0] = 0x07;
        bytes[1] = 0x0E;
        bytes[2] = 0x00;

        bytes[3] = (byte) sleepstate;
        bytes[4] = (byte) sleep;

        bytes[5] = (byte) stepstate;
        byte[] step_b = ByteDataConvertUtil.IntToBinReverseArray(step, 3);
        for (int i = 0; i < step_b.length; i++) {
            bytes[6 + i] = step_b[i];
        }
        bytes[9] = (byte) calstate;
        byte[] cal_b = ByteDataConvertUtil.IntToBinReverseArray(cal, 3);
        for (int i = 0; i < cal_b.length; i++) {
            bytes[10 + i] = cal_b[i];
        }
        bytes[13] = (byte) distancestate;
        byte[] distance_b = ByteDataConvertUtil.IntToBinReverseArray(distance, 3);
        for (int i = 0; i < distance_b.length; i++) {
            bytes[14 + i] = distance_b[i];
        }


        bytes[bytes.length - 1] = completeCheckCode(bytes);

        return bytes;

    }

    /**
     * Extends setTarget's layout to 24 bytes (length 0x14 = 20) with exercise and stand goals,
     * each a state byte plus two value bytes at 17-19 and 20-22; apart from the length field the
     * first 17 bytes match setTarget.
     */
    public static byte[] setTargetTwo(int sleepstate, int sleep, int stepstate, int step, int calstate, int cal, int distancestate, int distance, int exercisestate, int exercise,int standstate,int stand) {
        byte[] bytes = new byte[24];
        bytes[0] = 0x07;
        bytes[1] = 0x14;
        bytes[2] = 0x00;

        bytes[3] = (byte) sleepstate;
        bytes[4] = (byte) sleep;

        bytes[5] = (byte) stepstate;
        byte[] step_b = ByteDataConvertUtil.IntToBinReverseArray(step, 3);
        for (int i = 0; i < step_b.length; i++) {
            bytes[6 + i] = step_b[i];
        }
        bytes[9] = (byte) calstate;
        byte[] cal_b = ByteDataConvertUtil.IntToBinReverseArray(cal, 3);
        for (int i = 0; i < cal_b.length; i++) {
            bytes[10 + i] = cal_b[i];
        }
        bytes[13] = (byte) distancestate;
        byte[] distance_b = ByteDataConvertUtil.IntToBinReverseArray(distance, 3);
        for (int i = 0; i < distance_b.length; i++) {
            bytes[14 + i] = distance_b[i];
        }

        bytes[17] = (byte) exercisestate;
        byte[] exercise_b = ByteDataConvertUtil.IntToBinReverseArray(exercise, 2);
        for (int i = 0; i < exercise_b.length; i++) {
            bytes[18 + i] = exercise_b[i];
        }

        bytes[20] = (byte) standstate;
        byte[] stand_b = ByteDataConvertUtil.IntToBinReverseArray(stand, 2);
        for (int i = 0; i < stand_b.length; i++) {
            bytes[21 + i] = stand_b[i];
        }

        bytes[bytes.length - 1] = completeCheckCode(bytes);

        return bytes;

    }


    /**
     * Builds the clock-set frame from the current local time: command 0x04, length 8, two year
     * bytes, month, day, hour, minute, second and a zero byte. The eleven header and payload bytes
     * come first and the check is appended in a copy one byte longer, giving the same 12-byte
     * layout as setDeviceData().
     */
    public static byte[] getTime() {

        // Calendar.getInstance uses the default time zone, so the fields are local wall-clock
        // time.
        Calendar cal = Calendar.getInstance();
        byte[] yearBytes = ByteDataConvertUtil.IntToBinReverseArray(cal.get(Calendar.YEAR), 2);
        // Calendar.MONTH counts from 0, so January is sent as 1.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        byte[] bytes = new byte[]{0x04, 0x08, 0x00, yearBytes[0], yearBytes[1], (byte) month, (byte) day, (byte) hour, (byte) min, (byte) second, (byte) 0x00};
        byte checkCode = completeCheckCode(bytes);

        byte[] sendCmd = new byte[bytes.length + 1];
        System.arraycopy(bytes, 0, sendCmd, 0, bytes.length);
        sendCmd[sendCmd.length - 1] = checkCode;

        return sendCmd;
    }


    /**
     * Sums every byte of the array with byte wraparound, then computes sum * 0x56 + 0x5A and keeps
     * the low 8 bits. Builders call it while the final slot is still 0 so that slot adds nothing;
     * calling it on a frame whose last byte already holds a check gives a different value. An
     * empty array yields 0x5A.
     */
    public static byte completeCheckCode(byte[] bytes) {
        byte data = 0;
        // Java byte addition wraps modulo 256, and the signed view does not change the low 8 bits,
        // so bytes above 0x7F add correctly.
        for (byte b : bytes)
            data += b;
        // For CMD_GET_ALARM the sum is 5, and 5 * 86 + 90 = 520, which truncates to 8, the 0x08
        // stored at the end of that constant.
        data = (byte) (data * 0x56 + 0x5A);
        return data;
    }

    /**
     * Same formula as completeCheckCode, but it leaves the last element out of the sum and writes
     * the check into it, changing and returning the caller's own array. An empty array throws on
     * the final write.
     */
    public static byte[] completeCmd(byte[] commends) {
        byte data = 0x00;
        for (int i = 0; i < commends.length - 1; i++) {
            data += commends[i];
        }
        data = (byte) (data * 0x56 + 0x5A);
        commends[commends.length - 1] = data;
        return commends;
    }

    /**
     * Frame size is 1 command byte + the data length in lenth (low byte first) + 2 length bytes +
     * 1 check byte. For example, lenth {0x02, 0x00} gives a 6-byte frame. Data is copied from index
     * 3. A data array longer than that length throws, and a shorter one leaves the rest 0.
     */
    public static byte[] getCmd(byte commend, byte[] lenth, byte[] data) {
        // Masking with 0xFF keeps bytes above 0x7F unsigned, so {0x80, 0x00} gives 128, not -128.
        int dataLeng = (lenth[0] & 0xFF) | (lenth[1] & 0xFF) << 8;
        byte[] sendCmd = new byte[1 + dataLeng + DATA_LENTH + 1];
        sendCmd[0] = commend;
        // lenth must have two entries: only those two are read for the size, while this loop
        // writes all of them from index 1 on.
        for (int i = 0; i < lenth.length; i++) {
            sendCmd[i + 1] = lenth[i];
        }
        // A null data leaves the payload area zero; the two shorter overloads rely on this.
        if (data != null)
            for (int i = 0; i < data.length; i++) {
                sendCmd[i + DATA_LENTH + 1] = data[i];
            }
        // The copy leaves out the final slot, which gives the same check as summing that slot
        // while it is 0.
        sendCmd[sendCmd.length - 1] = completeCheckCode(Arrays.copyOf(sendCmd, sendCmd.length - 1));

        return sendCmd;
    }

    /**
     * Builds a frame of the declared length with an all-zero payload.
     */
    public static byte[] getCmd(byte commend, byte[] lenth) {

        return getCmd(commend, lenth, null);
    }

    /**
     * Zero-length frame of four bytes: command, two zero length bytes and the check; getCmd((byte)
     * 0x01) equals CMD_GET_DEVICE.
     */
    public static byte[] getCmd(byte commend) {


        return getCmd(commend, new byte[]{0x00, 0x00}, null);

    }

    /**
     * Fixed four-byte frame for command 0x0B with no payload; 0x0C is its check (11 * 86 + 90 =
     * 1036, mod 256 = 12).
     */
    public static byte[] enterUpdate() {
        return new byte[]{0x0B, 0x00, 0x00, 0x0C};
    }


    /**
     * Fixed 20-byte array: a 12-byte frame for command 0x90 (length 8, eight slot bytes at 3-10,
     * check at 11) followed by eight zero bytes. The slots match controlDevice's positions: here
     * slot 0 holds 1, and 0xC0 is (0x90 + 0x08 + 0x01) * 0x56 + 0x5A = 13248, mod 256 = 192.
     */
    public static byte[] answerRingingCall() {
        return new byte[]{(byte) 0x90, 0x08, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xC0, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    }


    /**
     * Slot 0 holds 2 instead of 1, so the sum rises by one and the check by 0x56: 0xC0 + 0x56
     * wraps to 0x16.
     */
    public static byte[] endRingingCall() {
        return new byte[]{(byte) 0x90, 0x08, 0x00, 0x02, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x16, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    }


    /**
     * Slot 1 (index 4) holds 1; the byte sum equals answerRingingCall's, so the check is again
     * 0xC0.
     */
    public static byte[] sos() {
        return new byte[]{(byte) 0x90, 0x08, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xC0, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    }

    /**
     * Slot 2 (index 5) carries the camera values 1, 2 and 3 across enterCamare, camare and
     * exitCamare, whose checks go 0xC0, 0x16, 0x6C, each step adding 0x56.
     */
    public static byte[] enterCamare() {
        return new byte[]{(byte) 0x90, 0x08, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xC0, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    }


    public static byte[] camare() {
        return new byte[]{(byte) 0x90, 0x08, 0x00, 0x00, 0x00, 0x02, 0x00, 0x00, 0x00, 0x00, 0x00, 0x16, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    }

    public static byte[] exitCamare() {
        return new byte[]{(byte) 0x90, 0x08, 0x00, 0x00, 0x00, 0x03, 0x00, 0x00, 0x00, 0x00, 0x00, 0x6C, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    }


    /**
     * Slot 3 (index 6) carries values 1 to 6 across musicControl, preMusic, nextMusic, exitMusic,
     * voiceAdd and voiceSub, with checks 0xC0, 0x16, 0x6C, 0xC2, 0x18 and 0x6E.
     */
    public static byte[] musicControl() {
        return new byte[]{(byte) 0x90, 0x08, 0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, (byte) 0xC0, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    }

    public static byte[] preMusic() {
        return new byte[]{(byte) 0x90, 0x08, 0x00, 0x00, 0x00, 0x00, 0x02, 0x00, 0x00, 0x00, 0x00, 0x16, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    }

    public static byte[] nextMusic() {
        return new byte[]{(byte) 0x90, 0x08, 0x00, 0x00, 0x00, 0x00, 0x03, 0x00, 0x00, 0x00, 0x00, 0x6C, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    }

    public static byte[] exitMusic() {
        return new byte[]{(byte) 0x90, 0x08, 0x00, 0x00, 0x00, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00, (byte) 0xC2, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    }

    public static byte[] voiceAdd() {
        return new byte[]{(byte) 0x90, 0x08, 0x00, 0x00, 0x00, 0x00, 0x05, 0x00, 0x00, 0x00, 0x00, 0x18, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    }

    public static byte[] voiceSub() {
        return new byte[]{(byte) 0x90, 0x08, 0x00, 0x00, 0x00, 0x00, 0x06, 0x00, 0x00, 0x00, 0x00, 0x6E, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    }
    /**
     * Slot 4 (index 7) holds 1, the position controlDeviceFindPhone uses, but under command 0x90
     * instead of 0x10.
     */
    public static byte[] findPhone() {
        return new byte[]{(byte) 0x90, 0x08, 0x00, 0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, (byte) 0xC0, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    }
    /**
     * Plain 12-byte frame under command 0x10 with slot 4 set to 1 and no padding to 20 bytes; its
     * check is also 0xC0, since 0x10 + 0x08 + 0x01 = 25 and 25 * 86 + 90 = 2240, which is 192 mod
     * 256.
     */
    public static byte[] findDevice() {
        return new byte[]{0x10, 0x08, 0x00, 0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, (byte) 0xC0};
    }

    /**
     * Length 6: time, the on flag, then heartTime and stepNumber with two bytes each, giving 10
     * bytes.
     */
    public static byte[] setKeepHealthData(int time, int isOpen, int heartTime, int stepNumber) {
        byte[] bytes = new byte[10];
        bytes[0] = 0x49;
        bytes[1] = 0x06;
        bytes[2] = 0x00;

        bytes[3] = (byte) time;
        bytes[4] = (byte) isOpen;


        // Indices 5-6 and 7-8 take the two bytes of heartTime and stepNumber in
        // IntToBinReverseArray's order, converting the value again for each byte.
        bytes[5] = ByteDataConvertUtil.IntToBinReverseArray(heartTime, 2)[0];

        bytes[6] = ByteDataConvertUtil.IntToBinReverseArray(heartTime, 2)[1];

        bytes[7] = ByteDataConvertUtil.IntToBinReverseArray(stepNumber, 2)[0];

        bytes[8] = ByteDataConvertUtil.IntToBinReverseArray(stepNumber, 2)[1];

        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;

    }

    /**
     * Builds a frame byte-for-byte identical to setKeepHealthData for the same arguments.
     */
    public static byte[] delKeepHealthData(int time, int isOpen, int heartTime, int stepNumber) {
        byte[] bytes = new byte[10];
        bytes[0] = 0x49;
        bytes[1] = 0x06;
        bytes[2] = 0x00;

        bytes[3] = (byte) time;
        bytes[4] = (byte) isOpen;


        bytes[5] = ByteDataConvertUtil.IntToBinReverseArray(heartTime, 2)[0];

        bytes[6] = ByteDataConvertUtil.IntToBinReverseArray(heartTime, 2)[1];

        bytes[7] = ByteDataConvertUtil.IntToBinReverseArray(stepNumber, 2)[0];

        bytes[8] = ByteDataConvertUtil.IntToBinReverseArray(stepNumber, 2)[1];

        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;

    }


    /**
     * Same bytes as controlDeviceCall(2): slot 0 holds 2 and all other slots stay 0.
     */
    public static byte[] endRingingCallToDevice() {
        byte[] bytes = new byte[12];
        bytes[0] = 0x10;
        bytes[1] = 0x08;
        bytes[2] = 0x00;

        bytes[3] = 0x02;
        bytes[4] = 0x00;
        bytes[5] = 0x00;
        bytes[6] = 0x00;
        bytes[7] = 0x00;
        bytes[8] = 0x00;
        bytes[9] = 0x00;
        bytes[10] = 0x00;

        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;


    }

    /**
     * Same bytes as controlDeviceCall(1).
     */
    public static byte[] answerRingingCallToDevice() {
        byte[] bytes = new byte[12];
        bytes[0] = 0x10;
        bytes[1] = 0x08;
        bytes[2] = 0x00;

        bytes[3] = 0x01;
        bytes[4] = 0x00;
        bytes[5] = 0x00;
        bytes[6] = 0x00;
        bytes[7] = 0x00;
        bytes[8] = 0x00;
        bytes[9] = 0x00;
        bytes[10] = 0x00;

        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;


    }


    /**
     * Position 0 is shared with controlDeviceCall, so these two methods build identical frames for
     * the same dataType.
     */
    public static byte[] controlDevicePhone(int dataType) {
        int position = 0;
        return controlDevice(position, dataType);
    }

    public static byte[] controlDeviceSos(int dataType) {
        int position = 1;
        return controlDevice(position, dataType);
    }

    public static byte[] controlDeviceCall(int dataType) {
        int position = 0;
        return controlDevice(position, dataType);
    }

    public static byte[] controlDeviceCamare(int dataType) {
        int position = 2;
        return controlDevice(position, dataType);
    }

    public static byte[] controlMusic(int dataType) {
        int position = 3;
        return controlDevice(position, dataType);
    }

    public static byte[] controlDeviceFindPhone(int dataType) {
        return controlDevice(4, dataType);
    }

    public static byte[] controlDeviceQuickResponse(int dataType) {
        return controlDevice(5, dataType);
    }

    public static byte[] controlDeviceCall2(int dataType) {
        return controlDevice(6, dataType);
    }

    public static byte[] controlDeviceGps(int dataType) {
        return controlDevice(7, dataType);
    }

    /**
     * Twelve-byte frame for command 0x10, length 8, whose eight payload bytes at 3-10 are slots
     * for positions 0 to 7, the positions the wrappers pass. Position 8 would hit the check slot
     * and larger positions throw; dataType is cast to a byte.
     */
    private static byte[] controlDevice(int position, int dataType) {
        byte[] bytes = new byte[12];
        bytes[0] = 0x10;
        bytes[1] = 0x08;
        bytes[2] = 0x00;

        // only the slot of the selected control carries the value, all others stay 0
        bytes[position + 3] = (byte) dataType;

        bytes[bytes.length - 1] = completeCheckCode(bytes);


        return bytes;
    }

    /**
     * Builds the same 9-byte layout as the raw setLongSit overload from a LongSit: on/off becomes
     * 0x01 or 0x00, and the weekday flags and interval are converted below.
     */
    public static byte[] setLongSit(LongSit longSit) {


        byte[] bytes = new byte[9];
        bytes[0] = 0x06;
        bytes[1] = 0x05;
        bytes[2] = 0x00;
        if (longSit.isOnOff()) {
            bytes[3] = 0x01;
        } else {
            bytes[3] = 0x00;
        }
        bytes[4] = (byte) longSit.getStartHour();
        bytes[5] = (byte) longSit.getEndHour();

        // One slot longer than the weekday array; for seven days that makes the eight entries
        // Bit8Array2Int packs, with the extra last entry left 0.
        byte[] weeksBytes = new byte[longSit.getWeeks().length + 1];

        for (int i = 0; i < longSit.getWeeks().length; i++) {
            // Fills in reverse, so the first weekday flag lands at index length - 1 and the last
            // one at index 0.
            weeksBytes[i] = (byte) (longSit.getWeeks()[longSit.getWeeks().length - 1 - i] ? 0x01 : 0x00);
        }

        bytes[6] = (byte) ByteDataConvertUtil.Bit8Array2Int(weeksBytes);
        // The interval is sent in units of five: 30 becomes 6, and 32 also becomes 6 because
        // integer division drops the remainder.
        bytes[7] = (byte) (longSit.getInterval() / 5);

        bytes[8] = completeCheckCode(bytes);


        return bytes;
    }


    /**
     * Same 12-byte clock layout as getTime, written directly with the check at index 11 and each
     * month, day and time field passed through Int2Byte.
     */
    public static byte[] setDeviceData() {
        Calendar calendar = Calendar.getInstance();
        byte[] bytes = new byte[12];
        bytes[0] = 0x04;
        bytes[1] = 0x08;
        bytes[2] = 0x00;
        // Both year bytes come from the same Calendar snapshot, so the two get calls cannot return
        // different years.
        bytes[3] = ByteDataConvertUtil.IntToBinReverseArray(calendar.get(Calendar.YEAR), 2)[0];
        bytes[4] = ByteDataConvertUtil.IntToBinReverseArray(calendar.get(Calendar.YEAR), 2)[1];
        // Calendar.MONTH is 0-based, hence the +1.
        bytes[5] = ByteDataConvertUtil.Int2Byte(calendar.get(Calendar.MONTH) + 1);
        bytes[6] = ByteDataConvertUtil.Int2Byte(calendar.get(Calendar.DAY_OF_MONTH));
        bytes[7] = ByteDataConvertUtil.Int2Byte(calendar.get(Calendar.HOUR_OF_DAY));
        bytes[8] = ByteDataConvertUtil.Int2Byte(calendar.get(Calendar.MINUTE));
        bytes[9] = ByteDataConvertUtil.Int2Byte(calendar.get(Calendar.SECOND));
        // Index 10 is a fixed zero payload byte, matching the trailing 0x00 that getTime writes
        // before its check.
        bytes[10] = 0x00;
        bytes[11] = completeCheckCode(bytes);
        return bytes;
    }

    /**
     * Same layout with caller values written as given; month is not adjusted, so it must already
     * use the numbering the parameterless overload sends, where January is 1.
     */
    public static byte[] setDeviceData(int year, int month, int day, int hour, int min, int second) {
        Calendar calendar = Calendar.getInstance();
        byte[] bytes = new byte[12];
        bytes[0] = 0x04;
        bytes[1] = 0x08;
        bytes[2] = 0x00;
        bytes[3] = ByteDataConvertUtil.IntToBinReverseArray(year, 2)[0];
        bytes[4] = ByteDataConvertUtil.IntToBinReverseArray(year, 2)[1];
        bytes[5] = ByteDataConvertUtil.Int2Byte(month);
        bytes[6] = ByteDataConvertUtil.Int2Byte(day);
        bytes[7] = ByteDataConvertUtil.Int2Byte(hour);
        bytes[8] = ByteDataConvertUtil.Int2Byte(min);
        bytes[9] = ByteDataConvertUtil.Int2Byte(second);
        bytes[10] = 0x00;
        bytes[11] = completeCheckCode(bytes);
        return bytes;
    }

    /**
     * Command 0x0A, length 2: a fixed 0x00, then type, six bytes in all.
     */
    public static byte[] setMessageType(int type) {

        byte[] bytes = new byte[]{0x0A, 0x02, 0x00, 0x00, (byte) type, 0x00};
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;
    }


    /**
     * Builds one alarm-table frame and splits it into packets. Each alarm takes four bytes from
     * index 3: a packed weekday/on-off byte, hour, minute and type. The length byte is fixed at 32
     * and the frame is at least 36 bytes, with unused entry bytes set to 0xFF.
     */
    public static List<byte[]> setAlarm(List<Alarm> alarms) {

        List<AlarmBean> alarmBeans = new ArrayList<>();
        for (Alarm a : alarms) {
            AlarmBean alarmBean = new AlarmBean();
            alarmBean.hour = a.getAlarmHour();
            alarmBean.min = a.getAlarmMinute();
            alarmBean.type = a.getAlarmType();
            // Entry 0 is the on/off flag and entries 1 to 7 the weekday repeat flags;
            // getWeekRepeat() must have at most seven entries or the write runs past this array.
            byte[] weeks = new byte[8];
            weeks[0] = (byte) (a.getOn_off() ? 0x01 : 0x00);
            for (int i = 0; i < a.getWeekRepeat().length; i++) {
                weeks[i + 1] = (byte) (a.getWeekRepeat()[i] ? 0x01 : 0x00);
            }
            alarmBean.weeks = weeks;

            alarmBeans.add(alarmBean);
        }


        // Four bytes per alarm plus four for header and check: 2 alarms give 12, raised to the
        // 36-byte minimum of 3 header bytes, 32 table bytes and the check. Eight alarms fill
        // exactly 36, and nine give 40.
        int len = alarmBeans.size() * 4 + 4;
        if (len < 36) {
            len = 36;
        }
        byte[] bytes = new byte[len];
        bytes[0] = 0x05;
        bytes[1] = 32;
        bytes[2] = 0x00;


        for (int i = 0; i < alarmBeans.size(); i++) {
            AlarmBean alarmBean = alarmBeans.get(i);

            // Reverses the eight flags so the on/off flag moves to the last index before
            // Bit8Array2Int packs them.
            byte[] datas = new byte[alarmBean.weeks.length];
            for (int j = 0; j < alarmBean.weeks.length; j++) {
                datas[j] = alarmBean.weeks[alarmBean.weeks.length - 1 - j];
            }

            bytes[i * 4 + 3] = (byte) ByteDataConvertUtil.Bit8Array2Int(datas);
            bytes[i * 4 + 4] = (byte) alarmBean.hour;
            bytes[i * 4 + 5] = (byte) alarmBean.min;
            bytes[i * 4 + 6] = (byte) alarmBean.type;
        }
        // Fills from the byte before the check back to the first unused entry byte; with 2 alarms
        // that is indices 34 down to 11. With eight or more alarms the start is already below the
        // bound and nothing is filled.
        for (int i = bytes.length - 2; i >= alarmBeans.size() * 4 + 3; i--)
            bytes[i] = (byte) 0xFF;
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        // A 36-byte frame goes out as two packets of 20 and 16 bytes.
        return spliteData(bytes);


    }

    /**
     * Frame for command 0x0A carrying type and UTF-8 text, with the text capped at 128 bytes and a
     * length of content bytes + 1 for the type byte. For "Hi" the frame is 7 bytes: 0x0A, the
     * length 3 in two bytes, type, 'H', 'i', check.
     */
    public static List<byte[]> setMessage2(int type, String content) {
        int contentlength = 0;
        byte[] datas = null;
        // A null content throws NullPointerException here, which the broad catch absorbs; datas
        // stays null and is replaced below, so the result is a 5-byte frame with no text.
        try {
            datas = content.getBytes("UTF-8");
            contentlength = datas.length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (datas == null) {
            datas = new byte[]{};
        }
        // Encoded text beyond 128 bytes is dropped; the largest frame is 133 bytes, which splits
        // into seven packets.
        int length = 128;
        if (contentlength > length)
            contentlength = length;
        byte[] bytes = new byte[contentlength + 5];
        bytes[0] = 0x0A;
        // contentlength + 1 counts the type byte together with the text.
        byte[] datalength = ByteDataConvertUtil.IntToBinReverseArray(contentlength + 1, 2);
        bytes[1] = datalength[0];
        bytes[2] = datalength[1];
        bytes[3] = (byte) type;
        for (int i = 0; i < contentlength; i++) {
            bytes[4 + i] = datas[i];
        }
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return spliteData(bytes);
    }

    /**
     * Returns the input itself as the only element when it has 20 bytes or fewer, including an
     * empty array; longer input is copied into 20-byte pieces with a shorter last piece. For 45
     * bytes the count 45 / 20 = 2 is raised to 3 by the remainder, giving pieces 0-19, 20-39 and
     * 40-44.
     */
    public static List<byte[]> spliteData(byte[] datas) {
        List<byte[]> bytes = new ArrayList<>();
        int packetSize = 20;
        int packetCount = datas.length / packetSize;
        if (datas.length <= packetSize) {
            bytes.add(datas);
        } else {

            byte[] tempData;
            if (datas.length % packetSize > 0)
                packetCount++;
            for (int i = 0; i < packetCount; i++) {
                // The last piece ends at datas.length; when the length is an exact multiple of 20
                // both branches give the same range.
                if (i * packetSize + packetSize >= datas.length) {
                    tempData = Arrays.copyOfRange(datas, i * packetSize, datas.length);
                } else {
                    tempData = Arrays.copyOfRange(datas, i * packetSize, i * packetSize + packetSize);
                }
                bytes.add(tempData);
            }
        }
        return bytes;
    }

    /**
     * Subcommand 0x02 of command 0x2D, length 8: mode, panel id, a zero byte and a four-byte size
     * computed as width × height × 2, which is 115200 for 240 × 240.
     */
    public static byte[] setTheme(int mode, int panel_id, int width, int height) {

        byte[] bytes = new byte[12];
        bytes[0] = 0x2D;
        bytes[1] = 0x08;
        bytes[2] = 0x00;
        bytes[3] = (byte) 0x02;
        bytes[4] = (byte) mode;
        bytes[5] = (byte) panel_id;
        bytes[6] = 0;
        byte[] leng = ByteDataConvertUtil.IntToBinReverseArray(width * height * 2, 4);

        bytes[7] = leng[0];
        bytes[8] = leng[1];
        bytes[9] = leng[2];
        bytes[10] = leng[3];

        bytes[bytes.length - 1] = completeCheckCode(bytes);

        return bytes;

    }

    /**
     * Builds the frame for one chunk of datas under subcommand 0x03 of command 0x2D and splits it
     * into packets; chunk order covers datas from order × 512 up to 512 bytes further.
     */
    public static List<byte[]> setBackgroud(byte[] datas, int order) {
        int maxLen = 512;
        int leng = maxLen;
        // The last chunk carries only what is left: for 1300 bytes, orders 0 and 1 take 512 each
        // and order 2 takes 1300 - 1024 = 276. Order must be below the chunk count; for 1024 bytes
        // order 2 gives 0 data bytes and order 3 makes the array size negative, which throws.
        if (datas.length < (order + 1) * maxLen) {
            leng = (datas.length - order * maxLen);
        }

        // Nine extra bytes: command, two length bytes, subcommand, four order bytes and the check.
        // A full chunk makes 521 bytes, which spliteData cuts into 26 packets of 20 and one of 1.
        byte[] bytes = new byte[leng + 9];
        bytes[0] = 0x2D;

        // The length counts the subcommand, the four order bytes and the data: 517 for a full
        // chunk.
        byte[] datalength = ByteDataConvertUtil.IntToBinReverseArray(leng + 5, 2);

        bytes[1] = datalength[0];
        bytes[2] = datalength[1];
        bytes[3] = 0x03;
        // The chunk index goes out as four bytes, lowest first, via intToBytes.
        byte[] orders = intToBytes(order);

        bytes[4] = orders[0];
        bytes[5] = orders[1];
        bytes[6] = orders[2];
        bytes[7] = orders[3];


        for (int i = 0; i < leng; i++) {
            // Reads from order × 512 onward; for a valid order the length computed above keeps
            // every read inside datas.
            bytes[8 + i] = datas[order * maxLen + i];
        }


        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return spliteData(bytes);
    }


    /**
     * Little-endian split of value into four bytes: 0x01020304 gives {0x04, 0x03, 0x02, 0x01}, and
     * 2 gives {0x02, 0, 0, 0}. A negative value yields its two's-complement bytes.
     */
    public static byte[] intToBytes(int value) {
        byte[] src = new byte[4];
        src[3] = (byte) ((value >> 24) & 0xFF);
        src[2] = (byte) ((value >> 16) & 0xFF);
        src[1] = (byte) ((value >> 8) & 0xFF);
        src[0] = (byte) (value & 0xFF);
        return src;
    }

    /**
     * Subcommand 0x01 of command 0x2E with no further payload.
     */
    public static byte[] getDrinkWater() {
        byte[] bytes = new byte[5];
        bytes[0] = 0x2E;
        bytes[1] = 0x01;
        bytes[2] = 0x00;
        bytes[3] = 0x01;
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;
    }

    /**
     * Frame of 27 bytes, length 23, under subcommand 0x02: an on flag (0xFF or 0x00), a fixed
     * 0x01, the goal as four bytes and eight hour/minute pairs at indices 10 to 25. It splits into
     * packets of 20 and 7 bytes.
     */
    public static List<byte[]> setDrinkWater(List<DrinkWaterGoal> goals, boolean isOpen, int goalNumber) {
        byte[] bytes = new byte[27];
        bytes[0] = 0x2E;
        bytes[1] = 0x17;
        bytes[2] = 0x00;
        bytes[3] = 0x02;
        bytes[4] = (byte) (isOpen ? 0xFF : 0x00);
        bytes[5] = 0x01;

        byte[] num = ByteDataConvertUtil.IntToBinReverseArray(goalNumber, 4);
        bytes[6] = num[0];
        bytes[7] = num[1];
        bytes[8] = num[2];
        bytes[9] = num[3];
        // Always reads exactly eight goals: a shorter list throws IndexOutOfBoundsException, and
        // entries after the eighth are ignored.
        for (int i = 0; i < 8; i++) {

            DrinkWaterGoal goal = goals.get(i);
            bytes[i * 2 + 10] = (byte) goal.getHour();
            bytes[i * 2 + 11] = (byte) goal.getMinuter();

        }
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return spliteData(bytes);
    }


    /**
     * Single-window sleep frame for command 0x08, length 16: index 3 is a fixed 0xFF, indices 4 to
     * 7 hold start and end hour and minute, 8 to 17 are zero and 18 is the switch.
     */
    public static byte[] setSleepSetting(SleepBean bean) {


        byte[] bytes = new byte[20];
        bytes[0] = 0x08;
        bytes[1] = 0x10;
        bytes[2] = 0x00;
        bytes[3] = (byte) 0xFF;
        bytes[4] = (byte) bean.getStartHour();
        bytes[5] = (byte) bean.getStartMin();
        bytes[6] = (byte) bean.getEndHour();
        bytes[7] = (byte) bean.getEndMin();
        bytes[8] = 0x00;
        bytes[9] = 0x00;
        bytes[10] = 0x00;
        bytes[11] = 0x00;
        bytes[12] = 0x00;
        bytes[13] = 0x00;
        bytes[14] = 0x00;
        bytes[15] = 0x00;
        bytes[16] = 0x00;
        bytes[17] = 0x00;
        bytes[18] = (byte) (bean.isSwitch() ? 0x01 : 0x00);
        bytes[19] = completeCheckCode(bytes);


        return bytes;

    }

    /**
     * Three-window form of the same 20-byte frame: each window is a flag byte (0x01 or 0x00) plus
     * start and end hour and minute, starting at 3, 8 and 13; index 18 is the overall isOpen flag.
     */
    public static byte[] setSleepSetting(SleepBean bean1, SleepBean bean2, SleepBean bean3, boolean isOpen) {

        byte[] bytes = new byte[20];
        bytes[0] = 0x08;
        bytes[1] = 0x10;
        bytes[2] = 0x00;
        bytes[3] = (byte) (bean1.isSwitch() ? 0x01 : 0x0);
        bytes[4] = (byte) bean1.getStartHour();
        bytes[5] = (byte) bean1.getStartMin();
        bytes[6] = (byte) bean1.getEndHour();
        bytes[7] = (byte) bean1.getEndMin();
        bytes[8] = (byte) (bean2.isSwitch() ? 0x01 : 0x00);
        bytes[9] = (byte) bean2.getStartHour();
        bytes[10] = (byte) bean2.getStartMin();
        bytes[11] = (byte) bean2.getEndHour();
        bytes[12] = (byte) bean2.getEndMin();
        bytes[13] = (byte) (bean3.isSwitch() ? 0x01 : 0x00);
        bytes[14] = (byte) bean3.getStartHour();
        bytes[15] = (byte) bean3.getStartMin();
        bytes[16] = (byte) bean3.getEndHour();
        bytes[17] = (byte) bean3.getEndMin();
        bytes[18] = (byte) (isOpen ? 0x01 : 0x00);
        bytes[19] = completeCheckCode(bytes);


        return bytes;

    }

    /**
     * Same layout as the three-bean overload, but it reads the first three entries of
     * getSleepBeans() and marks an enabled window with 0xFF instead of 0x01. The list needs at
     * least three entries; the overall switch at 18 comes from the SleepBeans object itself.
     */
    public static byte[] setSleepSetting(SleepBeans bean) {


        byte[] bytes = new byte[20];
        bytes[0] = 0x08;
        bytes[1] = 0x10;
        bytes[2] = 0x00;
        bytes[3] = (byte) (bean.getSleepBeans().get(0).isSwitch() ? 0xFF : 0x00);
        bytes[4] = (byte) bean.getSleepBeans().get(0).getStartHour();
        bytes[5] = (byte) bean.getSleepBeans().get(0).getStartMin();
        bytes[6] = (byte) bean.getSleepBeans().get(0).getEndHour();
        bytes[7] = (byte) bean.getSleepBeans().get(0).getEndMin();
        bytes[8] = (byte) (bean.getSleepBeans().get(1).isSwitch() ? 0xFF : 0x00);
        bytes[9] = (byte) bean.getSleepBeans().get(1).getStartHour();
        bytes[10] = (byte) bean.getSleepBeans().get(1).getStartMin();
        bytes[11] = (byte) bean.getSleepBeans().get(1).getEndHour();
        bytes[12] = (byte) bean.getSleepBeans().get(1).getEndMin();
        bytes[13] = (byte) (bean.getSleepBeans().get(2).isSwitch() ? 0xFF : 0x00);
        bytes[14] = (byte) bean.getSleepBeans().get(2).getStartHour();
        bytes[15] = (byte) bean.getSleepBeans().get(2).getStartMin();
        bytes[16] = (byte) bean.getSleepBeans().get(2).getEndHour();
        bytes[17] = (byte) bean.getSleepBeans().get(2).getEndMin();
        bytes[18] = (byte) (bean.isSwitch() ? 0x01 : 0x00);
        bytes[19] = completeCheckCode(bytes);


        return bytes;

    }

    /**
     * Subcommand 0x01 of command 0x2F with no further payload.
     */
    public static byte[] getSportMode() {

        byte[] bytes = new byte[5];
        bytes[0] = 0x2F;
        bytes[1] = 0x01;
        bytes[2] = 0x00;
        bytes[3] = 0x01;

        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;
    }

    /**
     * Twenty-byte frame, length 16, subcommand 0x02, then fifteen mask bytes at 4 to 18. Sport
     * type n sets group n / 8 at array index 7 - n % 8, so type 10 goes to two[5]; Bit8Array2Int
     * then packs each group into one byte.
     */
    public static byte[] setSportMode(List<SportModeBean> beans) {

        byte[] bytes = new byte[20];
        bytes[0] = 0x2F;
        bytes[1] = 0x10;
        bytes[2] = 0x00;
        bytes[3] = 0x02;
        // All groups start at zero, so any sport type absent from beans is sent as off.
        byte[] one = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
        byte[] two = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
        byte[] three = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
        byte[] four = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
        byte[] five = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
        byte[] six = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
        byte[] seven = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
        byte[] eight = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
        byte[] nine = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
        byte[] ten = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
        byte[] eleven = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
        byte[] twelve = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
        byte[] thirdteen = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
        byte[] forteen = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
        byte[] fifteen = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};

        // Beans are applied in list order; a later bean with the same sport type overwrites the
        // earlier one's flag.
        for (SportModeBean sportModeBean : beans) {

            // Types 2 and 5 and any type above 104 have no case and change no flag; type 104 is
            // the only one that reaches forteen.
            switch (sportModeBean.getSportType()){
                case 0:
                    one[7]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 1:
                    one[6]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 3:
                    one[4]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 4:
                    one[3]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 6:
                    one[1]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 7:
                    one[0]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 8:
                    two[7]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 9:
                    two[6]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 10:
                    two[5]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 11:
                    two[4]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 12:
                    two[3]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 13:
                    two[2]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 14:
                    two[1]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 15:
                    two[0]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 16:
                    three[7]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 17:
                    three[6]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 18:
                    three[5]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 19:
                    three[4]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;

                case 20:
                    three[3]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 21:
                    three[2]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 22:
                    three[1]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 23:
                    three[0]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;

                case 24:
                    four[7]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;

                case 25:
                    four[6]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 26:
                    four[5]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 27:
                    four[4]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 28:
                    four[3]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 29:
                    four[2]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 30:
                    four[1]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 31:
                    four[0]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 32:
                    five[7]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 33:
                    five[6]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 34:
                    five[5]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 35:
                    five[4]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 36:
                    five[3]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;

                case 37:
                    five[2]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 38:
                    five[1]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;

                case 39:
                    five[0]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;

                case 40:
                    six[7]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;

                case 41:
                    six[6]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 42:
                    six[5]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 43:
                    six[4]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 44:
                    six[3]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 45:
                    six[2]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 46:
                    six[1]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 47:
                    six[0]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 48:
                    seven[7]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 49:
                    seven[6]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 50:
                    seven[5]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 51:
                    seven[4]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 52:
                    seven[3]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 53:
                    seven[2]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;

                case 54:
                    seven[1]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 55:
                    seven[0]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 56:
                    eight[7]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 57:
                    eight[6]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 58:
                    eight[5]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 59:
                    eight[4]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 60:
                    eight[3]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 61:
                    eight[2]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;

                case 62:
                    eight[1]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 63:
                    eight[0]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 64:
                    nine[7]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 65:
                    nine[6]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 66:
                    nine[5]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 67:
                    nine[4]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 68:
                    nine[3]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 69:
                    nine[2]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;

                case 70:
                    nine[1]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 71:
                    nine[0]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 72:
                    ten[7]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 73:
                    ten[6]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 74:
                    ten[5]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 75:
                    ten[4]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 76:
                    ten[3]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;

                case 77:
                    ten[2]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 78:
                    ten[1]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;

                case 79:
                    ten[0]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;

                case 80:
                    eleven[7]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;

                case 81:
                    eleven[6]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 82:
                    eleven[5]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 83:
                    eleven[4]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 84:
                    eleven[3]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 85:
                    eleven[2]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;

                case 86:
                    eleven[1]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 87:
                    eleven[0]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;

                case 88:
                    twelve[7]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;

                case 89:
                    twelve[6]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 90:
                    twelve[5]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 91:
                    twelve[4]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 92:
                    twelve[3]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 93:
                    twelve[2]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;

                case 94:
                    twelve[1]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 95:
                    twelve[0]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 96:
                    thirdteen[7]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 97:
                    thirdteen[6]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 98:
                    thirdteen[5]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 99:
                    thirdteen[4]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 100:
                    thirdteen[3]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 101:
                    thirdteen[2]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;

                case 102:
                    thirdteen[1]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 103:
                    thirdteen[0]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;
                case 104:
                    forteen[7]= (byte) (sportModeBean.isSportStaus()?0x01:0x00);
                    break;


            }
        }


        bytes[4] = (byte) ByteDataConvertUtil.Bit8Array2Int(one);
        bytes[5] = (byte) ByteDataConvertUtil.Bit8Array2Int(two);
        bytes[6] = (byte) ByteDataConvertUtil.Bit8Array2Int(three);
        bytes[7] = (byte) ByteDataConvertUtil.Bit8Array2Int(four);
        bytes[8] = (byte) ByteDataConvertUtil.Bit8Array2Int(five);
        bytes[9] = (byte) ByteDataConvertUtil.Bit8Array2Int(six);
        bytes[10] = (byte) ByteDataConvertUtil.Bit8Array2Int(seven);
        bytes[11] = (byte) ByteDataConvertUtil.Bit8Array2Int(eight);
        bytes[12] = (byte) ByteDataConvertUtil.Bit8Array2Int(nine);
        bytes[13] = (byte) ByteDataConvertUtil.Bit8Array2Int(ten);
        bytes[14] = (byte) ByteDataConvertUtil.Bit8Array2Int(eleven);
        bytes[15] = (byte) ByteDataConvertUtil.Bit8Array2Int(twelve);
        bytes[16] = (byte) ByteDataConvertUtil.Bit8Array2Int(thirdteen);
        bytes[17] = (byte) ByteDataConvertUtil.Bit8Array2Int(forteen);
        // fifteen is never written by the switch, so byte 18 always packs an all-zero array.
        bytes[18] = (byte) ByteDataConvertUtil.Bit8Array2Int(fifteen);


        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;


    }

    /**
     * Subcommand 0x00 of command 0x2A with no further payload.
     */
    public static byte[] getSensordata(){
        byte[] bytes = new byte[5];
        bytes[0] = 0x2a;
        bytes[1] = 0x01;
        bytes[2] = 0x00;
        bytes[3] = 0x00;
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;

    }

    /**
     * Subcommand 0x09 of command 0x21 carrying four values from the DatumLine, each cast to one
     * byte; getDatumLine below sends the bare subcommand 0x0A.
     */
    public static byte[] sendDatumLine(DatumLine datumLine){
        byte[] bytes = new byte[9];
        bytes[0] = 0x21;
        bytes[1] = 0x05;
        bytes[2] = 0x00;
        bytes[3] = 0x09;
        bytes[4] = (byte) datumLine.getHeart();
        bytes[5] = (byte) datumLine.getFz();
        bytes[6] = (byte) datumLine.getSs();
        bytes[7] = (byte) datumLine.getOxygen();
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;

    }
    public static byte[] getDatumLine(){
        byte[] bytes = new byte[5];
        bytes[0] = 0x21;
        bytes[1] = 0x01;
        bytes[2] = 0x00;
        bytes[3] = 0x0a;
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;
    }


    /**
     * Subcommand 0x02 of command 0x44, length 11: the id in two bytes, size in four bytes, then
     * four zero bytes before the check.
     */
    public static byte[] setDialInfo(int id, int size) {

        byte[] bytes = new byte[15];
        bytes[0] = 0x44;
        bytes[1] = 0x0b;
        bytes[2] = 0x00;

        bytes[3] = 0x02;
        bytes[4] = ByteDataConvertUtil.IntToBinReverseArray(id, 2)[0];
        bytes[5] = ByteDataConvertUtil.IntToBinReverseArray(id, 2)[1];
        byte[] sizes = ByteDataConvertUtil.IntToBinReverseArray(size, 4);
        bytes[6] = sizes[0];
        bytes[7] = sizes[1];
        bytes[8] = sizes[2];
        bytes[9] = sizes[3];
        bytes[10] = 0x00;
        bytes[11] = 0x00;
        bytes[12] = 0x00;
        bytes[13] = 0x00;
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;

    }


    /**
     * Same chunking as setBackgroud (512-byte chunks picked by order, nine bytes of framing, split
     * into 20-byte packets) under command 0x44, with the same limits on order.
     */
    public static List<byte[]> setDialBin(byte[] datas, int order) {
        int maxLen = 512;
        int leng = maxLen;
        if (datas.length < (order + 1) * maxLen) {
            leng = (datas.length - order * maxLen);
        }

        byte[] bytes = new byte[leng + 9];
        bytes[0] = 0x44;

        byte[] datalength = ByteDataConvertUtil.IntToBinReverseArray(leng + 5, 2);

        bytes[1] = datalength[0];
        bytes[2] = datalength[1];
        bytes[3] = 0x03;
        byte[] orders = intToBytes(order);

        bytes[4] = orders[0];
        bytes[5] = orders[1];
        bytes[6] = orders[2];
        bytes[7] = orders[3];


        for (int i = 0; i < leng; i++) {
            bytes[8 + i] = datas[order * maxLen + i];
        }


        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return spliteData(bytes);
    }

    /**
     * Subcommand 0x04 of command 0x44 with the two-byte id and two zero bytes, length 5.
     */
    public static byte[] sendDownLoadDial(int id) {
        byte[] bytes = new byte[9];
        bytes[0] = 0x44;
        bytes[1] = 0x05;
        bytes[2] = 0x00;

        bytes[3] = 0x04;
        bytes[4] = ByteDataConvertUtil.IntToBinReverseArray(id, 2)[0];
        bytes[5] = ByteDataConvertUtil.IntToBinReverseArray(id, 2)[1];

        bytes[6] = (byte) 0x00;
        bytes[7] = (byte) 0x00;

        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;
    }

    /**
     * Subcommand 0x01 of command 0x44 with the two-byte id, length 3.
     */
    public static byte[] deleteDial(int id) {

        byte[] bytes = new byte[7];
        bytes[0] = 0x44;
        bytes[1] = 0x03;
        bytes[2] = 0x00;

        bytes[3] = 0x01;
        bytes[4] = ByteDataConvertUtil.IntToBinReverseArray(id, 2)[0];
        bytes[5] = ByteDataConvertUtil.IntToBinReverseArray(id, 2)[1];
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;

    }

    /**
     * Subcommand 0x00 of command 0x44 with no further payload.
     */
    public static byte[] getDialInfo() {
        byte[] bytes = new byte[5];
        bytes[0] = 0x44;
        bytes[1] = 0x01;
        bytes[2] = 0x00;
        bytes[3] = 0x00;
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;
    }
    /**
     * Subcommand 0x20 of command 0x21 with no further payload.
     */
    public static  byte[] getMettInfo(){

        byte[]bytes=new byte[5];
        bytes[0] =0x21;
        bytes[1]=0x01;
        bytes[2]=0x00;
        bytes[3]=0x20;
        bytes[bytes.length-1]=completeCheckCode(bytes);
        return bytes;
    }

    /**
     * Subcommand 0x07 of command 0x2C; endTemperatureMonitoring sends 0x08 in the same frame
     * shape.
     */
    public static byte[] startTemperatureMonitoring() {
        byte[] bytes = new byte[5];
        bytes[0] = 0x2C;
        bytes[1] = 0x01;
        bytes[2] = 0x00;
        bytes[3] = 0x07;
        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return bytes;


    }
    public static byte[] endTemperatureMonitoring() {
        byte[] bytes = new byte[5];
        bytes[0] = 0x2C;
        bytes[1] = 0x01;
        bytes[2] = 0x00;
        bytes[3] = 0x08;
        // Index 4 is the last slot of this 5-byte frame, the same position the other builders
        // reach through bytes.length - 1.
        bytes[4] = completeCheckCode(bytes);
        return bytes;

    }
    /**
     * Forty-byte frame for command 0x46, length 36, subcommand 0x01: up to 15 UTF-8 bytes of the
     * number at 4 to 18 and up to 20 bytes of the name at 19 to 38, zero-padded, with the check at
     * 39. It splits into two 20-byte packets.
     */
    public static  List<byte[]> sendSos(String phoneNumber, String name){
        byte[] bytes=new byte[40];
        bytes[0] =0x46;
        bytes[1]=0x24;
        bytes[2]=0x00;
        bytes[3]=0x01;

        // These zero arrays are replaced by the getBytes results; they would remain only if the
        // encoding call threw, which Java never does for UTF-8.
        byte[] b_number = new byte[15];
        byte[] b_name = new byte[20];

        // Only UnsupportedEncodingException is caught, so a null phoneNumber or name throws out of
        // the method.
        try {
            b_number = phoneNumber.getBytes("UTF-8");
            b_name = name.getBytes("UTF-8");


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Longer values are cut to their first 15 or 20 bytes.
        int number_length = Math.min(b_number.length, 15);

        int name_length = Math.min(b_name.length, 20);

        System.arraycopy(b_number, 0, bytes, 4, number_length);
        System.arraycopy(b_name, 0, bytes, 19, name_length);


        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return  spliteData(bytes);
    }

    /**
     * One 35-byte record per contact after subcommand 0x02: the number at record offset 0 (15
     * bytes) and the name at offset 15 (20 bytes), zero-padded. Two contacts give a 75-byte frame
     * with length 71, records at 4-38 and 39-73 and the check at 74, sent as packets of 20, 20, 20
     * and 15.
     */
    public static List<byte[]> sendContacts(List<Contacts> contacts){
        // An empty list still yields a 5-byte frame whose length field is 1, holding only the
        // subcommand.
        int    len =contacts.size()*35+5;
        byte[] bytes = new byte[len];
        bytes[0] = 0x46;

        // len - 4 leaves out the command, the two length bytes and the check, so the length counts
        // the subcommand plus all records.
        byte[] datalength = ByteDataConvertUtil.IntToBinReverseArray(len-4, 2);

        bytes[1] = datalength[0];
        bytes[2] = datalength[1];
        bytes[3] = 0x02;

        for (int i=0;i<contacts.size();i++){
            Contacts contact=contacts.get(i);
            byte[] b_number = new byte[15];
            byte[] b_name = new byte[20];
            try {
                b_number = contact.getNumber().getBytes("UTF-8");
                b_name = contact.getName().getBytes("UTF-8");


            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // As in sendSos, longer values are cut to 15 or 20 bytes so each stays inside its own
            // record.
            int number_length = Math.min(b_number.length, 15);


            int name_length = Math.min(b_name.length, 20);

            for (int j = 0; j <number_length; j++) {
            bytes[j+i*35+4] = b_number[j];
        }

            for (int j = 0; j <name_length ; j++) {
            bytes[j+i*35+19] = b_name[j];
        }

        }



        bytes[bytes.length - 1] = completeCheckCode(bytes);
        return  spliteData(bytes);
    }






}
