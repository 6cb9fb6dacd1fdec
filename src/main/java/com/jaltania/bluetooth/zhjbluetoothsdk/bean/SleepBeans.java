package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

import java.util.List;

/**
 * The do-not-disturb windows read from the watch (three of them) and the overall switch.
 */
public class SleepBeans {
    private List<SleepBean> sleepBeans;
    private boolean isSwitch;

    public List<SleepBean> getSleepBeans() {
        return sleepBeans;
    }

    public void setSleepBeans(List<SleepBean> sleepBeans) {
        this.sleepBeans = sleepBeans;
    }

    public boolean isSwitch() {
        return isSwitch;
    }

    public void setSwitch(boolean isSwitch) {
        this.isSwitch = isSwitch;
    }
}
