/*
 * Turns smart-band features into command frames built by CmdHelper and writes them through the
 * shared BluetoothLe instance. Most calls tag the write with a BLUETOOTH_CODE so that the reply
 * can be told apart and passed to the caller's OnLeWriteCharacteristicListener. Multi-frame
 * commands send every frame but the last untagged, and the last one carries the code. Message
 * sending runs a worker on cachedThreadPool that coordinates on the TAGs monitor and on static
 * flags, chaining header, title, body and end stages through nested callbacks. Dial images and
 * dial files go out in numbered 512-byte packages, each started when the previous package is
 * acknowledged. Firmware and dial updates run either through Device (updateDfu) or through
 * OTAManager, whose status and progress this instance forwards to a SendDialBack.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.Alarm;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.AppNotice;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.BLEDevice;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.Contacts;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.DatumLine;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.DeviceState;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.DrinkWaterBean;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.Goal;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.LongSit;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.SleepBean;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.SportModeBean;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.UserBean;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.WeatherBean;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.BleManager;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.BluetoothLe;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.OnLeWriteCharacteristicListener;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.WriteBleException;
import com.jaltania.bluetooth.zhjbluetoothsdk.net.ota.Device;
import com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ibluz.device.DataBuffer;
import com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ibluz.factory.BluzDeviceFactory;
import com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ibluz.factory.IBluzDevice;
import com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ibluz.util.Utils;
import com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ota.OTAManager;
import com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ota.RemoteStatus;
import com.jaltania.bluetooth.zhjbluetoothsdk.util.BaseCmdUtil;
import com.jaltania.bluetooth.zhjbluetoothsdk.util.BitmapBuilder;
import com.jaltania.bluetooth.zhjbluetoothsdk.util.BitmapUtil;
import com.jaltania.bluetooth.zhjbluetoothsdk.util.BleContant;
import com.jaltania.bluetooth.zhjbluetoothsdk.util.Constants;
import com.jaltania.bluetooth.zhjbluetoothsdk.util.FileUtil;
import com.jaltania.bluetooth.zhjbluetoothsdk.util.QthreeUtils;
import com.jaltania.bluetooth.zhjbluetoothsdk.util.ThreadUtil;
import com.jaltania.bluetooth.zhjbluetoothsdk.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 蓝牙手环操作加工
 */

public class BleSdkWrapper implements Constants, BleContant, OTAManager.OTAListener {
    /**
     * GATT handle used by startDfu and, for requestMtu(20), by onStatus on DONE and ERROR. It is
     * not assigned in this class, so it must be set elsewhere before those paths run.
     */
    public static BluetoothGatt mBluetoothGatt;
    /**
     * Runs the message-sending worker started by startWriteMessage. A cached pool starts a new
     * thread whenever none is idle, so overlapping setMessage calls can have several workers alive
     * at once.
     */
    static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    /**
     * Context kept by updateDfu, used only to show the toast when the firmware file cannot be
     * read.
     */
    private static Context dfuContext;
    private static Context mContext;
    /**
     * OTA target built in updateDfu after the band accepts the update command; deviceCallback
     * later starts the transfer on it.
     */
    private static Device mdevice;
    /**
     * Firmware path kept by updateDfu and read by deviceCallback once services are discovered, so
     * a second updateDfu before discovery replaces the file the first one will send.
     */
    private static String mfilePath;
    /**
     * Shared OTA engine, created by initBluzDevice, used by both sendDial variants and the
     * connection listener. It is set to null when the Bluz connection drops.
     */
    private static OTAManager mOTAManager;
    /**
     * Claim flag for the message worker, read and set inside synchronized(TAGs). It is true from
     * the moment a worker starts a message until the P4 reply or a failed stage clears it.
     */
    private static boolean startMessage = false;
    /**
     * True from the moment the message header is written on the main thread until the flow ends or
     * any stage fails. isSendingData reports it, so callers can hold back other commands
     * meanwhile.
     */
    static boolean isSendMess = false;
    /**
     * Connector for the OTAManager path. It is released and replaced on every initBluzDevice call.
     */
    private static IBluzDevice mBluzConnector;
    public static DataBuffer.WriteDataBuffer mWriteBuffer = null;
    public static DataBuffer.ReadDataBuffer mReadBuffer = null;

    private static int type = 0;
    private static String mOTAVersion;
    /**
     * filePath is the band firmware file used by the connection listener with prepare(1).
     * filePathDial is the dial file used by the static sendDial with prepare(2).
     */
    private static String filePath, filePathDial;
    /**
     * Count of finished or failed messages for the current worker. With sendSize 1, going from 0
     * to 1 lets the worker exit, and the worker then resets it to 0. A non-zero value makes
     * startWriteMessage return early.
     */
    private static int msg_item = 0;

    /**
     * Set true by sendDial when a dial install starts. It is never cleared here.
     */
    public static boolean clickInstall2;
    public static boolean connectingOrno;
    public static String macAddress;

    /**
     * 初始化硬件广播特征值
     */
    public static BluetoothGattCharacteristic mCharacteristicReadFifo;//读
    public static BluetoothGattCharacteristic mCharacteristicWriteFifo;//写

    /**
     * Stores the application-wide context that getmContext hands back. Nothing else in this class
     * reads it.
     */
    public static void init(Context context) {
        mContext = context;
    }

    public static Context getmContext() {
        return mContext;
    }

    /**
     * 1 获取设备信息
     */
    public static void getDeviceInfo(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // A fixed request. The BLUETOOTH_CODE passed alongside is what lets the reply reach this
        // listener as a device-info result.
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_DEVICE_INFO, CmdHelper.CMD_GET_DEVICE, leWriteCharacteristicListener);
    }

    /**
     * 开始或结束测量心率
     *
     * @param isOpen 打开或关闭  true 打开 false 关闭
     */
    public static void setHeartTest(boolean isOpen, int interval, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // The boolean becomes 1 or 0 for the frame, and interval is passed through unchanged. The
        // same switch both starts and stops periodic measurement.
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_START_HEART_TEST, CmdHelper.setHeartTest(isOpen ? 1 : 0, interval), leWriteCharacteristicListener);
    }

    /**
     * 获取当前计步
     */
    public static void getCurrentStep(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // Steps and the first-generation activity record below are fixed requests that differ only
        // in command bytes and reply code.
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_REALTIME_STEPS, CmdHelper.CMD_GET_CURRENT_STEP, leWriteCharacteristicListener);
    }

    /**
     * 获取运动记录
     * 一代
     */
    public static void getActivity(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_SPORT_RECORD, CmdHelper.CMD_GET_ACTIVITY, leWriteCharacteristicListener);
    }

    /**
     * 获取运动记录
     * 二代
     */
    public static void getActivityNext(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // Second-generation activity request, built inline. The first four bytes are fixed. The
        // fifth stays 0 until completeCheckCode fills it, so the check code is computed over the
        // array while its last byte is still zero.
        byte[] cmd = new byte[5];
        cmd[0] = 0x23;
        cmd[1] = 0x01;
        cmd[2] = 0x00;
        cmd[3] = (byte) 0xED;

        cmd[cmd.length - 1] = CmdHelper.completeCheckCode(cmd);
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_SPORT_RECORD2, cmd, leWriteCharacteristicListener);

    }

    /**
     * 历史体温
     *
     * @param year  年份
     * @param month 月份 1~12
     * @param day   日期 1~31
     */
    public static void getHistoryTemp(int year, int month, int day, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // month runs 1 to 12 and day 1 to 31, as the Javadoc states. CmdHelper packs the date into
        // the request for that day's stored readings.
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_REALTIME_TEMP, CmdHelper.getHistoryTemp(year, month, day), leWriteCharacteristicListener);
    }

    /**
     * 动态获取温度--手动测量温度
     */
    public static void getTempTest(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // One-off manual measurement. setTempTest below turns on automatic periodic measurement
        // instead, and the two use different reply codes.
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_REALTIME_TEMP2, CmdHelper.getTempTest(), leWriteCharacteristicListener);
    }

    /**
     * 动态测试温度--自动测量
     * isOpen 打开关闭  true 打开 false 关闭
     */
    public static void setTempTest(boolean isOpen, int interval, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_REALTIME_TEMP3, CmdHelper.setTempTest(isOpen ? 1 : 0, interval), leWriteCharacteristicListener);
    }

    /**
     * 高温低温报警
     * isOpen 打开关闭  true 打开 false 关闭
     */
    public static void setTempWaring(boolean isOpen, int tempWarn, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // tempWarn is the alarm threshold carried in the frame. isOpen becomes 1 or 0 as in
        // setTempTest.
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_REALTIME_TEMP4, CmdHelper.setTempWaring(isOpen ? 1 : 0, tempWarn), leWriteCharacteristicListener);
    }

    /**
     * 体温 获取高温低温报警
     */
    public static void getTempWaring(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_REALTIME_TEMP8, CmdHelper.getTempWaring(), leWriteCharacteristicListener);
    }

    /**
     * 体温 获取实时体温
     */
    public static void getCurrentTmp(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // Reads the current temperature. Its code differs from the history request, so the replies
        // are handled separately.
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_CURRENT_TEMP, CmdHelper.getCurrentTemp(), leWriteCharacteristicListener);
    }

    /**
     * 动态获取心率
     */
    public static void getHeartRate(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // getCurrentStress below sends these same getHeartRate(0) bytes. Only the reply code
        // differs, so the two requests are told apart solely by the BLUETOOTH_CODE.
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_REALTIME_HEARTRATE, CmdHelper.getHeartRate(0), leWriteCharacteristicListener);
    }

    /**
     * 动态获取当前压力
     */
    public static void getCurrentStress(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_REALTIME_STRESS, CmdHelper.getHeartRate(0), leWriteCharacteristicListener);
    }


    /**
     * 获取用户信息
     */
    public static void getUserInfo(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_USER_INFO, CmdHelper.CMD_GET_USERINFO, leWriteCharacteristicListener);
    }

    /**
     * 设置用户信息
     */
    public static void setUserInfo(UserBean userinfo, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // Frames the whole UserBean as one command. A null bean fails inside CmdHelper before
        // anything is written.
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_SET_USER_INFO, CmdHelper.setUserInfo(userinfo), leWriteCharacteristicListener);
    }

    /**
     * 获取当前电量
     */
    public static void getPower(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_DEVICE_POWER, CmdHelper.CMD_GET_CURRENT_POWER, leWriteCharacteristicListener);
    }

    /**
     * 获取设备当前配置状态
     */
    public static void getDeviceState(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // The reply is decoded under CODE_GET_DEVICE_STATE. setDeviceState sends a DeviceState
        // back to the band under its own code.
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_DEVICE_STATE, CmdHelper.CMD_GET_DEVICE_STATE, leWriteCharacteristicListener);
    }

    /**
     * 设置设备状态
     */
    public static void setDeviceState(DeviceState deviceState, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_SET_DEVICE_STATE, CmdHelper.setDeviceState(deviceState), leWriteCharacteristicListener);
    }

    /**
     * 获取某天的计步和睡眠数据
     */
    public static void getStepOrSleepHistory(int year, int month, int day, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // Resets HealthDataHandler to height 0, weight 0, age -1 and sex -1 before asking for the
        // day. Leftover body data from the other overload therefore does not carry over into this
        // request's decoding.
        HealthDataHandler.getInstance().setConfig(0, 0, -1, -1);
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_HISTORY_STEPS, CmdHelper.getHistoryData(year, month, day), leWriteCharacteristicListener);
    }

    /**
     * 获取某天的计步数据
     */
    public static void getStepOrSleepHistory(int year, int month, int day, OnLeWriteCharacteristicListener leWriteCharacteristicListener, int height, int weight, int age, int sex) {
        // Same request bytes as the overload above, but the body data is stored first and the
        // reply is tagged CODE_GET_REALTIME_HISTORY_STEPS. This lets the handler work with the
        // given height, weight, age and sex.
        HealthDataHandler.getInstance().setConfig(height, weight, age, sex);
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_REALTIME_HISTORY_STEPS, CmdHelper.getHistoryData(year, month, day), leWriteCharacteristicListener);
    }

    /**
     * 设置久坐
     */
    public static void setLongSit(LongSit longSit, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_SET_SEDENTARY, CmdHelper.setLongSit(longSit), leWriteCharacteristicListener);
    }

    /**
     * 获取久坐
     */
    public static void getLongSit(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_SEDENTARY, CmdHelper.CMD_GET_LONGSIT, leWriteCharacteristicListener);
    }

    /**
     * 设置闹钟
     * 闹钟数据分多帧发送，最后一帧带回调结果
     */
    public static void setAlarm(List<Alarm> clocks, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // Each alarm frame but the last sets BleManager.startExecutor before its untagged write.
        // Only the last frame carries CODE_SET_ALARM_CLOCK, so the final result arrives there. An
        // empty frame list sends nothing and never calls the listener.
        List<byte[]> alarmFrames = CmdHelper.setAlarm(clocks);
        for (int i = 0; i < alarmFrames.size(); i++) {
            if (i == alarmFrames.size() - 1) {
                BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_SET_ALARM_CLOCK, alarmFrames.get(i), leWriteCharacteristicListener);
            } else {
                // Set before each non-final frame, just as sendSos and sendContacts do.
                // setDeviceParameter writes its leading frames without it.
                BleManager.startExecutor = true;
                BluetoothLe.getDefault().writeDataToCharacteristic(alarmFrames.get(i), leWriteCharacteristicListener);
            }
        }

    }

    /**
     * 获取闹钟的列表
     */
    public static void getAlarmList(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_ALARM_CLOCK, CmdHelper.CMD_GET_ALARM, leWriteCharacteristicListener);
    }

    /**
     * 获取app通知
     */
    public static void getNotice(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_NOTICE, CmdHelper.CMD_GET_NOTICE, leWriteCharacteristicListener);
    }

    /**
     * 设置app通知
     */
    public static void setNotice(AppNotice appNotice, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // The AppNotice is framed in full. getNotice reads the current setting back under
        // CODE_GET_NOTICE.
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_SET_NOTICE, CmdHelper.setNotice(appNotice), leWriteCharacteristicListener);
    }

    /**
     * APP-->Device
     * 设置天气信息（一代，只有一天使用）
     */
    public static void setWeather(WeatherBean weatherBean, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // Single-day weather for first-generation bands. The overload below packs three days plus
        // a unit under CODE_SET_WEATHER2.
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_SET_WEATHER, CmdHelper.setWeather(weatherBean), leWriteCharacteristicListener);
    }

    /**
     * APP-->Device
     * 设置天气信息。使用二代，保存三天
     */
    public static void setWeather(int weatherUnit, WeatherBean todayWeather, WeatherBean tomorrowWetaher, WeatherBean afterTomorrowWeather, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_SET_WEATHER2, CmdHelper.setWeather(weatherUnit, todayWeather, tomorrowWetaher, afterTomorrowWeather), leWriteCharacteristicListener);
    }

    /**
     * APP〉Device
     * 设置心率的正常范围
     */
    public static void setHeartRange(int isOpen, int heartMax, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // Takes isOpen as an int and passes a fixed 0 as the third CmdHelper argument. Only the
        // upper heart-rate bound is set by this overload.
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_HEARTRATE_DETECTION_STATUS1, CmdHelper.setHeartRange(isOpen, heartMax, 0), leWriteCharacteristicListener);
    }

    /**
     * APP〉Device
     * 设置心率，血压，血氧等范围
     */
    public static void setHeartRange(boolean hartRongIsOpen, int heartMAx, int hartMin, boolean bloodPressureIsOpen, int bloodPressureMAx,
                                     int bloodPressureMin, int spMax, int spMin, boolean bloodOxygenIsOpen,
                                     int bloodOxygenMin, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // Carries heart-rate, blood-pressure and blood-oxygen ranges in one frame. Each group has
        // its own on/off switch, and oxygen has only a lower bound.
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_HEARTRATE_DETECTION_STATUS2, CmdHelper.setHeartRange(hartRongIsOpen, heartMAx, hartMin,
                bloodPressureIsOpen, bloodPressureMAx, bloodPressureMin, spMax, spMin, bloodOxygenIsOpen, bloodOxygenMin), leWriteCharacteristicListener);
    }

    /**
     * 获取目标
     * 获取步数，睡眠，卡路里，距离的目标。
     */
    public static void getTarget(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_TARGET, CmdHelper.CMD_GET_TARGE, leWriteCharacteristicListener);
    }

    /**
     * 设置目标
     */
    public static void setTarget(Goal goal, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // Unpacks each state/goal pair of the Goal into the frame. A null goal throws before
        // anything is written.
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_SET_TARGET,
                CmdHelper.setTarget(goal.sleepstate, goal.goalSleep, goal.stepstate, goal.goalStep, goal.calstate, goal.goalCal,
                        goal.distancestate, goal.goalDistanceKm), leWriteCharacteristicListener);
    }

    /**
     * 获取运动目标2
     */
    public static void getTargetTwo(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // Sends the same CMD_GET_TARGE bytes as getTarget. The second-generation reply is selected
        // only by CODE_GET_TARGET_TWO.
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_TARGET_TWO, CmdHelper.CMD_GET_TARGE, leWriteCharacteristicListener);
    }

    /**
     * 设置运动目标2
     */
    public static void setTargetTwo(Goal goal, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // Adds the exercise and stand goals to the four first-generation pairs, giving six
        // state/value pairs in all.
        byte[] bytes = CmdHelper.setTargetTwo(goal.sleepstate, goal.goalSleep, goal.stepstate, goal.goalStep, goal.calstate, goal.goalCal,
                goal.distancestate, goal.goalDistanceKm, goal.exercisestate, goal.exercise, goal.standstate, goal.stand);
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_SET_TARGET_TWO, bytes, leWriteCharacteristicListener);
    }

    /**
     * 发送消息
     *
     * @param type 消息类型
     */

    public static void setMessage(int type, String title_msg, String body_msg, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // BluetoothLe's destroy() is called before every message start, then the staged sender
        // takes over. The listener receives only the final success, never a failure.
        BluetoothLe.getDefault().destroy();
        startWriteMessage(type, title_msg, body_msg, leWriteCharacteristicListener);
    }

    /**
     * Ends a message whose stage failed: it is counted and the claim released, and the waiting
     * worker is woken, so that it ends and the next setMessage can start.
     */
    private static void endFailedMessage(String tag) {
        // Moving msg_item from 0 to 1 is what lets the waiting worker's next check reach sendSize
        // and exit.
        msg_item++;
        startMessage = false;
        BluetoothLe.getDefault().destroy(tag, 1);
    }

    /**
     * 发送消息
     * 1.根据type设置发送消息的类型
     * 2.依次发送标题和消息内容
     * 消息发送队列
     */
    private static void startWriteMessage(int type, String strTitle, String strMessages, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // The tag passed to destroy(TAG, 1) at the end of a message, whether it succeeded or
        // failed.
        String TAG = "SETMESSAGE";
        // One message per worker. After a single P4 reply or failure, the worker's next pass finds
        // msg_item >= 1 and leaves.
        int sendSize = 1;
        Log.d("ttr2d", "start_msg_item:" + msg_item);
        BluetoothLe.getDefault().messageSize(1);
        // A new worker is refused only while msg_item is non-zero. That is only the window between
        // a P4 reply or a failed stage and the worker's final pass. While the title and body
        // stages run, msg_item is still 0, so this check does not block a second call.
        if (msg_item != 0) {
            return;
        }

        // The worker claims the startMessage flag under TAGs. It then posts the message chain to
        // the main thread and waits on TAGs until the chain ends.
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Because continue leaves the synchronized block, the monitor is released and
                // retaken on every spin. A second worker therefore loops here without blocking the
                // first one's chain while startMessage stays true.
                while (true) {
                    synchronized (TAGs) {
                        Log.d("ttr2d", "startMessage_synchronized:" + startMessage);
                        if (startMessage) continue;

                        Log.d("ttr2d", "startMessage:" + startMessage);
                        startMessage = true;
                        // Exit path. It sends stage marker 0, resets msg_item to 0 so that the
                        // next startWriteMessage passes its gate, and clears the claim so that
                        // another worker may start.
                        if (msg_item >= sendSize) {
                            BluetoothLe.getDefault().sendTitleMessage(0);
                            msg_item = 0;
                            startMessage = false;
                            Log.d("ttr2d", "message_break");
                            break;
                        }
                        Log.d("fgg4333", "msg_item:" + msg_item + "  size:" + sendSize);
                        // The header and all later stages start from the main looper. Their
                        // callbacks then chain each stage into the next.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // sendTitleMessage marks the stage with 1 for the header, 2 for
                                // title frames, 3 for body frames, 4 for the end command and 5
                                // once done. The header carries the message type and both strings,
                                // which return as titleResult and messageResult.
                                BluetoothLe.getDefault().sendTitleMessage(1);
                                isSendMess = true;
                                BluetoothLe.getDefault().writeDataToCharacteristicMessage(BLUETOOTH_CODE.CODE_SEND_MESSAGE_P, strTitle, strMessages, CmdHelper.setMessageType(type), new OnLeWriteCharacteristicListener() {
                                    @Override
                                    public void onSuccess(HandlerBleDataResult result, String titleResult, String messageResult, BluetoothGattCharacteristic characteristic) {
                                        Log.d("FF4d5fB54Hr53t4", "bluetooth_code_waimian:" + result.bluetooth_code);
                                        if (result.bluetooth_code == BLUETOOTH_CODE.CODE_SEND_MESSAGE_P) {
                                            if (result != null && result.data != null) {
                                                // The band echoes the stage number in result.data. A
                                                // 1 here means the header was accepted, and the
                                                // title frames follow.
                                                int type = (int) result.data;
                                                byte[] recode = new byte[20];
                                                Log.d("ttrte6", "type:" + type);
                                                BaseCmdUtil.copy(characteristic.getValue(), recode);
                                                if (type == 1) {
                                                    // The title is split into frames. Each frame is
                                                    // preceded by stage marker 2, and only the last
                                                    // frame is tagged CODE_SEND_MESSAGE_P2 with a
                                                    // listener.
                                                    List<byte[]> titleFrames = CmdHelper.setMessage2(1, titleResult);
                                                    Log.d("ttr5d", "titlesize:" + titleFrames.size());
                                                    Log.d("FF4d5fB54H34fr", "messageResult_send:" + messageResult);
                                                    for (int i = 0; i < titleFrames.size(); i++) {
                                                        BluetoothLe.getDefault().sendTitleMessage(2);
                                                        if (i == titleFrames.size() - 1) {
                                                            // The body string travels with the last title frame,
                                                            // so the P2 callback receives it as messageResult
                                                            // and can frame it next.
                                                            BluetoothLe.getDefault().writeDataToCharacteristicMessage(1, BLUETOOTH_CODE.CODE_SEND_MESSAGE_P2, messageResult, titleFrames.get(i), new OnLeWriteCharacteristicListener() {
                                                                @Override
                                                                public void onSuccess(HandlerBleDataResult result, String titleResult, String messageResult, BluetoothGattCharacteristic characteristic) {
                                                                    if (result.bluetooth_code == BLUETOOTH_CODE.CODE_SEND_MESSAGE_P2) {
                                                                        if (result != null && result.data != null) {
                                                                            int type = (int) result.data;
                                                                            byte[] recode = new byte[20];
                                                                            Log.d("ttrte6", "type:" + type);
                                                                            BaseCmdUtil.copy(characteristic.getValue(), recode);
                                                                            // Reply 2 confirms the title. The body is framed
                                                                            // with setMessage2(2, …), and only its last frame is
                                                                            // tagged P3 with a listener.
                                                                            if (type == 2) {
                                                                                List<byte[]> messageFrames = CmdHelper.setMessage2(2, messageResult);
                                                                                Log.d("ttr5d", "message_size:" + messageFrames.size());
                                                                                for (int j = 0; j < messageFrames.size(); j++) {
                                                                                    Log.d("FFG323f23", "message:" + j);
                                                                                    BluetoothLe.getDefault().sendTitleMessage(3);
                                                                                    if (j == messageFrames.size() - 1) {
                                                                                        BluetoothLe.getDefault().writeDataToCharacteristicMessage(2, BLUETOOTH_CODE.CODE_SEND_MESSAGE_P3, "", messageFrames.get(j), new OnLeWriteCharacteristicListener() {
                                                                                            @Override
                                                                                            public void onSuccess(HandlerBleDataResult result, String titleResult, String messageResult, BluetoothGattCharacteristic characteristic) {
                                                                                                if (result.bluetooth_code == BLUETOOTH_CODE.CODE_SEND_MESSAGE_P3) {
                                                                                                    if (result != null && result.data != null) {
                                                                                                        int type = (int) result.data;
                                                                                                        byte[] recode = new byte[20];
                                                                                                        Log.d("ttrte6", "type:" + type);
                                                                                                        BaseCmdUtil.copy(characteristic.getValue(), recode);
                                                                                                        Log.d("ttr5d", "type = 3");
                                                                                                        // Reply 3 confirms the body. The fixed END_MESSAGE
                                                                                                        // frame is written under P4, and that reply
                                                                                                        // completes the message.
                                                                                                        if (type == 3) {
                                                                                                            BluetoothLe.getDefault().sendTitleMessage(4);
                                                                                                            Log.d("FFG323f23", "end_mess:");
                                                                                                            BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_SEND_MESSAGE_P4, CmdHelper.END_MESSAGE, new OnLeWriteCharacteristicListener() {
                                                                                                                @Override
                                                                                                                public void onSuccess(HandlerBleDataResult result, String titleResult, String messageResult, BluetoothGattCharacteristic characteristic) {
                                                                                                                    if (result.bluetooth_code == BLUETOOTH_CODE.CODE_SEND_MESSAGE_P4) {
                                                                                                                        if (result != null && result.data != null) {
                                                                                                                            int type = (int) result.data;
                                                                                                                            Log.d("ttrte6", "type:" + type);
                                                                                                                            // The order matters here. The caller's listener runs
                                                                                                                            // while msg_item is still 0, and only afterwards do
                                                                                                                            // the msg_item++ and the cleared claim let the
                                                                                                                            // worker's next pass exit.
                                                                                                                            if (type == 4) {
                                                                                                                                BluetoothLe.getDefault().sendTitleMessage(5);
                                                                                                                                BluetoothLe.getDefault().destroy(TAG, 1);
                                                                                                                                isSendMess = false;
                                                                                                                                leWriteCharacteristicListener.onSuccess(result, "一个消息流程走完", "", null);
                                                                                                                                msg_item++;
                                                                                                                                startMessage = false;
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }

                                                                                                                @Override
                                                                                                                public void onSuccessCharac(BluetoothGattCharacteristic result) {
                                                                                                                }

                                                                                                                @Override
                                                                                                                public void onFailed(WriteBleException e) {
                                                                                                                    // A failure at any stage clears isSendMess and ends
                                                                                                                    // the message. The caller's listener is not told.
                                                                                                                    isSendMess = false;
                                                                                                                    endFailedMessage(TAG);
                                                                                                                }
                                                                                                            });
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }

                                                                                            @Override
                                                                                            public void onSuccessCharac(BluetoothGattCharacteristic result) {
                                                                                            }

                                                                                            @Override
                                                                                            public void onFailed(WriteBleException e) {
                                                                                                isSendMess = false;
                                                                                                endFailedMessage(TAG);
                                                                                            }

                                                                                        });
                                                                                    } else {
                                                                                        // Untagged body frame with no listener. It is
                                                                                        // followed by the 20 ms pause on whichever thread is
                                                                                        // delivering the P2 callback.
                                                                                        BluetoothLe.getDefault().writeDataToCharacteristicMessage(3, BLUETOOTH_CODE.CODE_SEND_MESSAGE_P3, "", messageFrames.get(j), null);
                                                                                    }
                                                                                    try {
                                                                                        Thread.sleep(20);
                                                                                    } catch (InterruptedException e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                }
                                                                                Log.d("ttr5d", "type = 2");
                                                                            }

                                                                        }
                                                                    }
                                                                }

                                                                @Override
                                                                public void onSuccessCharac(BluetoothGattCharacteristic result) {
                                                                }

                                                                @Override
                                                                public void onFailed(WriteBleException e) {
                                                                    Log.d("FF4d5fB54Hr534", "titleResult_e:" + e);
                                                                    isSendMess = false;
                                                                    endFailedMessage(TAG);
                                                                }
                                                            });
                                                        } else {
                                                            // Untagged title frame with no listener. Frames
                                                            // within a stage are paced only by the 20 ms sleeps,
                                                            // not by acknowledgements.
                                                            BluetoothLe.getDefault().writeDataToCharacteristicMessage(4, BLUETOOTH_CODE.CODE_SEND_MESSAGE_P2, messageResult, titleFrames.get(i), null);
                                                        }
                                                        try {
                                                            Thread.sleep(20);
                                                        } catch (InterruptedException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    Log.d("ttr5d", "type = 1");
                                                }


                                            } else {
                                                Log.d("FF4d5fB54Hr53t4", "result:" + result);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onSuccessCharac(BluetoothGattCharacteristic result) {
                                    }

                                    @Override
                                    public void onFailed(WriteBleException e) {
                                        // A failed header write ends the message as a failed later
                                        // stage does. The caller's listener is not told.
                                        isSendMess = false;
                                        endFailedMessage(TAG);
                                    }
                                });
                            }
                        });

                        // The pause gives the posted header time to go out. wait() then releases
                        // the TAGs monitor until it is notified, and the loop re-checks msg_item
                        // once woken. An interrupt is only logged.
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        try {
                            TAGs.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    /**
     * 获取心率历史
     */
    public static void getHistoryHeartRateData(int year, int month, int day, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // Heart-rate and stress history use the same CmdHelper request for the date. The reply
        // codes STATUS3 and STATUS13 keep them apart.
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_HEARTRATE_DETECTION_STATUS3, CmdHelper.getHistoryHeartRateData(year, month, day), leWriteCharacteristicListener);
    }

    /**
     * 获取压力的历史
     */
    public static void getHistoryStressData(int year, int month, int day, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_HEARTRATE_DETECTION_STATUS13, CmdHelper.getHistoryHeartRateData(year, month, day), leWriteCharacteristicListener);
    }

    /**
     * 动态获取心率(硬件控制测量)
     */
    public static void getHartRong(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // getHartRong and getHartRongGJ send identical CMD_GET_HART_RONG bytes, and only their
        // codes differ. The band is not told which mode the app meant.
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_HEARTRATE_DETECTION_STATUS4, CmdHelper.CMD_GET_HART_RONG, leWriteCharacteristicListener);
    }

    /**
     * 动态获取心率(软件控制测量)
     */
    public static void getHartRongGJ(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_HEARTRATE_DETECTION_STATUS5, CmdHelper.CMD_GET_HART_RONG, leWriteCharacteristicListener);
    }

    /**
     * 动态获取心率(硬件控制测量)
     */
    public static void getHeartOpen(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_HEARTRATE_DETECTION_STATUS6, CmdHelper.CMD_GET_HART_OPEN, leWriteCharacteristicListener);
    }

    /**
     * 进入拍照
     */
    public static void enterCamare(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // controlDeviceCamare(1) enters camera mode, and exitCamare uses 3 to leave it.
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_ENTER_CAMERA, CmdHelper.controlDeviceCamare(1), leWriteCharacteristicListener);
    }

    /**
     * 退出拍照
     */
    public static void exitCamare(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_EXIT_CAMERA, CmdHelper.controlDeviceCamare(3), leWriteCharacteristicListener);
    }

    /**
     * 查找设备（设备震动）
     */
    public static void findPhone(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // Sends the same findDevice() frame that setDeviceshock sends. Only the reply code
        // differs.
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_SET_DEVICE_SHOCK, CmdHelper.findDevice(), leWriteCharacteristicListener);
    }

    /**
     * 恢复设置
     */
    public static void recoverSet(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // clearDeviceData selects the action by argument: 2 restores settings, 3 reboots and 1
        // clears data. All three use the same frame builder.
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_RECOVER_SET, CmdHelper.clearDeviceData(2), leWriteCharacteristicListener);
    }

    /**
     * 手环重启
     */
    public static void rebootDevice(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_REBOOT_DEVICE, CmdHelper.clearDeviceData(3), leWriteCharacteristicListener);
    }

    /**
     * 清除数据
     */
    public static void cleanData(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_CLEAN_DATA, CmdHelper.clearDeviceData(1), leWriteCharacteristicListener);
    }

    /**
     * 发送配对码
     */
    public static void setPairingcode(int item1, int item2, int item3, int item4, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_SEND_PAIRING_CODE, CmdHelper.setPairingcode(item1, item2, item3, item4), leWriteCharacteristicListener);
    }

    /**
     * 退出配对 true 退出当前配对 false
     */
    public static void exitPairingcode(boolean isExit, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_EXIT_PAIRING, CmdHelper.exitPairingcode(isExit), leWriteCharacteristicListener);
    }

    /**
     * 进入系统升级
     * 一代
     */
    public static void enterUpdate(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // First step of both firmware paths. updateDfu and sendDial continue only from this
        // write's success callback.
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_ENTER_OTA, CmdHelper.enterUpdate(), leWriteCharacteristicListener);
    }

    /**
     * 同步时间
     */
    public static void setDeviceData(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_SET_DEVICE_DATE, CmdHelper.setDeviceData(), leWriteCharacteristicListener);
    }

    /**
     * 同步时间
     */
    public static void setDeviceData(int year, int month, int day, int hour, int mintue, int second, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // Sends explicit date and time fields. The no-argument overload lets CmdHelper build the
        // frame itself, under a separate code.
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_SET_DEVICE_DATE2, CmdHelper.setDeviceData(year, month, day, hour, mintue, second), leWriteCharacteristicListener);
    }

    /**
     * 开始动态测量心率
     */
    public static void startHeartTest(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // startHeartRate(5) starts live measurement and endHeartTest sends 6 to stop it.
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_HEARTRATE_DETECTION_STATUS7, CmdHelper.startHeartRate(5), leWriteCharacteristicListener);
    }

    /**
     * 结束动态测量心率
     */
    public static void endHeartTest(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_HEARTRATE_DETECTION_STATUS8, CmdHelper.startHeartRate(6), leWriteCharacteristicListener);
    }

    /**
     * 设置表盘和背景图片
     * isId 是否是自带的表盘
     * id 表盘id
     * resource 背景图片资源
     */
    public static void sendDailCenter(Context context, int resource, int isId, int id, int width, int height, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // isId 0 sends only the theme command. Any other value also sends the resource image as
        // the background once the theme is accepted.
        if (isId == 0) {
            // This write has no BLUETOOTH_CODE, so completion is seen only through this callback.
            BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setTheme(id, isId, width, height), new OnLeWriteCharacteristicListener() {
                @Override
                public void onSuccessCharac(BluetoothGattCharacteristic result) {

                }

                @Override
                public void onSuccess(HandlerBleDataResult result, String titleResult, String messageResult, BluetoothGattCharacteristic characteristic) {
                    // Forcing data to 100 makes a theme-only change look like a finished transfer,
                    // the same final value sendBackGrond reports for its last package.
                    result.data = 100;
                    leWriteCharacteristicListener.onSuccess(result, titleResult, messageResult, characteristic);
                }

                @Override
                public void onFailed(WriteBleException e) {
                    // On either branch, a failed theme command is passed straight to the caller
                    // and no image is decoded.
                    leWriteCharacteristicListener.onFailed(e);
                }
            });
        } else {
            BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setTheme(id, isId, width, height), new OnLeWriteCharacteristicListener() {
                @Override
                public void onSuccess(HandlerBleDataResult result, String titleResult, String messageResult, BluetoothGattCharacteristic characteristic) {
                    // The resource is decoded and scaled to width x height only after the theme
                    // command succeeds. The background then goes out from package 0.
                    Bitmap bitmap_re = BitmapBuilder.getBitmap(context.getResources(), resource, width, height);
                    byte[] bitmap = BitmapUtil.bitmap2Bytes(bitmap_re);
                    sendBackGrond(bitmap, 0, leWriteCharacteristicListener);
                }

                @Override
                public void onSuccessCharac(BluetoothGattCharacteristic result) {
                }

                @Override
                public void onFailed(WriteBleException e) {
                    leWriteCharacteristicListener.onFailed(e);
                }
            });
        }
    }

    /**
     * 设置表盘和背景图片
     * isId 是否是自带的表盘
     * id 表盘id
     * bitmapLoal 背景图片
     */
    public static void sendDailCenter(Context context, Bitmap bitmapLoal, int isId, int id, int width, int height, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // Same flow as the resource overload, except that the caller supplies the Bitmap, which is
        // only scaled.
        if (isId == 0) {
            BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setTheme(id, isId, width, height), new OnLeWriteCharacteristicListener() {
                @Override
                public void onSuccessCharac(BluetoothGattCharacteristic result) {
                }

                @Override
                public void onSuccess(HandlerBleDataResult result, String titleResult, String messageResult, BluetoothGattCharacteristic characteristic) {
                    // As in the resource overload, 100 marks completion because no image follows.
                    result.data = 100;
                    leWriteCharacteristicListener.onSuccess(result, titleResult, messageResult, characteristic);
                }

                @Override
                public void onFailed(WriteBleException e) {
                    leWriteCharacteristicListener.onFailed(e);
                }
            });
        } else {
            BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setTheme(id, isId, width, height), new OnLeWriteCharacteristicListener() {
                @Override
                public void onSuccess(HandlerBleDataResult result, String titleResult, String messageResult, BluetoothGattCharacteristic characteristic) {
                    // Scales the given bitmap to width x height after the theme command succeeds,
                    // then sends it from package 0.
                    Bitmap bitmap_re = BitmapBuilder.getBitmap(bitmapLoal, width, height);
                    byte[] bitmap = BitmapUtil.bitmap2Bytes(bitmap_re);
                    sendBackGrond(bitmap, 0, leWriteCharacteristicListener);
                }

                @Override
                public void onSuccessCharac(BluetoothGattCharacteristic result) {
                }

                @Override
                public void onFailed(WriteBleException e) {
                    leWriteCharacteristicListener.onFailed(e);
                }
            });
        }
    }

    /**
     * 递归调用 发送里面的背景图片
     */

    private static void sendBackGrond(byte[] bitmap, int packge, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // Package count is the ceiling of length / 512. For example, 1300 bytes gives 2 full
        // packages plus 1 partial, so 3 packages, while 1024 bytes gives exactly 2.
        int length;
        if (bitmap.length % 512 == 0) {
            length = bitmap.length / 512;

        } else {
            length = bitmap.length / 512 + 1;

        }
        // Frames for the single package numbered packge. Later packages are built only when this
        // one is acknowledged.
        List<byte[]> bytes = CmdHelper.setBackgroud(bitmap, packge);
        for (int j = 0; j < bytes.size(); j++) {
            // Only the last frame of a package waits for a reply. Earlier frames go out untagged
            // and without a listener.
            if (j == bytes.size() - 1) {
                int finalLength = length;
                BluetoothLe.getDefault().writeDataToCharacteristic(bytes.get(j), new OnLeWriteCharacteristicListener() {
                    @Override
                    public void onSuccess(HandlerBleDataResult result, String titleResult, String messageResult, BluetoothGattCharacteristic characteristic) {
                        // Progress is packge * 100 / (packages - 1). For 3 packages it reports 0,
                        // 50 and 100; a single package reports 100.
                        result.data = finalLength == 1 ? 100 : packge * 100 / (finalLength - 1);
                        // The next package is queued before the caller hears about this one. The
                        // caller gets one onSuccess per package and the last package stops the
                        // recursion.
                        if (packge < finalLength - 1) {
                            sendBackGrond(bitmap, packge + 1, leWriteCharacteristicListener);
                            leWriteCharacteristicListener.onSuccess(result, titleResult, messageResult, characteristic);
                        } else {
                            leWriteCharacteristicListener.onSuccess(result, titleResult, messageResult, characteristic);
                        }
                    }

                    @Override
                    public void onSuccessCharac(BluetoothGattCharacteristic result) {

                    }

                    @Override
                    public void onFailed(WriteBleException e) {
                        // A failure on any package ends the chain, because no further
                        // sendBackGrond call is made.
                        leWriteCharacteristicListener.onFailed(e);
                    }
                });
            } else {
                BluetoothLe.getDefault().writeDataToCharacteristic(bytes.get(j));
            }

        }


    }

    /**
     * 获取喝水提醒
     * 一代
     */
    public static void getDrinkWaterWarm(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_DRINK_WATER_WARM, CmdHelper.getDrinkWater(), leWriteCharacteristicListener);
    }

    /**
     * 设置喝水提醒
     * 一代。
     */
    public static void setDrinkWaterWarm(DrinkWaterBean drinkWaterBean, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // Builds one or more frames from the reminder list, switch and water goal, and hands them
        // to the list overload of the writer in one call. A null or empty result sends nothing and
        // never calls the listener.
        List<byte[]> bytes = CmdHelper.setDrinkWater(drinkWaterBean.getmList(), drinkWaterBean.isSwitch(), drinkWaterBean.getWaterGoal());
        if (bytes != null && bytes.size() > 0) {
            BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_SET_DRINK_WATER_WARM, bytes, leWriteCharacteristicListener);
        }
    }

    /**
     * 获取勿扰设置
     */
    public static void getDisturbSetting(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // Requests the do-not-disturb setting with the CMD_GET_SLEEP frame.
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_DISTURB, CmdHelper.CMD_GET_SLEEP, leWriteCharacteristicListener);
    }

    /**
     * 一代
     * 设置勿扰
     */
    public static void setDisturbSetting(SleepBean sleepBean, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // First-generation form with one SleepBean. The second-generation overload below carries
        // three SleepBeans and a master switch under CODE_SET_DISTURB2.
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_SET_DISTURB, CmdHelper.setSleepSetting(sleepBean), leWriteCharacteristicListener);
    }

    /**
     * 二代
     * 设置勿扰模式
     */
    public static void setDisturbSetting(SleepBean sleepBeanTime, SleepBean sleepBeanDaTime, SleepBean sleepBeanQuickAnswer, boolean isOpen, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_SET_DISTURB2, CmdHelper.setSleepSetting(sleepBeanTime, sleepBeanDaTime, sleepBeanQuickAnswer, isOpen), leWriteCharacteristicListener);
    }

    /**
     * 获取运动模块
     */
    public static void getSportMode(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_SPORTMODE, CmdHelper.getSportMode(), leWriteCharacteristicListener);
    }

    /**
     * 设置运动模块
     */
    public static void setSportMode(List<SportModeBean> listSportMode, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // setSportMode(listSportMode) is built twice, once for the hex log and once for the write.
        // Both calls receive the same list.
        Log.d("yty6", "设置运动模式数据:" + ByteDataConvertUtil.bytesToHexString(CmdHelper.setSportMode(listSportMode)));
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_SET_SPORTMODE, CmdHelper.setSportMode(listSportMode), leWriteCharacteristicListener);
    }

    /**
     * 开始心电图
     */
    public static void startEcg(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // The history flag is set to false on a new EcgDataHandler before the live start command
        // setEcg(1). The write carries no BLUETOOTH_CODE.
        new EcgDataHandler().setHistory(false);
        BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setEcg(1), leWriteCharacteristicListener);
    }

    /**
     * 获取心电图的历史
     */
    public static void getEcgHistory(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // Same as startEcg but with the history flag true and setEcg(2), which requests stored
        // records.
        new EcgDataHandler().setHistory(true);
        BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setEcg(2), leWriteCharacteristicListener);
    }

    /**
     * 获取传感器数据
     */
    public static void getSensordata(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_SENSORDATA, CmdHelper.getSensordata(), leWriteCharacteristicListener);
    }

    /**
     * 设置设备的震动
     */
    public static void setDeviceshock(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_SET_DEVICE_SHOCK2, CmdHelper.findDevice(), leWriteCharacteristicListener);
    }

    /**
     * 设置基准
     */
    public static void sendDatumLine(DatumLine datumLine, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // The datum line is written under STATUS9 and read back under STATUS10 by getDatumLine.
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_HEARTRATE_DETECTION_STATUS9, CmdHelper.sendDatumLine(datumLine), leWriteCharacteristicListener);
    }

    /**
     * 获取基准
     */
    public static void getDatumLine(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_HEARTRATE_DETECTION_STATUS10, CmdHelper.getDatumLine(), leWriteCharacteristicListener);
    }

    /**
     * 清除步数睡眠数据
     */
    public static void cleanStepAndSleepData(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // Untagged write, as is cleanActivityData, while heart and temperature clearing carry
        // codes.
        BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.clearStepData(), leWriteCharacteristicListener);
    }

    /**
     * 清除心率数据
     */
    public static void cleanHeartData(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_HEARTRATE_DETECTION_STATUS11, CmdHelper.clearHeartData(), leWriteCharacteristicListener);
    }

    /**
     * 清除activity数据
     */
    public static void cleanActivityData(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.clearActivityData(), leWriteCharacteristicListener);
    }

    /**
     * 清除温度数据
     */
    public static void cleanTempData(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_REALTIME_TEMP5, CmdHelper.clearTempData(), leWriteCharacteristicListener);
    }

    public static boolean isComplete;

    /**
     * A null argument is ignored, so an earlier callback stays registered.
     */
    public static void setOnCallBackOtaUpdate(OnCallBackOtaUpdate monCallBackOtaUpdate) {
        if (monCallBackOtaUpdate != null) {
            onCallBackOtaUpdate = monCallBackOtaUpdate;
        }
    }

    /**
     * Receives every OTA state from deviceCallback. It must be set, directly or through updateDfu,
     * before an update starts.
     */
    public static OnCallBackOtaUpdate onCallBackOtaUpdate;

    /**
     * Asks the band to enter update mode. One second after success, it rebuilds the device from
     * its address, drops the BluetoothLe link and connects the OTA Device. If enterUpdate fails,
     * nothing further happens and no callback is made.
     */
    public static void updateDfu(Context context, String filePath, BLEDevice bleDevice, OnCallBackOtaUpdate mOnCallBackOtaUpdate) {
        mfilePath = filePath;
        dfuContext = context;
        if (mOnCallBackOtaUpdate != null) {
            setOnCallBackOtaUpdate(mOnCallBackOtaUpdate);
        }
        enterUpdate(new OnLeWriteCharacteristicListener() {
            @Override
            public void onSuccessCharac(BluetoothGattCharacteristic result) {

            }

            @Override
            public void onSuccess(HandlerBleDataResult result, String titleResult, String messageResult, BluetoothGattCharacteristic characteristic) {
                ThreadUtil.delayTask(() -> {
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    final BluetoothDevice device = adapter.getRemoteDevice(bleDevice.mDeviceAddress);
                    // Built from the scanned BLEDevice's address, raw bytes and RSSI.
                    // deviceCallback is attached before connect so that service discovery triggers
                    // the firmware send.
                    mdevice = new Device(device, bleDevice.getmBytes(), bleDevice.mRssi);
                    mdevice.setDeviceStateCallback(deviceCallback);
                    // The existing link is disconnected and closed before the OTA Device opens its
                    // own connection to the same band.
                    BluetoothLe.getDefault().disconnect();
                    BluetoothLe.getDefault().close();//断开连接
                    mdevice.connect(context);
                }, 1000);
            }

            @Override
            public void onFailed(WriteBleException e) {

            }
        });

    }

    /**
     * progress comes from Device.getOtaProgress(), and state is one of Device.STATE_SENDING,
     * STATE_DONE or STATE_FAILED.
     */
    public interface OnCallBackOtaUpdate {
        void onCallBackOtaUpdate(int progress, int state);
    }

    /*********************** OTA 设备连接监听 ******************************/
    private static Device.DeviceStateCallback deviceCallback = new Device.DeviceStateCallback() {
        @Override
        public void onConnected(Device device) {

        }

        @Override
        public void onDisconnected(Device device) {

        }

        @Override
        public void onServicesDiscovered(Device device, List<BluetoothGattService> service) {
            Log.d("yty6", "连接成功，获取设备uuid");
            UUID uuid = null;
            //查找写特征值所在的Service
            for (BluetoothGattService serv : service) {
                // break leaves only the inner loop, so scanning continues through later services.
                // If several services hold the write characteristic, the last one wins.
                for (BluetoothGattCharacteristic c : serv.getCharacteristics()) {
                    Log.d("yty6", "characteristic.getUuid():" + c.getUuid());
                    if (c.getUuid().equals(Device.CHARACTERISTIC_UUID_WRITE)) {
                        uuid = serv.getUuid();
                        break;
                    }
                }
            }
            // If no service matches, SERVICE_UUID keeps whatever value it already had.
            if (uuid != null) {
                device.SERVICE_UUID = uuid;
            }
            Log.d("yty6", "device.SERVICE_UUID:" + uuid);
            byte[] firmware = readFirmware(mfilePath); // 读取固件文件
            // An unreadable file stops here with a toast. No OTA state callback is made.
            if (firmware == null) {
                ToastUtil.showToast(dfuContext, "firmware null");
                Log.d("yty6", "firmware == null..." + uuid);
                return;
            } else {
                Log.d("yty6", "连接成功，获取设备uuid222");
                mdevice.startOta(firmware);
            }
        }

        @Override
        public void onOtaStateChanged(Device device, int state) {

            // Only these three states are forwarded, each with the current progress. Any other
            // state is ignored.
            switch (state) {
                case Device.STATE_SENDING: // 正在升级
                    Log.d("yty6", "正在升级");
                    onCallBackOtaUpdate.onCallBackOtaUpdate(device.getOtaProgress(), Device.STATE_SENDING);
                    break;
                case Device.STATE_DONE: // 升级成功
                    Log.d("yty6", "升级成功");
                    onCallBackOtaUpdate.onCallBackOtaUpdate(device.getOtaProgress(), Device.STATE_DONE);
                    break;
                case Device.STATE_FAILED: // 升级失败
                    Log.d("yty6", "升级失败");
                    onCallBackOtaUpdate.onCallBackOtaUpdate(device.getOtaProgress(), Device.STATE_FAILED);
                    break;
            }

        }
    };

    /**
     * Dial variant of the OTAManager flow. It relies on initBluzDevice having created mOTAManager
     * and on the instance sendDial having set filePathDial. prepare(2) selects a dial update.
     */
    public static void sendDial() {
        Log.d("ggrr9", "filePathDial:" + filePathDial);
        mOTAManager.setOTAFile(filePathDial);
        mOTAVersion = mOTAManager.getOTAVersion();
        mOTAManager.prepare(2);//1.更新手环 2.更新表盘
    }

    private static byte[] readFirmware(String filePath) {
        // The array is sized from available() and filled by a single read call. Returns null when
        // the file cannot be opened or read; the file is closed either way.
        try (InputStream inputStream = new FileInputStream(filePath)) {
            int fileLength = inputStream.available();
            byte[] firmware = new byte[fileLength];
            inputStream.read(firmware);
            return firmware;
        } catch (IOException e) {
            Log.d("yty6", "readFirmware_e:" + e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 发送表盘文件到固件
     *
     * @param dialID  表盘id
     * @param binFile 表盘文件
     */
    public static void sendDailCenter(int dialID, File binFile, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // The whole file is read first, and its length goes into the dial-info announcement. The
        // bytes stream from package 0 only after the band accepts that announcement.
        byte[] filebytes = FileUtil.readFile2Bytes(binFile);
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_DIAL_INFO, CmdHelper.setDialInfo(dialID, filebytes.length),
                new OnLeWriteCharacteristicListener() {
                    @Override
                    public void onSuccessCharac(BluetoothGattCharacteristic result) {
                    }

                    @Override
                    public void onSuccess(HandlerBleDataResult result, String titleResult, String messageResult, BluetoothGattCharacteristic characteristic) {
                        sendDialBin(filebytes, 0, leWriteCharacteristicListener);
                    }

                    @Override
                    public void onFailed(WriteBleException e) {
                        leWriteCharacteristicListener.onFailed(e);
                    }
                });
    }

    /**
     * 发送背景图和表盘文件到固件
     */
    public static void sendDailCenter(int dialID, Bitmap bitmap, int wight, int height, File binFile, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // The combined buffer is the bin file, then a 72-byte header, then the scaled image. For a
        // 1000-byte bin and a 28800-byte image, that is 1000 + 72 + 28800 = 29872 bytes.
        Bitmap bitmap_thumb = BitmapBuilder.getBitmap(bitmap, wight, height);
        byte[] bitmapBytes = BitmapUtil.bitmap2Bytes(bitmap_thumb);
        byte[] binFileByte = FileUtil.readFile2Bytes(binFile);
        // Bytes 20 to 23 of the bin file are overwritten with its own length in
        // IntToBinReverseArray's 4-byte form. The file must therefore be at least 24 bytes long.
        byte[] binLengthBytes = ByteDataConvertUtil.IntToBinReverseArray(binFileByte.length, 4);
        binFileByte[20] = binLengthBytes[0];
        binFileByte[21] = binLengthBytes[1];
        binFileByte[22] = binLengthBytes[2];
        binFileByte[23] = binLengthBytes[3];
        byte[] sendByte = new byte[binFileByte.length + 72 + bitmapBytes.length];
        System.arraycopy(binFileByte, 0, sendByte, 0, binFileByte.length);
        // Header offset 0 is 0x01, followed by seven zero bytes. Width and height follow as 2-byte
        // values at offsets 8 and 10.
        sendByte[binFileByte.length] = 0x01;
        sendByte[binFileByte.length + 1] = 0x00;
        sendByte[binFileByte.length + 2] = 0x00;
        sendByte[binFileByte.length + 3] = 0x00;
        sendByte[binFileByte.length + 4] = 0x00;
        sendByte[binFileByte.length + 5] = 0x00;
        sendByte[binFileByte.length + 6] = 0x00;
        sendByte[binFileByte.length + 7] = 0x00;
        byte[] bitmapwightBytes = ByteDataConvertUtil.IntToBinReverseArray(wight, 2);
        sendByte[binFileByte.length + 8] = bitmapwightBytes[0];
        sendByte[binFileByte.length + 9] = bitmapwightBytes[1];
        byte[] bitmaphightBytes = ByteDataConvertUtil.IntToBinReverseArray(height, 2);
        sendByte[binFileByte.length + 10] = bitmaphightBytes[0];
        sendByte[binFileByte.length + 11] = bitmaphightBytes[1];

        // Absolute position of the header's second block in sendByte, at bin length + 64. With a
        // 1000-byte bin it stores 1064.
        byte[] index = ByteDataConvertUtil.IntToBinReverseArray(binFileByte.length + 64, 4);
        sendByte[binFileByte.length + 12] = index[0];
        sendByte[binFileByte.length + 13] = index[1];
        sendByte[binFileByte.length + 14] = index[2];
        sendByte[binFileByte.length + 15] = index[3];
        sendByte[binFileByte.length + 16] = 0x00;
        sendByte[binFileByte.length + 17] = 0x00;
        sendByte[binFileByte.length + 18] = 0x00;
        sendByte[binFileByte.length + 19] = 0x00;
        // Image byte count, written at header offset 20 and again at offset 68.
        byte[] totalBin = ByteDataConvertUtil.IntToBinReverseArray(bitmapBytes.length, 4);
        sendByte[binFileByte.length + 20] = totalBin[0];
        sendByte[binFileByte.length + 21] = totalBin[1];
        sendByte[binFileByte.length + 22] = totalBin[2];
        sendByte[binFileByte.length + 23] = totalBin[3];
        sendByte[binFileByte.length + 24] = 0x01;
        sendByte[binFileByte.length + 25] = 0x00;
        // Offsets 26 to 63 are filled with 0xFF. Width, height and image length then repeat at 64
        // to 71, right before the image data.
        for (int i = 26; i < 64; i++) {
            sendByte[binFileByte.length + i] = (byte) 0xFF;
        }
        sendByte[binFileByte.length + 64] = bitmapwightBytes[0];
        sendByte[binFileByte.length + 65] = bitmapwightBytes[1];
        sendByte[binFileByte.length + 66] = bitmaphightBytes[0];
        sendByte[binFileByte.length + 67] = bitmaphightBytes[1];
        sendByte[binFileByte.length + 68] = totalBin[0];
        sendByte[binFileByte.length + 69] = totalBin[1];
        sendByte[binFileByte.length + 70] = totalBin[2];
        sendByte[binFileByte.length + 71] = totalBin[3];
        for (int i = 0; i < bitmapBytes.length; i++) {
            sendByte[binFileByte.length + 72 + i] = bitmapBytes[i];
        }
        // Unlike the file-only overload, this announcement carries no BLUETOOTH_CODE. Its success
        // still starts package 0 of the combined buffer.
        BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setDialInfo(dialID, sendByte.length),
                new OnLeWriteCharacteristicListener() {
                    @Override
                    public void onSuccessCharac(BluetoothGattCharacteristic result) {
                    }

                    @Override
                    public void onSuccess(HandlerBleDataResult result, String titleResult, String messageResult, BluetoothGattCharacteristic characteristic) {
                        sendDialBin(sendByte, 0, leWriteCharacteristicListener);
                    }

                    @Override
                    public void onFailed(WriteBleException e) {
                        leWriteCharacteristicListener.onFailed(e);
                    }
                });
    }

    /**
     * 通过递归发送表盘信息
     *
     * @param data 表盘数据
     * @param packge 包序号
     */

    private static void sendDialBin(byte[] data, int packge, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // Same ceiling-by-512 package count as sendBackGrond, so 1300 bytes gives 3 packages.
        // Frames come from setDialBin, and each package's last frame is tagged
        // CODE_GET_DIAL_INFO2.
        int length;
        if (data.length % 512 == 0) {
            length = data.length / 512;
        } else {
            length = data.length / 512 + 1;
        }
        List<byte[]> dialBinFrames = CmdHelper.setDialBin(data, packge);
        for (int j = 0; j < dialBinFrames.size(); j++) {
            if (j == dialBinFrames.size() - 1) {
                int finalLength = length;
                BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_DIAL_INFO2, dialBinFrames.get(j), new OnLeWriteCharacteristicListener() {
                    @Override
                    public void onSuccessCharac(BluetoothGattCharacteristic result) {

                    }

                    @Override
                    public void onSuccess(HandlerBleDataResult result, String titleResult, String messageResult, BluetoothGattCharacteristic characteristic) {
                        // Progress is packge * 100 / (packages - 1). With 3 packages, the
                        // callbacks report 0, 50 and 100, so the last package always reports 100,
                        // a single package too.
                        result.data = finalLength == 1 ? 100 : packge * 100 / (finalLength - 1);
                        // The next package is sent before the caller is told about this one. The
                        // last package only reports, which ends the recursion.
                        if (packge < finalLength - 1) {
                            sendDialBin(data, packge + 1, leWriteCharacteristicListener);
                        }
                        leWriteCharacteristicListener.onSuccess(result, titleResult, messageResult, characteristic);
                    }

                    @Override
                    public void onFailed(WriteBleException e) {
                        // A failed package ends the transfer. Earlier successes have already been
                        // reported.
                        leWriteCharacteristicListener.onFailed(e);
                    }
                });
            } else {
                BluetoothLe.getDefault().writeDataToCharacteristic(dialBinFrames.get(j));
            }

        }
    }

    /**
     * 获取手环的表盘信息
     */
    public static void getDialInfo(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_DIAL_INFO3, CmdHelper.getDialInfo(), leWriteCharacteristicListener);
    }

    /**
     * 激活自定义的表盘
     */
    public static void switchCustomDial(int dialID, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // switchCustomDial and deleteDial both pass only the dial ID, under separate codes
        // DIAL_INFO4 and DIAL_INFO5.
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_DIAL_INFO4, CmdHelper.sendDownLoadDial(dialID), leWriteCharacteristicListener);
    }

    /**
     * 删除表盘
     */
    public static void deleteDial(int dialID, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_DIAL_INFO5, CmdHelper.deleteDial(dialID), leWriteCharacteristicListener);
    }

    /**
     * 获取血压和血氧的数据，Q32设备不发送
     */
    public static void getMettInfo(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // On a Q32 device the method returns without writing and without calling the listener.
        if (QthreeUtils.isQ32Device) return;
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_HEARTRATE_DETECTION_STATUS12, CmdHelper.getMettInfo(), leWriteCharacteristicListener);
    }

    /**
     * 获取设备参数（血压校准等）
     */
    public static void getDeviceParameter(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_DEVICE_PARAMETER, CmdHelper.getDeviceParameter(), leWriteCharacteristicListener);
    }

    /**
     * 设置血压校准
     */
    public static void setDeviceParameter(byte[] bytes, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // Every frame passes the listener, and only the last carries CODE_SET_DEVICE_PARAMETER.
        // BleManager.startExecutor is not set here, unlike the alarm, SOS and contact senders.
        List<byte[]> parameterFrames = CmdHelper.setDeviceParameter(bytes);
        Log.d("ttr5d", "list_length:" + parameterFrames.size());
        for (int i = 0; i < parameterFrames.size(); i++) {
            if (i == parameterFrames.size() - 1) {
                BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_SET_DEVICE_PARAMETER, parameterFrames.get(i), leWriteCharacteristicListener);
            } else {
                BluetoothLe.getDefault().writeDataToCharacteristic(parameterFrames.get(i), leWriteCharacteristicListener);
            }
        }

    }

    /**
     * 开始体温监测
     */
    public static void startTemperatureMonitoring(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_REALTIME_TEMP6, CmdHelper.startTemperatureMonitoring(), leWriteCharacteristicListener);
    }

    /**
     * 结束体温监测
     */
    public static void endTemperatureMonitoring(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_GET_REALTIME_TEMP7, CmdHelper.endTemperatureMonitoring(), leWriteCharacteristicListener);
    }

    /**
     * 挂断电话
     */
    public static void endRingingCallToDevice(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_END_RINGING, CmdHelper.endRingingCallToDevice(), leWriteCharacteristicListener);
    }

    /**
     * 接听电话
     */
    public static void answerRingingCallToDevice(OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_ANSWER_RINGING, CmdHelper.answerRingingCallToDevice(), leWriteCharacteristicListener);
    }

    public static void sendHealthData(int type, int healthType, int goingSubTime, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // Action 1 in setKeepHealthData restores kept data. delHealthData below uses action 2 with
        // a fixed healthType 0 and goingSubTime 1.
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_SEND_HEALTH_DATA, CmdHelper.setKeepHealthData(type, 1, healthType, goingSubTime), leWriteCharacteristicListener);
    }

    public static void delHealthData(int type, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        int healthType = 0,
                goingSubTime = 1;
        BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_DEL_HEALTH_DATA, CmdHelper.delKeepHealthData(type, 2, healthType, goingSubTime), leWriteCharacteristicListener);
    }

    /**
     * 发送SOS联系人
     * 数据分多帧发送，最后一帧带回调结果
     */
    public static void sendSos(String numbers, String name, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        List<byte[]> sosFrames;
        // Number and name are framed together. Leading frames go out untagged with no listener,
        // and only the last reports under CODE_SET_DEVICE_CONTACT.
        sosFrames = CmdHelper.sendSos(numbers, name);
        for (int i = 0; i < sosFrames.size(); i++) {
            if (i == sosFrames.size() - 1) {
                BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_SET_DEVICE_CONTACT, sosFrames.get(i), leWriteCharacteristicListener);
            } else {
                BleManager.startExecutor = true;
                BluetoothLe.getDefault().writeDataToCharacteristic(sosFrames.get(i));
            }
        }
    }

    /**
     * 发送联系人
     * 数据分多帧发送，最后一帧带回调结果
     */
    public static void sendContacts(List<Contacts> list, OnLeWriteCharacteristicListener leWriteCharacteristicListener) {
        // Same framing pattern as sendSos, but for a whole list. Each frame is logged in hex
        // before it is written.
        List<byte[]> datas = CmdHelper.sendContacts(list);
        Log.d("ttr5d", "datas.size():" + datas.size());
        for (int i = 0; i < datas.size(); i++) {
            Log.d("ttr5d", "send_contact:" + ByteDataConvertUtil.bytesToHexString(datas.get(i)));
            if (i == datas.size() - 1) {
                BluetoothLe.getDefault().writeDataToCharacteristic(BLUETOOTH_CODE.CODE_SET_DEVICE_CONTACT2, datas.get(i), leWriteCharacteristicListener);
            } else {
                BleManager.startExecutor = true;
                BluetoothLe.getDefault().writeDataToCharacteristic(datas.get(i));
            }
        }
    }

    /**
     * The message stages compare result.bluetooth_code against these constants to recognise their
     * own replies. Several constants are shared or reused across different requests in this class.
     */
    public enum BLUETOOTH_CODE {
        CODE_GET_DEVICE_INFO,//获取基础信息
        CODE_GET_DEVICE_STATE,//获取设备当前状态
        CODE_SET_DEVICE_STATE, //设置设备当前状态
        CODE_GET_USER_INFO,//获取用户信息
        CODE_SET_USER_INFO,//设置用户信息
        CODE_SET_DEVICE_DATE, //同步系统时间
        CODE_SET_DEVICE_DATE2, //同步系统时间
        CODE_GET_ALARM_CLOCK, //获取闹钟信息
        CODE_SET_ALARM_CLOCK, //设置闹钟
        CODE_GET_SEDENTARY, //获取久坐信息
        CODE_SET_SEDENTARY,//设置久坐
        CODE_GET_TARGET,//获取目标设置 目标 一代
        CODE_GET_TARGET_TWO, //获取目标设置 目标 二代
        CODE_SET_TARGET, //设置目标 一代
        CODE_SET_TARGET_TWO, //设置目标 二代
        CODE_GET_DISTURB, //获取勿扰设置
        CODE_SET_DISTURB, //设置勿扰 一代
        CODE_SET_DISTURB2, //设置勿扰 二代
        CODE_GET_NOTICE, //获取app通知
        CODE_SET_NOTICE, //设置app通知
        CODE_SEND_MESSAGE, //发送消息
        CODE_SEND_MESSAGE_P, //发送消息
        CODE_SEND_MESSAGE_P2, //发送消息
        CODE_SEND_MESSAGE_P3, //发送消息
        CODE_SEND_MESSAGE_P4, //发送消息
        CODE_ENTER_OTA, //进入ota模式
        CODE_SEND_PAIRING_CODE, //发送配对码
        CODE_EXIT_PAIRING, //退出配对状态
        CODE_ENTER_CAMERA, //进入拍照
        CODE_EXIT_CAMERA, //退出拍照
        CODE_FIND_PHONE,
        CODE_ANSWER_RINGING,
        CODE_END_RINGING,
        CODE_GET_REALTIME_STEPS, //获取实时步数
        CODE_GET_REALTIME_HISTORY_STEPS, //获取步数历史
        CODE_GET_HISTORY_STEPS, //获取步数历史

        CODE_GET_HEARTRATE_DETECTION_STATUS1, //设置心率范围
        CODE_GET_HEARTRATE_DETECTION_STATUS2, //设置心率血压血氧范围
        CODE_GET_HEARTRATE_DETECTION_STATUS3, //获取历史心率数据
        CODE_GET_HEARTRATE_DETECTION_STATUS4, //获取心率数据硬件
        CODE_GET_HEARTRATE_DETECTION_STATUS5, //获取心率数据软件
        CODE_GET_HEARTRATE_DETECTION_STATUS6, //获取心率数据 硬件 开关
        CODE_GET_HEARTRATE_DETECTION_STATUS7, //开始心率测量
        CODE_GET_HEARTRATE_DETECTION_STATUS8, //结束心率测量
        CODE_GET_HEARTRATE_DETECTION_STATUS9, //设置基准
        CODE_GET_HEARTRATE_DETECTION_STATUS10, //获取基准
        CODE_GET_HEARTRATE_DETECTION_STATUS11, //清除心率数据
        CODE_GET_HEARTRATE_DETECTION_STATUS12, //历史血压数据
        CODE_GET_HEARTRATE_DETECTION_STATUS13, //获取压力历史数据

        CODE_START_HEART_TEST, //开始心率测量
        CODE_END_HEART_TEST, //结束心率测量
        CODE_GET_REALTIME_HEARTRATE, //获取实时心率
        CODE_GET_REALTIME_STRESS, //获取实时压力
        CODE_GET_HISTORY_HEARTRATE,
        CODE_GET_SPORT_RECORD, //获取运动记录 一代
        CODE_GET_SPORT_RECORD2, //获取运动记录 二代
        CODE_SET_WEATHER, //设置天气
        CODE_SET_WEATHER2, //设置三天天气
        CODE_RECOVER_SET, //恢复设置
        CODE_REBOOT_DEVICE, //手环重启
        CODE_CLEAN_DATA, //清除数据
        CODE_GET_DEVICE_POWER, //获取当前电量

        CODE_GET_TEMP_DETECTION_STATUS, //获取体温检测状态
        CODE_SET_TEMP_DETECTION_STATUS, //设置体温检测状态

        CODE_GET_REALTIME_TEMP, //获取历史体温

        CODE_GET_REALTIME_TEMP2, //获取动态温度 --手动测量体温
        CODE_GET_REALTIME_TEMP3, //动态测试温度 --自动测量
        CODE_GET_REALTIME_TEMP4, //高温低温报警
        CODE_GET_REALTIME_TEMP5, //清除体温数据
        CODE_GET_REALTIME_TEMP6, //开始体温测量
        CODE_GET_REALTIME_TEMP7, //结束体温测量
        CODE_GET_REALTIME_TEMP8, //获取高温低温报警
        CODE_GET_CURRENT_TEMP, //获取实时体温
        CODE_GET_HISTORY_TEMP,


        CODE_GET_DRINK_WATER_WARM, //获取喝水提醒
        CODE_SET_DRINK_WATER_WARM, //设置提醒


        CODE_GET_DIAL_INFO, //传递表盘的数据
        CODE_GET_DIAL_INFO2, //传递表盘的数据
        CODE_GET_DIAL_INFO3, //获取表盘的数据
        CODE_GET_DIAL_INFO4, //激活表盘的数据
        CODE_GET_DIAL_INFO5, //删除表盘的数据

        CODE_SWITCH_CUSTOM_DIAL, //自定义表盘切换指令
        CODE_DELETE_DIAL, //删除的自定义表盘

        CODE_SEND_DAIL_CENTER, //发送表盘的信息
        CODE_SEND_DAIL_CENTER_P, //发送表盘的P
        CODE_SET_DEVICE_SHOCK, //查找设备
        CODE_SET_DEVICE_SHOCK2, //设置设备震动
        CODE_SEND_MESSAGE_TYPE_1,
        CODE_SEND_MESSAGE_TYPE_2,
        CODE_SEND_MESSAGE_TYPE_3,
        CODE_SEND_MESSAGE_TYPE_4,
        CODE_GET_HISTROY_SENSOR, //历史传感器
        CODE_SEND_MSG, //发送实时消息
        CODE_GET_SPORTMODE, //获取运动模块
        CODE_SET_SPORTMODE, //设置运动模块
        CODE_GET_SENSORDATA, //获取传感器数据
        CODE_GET_SENSORDATA2,


        CODE_SEND_HEALTH_DATA,//恢复保留数据
        CODE_DEL_HEALTH_DATA,//删除保留数据

        CODE_SET_DEVICE_PARAMETER,//设置设备参数 血压值
        CODE_GET_DEVICE_PARAMETER,//获取设备参数 血压值

        CODE_SET_DEVICE_CONTACT,//上报sos
        CODE_SET_DEVICE_CONTACT2,//上报联系人

    }

    /**
     * Last progress and total from onProgress. onStatus sends them with every status, so a status
     * that arrives before any progress reports 0 and 0.
     */
    private int pro, totl;
    /**
     * Instance listener for the OTAManager path. onStatus and onProgress call it, so it must be
     * set through sendDial or setSendDialBack on the same instance passed to OTAManager.
     */
    SendDialBack mSendDialBack;

    public void setSendDialBack(SendDialBack sendDialBack) {
        this.mSendDialBack = sendDialBack;
    }

    public interface SendDialBack {
        void sendDialBack(int i, int number, int status);

    }

    /**
     * Records the dial file and sets clickInstall2, then asks the band to enter update mode. On
     * success, initBluzDevice runs on the UI thread, and startDfu follows a second later. A failed
     * enterUpdate ends the flow silently.
     */
    public void sendDial(final Activity context, String path, String mac, SendDialBack sendDialBack) {
        filePathDial = path;
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter(); //获取 BluetoothAdapter
        mBluetoothAdapter.getRemoteDevice(mac);
        clickInstall2 = true;
        if (sendDialBack != null) {
            setSendDialBack(sendDialBack);
        }
        enterUpdate(new OnLeWriteCharacteristicListener() {
            @Override
            public void onSuccessCharac(BluetoothGattCharacteristic result) {

            }

            @Override
            public void onSuccess(HandlerBleDataResult result, String titleResult, String messageResult, BluetoothGattCharacteristic characteristic) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("ttrt5", "enterUpdate...success");
                        // Also stores path as filePath. The connection listener then prepares that
                        // same file as a band update with prepare(1).
                        initBluzDevice(context, path);
                        ThreadUtil.delayTask(() -> startDfu(), 1000);
                    }
                });
            }

            @Override
            public void onFailed(WriteBleException e) {

            }
        });
    }

    /**
     * Hands the static mBluetoothGatt to BleManager to locate the service and characteristics used
     * for the transfer.
     */
    private static void startDfu() {
        Log.d("ttrt5", "startDfu...");
        BluetoothLe.getDefault().mBleManager.findServiceAndCharacteristic(mBluetoothGatt);
    }

    /**
     * Default UUIDs, used only when the preferences hold no stored value under the matching KEY_
     * entry.
     */
    private static final String BLE_UUID_SERVICE = "e49a25f8-f69a-11e8-8eb2-f2801f1b9fd1";
    private static final String BLE_UUID_SERVICE_READ = "e49a28e1-f69a-11e8-8eb2-f2801f1b9fd1";
    private static final String BLE_UUID_SERVICE_WRITE = "e49a25e0-f69a-11e8-8eb2-f2801f1b9fd1";
    private static final String KEY_BLE_UUID_SERVICE = "BLE_UUID_SERVICE";
    private static final String KEY_BLE_UUID_WRITE = "BLE_UUID_WRITE";
    private static final String KEY_BLE_UUID_READ = "BLE_UUID_READ";

    /**
     * Tears down any previous connector and cancels and releases any running OTAManager before
     * building new ones. This keeps two transfers from sharing the link.
     */
    public void initBluzDevice(Activity context, String filePaths) {
        filePath = filePaths;
        if (mBluzConnector != null) {
            mBluzConnector.release();
        }

        if (mOTAManager != null) {
            mOTAManager.cancel();
            mOTAManager.release();
        }

        //首先从SharedPreferences中读取UUID，如果UUID不存在，那么就采用默认的UUID
        String bleUUID = (String) Utils.readPreferences(context, KEY_BLE_UUID_SERVICE, BLE_UUID_SERVICE);
        String bleReadCharacteristicUUID = (String) Utils.readPreferences(context, KEY_BLE_UUID_READ, BLE_UUID_SERVICE_READ);
        String bleWriteCharacteristicUUID = (String) Utils.readPreferences(context, KEY_BLE_UUID_WRITE, BLE_UUID_SERVICE_WRITE);

        // BluzDeviceFactory reads these three fixed key names, so the keys must match exactly.
        HashMap<String, UUID> uuidMap = new HashMap<>();
        uuidMap.put("keyServiceUUID", UUID.fromString(bleUUID));
        uuidMap.put("keyReadCharacteristicUUID", UUID.fromString(bleReadCharacteristicUUID));
        uuidMap.put("keyWriteCharacteristicUUID", UUID.fromString(bleWriteCharacteristicUUID));
        BluzDeviceFactory.setUUID(uuidMap, false);

        mBluzConnector = null;
        if (mBluzConnector == null) {
            mBluzConnector = BluzDeviceFactory.getDeviceQ32(context, "BLE");
        }
        Log.d("ggrr9", "mBluzConnector.getIO():" + mBluzConnector.getIO());
        // The OTA engine works on the new connector's IO. Its listener is this instance, so
        // progress reaches this instance's mSendDialBack.
        mOTAManager = new OTAManager(context, mBluzConnector.getIO());
        mOTAManager.setListener(this);
        mBluzConnector.setOnConnectionListener(mOnConnectionListener);
    }

    /**
     * Static, so it outlives any one instance. It drives the band update once the Bluz connection
     * is up.
     */
    private static IBluzDevice.OnConnectionListener mOnConnectionListener = new IBluzDevice.OnConnectionListener() {

        @Override
        public void onConnected(BluetoothDevice device) {
            Log.d("ttrt5", "连接成功");
            // After connecting, the band update is prepared from the file given to
            // initBluzDevice, and the file's version is read before prepare.
            mOTAManager.setOTAFile(filePath);
            mOTAVersion = mOTAManager.getOTAVersion();
            mOTAManager.prepare(1);//1.更新手环 2.更新表盘
        }

        @Override
        public void onDisconnected(BluetoothDevice device, int status) {
            // Only drops the reference. A new OTAManager comes only from another initBluzDevice
            // call.
            Log.d("ttrt5", "连接失败");
            if (mOTAManager != null) {
                mOTAManager = null;
            }
        }
    };

    /**
     * READY starts the upgrade with upgrade(5) before the status is reported. DONE and ERROR first
     * request an MTU of 20 on mBluetoothGatt, then report.
     */
    @Override
    public void onStatus(int status) {
        switch (status) {
            case OTAManager.STATUS_PREPARING:
                Log.d("ttrt5", "蓝牙设备正在准备中");
                mSendDialBack.sendDialBack(pro, totl, OTAManager.STATUS_PREPARING);
                break;

            case OTAManager.STATUS_CONNECTED:
                Log.d("ttrt5", "蓝牙设备已连接");
                mSendDialBack.sendDialBack(pro, totl, OTAManager.STATUS_CONNECTED);
                break;

            case OTAManager.STATUS_UPGRADING:
                Log.d("ttrt5", "设备正在升级中");
                mSendDialBack.sendDialBack(pro, totl, OTAManager.STATUS_UPGRADING);
                break;
            case OTAManager.STATUS_READY:
                Log.d("ttrt5", "蓝牙设备已经准备好 可以更新");
                mOTAManager.upgrade(5);
                mSendDialBack.sendDialBack(pro, totl, OTAManager.STATUS_READY);
                break;
            case OTAManager.STATUS_DONE:
                Log.d("ttrt5", "升级完成");
                mBluetoothGatt.requestMtu(20);
                mSendDialBack.sendDialBack(pro, totl, OTAManager.STATUS_DONE);
                break;
            case OTAManager.STATUS_ERROR:
                Log.d("ttrt5", "升级超时或者其他错误等");
                mBluetoothGatt.requestMtu(20);
                mSendDialBack.sendDialBack(pro, totl, OTAManager.STATUS_ERROR);
                break;
        }
    }

    @Override
    public void onAudioDataReceived(int totalPacketNum, int curPacketNum, byte[] audioValue) {

    }

    @Override
    public void onRemoteStatusReceived(RemoteStatus remoteStatus) {

    }

    /**
     * Stores the latest values for later onStatus calls and reports each step as STATUS_UPGRADING.
     */
    @Override
    public void onProgress(int progress, int total) {
        Log.d("ttrt5", "progress:" + progress + "  total:" + total);
        pro = progress;
        totl = total;
        mSendDialBack.sendDialBack(progress, total, OTAManager.STATUS_UPGRADING);
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onWriteBytes(int count) {

    }

    //创建 IntentFilter 对象 监听蓝牙搜索状态
    private static String address;
    /**
     * Used both as a log tag and as the monitor that message workers synchronize and wait on. It
     * holds a string literal, and Java interns string literals, so any other code locking on the
     * same literal shares this monitor.
     */
    static String TAGs = "BleSdkWrapper";

    /**
     * Stores the adapter and target address, then registers the single receiver once for each of
     * five actions. The receiver has no branch for ACTION_PAIRING_REQUEST, so those broadcasts are
     * received and ignored.
     */
    public static void createBond(Context context, String blueToothAddresss) {
        adapter = BluetoothAdapter.getDefaultAdapter();
        address = blueToothAddresss;
        IntentFilter intent2 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        IntentFilter intent3 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        IntentFilter intent4 = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        IntentFilter intent5 = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        IntentFilter intent6 = new IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST);

        context.registerReceiver(mFindBlueToothReceiver, intent2);
        context.registerReceiver(mFindBlueToothReceiver, intent3);
        context.registerReceiver(mFindBlueToothReceiver, intent4);
        context.registerReceiver(mFindBlueToothReceiver, intent5);
        context.registerReceiver(mFindBlueToothReceiver, intent6);
    }

    private static final BroadcastReceiver mFindBlueToothReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Read before the switch. For the two discovery actions it may be null, and those
            // branches do not use it.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            switch (action) {
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    //开始搜索
                    Log.d("ttt45", "开始扫描...");
                    break;

                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    //搜索完成
                    Log.d("ttt45", "结束扫描...");
                    break;

                case BluetoothDevice.ACTION_FOUND:
                    //  找到设备
                    Log.d("ttt45", "找_address:" + address);
                    // The match is a substring test on the trimmed strings, so the stored text
                    // only has to contain the found device's address. The comparison is
                    // case-sensitive.
                    if (address != null && address.trim().contains(device.getAddress().trim())) {
                        Log.d("ttt45", "找_address——包含");
                        if (adapter.isDiscovering()) {
                            adapter.cancelDiscovery();
                        }
                        //未绑定时发起socket连接
                        if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    connectToAudio(device);
                                }
                            }).start();

                        }
                    }
                    break;

                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    //绑定状态的改变
                    Log.d("ttt45", "设备绑定状态改变...");
                    BluetoothDevice dev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Bond changes are only logged. Nothing here reacts to success or failure.
                    int bondState = dev.getBondState();
                    if (bondState == BluetoothDevice.BOND_BONDED) {
                        Log.d("ttt45", "Device paired successfully");
                    } else if (bondState == BluetoothDevice.BOND_NONE) {
                        Log.d("ttt45", "Device pairing failed");
                    }
                    break;
            }
        }
    };
    private static BluetoothAdapter adapter;
    private static UUID BLUETOOTH_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    // 根据前面得到的连接设备发起socket连接
    public static void connectToAudio(BluetoothDevice device) {
        BluetoothSocket socket = null;
        try {
            Method m = device.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
            try {
                socket = (BluetoothSocket) m.invoke(device, 1);
                // Discovery is cancelled before connect because a running scan slows RFCOMM
                // connections.
                adapter.cancelDiscovery();//安全起见，执行前保证停止设备扫描
                try {
                    socket.connect();

                } catch (IOException ex) {
                    ex.printStackTrace();
                    try {
                        socket.close();
                    } catch (IOException closeException) {
                        throw new RuntimeException(closeException);
                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * The field is final and non-null, so the check always passes. unregisterReceiver throws if
     * the receiver is not registered on this context, so call this only after createBond(context,
     * …).
     */
    public static void unCreateBondReceive(Context context) {
        //解绑
        if (mFindBlueToothReceiver != null) {
            context.unregisterReceiver(mFindBlueToothReceiver);
        }
    }

    /**
     * 与当前连接的设备发起配对
     *
     * @param createbond 是否配对
     */
    public static void createBond(boolean createbond) {
        // Starts pairing with the device behind the current GATT connection, so a connection must
        // exist first.
        if (createbond) {
            BluetoothLe.getDefault().getBluetoothGatt().getDevice().createBond();
        }
    }

    /**
     * A null listener is ignored, so the earlier one stays registered.
     */
    public static void setDeviceClosListing(BluetoothLe.DeviceCloseing deviceCloseing) {
        if (deviceCloseing != null) {
            BluetoothLe.getDefault().setDeviceClosListing(deviceCloseing);
        }
    }

    /**
     * 是否正在发送数据，消息发送时
     * 不能进行其他的操作
     *
     * @return 是否正在发送
     */
    public static boolean isSendingData() {
        // True while a message is in its staged flow. Otherwise it defers to BluetoothLe's own
        // sending state.
        if (isSendMess) {
            return true;
        } else {
            return BluetoothLe.getDefault().isSendingData();
        }
    }

    /**
     * 获取当前的包名
     *
     * @param context 上下文
     * @return 包名
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

}
