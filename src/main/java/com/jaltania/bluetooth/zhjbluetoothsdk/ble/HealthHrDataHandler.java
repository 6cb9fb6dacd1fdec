/*
 * Reassembles multi-packet history replies into per-slot heart-rate or stress items, and decodes
 * one-packet replies: current readings, alarm-range settings and baseline values. init takes the
 * header packet and sets the expected packet count, then receiverHistory collects the rest and,
 * once the count is reached, picks the parser from the request code. Heart-rate history is stored
 * in 4-byte records of rate, two pressures and oxygen. Stress history reuses the same record
 * layout but converts only the rate through calculateStress. The packet buffer and count are
 * instance state, so one history transfer must finish before init is called again.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

import android.util.Log;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.DatumLine;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthHeartRate;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthHeartRateItem;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthHeartStress;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthHeartStressItem;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HeartRateInterval;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HeartRateIntervalGJ;
import com.jaltania.bluetooth.zhjbluetoothsdk.util.DateUtil;
import com.jaltania.bluetooth.zhjbluetoothsdk.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 心率数据处理类
 */
public class HealthHrDataHandler {

    /**
     * Packets of the transfer in progress, and how many make it complete. Both are reset by init.
     */
    List<byte[]> datas=new ArrayList<>();
    int dataIndex=0;

    public  void init(byte[] data){
        datas.clear();

        // The rounding matches the step handler: a length field of 56 gives 60 bytes, which is 3
        // packets.
        int length =  ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(data, 1, 3)) + 4;//总长度

        if (length % 20 == 0) {
            dataIndex = length / 20;
        } else {
            dataIndex = length / 20 + 1;
        }
        datas.add(data);
        LogUtil.d("数据长度:"+length+",dataIndex:"+dataIndex);
    }

    /**
     * Packets after the header go here. While the transfer is incomplete, hasNext is true and data
     * stays unset.
     */
    public  HandlerBleDataResult receiverHistory(byte[] data,BleSdkWrapper.BLUETOOTH_CODE tag){
        datas.add(data);
        HandlerBleDataResult handlerBleDataResult=new HandlerBleDataResult();
        if (datas.size()==dataIndex){
            handlerBleDataResult.isComplete=true;
        }else{
            handlerBleDataResult.isComplete=false;
        }
        // Only STATUS3 (heart rate) and STATUS13 (stress) are parsed. Any other tag completes the
        // transfer with no data.
        if (datas.size()==dataIndex){
            if (tag== BleSdkWrapper.BLUETOOTH_CODE.CODE_GET_HEARTRATE_DETECTION_STATUS3) {
                handlerBleDataResult.data = handler(datas,tag);
            }else if(tag== BleSdkWrapper.BLUETOOTH_CODE.CODE_GET_HEARTRATE_DETECTION_STATUS13){
                handlerBleDataResult.data = handlerStress(datas,tag);
            }
        }


        if(handlerBleDataResult.isComplete){
            handlerBleDataResult.hasNext=false;
        }else{
            handlerBleDataResult.hasNext=true;
        }
        return  handlerBleDataResult;
    }

    public List<HealthHeartRateItem> handler(List<byte[]> datas, BleSdkWrapper.BLUETOOTH_CODE tag) {
        return  handlerHistory(datas,tag);
    }

    public List<HealthHeartStressItem> handlerStress(List<byte[]> datas, BleSdkWrapper.BLUETOOTH_CODE tag) {
        return  handlerStressHistory(datas,tag);
    }

    public HealthHeartRate handlerCurrent(byte[] data){
        LogUtil.d("获取当前心率数据");
        // Bytes 4–7 are read unsigned as rate, two pressures and oxygen. The date is today from
        // the phone clock.
        int rate = (data[4] & 0xff);
        int dbp = (data[5] & 0xff);
        int sbp = (data[6] & 0xff);
        int oxygen = data[7] & 0xff;
        int[] times = DateUtil.todayYearMonthDay();
        HealthHeartRate rateItem =new HealthHeartRate();
        rateItem.setDate(System.currentTimeMillis());
        rateItem.setYear(times[0]);
        rateItem.setMonth(times[1]);
        rateItem.setDay(times[2]);
        if (dbp > sbp) {//舒张压应小于收缩压
            rateItem.setSs(dbp);
            rateItem.setFz(sbp);
        } else {
            rateItem.setSs(sbp);
            rateItem.setFz(dbp);
        }

        //设置血氧
        rateItem.setOxygen(oxygen);
        rateItem.setSilentHeart(rate);

        return rateItem;
    }

    public HealthHeartStress handlerCurrentStress(byte[] data){
        LogUtil.d("获取当前心率数据");
        // Only the rate in byte 4 feeds the result, which carries year, month and day but no
        // millisecond date.
        int rate = (data[4] & 0xff);
        int dbp = (data[5] & 0xff);
        int sbp = (data[6] & 0xff);
        int oxygen = data[7] & 0xff;
        int[] times = DateUtil.todayYearMonthDay();
        HealthHeartStress heartStress =new HealthHeartStress();
        heartStress.setYear(times[0]);
        heartStress.setMonth(times[1]);
        heartStress.setDay(times[2]);


        //根据心率计算压力值
        heartStress.setStress(calculateStress(rate));

        return heartStress;
    }

    /**
     * Maps a heart rate onto a 0–99 stress scale, band by band, with integer division. For
     * example: 39 → 0, 40 → 1, 68 → 29, 69 → 30, 79 → 40, 80 → 50, 99 → 59, 100 → 60, 119 → 79,
     * 120 → 80, 199 → 98, and 200 or more → 99. The scale jumps from 40 to 50 between 79 and 80.
     */
    public static int  calculateStress (int rateValue){

        Log.d("trt5", "calculateStress:"+rateValue);

        if (rateValue<40){
            return 0;
        }else if (rateValue<69){
            return rateValue- 39;
        }else if (rateValue<80){
            return rateValue- 69 + 30;
        }else if (rateValue<100){
            return (rateValue- 80) /2  + 50;
        }else if (rateValue<120){
            return rateValue- 100 + 60;
        }else if (rateValue<200){
            // For example, 199 gives 79 × 19 / 80 = 18 after truncation, plus 80 = 98.
            return (rateValue- 120) * 19 / 80  + 80;
        }else {
            return 99;
        }
    }

    private  List<HealthHeartRateItem> handlerHistory(List<byte[]> datas, BleSdkWrapper.BLUETOOTH_CODE tag){
        Log.d("FF4332","handlerHistory");
        // Resets the shared static flag in BaseDataHandler before parsing.
        BaseDataHandler.flag=BaseDataHandler.FLAT_NORMAL_DATA;
        byte[] firstData=datas.get(0);
        // Packets are laid out in 20-byte strides. Bytes past the end of a shorter packet stay
        // zero and parse as empty records.
        byte[]joined=new byte[datas.size()*20];
        for(int i=0;i<datas.size();i++){
            byte[]value=datas.get(i);
            for(int j=0;j<value.length;j++){
                joined[i*20+j]=value[j];
            }
        }

        int length = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(firstData, 1, 3));
        int type = firstData[3];
        int year = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(firstData, 4, 6));
        int month = firstData[6];
        int day = firstData[7];
        // This method has no try/catch. A deltaTime of 0, or above 60, throws ArithmeticException
        // out through receiverHistory.
        int deltaTime = firstData[8];
        LogUtil.d("***************心率血压解析数据 length:"+length+",总条数:"+length/20+",操作类型:"+type+",年:"+year+",月:"+month+",日:"+day+",周期:"+deltaTime+"********");

             HealthHeartRate    healthHeartRate=new HealthHeartRate();
        healthHeartRate.setDate(DateUtil.getDate(year,month,day).getTime());
        healthHeartRate.setYear(year);
        healthHeartRate.setMonth(month);
        healthHeartRate.setDay(day);
        int index = 0;
        List<HealthHeartRateItem> heartRateItems=new ArrayList<>();
        int count = 0;
        int average = 0;

        // With 5-minute records there are 1440 / 5 = 288 in a day, 12 per hour.
        int totalItemCount = 1440 / deltaTime;
        // Records are 4 bytes each starting at offset 9. The loop stops when the day is full or
        // fewer than 5 bytes remain.
        for (int i = 9; i + 4 < joined.length && index < totalItemCount; i+=4) {

            int rate = (joined[i] & 0xff);
            int dbp = (joined[i+1] & 0xff);
            int sbp =  (joined[i+2] & 0xff);
            int oxygen = joined[i+3] & 0xff;

            HealthHeartRateItem heartRateItem=new HealthHeartRateItem();
            heartRateItem.setOffsetMinute(deltaTime);
            heartRateItem.setHeartRaveValue(rate);
            heartRateItem.setDate(healthHeartRate.getDate());
            // The larger pressure value always goes to ss and the smaller to fz.
            if (dbp > sbp) {//舒张压应小于收缩压
                heartRateItem.setSs(dbp);
                heartRateItem.setFz(sbp);
            } else {
                heartRateItem.setSs(sbp);
                heartRateItem.setFz(dbp);
            }

            heartRateItem.setOxygen(oxygen);

            heartRateItem.setYear(year);
            heartRateItem.setMonth(month);
            heartRateItem.setDay(day);

            // For example, with deltaTime 5, index 30 is 02:30.
            heartRateItem.setHour(index /(60/deltaTime));
            heartRateItem.setMinuter(index%(60/deltaTime)*deltaTime);
            if (rate > 0) {
                count++;
                average += rate;
            }
            // Each record overwrites this value, so the summary holds the last record's rate. The
            // method returns only the item list.
            healthHeartRate.setSilentHeart(rate);
            index++;

            heartRateItems.add(heartRateItem);
        }
        LogUtil.d("***************心率血压解析数据完毕*********************");


        return heartRateItems;


    }

    private  List<HealthHeartStressItem> handlerStressHistory(List<byte[]> datas, BleSdkWrapper.BLUETOOTH_CODE tag){
        Log.d("FF4332","handlerStressHistory");
        BaseDataHandler.flag=BaseDataHandler.FLAT_NORMAL_DATA;
        byte[] firstData=datas.get(0);
        byte[]joined=new byte[datas.size()*20];
        for(int i=0;i<datas.size();i++){
            byte[]value=datas.get(i);
            for(int j=0;j<value.length;j++){
                joined[i*20+j]=value[j];
            }
        }

        int length = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(firstData, 1, 3));
        int type = firstData[3];
        int year = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(firstData, 4, 6));
        int month = firstData[6];
        int day = firstData[7];
        int deltaTime = firstData[8];
        LogUtil.d("***************心率血压解析数据 length:"+length+",总条数:"+length/20+",操作类型:"+type+",年:"+year+",月:"+month+",日:"+day+",周期:"+deltaTime+"********");

        HealthHeartStress    healthHeartStress=new HealthHeartStress();
        healthHeartStress.setYear(year);
        healthHeartStress.setMonth(month);
        healthHeartStress.setDay(day);
        int index = 0;
        List<HealthHeartStressItem> stressItems=new ArrayList<>();
        int count = 0;
        int average = 0;

        int totalItemCount = 1440 / deltaTime;
        // Uses the same 4-byte record stride as heart-rate history, but only the first byte of
        // each record is read. Stress items get year, month, day and time, but no millisecond
        // date.
        for (int i = 9; i + 4 < joined.length && index < totalItemCount; i+=4) {

            int rate = (joined[i] & 0xff);
            Log.d("FF4332","handlerStressHistory_value："+rate);

            HealthHeartStressItem stressItem=new HealthHeartStressItem();
            stressItem.setOffsetMinute(deltaTime);

            stressItem.setYear(year);
            stressItem.setMonth(month);
            stressItem.setDay(day);

            stressItem.setHour(index /(60/deltaTime));
            stressItem.setMinuter(index%(60/deltaTime)*deltaTime);
            if (rate > 0) {
                count++;
                average += rate;
            }
            stressItem.setStress(calculateStress(rate));
            Log.d("FF4332","handlerStressHistory_calculateStress(value)："+calculateStress(rate));
            index++;

            stressItems.add(stressItem);
        }
        LogUtil.d("***************心率血压解析数据完毕*********************");
        return stressItems;


    }

    /**
     * A one-packet reply, so the result is always complete with no next packet.
     */
    public HandlerBleDataResult setHeartRong(byte[] data){
        HandlerBleDataResult result=new HandlerBleDataResult();
        result.isComplete=true;
        result.hasNext=false;
        // When byte 1 is 0x0B, the extended layout in bytes 4–13 is used. Any other value gives
        // the short layout, where only bytes 4–5 are read.
        if (data[1]==0x0B) {
            HeartRateIntervalGJ interval = new HeartRateIntervalGJ();
            // The on/off flags are true only when their byte is exactly 1.
            interval.setHrState(data[4] == 1 ? true : false);//恒定心率是否开启
            interval.setMaxHr(ByteDataConvertUtil.Byte2Int(data[5]));//恒定心率最大值
            interval.setMinHr(ByteDataConvertUtil.Byte2Int(data[6]));//恒定心率最小值
            interval.setBloodPressState(data[7] == 1 ? true : false);//血压监测是否开启
            interval.setMaxFz(ByteDataConvertUtil.Byte2Int(data[8]));
            interval.setMinFz(ByteDataConvertUtil.Byte2Int(data[9]));
            interval.setMaxSs(ByteDataConvertUtil.Byte2Int(data[10]));
            interval.setMinSs(ByteDataConvertUtil.Byte2Int(data[11]));
            interval.setBloodOxygen(data[12] == 1 ? true : false);//血氧监测是否开启
            interval.setMinOxygen(ByteDataConvertUtil.Byte2Int(data[13]));//血氧最小值
            result.data= interval;
        } else {
            HeartRateInterval interval = new HeartRateInterval();
            if (data[4] == 1) {
                interval.isCustomHr = true;
            } else {
                interval.isCustomHr = false;
            }
            interval.maxHr = ByteDataConvertUtil.Byte2Int(data[5]);

            result.data= interval;
        }

        return  result;
    }

    public HandlerBleDataResult getDatumLine(byte[] data){
        HandlerBleDataResult result=new HandlerBleDataResult();
        result.isComplete=true;
        result.hasNext=false;

        DatumLine datumLine = new DatumLine();
        // Bytes 4–7 are stored in order as heart, fz, ss and oxygen, without the pressure
        // reordering used for live readings.
        datumLine.setHeart(ByteDataConvertUtil.Byte2Int(data[4]));
        datumLine.setFz(ByteDataConvertUtil.Byte2Int(data[5]));
        datumLine.setSs(ByteDataConvertUtil.Byte2Int(data[6]));
        datumLine.setOxygen(ByteDataConvertUtil.Byte2Int(data[7]));

        result.data=datumLine;
        return  result;
    }




}
