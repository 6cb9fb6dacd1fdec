/*
 * Collects an alarm-list reply that may span two packets into a 40-byte buffer and decodes it into
 * Alarm objects. initData copies the first packet and records its length; receiverData writes the
 * next packet at that offset and decodes the whole buffer. Decoding always reports the result as
 * complete with no next part, and it resets the shared BaseDataHandler.flag to normal.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.Alarm;

import java.util.ArrayList;
import java.util.List;

public class AlarmDataHandler {
    private byte[] dataByte = new byte[40];
    private int dataIndex;

    public void initData(byte[] data){
        for (int i = 0; i < data.length && i < dataByte.length; i++) {
            dataByte[i] = data[i];
        }
        // The raw packet length is kept without limiting it to 40; receiverData copies nothing
        // when it is 40 or more.
        dataIndex = data.length;
    }

    public HandlerBleDataResult receiverData(byte[] data){
        // dataIndex is not moved here, so every call writes at the same offset, and buffer bytes
        // past what is copied keep values from earlier replies.
        for (int i = 0; i < data.length && dataIndex + i < dataByte.length; i++) {
            dataByte[dataIndex + i] = data[i];
        }
        return handlerAlarmData(dataByte);
    }



    public HandlerBleDataResult handlerAlarmData(byte[] data){
        List<Alarm> alarms = new ArrayList<>();
        // Byte 1 gives the payload length, with four bytes per alarm from offset 3 (flags, hour,
        // minute, type); length 8 gives records at bytes 3-6 and 7-10. The bound allows at most
        // nine records, the last starting at byte 35.
        int length = ByteDataConvertUtil.Byte2Int(data[1]);
        int num = length / 4;
        for (int i = 0; i < num && 6 + i * 4 < data.length; i++) {
            // A record whose four bytes are all 0xFF is skipped.
            if (!((ByteDataConvertUtil.Byte2Int(data[3 + i * 4]) == 255)
                    && (ByteDataConvertUtil.Byte2Int(data[4 + i * 4]) == 255)
                    && (ByteDataConvertUtil. Byte2Int(data[5 + i * 4]) == 255)
                    && (ByteDataConvertUtil.Byte2Int(data[6 + i * 4]) == 255))) {
                Alarm  alarm= new Alarm();
                alarm.setAlarmType(ByteDataConvertUtil.Byte2Int(data[6 + i * 4]));
                alarm.setAlarmHour(ByteDataConvertUtil.Byte2Int(data[4 + i * 4]));
                alarm.setAlarmMinute(ByteDataConvertUtil.Byte2Int(data[5 + i * 4]));
                // Flag 0x01 turns the alarm on without setting weekRepeat; 0x0C turns it on for
                // all seven days; any other value is split by Int2Bit8, whose first element gives
                // on/off and whose next elements fill weekrep in order.
                if(data[3+i*4]== 0x01){
                    alarm.setOn_off(true);
                }else if(data[3+i*4]== 0x0C){
                    alarm.setOn_off(true);
                    alarm.setWeekRepeat(new boolean[]{true,true,true,true,true,true,true});
                }else{
                    boolean weekrep[] = new boolean[7];
                    byte[] bys = ByteDataConvertUtil.Int2Bit8(ByteDataConvertUtil.Byte2Int(data[3+i*4]));
                    if(bys[0] == 1){
                        alarm.setOn_off(true);
                    }else{
                        alarm.setOn_off(false);
                    }
                    for(int j=1;j<bys.length;j++){
                        if(bys[j] == 0){
                            weekrep[j-1] = false;
                        }else{
                            weekrep[j-1] = true;
                        }
                    }
                    alarm.setWeekRepeat(weekrep);
                }
                alarms.add(alarm);
            }
        }
        HandlerBleDataResult handlerBleDataResult = new HandlerBleDataResult();
        handlerBleDataResult.isComplete = true;
        handlerBleDataResult.hasNext = false;
        handlerBleDataResult.data = alarms;
        BaseDataHandler.flag = BaseDataHandler.FLAT_NORMAL_DATA;
        return handlerBleDataResult;
    }
}
