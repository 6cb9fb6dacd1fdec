/*
 * Rebuilds one workout record from a run of BLE packets and parses it into a HealthActivity.
 * Packets come in through receiverHistory, which sets the shared BaseDataHandler.flag to
 * history-activity, appends the packet to itemDatas and passes it to handlerActivity. There a
 * startFlag packet resets the buffer, an endOne packet parses the buffer and appends the record to
 * activitys, and an end packet reports that the device has no more records. Records pile up in
 * activitys across endOne packets.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.ActivityItem;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthActivity;
import com.jaltania.bluetooth.zhjbluetoothsdk.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class ActivityDataHandler {
    private List<byte [] > bytes = new ArrayList<>();
    private List<List<byte [] >> listArrayList = new ArrayList<>();
    private int index;
    private int receiveIndex;
    private List<byte[] > activityDatas = new ArrayList<>();
    private List<byte[] > itemDatas = new ArrayList<>();
    /**
     * Nothing in this class clears this list, so an end packet returns every record parsed since
     * the handler was created.
     */
    public List<HealthActivity> activitys = new ArrayList<>();
    private boolean isItem = false;

    /**
     * end and startFlag are compared on their first four bytes, endOne on its first five; end and
     * endOne differ only at byte 3.
     */
    byte[] end = new byte[]{(byte) 0xA3, 0x02, 0x00, 0x03, 0x00, (byte) 0xCA};
    byte[] endOne = new byte[]{(byte) 0xA3, 0x02, 0x00, 0x02, 0x00, 0x74};
    byte[] startFlag = new byte[]{(byte) 0xA3, 0x1A, 0x00, 0x00};


    /**
     * A packet matching none of the three prefixes returns a result with isComplete and hasNext
     * false and data null; it stays buffered only if it came through receiverHistory. The checks
     * read datas[0] to datas[4], so packets must hold at least five bytes.
     */
    public HandlerBleDataResult handlerActivity(byte[] datas){
        HandlerBleDataResult handlerBleDataResult = new HandlerBleDataResult();
        if (datas[0] == end[0] && datas[1] == end[1] && datas[2] == end[2] && datas[3] == end[3]){
            LogUtil.d("没有活动数据了..");
            handlerBleDataResult.isComplete = true;
            List<HealthActivity> data = new ArrayList<>();
            // With no records collected, data stays null, so callers must check it before using it
            // as a list.
            if (activitys != null && activitys.size() > 0){
                data.addAll(activitys);
                handlerBleDataResult.data = data;
            }
            handlerBleDataResult.hasNext = false;
        }else if (datas[0] == endOne[0] && datas[1]== endOne[1] && datas[2] == endOne[2] && datas[3]== endOne[3] && datas[4]== endOne[4]){
            LogUtil.d("本次活动接收完毕");
            BaseDataHandler.flag = BaseDataHandler.FLAT_NORMAL_DATA;
            handlerBleDataResult.isComplete = true;
            handlerBleDataResult.hasNext = true;
            activitys.add(handlerData());
            // Hands over the live activitys list, not a copy as the end branch does, so records
            // appended later also show in it.
            handlerBleDataResult.data = activitys;
        }else if (datas[0] == startFlag[0] && datas[1] == startFlag[1] && datas[2] == startFlag[2] && datas[3] == startFlag[3]){
            // Via receiverHistory this start packet was already appended; clearing itemDatas drops
            // that copy so it is stored once, as the first entry.
            listArrayList.clear();
            bytes.clear();
            itemDatas.clear();
            index = 1;
            receiveIndex = 1;
            handlerBleDataResult.isComplete = false;
            handlerBleDataResult.hasNext = true;
            itemDatas.add(datas);
        }
        return handlerBleDataResult;
    }

    /**
     * Appending before delegating makes an endOne packet itself the last slot of the buffer that
     * handlerData parses.
     */
    public HandlerBleDataResult receiverHistory(byte[] data){
        HandlerBleDataResult handlerBleDataResult = new HandlerBleDataResult();
        BaseDataHandler.flag = BaseDataHandler.FLAT_HISTORY_ACTIVITY;
        itemDatas.add(data);
        receiveIndex ++;

        return handlerActivity(data);

    }

    /**
     * Copies packet i to offset i*20, so shorter packets leave zero bytes at the end of their
     * slot. Offsets read below: 4 type, 5-6 year, 7 month, 8 day, 9 hour, 10 minute, 11-12
     * duration, 13-16 steps, 17 average heart rate, 18-19 average speed, 20-23 calories, 24-27
     * distance.
     */
    public HealthActivity handlerData(){
        byte[] datas = new byte[itemDatas.size() * 20];
        for (int i = 0; i < itemDatas.size(); i++) {
            byte[] item = itemDatas.get(i);
            for (int j = 0; j < item.length; j++) {
                datas[i * 20 + j] = item[j];
            }
        }

        LogUtil.d("接收到的原始数据：" + ByteDataConvertUtil.bytesToHexString(datas));
        byte dataFormat = datas[3];
        int sport_type = datas[4];
        int year = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(datas, 5, 7));
        int month = datas[7];
        int day  = datas[8];
        int hour = datas[9];
        int minute = datas[10];
        int duration = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(datas,11,13));
        int sport_step = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(datas,13,17));
        int heartAvg = ByteDataConvertUtil.Byte2Int(datas[17]);
        int avgSpeed = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(datas,18,20));
        int cal = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(datas,20,24));
        int distance = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(datas,24,28));
        byte specialSportType = datas[28];

        HealthActivity healthActivity = new HealthActivity();
        healthActivity.setDurations(duration);
        healthActivity.setStep(sport_step);
        healthActivity.setCalories(cal);
        healthActivity.setAvg_hr_value(heartAvg);
        healthActivity.setHour(hour);
        healthActivity.setMinute(minute);
        healthActivity.setSecond(0);
        StringBuffer stringBuffer = new StringBuffer();
        // Splits avgSpeed by 60 into two numbers joined by ' and "; for example 330 gives 5'30"
        // and 305 gives 5'5", with no zero padding.
        stringBuffer.append(avgSpeed/60).append("'").append(avgSpeed%60).append("\"");
        healthActivity.setAvgSpeed(stringBuffer.toString());
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.YEAR,year);
        // Calendar months count from 0, so the device month is lowered by one; seconds and
        // milliseconds are zeroed so the timestamp is the exact minute in the default time zone.
        calendar.set(Calendar.MONTH,month-1);
        calendar.set(Calendar.DAY_OF_MONTH,day);
        calendar.set(Calendar.HOUR_OF_DAY,hour);
        calendar.set(Calendar.MINUTE,minute);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);

        healthActivity.setYear(year);
        healthActivity.setMonth(month);
        healthActivity.setDay(day);
        healthActivity.setDate(calendar.getTimeInMillis());
        healthActivity.setType(sport_type);
        healthActivity.setDistance(distance);
        // The buffer is 20 bytes per packet, so this needs three or more packets; the item count
        // field sits at bytes 41-42 and heart-rate and step byte pairs start at byte 44.
        if (datas.length > 40){
            List<ActivityItem> activityItems = new ArrayList<>();

            int hrLength = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(datas,41,43)); //此条活动心率数据包长度，用两个字节表示
            // Stops once i+2 reaches 44+hrLength or i+1 passes the buffer end; for example
            // hrLength 6 reads i=44 and 46, giving two items.
            for (int i = 44; i + 2 < 44 + hrLength && i + 1 < datas.length;  i+=2) {
                int hr = datas[i] & 0xFF;
                int steps = datas[i+1] & 0xFF;
                ActivityItem activityItem = new ActivityItem();
                activityItem.hr = hr;
                activityItem.step = steps;
                activityItems.add(activityItem);
            }
            healthActivity.setHritems(activityItems);
        }
        return healthActivity;
    }

}
