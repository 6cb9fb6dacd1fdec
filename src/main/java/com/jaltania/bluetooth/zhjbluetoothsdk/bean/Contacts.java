package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

/**
 * One contact sent to the watch: name (up to 20 UTF-8 bytes) and number (up to 15).
 */
public class Contacts {
    private String name;
    private String number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
