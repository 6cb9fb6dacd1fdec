/*
 * Implements DeviceCallback with empty bodies, so a subclass or anonymous class overrides only the
 * device events it needs and ignores the rest.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.WarningInfo;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.DeviceCallback;

/**
 * It is not abstract, so it can also be passed as is where every event should be ignored.
 */
public class DeviceCallbackWrapper implements DeviceCallback {
    @Override
    public void enterCamare() {

    }

    @Override
    public void camare() {

    }

    @Override
    public void exitCamare() {

    }

    @Override
    public void musicControl() {

    }

    @Override
    public void preMusic() {

    }

    @Override
    public void nextMusic() {

    }

    @Override
    public void exitMusic() {

    }

    @Override
    public void addVol() {

    }

    @Override
    public void subVol() {

    }

    @Override
    public void findPhone() {

    }

    @Override
    public void answerRingingCall() {

    }

    @Override
    public void endRingingCall() {

    }

    @Override
    public void sos() {

    }

    /**
     * Warning notices are dropped unless a subclass overrides this.
     */
    @Override
    public void WarningInfo(WarningInfo warningInfo) {

    }
}
