package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One upload of kept health data. uploadType tells what the items hold: 1 heart rate, 2 oxygen,
 * 3 blood pressure, 4 temperature. The counts come from the upload's header.
 */
public class HealthDataBean implements Serializable {
    private int uploadType;
    private int allUploadNumber;
    private int uploadDisplacement;
    private int uploadNumber;
    private List<HealthDataItem> list;

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public void setAllUploadNumber(int allUploadNumber) {
        this.allUploadNumber = allUploadNumber;
    }

    public void setUploadDisplacement(int uploadDisplacement) {
        this.uploadDisplacement = uploadDisplacement;
    }

    public void setUploadNumber(int uploadNumber) {
        this.uploadNumber = uploadNumber;
    }

    public void setList(List<HealthDataItem> list) {
        this.list = list;
    }

    /**
     * One record: its type byte, its value (a HealthHeartItem, OxygenItem, SystolicDiastolicItem
     * or TemperatureBean, after the upload type) and its time in UTC seconds.
     */
    public static class HealthDataItem implements Serializable {
        private int healthDataType;
        private Object healthData;
        private int utc_time;

        public void setHealthDataType(int healthDataType) {
            this.healthDataType = healthDataType;
        }

        public void setHealthData(Object healthData) {
            this.healthData = healthData;
        }

        public void setUtc_time(int utc_time) {
            this.utc_time = utc_time;
        }
    }
}
