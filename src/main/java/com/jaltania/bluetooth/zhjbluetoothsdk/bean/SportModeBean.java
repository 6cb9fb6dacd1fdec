package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

/**
 * One sport on the watch: its name, its type number and whether it is switched on.
 */
public class SportModeBean {
    private String sportName;
    private int sportType;
    private boolean sportStaus;

    public String getSportName() {
        return sportName;
    }

    public void setSportName(String sportName) {
        this.sportName = sportName;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public boolean isSportStaus() {
        return sportStaus;
    }

    public void setSportStaus(boolean sportStaus) {
        this.sportStaus = sportStaus;
    }
}
