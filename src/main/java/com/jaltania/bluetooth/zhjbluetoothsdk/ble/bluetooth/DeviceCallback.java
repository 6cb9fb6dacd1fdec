package com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.WarningInfo;

/**
 * Actions started on the watch itself (its buttons), passed to the phone by
 * DeviceControllerDataHandler.
 */
public interface DeviceCallback {
    void enterCamare();

    void camare();

    void exitCamare();

    void musicControl();

    void preMusic();

    void nextMusic();

    void exitMusic();

    void addVol();

    void subVol();

    void findPhone();

    void answerRingingCall();

    void endRingingCall();

    void sos();

    void WarningInfo(WarningInfo warningInfo);
}
