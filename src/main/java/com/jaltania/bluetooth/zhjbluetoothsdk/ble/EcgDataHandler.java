/*
 * Decodes an ECG stream from the device, either live or as stored history records. Control packets
 * begin with 0xA2 and are told apart by byte 4: 0 starts a measurement and clears the
 * accumulators, 1 ends it, 3 and 4 abort it, and 5 is ignored. Any other packet is a numbered
 * sample packet; 0 to 14 carry nine samples each, and 15 closes the frame with six samples, a
 * heart rate and a result code. Frames feed hrList, resultSet and historyDataList, which a history
 * end packet hands over in an EcgHistoryData.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.EcgData;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.EcgHistoryData;
import com.jaltania.bluetooth.zhjbluetoothsdk.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EcgDataHandler {

    /**
     * Static, so setHistory on any instance changes the mode for all instances.
     */
    private static boolean isHistory = false;
    /**
     * Index of the last accepted sample packet; -1 means only packet 0 is accepted next.
     */
    private int currentIndex = -1;
    private List<Integer> hrList = new ArrayList<>();
    private Set<Integer> resultSet = new HashSet<>();
    private List<Integer> historyDataList = new ArrayList<>();
    private Calendar measureCalendar = Calendar.getInstance();
    /**
     * Samples of the frame being built; cleared when packet 0 arrives.
     */
    List<Integer> data = new ArrayList<>();
    private EcgHistoryData ecgHistoryData;

    public void setHistory(boolean history) {
        isHistory = history;
    }

    public EcgDataHandler() {
    }

    public HandlerBleDataResult handler(byte[] value){
        HandlerBleDataResult handlerBleDataResult = new HandlerBleDataResult();
        // A 0xA2 packet with byte 4 equal to 0 but byte 2 nonzero matches no control branch and
        // goes to the sample branch.
        if (value[0] == (byte) 0xA2 && value[2] == 0x00 && value[4] == 0){
            resultSet.clear();
            hrList.clear();
            historyDataList.clear();
            int year = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(value,5,7));
            int month = value[7];
            int  day = value[8];
            int hour = value[9];
            int minute = value[10];
            int second = value[11];
            // ecgHistoryData is only created here in history mode, and the end branch with nonzero
            // byte 3 reads it, so that branch needs a start packet received while isHistory was
            // true.
            if (isHistory){
                ecgHistoryData = new EcgHistoryData();
                ecgHistoryData.setYear(year);
                ecgHistoryData.setMonth(month);
               ecgHistoryData.setDay(day);
               ecgHistoryData.setHour(hour);
                ecgHistoryData.setMinuter(minute);
              ecgHistoryData.setSecond(second);
            }
            measureCalendar.set(Calendar.YEAR,year);
            // Calendar months count from 0.
            measureCalendar.set(Calendar.MONTH,month - 1);
            measureCalendar.set(Calendar.DAY_OF_MONTH,day);
            measureCalendar.set(Calendar.HOUR_OF_DAY,hour);
            measureCalendar.set(Calendar.MINUTE,minute);
            measureCalendar.set(Calendar.SECOND,second);
            //表示是心电数据传输开始
            handlerBleDataResult.isComplete = false;
            handlerBleDataResult.hasNext = true;
        }
        else if (value[0] == (byte) 0xA2 && value[4] == 1) {
            //表示传输结束了
            BaseDataHandler.flag = BaseDataHandler.FLAT_NORMAL_DATA;
            handlerBleDataResult.isComplete = true;
            if (value[3] == 0){   //没有数据了
                handlerBleDataResult.hasNext = false;
                // data carries Integer codes: 1 when no record follows, 2 for the abnormal close
                // below; the subtype 4 branch leaves data null.
                handlerBleDataResult.data = 1;
            }else {
                ecgHistoryData.setHr(hrList);
                ecgHistoryData.setResult(resultSet);
                ecgHistoryData.setData(historyDataList);
                handlerBleDataResult.data = ecgHistoryData;
                handlerBleDataResult.hasNext = true;
            }
        }else if (value[0] == (byte) 0xA2 && value[4] == 3) {
            //表示传输结束了
            LogUtil.d("异常关闭");
            resultSet.clear();
            historyDataList.clear();
            hrList.clear();

            BaseDataHandler.flag = BaseDataHandler.FLAT_NORMAL_DATA;
            handlerBleDataResult.isComplete = true;
            handlerBleDataResult.hasNext = false;
            handlerBleDataResult.data = 2;
        }else if (value[0] == (byte) 0xA2 && value[4] == 4) {
            resultSet.clear();
            historyDataList.clear();
            hrList.clear();
            BaseDataHandler.flag = BaseDataHandler.FLAT_NORMAL_DATA;
            handlerBleDataResult.isComplete = true;
            handlerBleDataResult.hasNext = false;
        }
        else if (value[0] == (byte) 0xA2 && value[4] == 5) {
            //此类包不做处理
        }
        else {
            int index= ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(value,0,1));
            // A packet is taken only if its index is one past the last; from -1 a frame must begin
            // at 0. Nine samples in each of packets 0-14 plus six in packet 15 give 141 samples
            // per full frame.
            if(currentIndex == index - 1){
                if(index == 15){
                    // Reset so the next frame must restart at 0; data itself is cleared only when
                    // that packet 0 arrives.
                    currentIndex = -1;
                    // Six samples from byte pairs 2-3 through 12-13, then the heart rate in bytes
                    // 14-15 and the result code in 16-17.
                    for (int i = 2; i < 14; i += 2) {
                        Integer sample = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(value, i, i + 2));
                        data.add(sample);

                    }
                    int hr = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(value, 14, 16));
                    int result = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(value,16,18));
                    EcgData ecgData = new EcgData();
                    ecgData.setData(data);
                    ecgData.setHr(hr);
                    ecgData.setResult(result);
                    //如果心率为0 表示没有检测到心率数据就不要了
                    if (ecgData.getHr() != 0) {
                        hrList.add(ecgData.getHr());
                    }
                    //心电结果
                    resultSet.add(ecgData.getResult());
                    historyDataList.addAll(data);
                    // History frames are only accumulated until the end packet; live frames return
                    // one EcgData each.
                    if(isHistory){//历史数据
                        handlerBleDataResult.isComplete = false;
                        handlerBleDataResult.hasNext = true;
                    }else{
                        handlerBleDataResult.isComplete = true;
                        handlerBleDataResult.hasNext = true;
                        handlerBleDataResult.data = ecgData;
                    }
                } else {
                    currentIndex = index;
                    if (currentIndex == 0) {
                        //清空集合
                        data.clear();
                    }
                    // Nine samples from byte pairs 2-3 through 18-19.
                    for (int i = 2; i < 20; i += 2) {
                        Integer sample = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(value, i, i + 2));
                        data.add(sample);
                    }
                    handlerBleDataResult.isComplete = false;
                    handlerBleDataResult.hasNext = true;
                }

            }else {
                if(currentIndex == index){
                    // A repeat of the last accepted index returns null instead of a result, so
                    // callers must handle null.
                    return null;
                }else{
                    // Any other break drops the partial frame along with the packet that showed
                    // it: with currentIndex 5, an arriving packet 0 is dropped, packet 1 then
                    // fails the -1 check and is dropped too, and collection resumes at the next
                    // frame's packet 0.
                    data.clear();
                    currentIndex  = -1;
                }
            }
        }
        return handlerBleDataResult;
    }

}
