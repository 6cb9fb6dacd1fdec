/*
 * Holds a daily water goal, an on/off flag and a list of DrinkWaterGoal entries, with plain
 * accessors and Java serialization.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

import java.io.Serializable;
import java.util.List;

public class DrinkWaterBean implements Serializable {
    private int waterGoal;
    private boolean isSwitch;
    private List<DrinkWaterGoal> mList;

    public int getWaterGoal() {
        return waterGoal;
    }

    public void setWaterGoal(int waterGoal) {
        this.waterGoal = waterGoal;
    }

    public boolean isSwitch() {
        return isSwitch;
    }

    public void setSwitch(boolean aSwitch) {
        isSwitch = aSwitch;
    }

    public List<DrinkWaterGoal> getmList() {
        return mList;
    }

    /**
     * Stores the given list reference, so later changes to that list show here.
     */
    public void setmList(List<DrinkWaterGoal> mList) {
        this.mList = mList;
    }
}
