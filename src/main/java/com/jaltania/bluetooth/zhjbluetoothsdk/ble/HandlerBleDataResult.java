/*
 * Carries one step of a packet handler's outcome: isComplete says a result is ready, hasNext says
 * more records follow, and data holds a handler-specific object such as a HealthActivity or Alarm
 * list, an EcgData, an EcgHistoryData or an Integer status code.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthSleepItem;

import java.util.List;

public class HandlerBleDataResult {

    /*
     数据对象*/
    public Object data;

    /**
     * 这笔是否还有数据
     */
    public boolean hasNext;

    public BleSdkWrapper.BLUETOOTH_CODE bluetooth_code;

    public String tagId;

    /*
     数据是否获取完成
     */
    public boolean isComplete;

    /**
     * 睡眠数据
     */
    public List<HealthSleepItem> sleepItems;

    @Override
    public String toString() {
        return "HandlerBleDataResult{" +
                "data=" + data +
                ", hasNext=" + hasNext +
                ", isComplete=" + isComplete +
                ", bluetooth_code=" + bluetooth_code +
                ", tagId=" + tagId +
                '}';
    }
}
