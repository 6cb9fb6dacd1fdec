/*
 * Reassembles a multi-packet day-history reply from the device into per-slot step items and sleep
 * items, and also decodes a one-packet reply that holds the current totals. A caller passes the
 * first packet to init, which clears the shared buffer and works out how many packets to expect,
 * then passes each later packet to receiverHistory. When the buffer holds that many packets,
 * receiverHistory joins them, parses them through handlerHistory and clears the buffer. Calories
 * come from the body values stored by setConfig or, when sex is -1, from the saved user profile.
 * getInstance hands out one shared object, so every caller shares the same buffer and packet
 * count.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthSleepItem;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthSport;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthSportItem;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.UserBean;
import com.jaltania.bluetooth.zhjbluetoothsdk.util.DateUtil;
import com.jaltania.bluetooth.zhjbluetoothsdk.util.LogUtil;
import com.jaltania.bluetooth.zhjbluetoothsdk.util.SPHelper;
import com.jaltania.bluetooth.zhjbluetoothsdk.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 运动数据处理类
 */
public class HealthDataHandler {

    private static HealthDataHandler healthDataHandler;
    /**
     * Creates the instance lazily on the first call and returns that same object on every later
     * call.
     */
    public static HealthDataHandler getInstance(){
        if(healthDataHandler==null){
            healthDataHandler=new HealthDataHandler();
        }

        return healthDataHandler;
    }

    public void init(byte[] value){
        datas.clear();
        // Bytes 1–2 hold the payload length, and adding 4 gives the whole message length; packets
        // carry 20 bytes each, so the count rounds up. For example, a field of 56 gives 60, which
        // is 3 packets, while 57 gives 61, which is 4 packets.
        int length = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(value, 1, 3)) + 4;//总长度

        if (length % 20 == 0) {
            dataIndex = length / 20;
        } else {
            dataIndex = length / 20 + 1;
        }
        // The header packet is stored first and counts toward dataIndex, so receiverHistory must
        // only be given the packets after it.
        datas.add(value);

    }

    public HandlerBleDataResult  receiverHistory(byte[] value){
        datas.add(value);
        HandlerBleDataResult result=new HandlerBleDataResult();
        // Completion means the buffer holds exactly dataIndex packets, counting the one stored by
        // init.
        if (datas.size()==dataIndex){
            result.isComplete=true;

        }else{
            result.isComplete=false;
        }
        if (result.isComplete){
             // On success the parsed result has isComplete and hasNext both true. The buffer is
             // cleared so the next init starts empty.
             result= handlerHistory(datas);
            datas.clear();
        }else{
            result.hasNext=true;
        }

        return  result;
    }



    /**
     * Packet buffer and expected packet count, shared between init and receiverHistory.
     */
    List<byte[]> datas=new ArrayList<>();
    int dataIndex=0;


    public HealthSport handlerCurrent(byte[] value){
        int type = value[3];
        // Steps, calories and distance are 4-byte fields at offsets 4, 8 and 12. The date on the
        // result comes from the phone clock, not from the packet.
        int total = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(value, 4, 8));
        int totalHeat = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(value, 8, 12));
        int totalDistance = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(value, 12, 16));
        int[] times = DateUtil.todayYearMonthDay();
        HealthSport healthSport=new HealthSport();
        healthSport.setTotalCalory(totalHeat);
        healthSport.setTotalDistance(totalDistance);
        healthSport.setTotalStepCount(total);
        healthSport.setDate(System.currentTimeMillis());
        healthSport.setYear(times[0]);
        healthSport.setMonth(times[1]);
        healthSport.setDay(times[2]);
        return healthSport;
    }


    private  Object handler(List<byte[]> datas) {
      return  handlerHistory(datas);
    }

    private int age;
    private int height;
    private int weight;
    private int sex;

    /**
     * The parameter order (height, weight, age, sex) differs from the field order. All four fields
     * start at 0, and sex -1 switches handlerHistory to the step-only calorie formula.
     */
    public void setConfig(int height,int weight,int age,int sex){
        this.age=age;
        this.height=height;
        this.weight=weight;
        this.sex=sex;
    }

    private HandlerBleDataResult handlerHistory(  List<byte[]> datas){
        BaseDataHandler.flag=BaseDataHandler.FLAT_NORMAL_DATA;
        HandlerBleDataResult result=new HandlerBleDataResult();
        List<HealthSportItem> healthDynamics = new ArrayList<>();
        try {
            byte[] value=datas.get(0);
            // Each packet is copied into its own 20-byte stride. Bytes past the end of a shorter
            // packet stay zero and decode as empty slots.
            byte[] joined=new byte[datas.size()*20];
            for (int i=0;i< datas.size();i++){
                byte[]values= datas.get(i);
                for (int j=0;j<values.length;j++){
                    joined[i*20+j]=values[j];
                }
            }

            // The header is read from the first packet: length in bytes 1–2, year in bytes 4–5,
            // month in byte 6, day in byte 7, and slot length in minutes in byte 8.
            int length = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(value, 1, 3));
            int type = value[3];
            int year = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(value, 4, 6));
            int month = value[6];
            int day = value[7];
            int deltaTime = value[8];

            int[] times = DateUtil.todayYearMonthDay();
            int index = 0;
            int total = 0;

            Date date = DateUtil.getDate(year, month, day);
            List<HealthSleepItem> sleepItems = new ArrayList<>();

            // The number of slots in one day: with 15-minute slots, 1440 / 15 = 96. A deltaTime of
            // 0, or one above 60 (the hour math divides by 60/deltaTime), throws
            // ArithmeticException, which the catch below absorbs.
            int totalItemCount = 1440 / deltaTime;
            for (int i = 0; i + 11 < joined.length && index < totalItemCount; i+=2) {
                // Each slot is 2 bytes starting at offset 9. The bytes are swapped before
                // decoding, so the second byte of the pair becomes the high byte.
                byte[] currentItem = Arrays.copyOfRange(joined, i + 9, i + 11);
                byte tmp = currentItem[1];  //交换位置，得到真正的顺序
                currentItem[1] = currentItem[0];
                currentItem[0] = tmp;
                // The 16-bit value is turned into binary digits, held as a decimal long, and
                // padded to 16 digits. For example, 0x1234 becomes 0001001000110100.
                long slotBits  = Long.parseLong(Integer.toBinaryString(Integer.parseInt(ByteDataConvertUtil.bytesToHexString2(currentItem), 16)));
                int currentCategory;//分类
                int currentSteps;//这一个单位的数据包含的步数
                String sportString = StringUtils.format("%016d", slotBits);

                // The top 4 bits give the category and the low 12 bits give the step count. In the
                // 0x1234 example the category is 1 and the steps are 0x234 = 564.
                currentCategory = Integer.parseInt(sportString.substring(0, 4), 2);

                currentSteps = Integer.parseInt(sportString.substring(4), 2);

                HealthSportItem item = new HealthSportItem();
                item.setYear(year);
                item.setMonth(month);
                item.setDay(day);
                item.setDate(date.getTime());

                // Slot index to time of day: with deltaTime 15 there are 4 slots per hour, so
                // index 37 is hour 9, minute (37 % 4) × 15 = 15.
                item.setHour(index / (60/deltaTime));
                item.setMinuter(index % (60/deltaTime) * deltaTime);
                HealthSleepItem sleepItem = new HealthSleepItem();
                sleepItem.setDate(date.getTime());
                sleepItem.setYear(year);
                sleepItem.setMonth(month);
                sleepItem.setDay(day);

                sleepItem.setHour(index / (60/deltaTime));
                sleepItem.setMinuter(index % (60/deltaTime) * deltaTime);
                // Category 15 marks a sleep slot. Its status is the next 4 bits, and its steps are
                // neither counted nor stored.
                if (currentCategory == 15) {
                    //睡眠数据
                    int sleepStatus = Integer.parseInt(sportString.substring(4, 8), 2);
                    sleepItem.setSleepStatus(sleepStatus);
                    sleepItem.setOffsetMinute(deltaTime);
                } else {
                    total += currentSteps;
                    float heat=0;
                    float distance=0;
                    // Without a saved user, the defaults are a step length of 75 and a weight of
                    // 60. The stored weight is divided by 10.
                    UserBean userBean=SPHelper.getUser();
                    int stepLen=75;
                    int myWeight=60;
                    if(userBean!=null){
                        stepLen=userBean.getStepDistance();
                        myWeight=userBean.getWeight()/10;
                    }

                    if(sex!=-1) {
                        // s is the energy of a whole day; each non-sleep slot adds its share of
                        // the day, deltaTime of 1440 minutes, to its step calories, and the sum is
                        // truncated to int.
                        double s = (10 * (weight) + 6.25 * (height) - 5 * age + (sex==0?5:-161)) * 1.15;
                        // Example with weight 60, height 170, age 30, sex 0: s = 1517.5 × 1.15 =
                        // 1745.1. A 15-minute slot with 100 steps gives 18.18 + 3.51 = 21.69,
                        // which is stored as 21.
                        heat= (int)(s * deltaTime / 1440 + 75 * weight * currentSteps * 0.78 / 100000);
                    }else{
                        // With the defaults, 100 steps give 75 × 60 × 100 × 0.78 / 100000 = 3.51.
                        heat= (float)(stepLen*myWeight*currentSteps*0.78/100000);
                    }

                    // With a step length of 75, 100 steps give a distance of 75.0.
                    distance=  (stepLen*currentSteps/100.0f);

                    item.setStepCount(currentSteps);
                    item.setCalory(heat);
                item.setDistance( distance);

                item.setStepCount(currentSteps);
                }
                // Both lists get one entry for every slot, sleep or not, so they stay the same
                // length and are indexed alike.
                healthDynamics.add(item);
                index++;

                sleepItems.add(sleepItem);
            }
                   LogUtil.d("****************步数睡眠解析完毕*************");
                // data and sleepItems are set only here, so if an exception is thrown above, the
                // result is returned without them.
                result.data= healthDynamics;
                result.sleepItems=sleepItems;
                result.hasNext=true;
                result.isComplete=true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
