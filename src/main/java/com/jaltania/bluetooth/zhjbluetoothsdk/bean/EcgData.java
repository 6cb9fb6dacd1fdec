package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One group of ECG samples with the heart rate and result code the watch sent after it. The
 * samples are copied, since the handler reuses its list for the next group.
 */
public class EcgData implements Serializable {
    private List<Integer> data;
    private int hr;
    private int result;

    public void setData(List<Integer> data) {
        this.data = data == null ? null : new ArrayList<>(data);
    }

    public int getHr() {
        return hr;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
