/*
 * Recognises packets the device sends on its own, such as camera, music, call, SOS and volume
 * actions and warning thresholds, and passes them to registered DeviceCallback listeners.
 * isDeviceControl screens a packet by its header. handlerData matches the whole packet against the
 * command arrays from CmdHelper and calls the matching method on every listener. A packet with the
 * warning header aa 0f 00 02 is decoded into a WarningInfo instead.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.WarningInfo;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.ByteDataConvertUtil;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.CmdHelper;
import com.jaltania.bluetooth.zhjbluetoothsdk.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 对硬件主动点击操作的响应
 */
public class DeviceControllerDataHandler {

    /**
     * addDeviceCallback keeps the list free of duplicates under equals. Listeners must not be
     * added or removed from inside a callback, because the for-each loops in handlerData would
     * then throw ConcurrentModificationException.
     */
    public List<DeviceCallback> deviceCallbackList = new ArrayList<>();

    /**
     * Returns true for a 90 08 00 header or for a warning packet. Packets shorter than 3 bytes
     * return false.
     */
    public boolean isDeviceControl(byte[] data){
        byte[] bytes = new byte[]{
                (byte) 0x90,
                (byte) 0x08,
                (byte) 0x00,
        };
        if (data.length < bytes.length) {
            return false;
        }

        if((data[0]==bytes[0])&&(data[1]==bytes[1])&&(data[2]==bytes[2])){
            return  true;
        }else{
            return isWarningInfo(data);
        }

    }

    public void addDeviceCallback(DeviceCallback deviceCallback) {
        if (!deviceCallbackList.contains(deviceCallback)) {
            deviceCallbackList.add(deviceCallback);
        }
    }

    public void removeDeviceCallback(DeviceCallback deviceCallback) {
        deviceCallbackList.remove(deviceCallback);
    }

    public void handlerData(byte[] datas) {
        // Arrays.equals needs the same length and content, so a packet with extra trailing bytes
        // matches none of these commands. Only the first matching branch runs.
        if (Arrays.equals(datas, CmdHelper.camare())) {
            for (DeviceCallback deviceCallback : deviceCallbackList) {
                deviceCallback.camare();
            }
        } else if (Arrays.equals(datas, CmdHelper.enterCamare())) {
            for (DeviceCallback deviceCallback : deviceCallbackList) {
                deviceCallback.enterCamare();
            }
        } else if (Arrays.equals(datas, CmdHelper.exitCamare())) {
            for (DeviceCallback deviceCallback : deviceCallbackList) {
                deviceCallback.exitCamare();
            }
        } else if (Arrays.equals(datas, CmdHelper.musicControl())) {
            for (DeviceCallback deviceCallback : deviceCallbackList) {
                deviceCallback.musicControl();
            }
        } else if (Arrays.equals(datas, CmdHelper.preMusic())) {
            for (DeviceCallback deviceCallback : deviceCallbackList) {
                deviceCallback.preMusic();
            }
        } else if (Arrays.equals(datas, CmdHelper.nextMusic())) {
            for (DeviceCallback deviceCallback : deviceCallbackList) {
                deviceCallback.nextMusic();
            }
        } else if (Arrays.equals(datas, CmdHelper.exitMusic())) {
            for (DeviceCallback deviceCallback : deviceCallbackList) {
                deviceCallback.exitMusic();
            }
        } else if (Arrays.equals(datas, CmdHelper.findPhone())) {
            for (DeviceCallback deviceCallback : deviceCallbackList) {
                deviceCallback.findPhone();
            }
        } else if (Arrays.equals(datas, CmdHelper.answerRingingCall())) {
            for (DeviceCallback deviceCallback : deviceCallbackList) {
                deviceCallback.answerRingingCall();
            }
        } else if (Arrays.equals(datas, CmdHelper.endRingingCall())) {
            for (DeviceCallback deviceCallback : deviceCallbackList) {
                deviceCallback.endRingingCall();
            }
        } else if (Arrays.equals(datas, CmdHelper.sos())) {
            for (DeviceCallback deviceCallback : deviceCallbackList) {
                deviceCallback.sos();
            }
        } else if (Arrays.equals(datas, CmdHelper.voiceAdd())) {
            for (DeviceCallback deviceCallback : deviceCallbackList) {
                deviceCallback.addVol();
            }
        } else if (Arrays.equals(datas, CmdHelper.voiceSub())) {
            for (DeviceCallback deviceCallback : deviceCallbackList) {
                deviceCallback.subVol();
            }
        }else if(isWarningInfo(datas) && datas.length >= 13){
            WarningInfo warningInfo = new WarningInfo();
            // Offsets 4 to 10 hold one byte each, in the order of the setters below.
            warningInfo.setWarningHrMax(ByteDataConvertUtil.Byte2Int(datas[4]));
            warningInfo.setWarningHrMin(ByteDataConvertUtil.Byte2Int(datas[5]));
            warningInfo.setWarningFzMax(ByteDataConvertUtil.Byte2Int(datas[6]));
            warningInfo.setWarningFzMin(ByteDataConvertUtil.Byte2Int(datas[7]));
            warningInfo.setWarningSsMax(ByteDataConvertUtil.Byte2Int(datas[8]));
            warningInfo.setWarningSsMin(ByteDataConvertUtil.Byte2Int(datas[9]));
            warningInfo.setWarningOxygenMin(ByteDataConvertUtil.Byte2Int(datas[10]));
            LogUtil.d(ByteDataConvertUtil.bytesToHexString(Arrays.copyOfRange(datas, 11, 13)));
            warningInfo.setWarningTemp(ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(datas, 11, 13)));

            for(DeviceCallback deviceCallback : deviceCallbackList){
                deviceCallback.WarningInfo(warningInfo);
            }
        }
    }



    /**
     * Checks that the first four bytes are aa 0f 00 02. Shorter arrays return false.
     */
    private boolean isWarningInfo(byte[] data){

            byte[] warninginfo = new byte[]{
                    (byte)0xaa,
                    0x0f,
                    0x00,
                    (byte) 0x02,
            };
        if (data.length < warninginfo.length) {
            return false;
        }
        for(int i=0;i<warninginfo.length;i++){
            if(warninginfo[i]!=data[i]){
                return false;
            }
        }

        return true;
    }
}
