package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

import java.util.List;

/**
 * The watch faces on the watch: the current one and the list of all of them.
 */
public class DialInfoList {
    private DialInfoBean currentDial;
    private List<DialInfoBean> dialInfoBeans;

    public DialInfoBean getCurrentDial() {
        return currentDial;
    }

    public void setCurrentDial(DialInfoBean currentDial) {
        this.currentDial = currentDial;
    }

    public List<DialInfoBean> getDialInfoBeans() {
        return dialInfoBeans;
    }

    public void setDialInfoBeans(List<DialInfoBean> dialInfoBeans) {
        this.dialInfoBeans = dialInfoBeans;
    }
}
