/*
 * Decodes a one-packet reply holding sedentary-reminder settings into a LongSit: an on flag, start
 * and end hours, the days of the week and an interval.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.LongSit;

/**
 * 久坐
 */
public class LongSitDataHandler {


    public LongSit handlerLongSitData(byte[] data){
        LongSit longSit = new LongSit();
        if (data[3] == 1) {
            longSit.setOnOff(true);
        } else {
            longSit.setOnOff(false);
        }
        longSit.setStartHour(ByteDataConvertUtil.Byte2Int(data[4]));
        longSit.setEndHour(ByteDataConvertUtil.Byte2Int(data[5]));
        boolean weekrep[] = new boolean[7];
        // Entry 0 of the bit array from Int2Bit8 is skipped, and entries from index 1 onward fill
        // weeks[0] upward.
        byte values[] = ByteDataConvertUtil.Int2Bit8(ByteDataConvertUtil.Byte2Int(data[6]));
        for (int i = 1; i < values.length; ++i) {
            if (values[i] == 0) {
                weekrep[i - 1] = false;
            } else {
                weekrep[i - 1] = true;
            }
        }
        longSit.setWeeks(weekrep);
        // The byte counts 5-minute units, so a value of 6 means 30.
        longSit.setInterval(ByteDataConvertUtil.Byte2Int(data[7]) * 5);
        return longSit;
    }
}
