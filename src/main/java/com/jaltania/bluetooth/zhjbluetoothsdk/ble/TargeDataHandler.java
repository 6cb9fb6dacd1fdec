/*
 * Decodes a goal-settings packet into a Goal object. Each target is read as a state byte followed
 * by a value. The multi-byte values are handed to BinToInt with their bytes in reverse order of
 * their position in the packet.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

import android.util.Log;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.Goal;

public class TargeDataHandler {
    /**
     * Reads fixed offsets up to 16, so the packet must hold at least 17 bytes or an
     * ArrayIndexOutOfBoundsException is thrown. In the packet the calorie block (9 to 12) comes
     * before the distance block (13 to 16), even though the code sets distance first.
     */
    public Goal handlerTargeData(byte[] data) {
        Goal goal = new Goal();
        goal.sleepstate = data[3];
        goal.goalSleep = ByteDataConvertUtil.Byte2Int(data[4]);
        goal.stepstate = data[5];
        // The step goal sits at offsets 6, 7 and 8 and is passed as [8, 7, 6] with length 3, so
        // the byte at offset 8 comes first.
        goal.goalStep = ByteDataConvertUtil.BinToInt(new byte[] { (data[8]), (data[7]), (data[6]) }, 0, 3);
        goal.distancestate = data[13];
        goal.goalDistanceKm = ByteDataConvertUtil.BinToInt(new byte[] { (data[16]), (data[15]), (data[14]) }, 0, 3);
        goal.calstate = data[9];
        goal.goalCal = ByteDataConvertUtil.BinToInt(new byte[] { (data[12]), (data[11]), (data[10]) }, 0, 3);
        return goal;
    }

    /**
     * Uses the same layout as handlerTargeData and adds exercise (state 17, value 18 to 19) and
     * stand (state 20, value 21 to 22), so the packet needs at least 23 bytes.
     */
    public Goal handlerTargeDataTwo(byte[] data) {
        Log.d("ttr3d", "get:" + ByteDataConvertUtil.bytesToHexString(data));
        Goal goal = new Goal();
        goal.sleepstate = data[3];
        goal.goalSleep = ByteDataConvertUtil.Byte2Int(data[4]);
        goal.stepstate = data[5];
        goal.goalStep = ByteDataConvertUtil.BinToInt(new byte[] { (data[8]), (data[7]), (data[6]) }, 0, 3);
        goal.distancestate = data[13];
        goal.goalDistanceKm = ByteDataConvertUtil.BinToInt(new byte[] { (data[16]), (data[15]), (data[14]) }, 0, 3);
        goal.calstate = data[9];
        goal.goalCal = ByteDataConvertUtil.BinToInt(new byte[] { (data[12]), (data[11]), (data[10]) }, 0, 3);
        goal.exercisestate = data[17];
        // The two-byte values are reversed the same way: offset 19 is passed before 18.
        goal.exercise = ByteDataConvertUtil.BinToInt(new byte[] { (data[19]), (data[18]) }, 0, 2);
        goal.standstate = data[20];
        goal.stand = ByteDataConvertUtil.BinToInt(new byte[] { (data[22]), (data[21]) }, 0, 2);
        return goal;
    }
}
