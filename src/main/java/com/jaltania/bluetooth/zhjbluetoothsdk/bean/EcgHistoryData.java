package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One kept ECG measurement: its start time, the heart rates found, the distinct result codes and
 * all samples. The collections are copied, since the handler clears its own at the next start.
 */
public class EcgHistoryData implements Serializable {
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minuter;
    private int second;
    private List<Integer> hr;
    private Set<Integer> result;
    private List<Integer> data;

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinuter(int minuter) {
        this.minuter = minuter;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setHr(List<Integer> hr) {
        this.hr = hr == null ? null : new ArrayList<>(hr);
    }

    public void setResult(Set<Integer> result) {
        this.result = result == null ? null : new HashSet<>(result);
    }

    public void setData(List<Integer> data) {
        this.data = data == null ? null : new ArrayList<>(data);
    }
}
