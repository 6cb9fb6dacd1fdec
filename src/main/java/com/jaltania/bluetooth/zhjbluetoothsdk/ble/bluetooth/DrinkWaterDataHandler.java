/*
 * Reassembles a drinking-water reminder reply from two BLE packets in a 40-byte buffer, then
 * parses it into a DrinkWaterBean holding an on/off switch, a daily water goal and eight
 * hour/minute reminder times. initData must run first: it copies the first packet to the start of
 * the buffer and records its length. receiverData then appends the next packet after it and parses
 * the whole buffer. The bean is returned in a HandlerBleDataResult, and the static
 * BaseDataHandler.flag is reset to 0.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.DrinkWaterBean;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.DrinkWaterGoal;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.BaseDataHandler;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.ByteDataConvertUtil;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.HandlerBleDataResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DrinkWaterDataHandler {
    /**
     * Holds the packets being joined; a combined length above 40 bytes throws
     * ArrayIndexOutOfBoundsException in initData or receiverData.
     */
    private byte[] dataByte = new byte[40];
    /**
     * Offset where receiverData writes the next packet. Only initData sets it, so a second
     * receiverData call writes over the same region.
     */
    private int dataIndex;//数据长度
    public DrinkWaterDataHandler()
    {

    }
    /**
     * Copies the packet from index 0 and sets dataIndex to its length; for example, a 20-byte
     * packet makes the next one start at 20. Bytes past that length keep whatever earlier packets
     * left there.
     */
    public void initData(byte[]data){
        for (int i = 0; i < data.length; i++) {
            dataByte[i] = data[i];
        }
        dataIndex = data.length;
    }
    /**
     * Appends data at dataIndex without advancing it, then parses the full buffer, so bytes 4 and
     * 6 to 25 must have arrived by this call.
     */
    public HandlerBleDataResult receiverData(byte[]data){
        for (int i = 0; i < data.length; i++) {
            dataByte[dataIndex + i] = data[i];
        }
        return handlerAlarmData(dataByte);
    }
    /**
     * Bytes 6 to 9 all reading 255 mean no stored setting, and a fixed default is built instead;
     * the array needs at least 10 bytes for that path and 26 for the other.
     */
    public HandlerBleDataResult handlerAlarmData(byte[]data){
        boolean isswitch;
        DrinkWaterBean drinkWaterBean = new DrinkWaterBean();
        List<DrinkWaterGoal> mList = new ArrayList<>();
        if (ByteDataConvertUtil.Byte2Int(data[6])==255 && ByteDataConvertUtil.Byte2Int(data[7])==255 && ByteDataConvertUtil.Byte2Int(data[8])==255 && ByteDataConvertUtil.Byte2Int(data[9])==255){
            isswitch = false;
            // Default: reminders off, goal 1800, and eight preset times from 7:00 to 22:00.
            drinkWaterBean.setWaterGoal(1800);
            DrinkWaterGoal drinkWaterGoal = new DrinkWaterGoal();
            drinkWaterGoal.setHour(7);
            drinkWaterGoal.setMinuter(0);
            mList.add(drinkWaterGoal);

            DrinkWaterGoal drinkWaterGoal2 = new DrinkWaterGoal();
            drinkWaterGoal2.setHour(8);
            drinkWaterGoal2.setMinuter(40);
            mList.add(drinkWaterGoal2);

            DrinkWaterGoal drinkWaterGoal3 = new DrinkWaterGoal();
            drinkWaterGoal3.setHour(10);
            drinkWaterGoal3.setMinuter(0);
            mList.add(drinkWaterGoal3);

            DrinkWaterGoal drinkWaterGoal4 = new DrinkWaterGoal();
            drinkWaterGoal4.setHour(11);
            drinkWaterGoal4.setMinuter(30);
            mList.add(drinkWaterGoal4);

            DrinkWaterGoal drinkWaterGoal5 = new DrinkWaterGoal();
            drinkWaterGoal5.setHour(14);
            drinkWaterGoal5.setMinuter(30);
            mList.add(drinkWaterGoal5);

            DrinkWaterGoal drinkWaterGoal6 = new DrinkWaterGoal();
            drinkWaterGoal6.setHour(16);
            drinkWaterGoal6.setMinuter(0);
            mList.add(drinkWaterGoal6);

            DrinkWaterGoal drinkWaterGoal7 = new DrinkWaterGoal();
            drinkWaterGoal7.setHour(18);
            drinkWaterGoal7.setMinuter(0);
            mList.add(drinkWaterGoal7);

            DrinkWaterGoal drinkWaterGoal8 = new DrinkWaterGoal();
            drinkWaterGoal8.setHour(22);
            drinkWaterGoal8.setMinuter(0);
            mList.add(drinkWaterGoal8);

        }else {
            // Any nonzero byte 4 turns reminders on.
            isswitch = data[4]==0?false:true;
            // The goal comes from bytes 6 to 9 of the handler's own buffer rather than the
            // argument, converted by ByteDataConvertUtil.bytesToInt. When called from
            // receiverData, both are the same array.
            byte[] byteWaterAmount = Arrays.copyOfRange(dataByte, 6, 10);
            drinkWaterBean.setWaterGoal(ByteDataConvertUtil.bytesToInt(byteWaterAmount));
            DrinkWaterGoal drinkWaterGoal = new DrinkWaterGoal();
            // Each reminder is an hour byte followed by a minute byte, eight pairs at 10 to 25,
            // passed as signed byte values.
            drinkWaterGoal.setHour(data[10]);
            drinkWaterGoal.setMinuter(data[11]);
            mList.add(drinkWaterGoal);

            DrinkWaterGoal drinkWaterGoal2 = new DrinkWaterGoal();
            drinkWaterGoal2.setHour(data[12]);
            drinkWaterGoal2.setMinuter(data[13]);
            mList.add(drinkWaterGoal2);

            DrinkWaterGoal drinkWaterGoal3 = new DrinkWaterGoal();
            drinkWaterGoal3.setHour(data[14]);
            drinkWaterGoal3.setMinuter(data[15]);
            mList.add(drinkWaterGoal3);

            DrinkWaterGoal drinkWaterGoal4 = new DrinkWaterGoal();
            drinkWaterGoal4.setHour(data[16]);
            drinkWaterGoal4.setMinuter(data[17]);
            mList.add(drinkWaterGoal4);

            DrinkWaterGoal drinkWaterGoal5 = new DrinkWaterGoal();
            drinkWaterGoal5.setHour(data[18]);
            drinkWaterGoal5.setMinuter(data[19]);
            mList.add(drinkWaterGoal5);

            DrinkWaterGoal drinkWaterGoal6 = new DrinkWaterGoal();
            drinkWaterGoal6.setHour(data[20]);
            drinkWaterGoal6.setMinuter(data[21]);
            mList.add(drinkWaterGoal6);

            DrinkWaterGoal drinkWaterGoal7 = new DrinkWaterGoal();
            drinkWaterGoal7.setHour(data[22]);
            drinkWaterGoal7.setMinuter(data[23]);
            mList.add(drinkWaterGoal7);

            DrinkWaterGoal drinkWaterGoal8 = new DrinkWaterGoal();
            drinkWaterGoal8.setHour(data[24]);
            drinkWaterGoal8.setMinuter(data[25]);
            mList.add(drinkWaterGoal8);
        }

        drinkWaterBean.setSwitch(isswitch);
        drinkWaterBean.setmList(mList);
        HandlerBleDataResult result = new HandlerBleDataResult();
        // isComplete true and hasNext false tell the caller that this single parse finishes the
        // reply.
        result.isComplete=true;
        result.hasNext=false;
        result.data = drinkWaterBean;
        BaseDataHandler.flag = 0;
        return result;
    }
}
