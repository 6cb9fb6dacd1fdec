/*
 * Decodes temperature packets: real-time readings, test and warning replies, and a multi-packet
 * history transfer. For history, init stores the header packet and works out from its length field
 * how many packets to expect. receiverHistory then appends each further packet and, once the count
 * is reached, handler joins them and turns the two-byte samples into one TempInfo per interval,
 * timestamped from the header date. The datas list and dataIndex are shared between these calls,
 * so init must come first for each transfer.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.TempInfo;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.TempWaring;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class TempDataHandler {

    /**
     * Packets of the current history transfer in arrival order, with the header at index 0.
     */
    List<byte[]> datas = new ArrayList<>();

    //记录判断数据需要的归档包
    int dataIndex = 0;

    /**
     * 获取当前实时体温
     */
    public HandlerBleDataResult getCurrentTemp(byte[] data) {
        HandlerBleDataResult basicResult = new HandlerBleDataResult();
        TempInfo tempInfo = new TempInfo();
        // Forehead and hand temperatures are two bytes each, at offsets 4 to 5 and 6 to 7, and are
        // stored as raw integers with no scaling.
        int tmpForehead = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(data, 4, 6));
        int tmpHandler = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(data, 6, 8));
        tempInfo.setTmpForehead(tmpForehead);
        tempInfo.setTmpHandler(tmpHandler);
        basicResult.data = tempInfo;
        basicResult.hasNext = false;
        basicResult.isComplete = true;
        basicResult.bluetooth_code = BleSdkWrapper.BLUETOOTH_CODE.CODE_GET_CURRENT_TEMP;
        return basicResult;
    }

    public void init(byte[] data) {
        datas.clear();
        // The length field at offsets 1 to 2 leaves out 4 bytes, which are added back below.
        int length = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(data, 1, 3));

        //获取本次数据的总长度,将数据按照20个字节归档
        int totalLength = length + 4;
        // e.g. length = 56 gives 60 bytes, exactly 3 packets; length = 57 gives 61 bytes, so 4 packets.
        if (totalLength % 20 == 0) {
            dataIndex = totalLength / 20;
        } else {
            dataIndex = totalLength / 20 + 1;
        }
        datas.add(data);
    }

    /**
     * 开始解析温度数据
     */
    public HandlerBleDataResult receiverHistory(byte[] data) {
        // The batch is parsed only when the packet count equals dataIndex exactly. Before that,
        // data stays null and isComplete is false. hasNext is true even on the completing packet.
        datas.add(data);
        HandlerBleDataResult handlerBleDataResult = new HandlerBleDataResult();
        if (datas.size() == dataIndex) {
            handlerBleDataResult.data = handler(datas);
        }
        handlerBleDataResult.isComplete = datas.size() == dataIndex;
        handlerBleDataResult.hasNext = true;

        return handlerBleDataResult;
    }

    private List<TempInfo> handler(List<byte[]> datas) {
        // Sets the shared BaseDataHandler.flag before parsing.
        BaseDataHandler.flag = BaseDataHandler.FLAT_NORMAL_DATA;
        List<TempInfo> tempInfos = new ArrayList<>();
        byte[] head = datas.get(0);
        // A header shorter than 9 bytes cannot hold the date and interval, so an empty list is
        // returned.
        if (head.length < 9) {
            return tempInfos;
        }
        // Each packet is copied into its own 20-byte slot. Shorter packets leave zeros and longer
        // ones are cut off, so offsets run on across packets. A sample at offsets 19 to 20, for
        // example, takes one byte from each of the first two packets.
        byte[] tmp = new byte[datas.size() * 20];
        for (int i = 0; i < datas.size(); i++) {
            byte[] bs = datas.get(i);
            for (int j = 0; j < bs.length && j < 20; j++) {
                tmp[i * 20 + j] = bs[j];
            }
        }
        int length = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(head, 1, 3));
        int type = head[3];
        // The year takes two bytes at 4 to 5. The month at offset 6 is 1-based, which is why
        // Calendar gets month - 1.
        int year = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(head, 4, 6));
        int month = head[6];
        int dayOfMonth = head[7];
        int deltaTime = head[8];
        // deltaTime is the sample interval in minutes. Values outside 1..60 return an empty list,
        // which also keeps the divisions below away from zero.
        if (deltaTime <= 0 || deltaTime > 60) {
            return tempInfos;
        }

        int index = 9;
        int tempIndex = 0;
        int normalCount = 0;
        double total = 0;
        //计算24小时需要多少个上传数据
        int needCount = 60 * 24 / deltaTime;
        // One Calendar is reused for every sample. Each time-of-day field is set before
        // getTimeInMillis, so no value carries over, and times are in the device's default time
        // zone.
        Calendar calendar = Calendar.getInstance();
        // Samples are two bytes each from offset 9. With deltaTime = 5 that is 288 samples, and
        // tempIndex 13 maps to 01:05.
        for (int i = index; (i + 1) < tmp.length && tempIndex < needCount; i = i + 2) {
            // Parsing stops at needCount samples or when fewer than two bytes remain, whichever
            // comes first.
            int tmpHandler = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(tmp, i, i + 2));
            TempInfo tempInfo = new TempInfo();
            tempInfo.setTmpHandler(tmpHandler);
            tempInfo.setYear(year);
            tempInfo.setMonth(month);
            tempInfo.setDay(dayOfMonth);
            tempInfo.setOffTime(deltaTime);
            tempInfo.setHour(tempIndex / (60 / deltaTime));
            tempInfo.setMinute(tempIndex % (60 / deltaTime) * deltaTime);

            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            calendar.set(Calendar.HOUR_OF_DAY, tempIndex / (60 / deltaTime));
            calendar.set(Calendar.MINUTE, tempIndex % (60 / deltaTime) * deltaTime);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            tempInfo.setDate(calendar.getTimeInMillis());
            tempIndex++;
            tempInfos.add(tempInfo);

            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            if ((tempInfo.getTmpHandler() >= 32) && (tempInfo.getTmpHandler() <= 42)) {
                normalCount++;
                total = total + tempInfo.getTmpHandler();
            }
        }
        return tempInfos;
    }

    public HandlerBleDataResult handTempTest(byte[] data) {
        HandlerBleDataResult basicResult = new HandlerBleDataResult();
        basicResult.isComplete = true;
        basicResult.hasNext = false;
        // The result is a Boolean that is true only when offset 4 equals 1.
        basicResult.data = data[4] == 1;
        basicResult.bluetooth_code = BleSdkWrapper.BLUETOOTH_CODE.CODE_GET_REALTIME_TEMP;
        return basicResult;
    }

    public HandlerBleDataResult handTempWaring(byte[] data){
        TempWaring tempWaring = new TempWaring();
        // Offset 4 equal to 1 means a custom threshold. The maximum temperature is read from
        // offsets 5 to 6 as a raw integer.
        if(data[4]==1){
            tempWaring.isCustomTemp = true;
        }else
        {
            tempWaring.isCustomTemp = false;
        }
        tempWaring.maxTemp = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(data,5,7));
        HandlerBleDataResult basicResult = new HandlerBleDataResult();
        basicResult.isComplete = true;
        basicResult.hasNext = false;
        basicResult.data =tempWaring;
        return basicResult;
    }
}
