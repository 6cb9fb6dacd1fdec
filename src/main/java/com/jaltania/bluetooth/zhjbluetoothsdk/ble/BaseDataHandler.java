package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

import android.content.Context;
import android.util.Log;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.AppNotice;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.BLEDevice;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.DeviceState;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.Goal;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthDataBean;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthHeartItem;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.OxygenItem;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.SenSorData;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.SleepBean;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.SleepBeans;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.SystolicDiastolicItem;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.TemperatureBean;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.UserBean;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.BleSdkWrapper.BLUETOOTH_CODE;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.BleManager;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.BluetoothLe;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.DeviceCallback;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.DeviceControllerDataHandler;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.DialInfoDataHandler;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.DrinkWaterDataHandler;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.LeListener;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.OnLeWriteCharacteristicListener;
import com.jaltania.bluetooth.zhjbluetoothsdk.util.QthreeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaseDataHandler {
	/**
	 * Single shared instance handed out by getInstance. The constructor is public as well, but
	 * flag is static, so a second instance would still share the transfer mode with this one.
	 */
	private final static BaseDataHandler dataHandler = new BaseDataHandler();
	private final HealthDataHandler healthDataHandler= HealthDataHandler.getInstance();
	public final ActivityDataHandler activityDataHandler=new ActivityDataHandler();
	private final AlarmDataHandler alarmDataHandler = new AlarmDataHandler();
	private final DrinkWaterDataHandler drinkWaterDataHandler = new DrinkWaterDataHandler();
	private final DialInfoDataHandler dialInfoDataHandler = new DialInfoDataHandler();
	private final LongSitDataHandler longsitDataHandler = new LongSitDataHandler();
	private final TargeDataHandler targeDataHandler = new TargeDataHandler();
	private final NoticeDataHandler noticeDataHandler = new NoticeDataHandler();
	/**
	 * Listeners waiting for replies; handler replaces this list with its argument on every call.
	 * Only element 0's tag is read to label a result, and an empty list makes the code clear the
	 * BluetoothLe queue and cancel all tags instead.
	 */
	private CopyOnWriteArrayList<LeListener> mListenerList;
	/**
	 * get_target picks how a 0x87 reply is read: 1 for the TWO target codes, 0 for the plain ones.
	 * It starts at 0 and keeps its value across calls when no write listener carries one of those
	 * four tags.
	 */
	private int flag_starts,flag_starts2,get_target;
	private final EcgDataHandler ecgDataHandler = new EcgDataHandler();
	private final HealthHrDataHandler healthHrDataHandler = new HealthHrDataHandler();
	private final TempDataHandler tempDataHandler=new TempDataHandler();
	private boolean isSetUid;
	private boolean isRequest;
	private final SportModeDataHandler sportModeDataHandler = new SportModeDataHandler();
	/**
	 * Values of the static flag. FLAT_NORMAL_DATA means the next packet starts a new reply and is
	 * dispatched by its command byte; the other values name the multi-packet reply that
	 * hanlderHistory is collecting. FLAT_HISTORY_ECG, 0x55, is also matched as a command byte in
	 * handler's switch.
	 */
	public static final int FLAT_NORMAL_DATA							= 0;
	public static final int FLAT_HISOTY_STEP                            = 1;
	public static final int FLAT_HISTORY_HEART_RATE                     = 2;
	public static final int FLAT_HISTORY_ACTIVITY                       = 3;
	public static final int FLAT_ALARM									= 5;
	public static final int FLAT_HISTORY_TEMP						    = 6;
	public static final int FLAT_DRINK_WATER						    = 7;
	public static final int FLAT_DIAL_INFO							    = 8;
	public static final int FLAT_HISOTY_SENSOR 							= 9;
	public static final int FLAG_GET_HEALTHDATA_HISTORY 						= 10;
	public static final int FLAT_GET_DEVICE_UID_PAREMS 						= 11;
	public static final int FLAG_GET_TARGER_HISTORY 						= 12;
	public static final int FLAT_HISTORY_ECG								= 0x55;

	//设备控制
	private final static int FLAT_DEVICE_CONTROL									= 0x90;
	//base
	private final static int FLAT_START_GET_DEVICE								= 0x81;
	/**
	 * Command bytes, compared with the unsigned value of datas[0] in handler's switch.
	 */
	private final static int FLAT_START_GET_DEVICE_STATE						= 0x82;
	private final static int FLAT_SET_USERINFO									= 0x83;
	private final static int FLAG_SET_TIME										= 0x84;
	private final static int FLAG_SET_ALARM										= 0x85;
	private final static int FLAG_SET_LONGSIT									= 0x86;
	private final static int FLAG_GET_TARGE										= 0x87;
	private final static int FLAG_GET_SLEEP										= 0x88;
	private final static int FLAG_GET_NOTICE									= 0x89;
	private final static int FLAG_SEND_MESSAGE									= 0x8A;
	private final static int FLAG_ENTER_UPDATE									= 0x8B;
	private final static int FLAG_SEND_PAIRING									= 0x8C;
	private final static int FLAT_START_GET_POWER								= 0xA7;
	private final static int FLAG_GET_UID										= 0xA8;
	private final static int FLAG_SET_GET_HEALTHDATA							= 0xc9;
	//设备功能
	private final static int FLAT_START_GET_CURRENT_STEP						= 0xA0;
	private final static int FLAT_START_GET_HEART_RATE							= 0xA1;
	private final static int FLAT_START_GET_ECG									= 0xA2;
	private final static int FLAT_START_GET_ACTIVITY							= 0xA3;
	public final static int FLAT_START_GET_DRINKWATER							= 0xAE;
	private final static int FLAT_SET_WEATHER									= 0xA5;
	private final static int FLAT_START_GET_TEMP								= 0xAC;
	public final static int FLAT_START_GET_SPORTMODE							= 0xAF;
	//loT
	public final static int FLAT_START_GET_SENSORDATA							= 0xAA;
	public final static int FLAT_GET_DIAL_INFO									= 0xc4;
	public final static int FLAT_SET_CONTACT									= 0xc6;
	private final static int FLAG_GET_HISTROY_SENSOR							= 0xAB;
	private List<byte[]> listdatas = new ArrayList<>();
	/**
	 * Packets of a multi-packet health upload, UID parameter reply or two-packet target reply, in
	 * arrival order. The first packet clears it and adds itself; each follow-up packet is appended
	 * in hanlderHistory.
	 */
	private List<byte[]> listHealthdatas = new ArrayList<>();
	/**
	 * Public and static, so code outside this class can read or change the transfer mode. Any flag
	 * value that hanlderHistory has no case for ends in nextRequest, which returns an empty
	 * complete result and resets flag to FLAT_NORMAL_DATA.
	 */
	public static int flag = FLAT_NORMAL_DATA;
	/**
	 * Counter appended to tagId so consecutive results get distinct tags, for example
	 * FLAG_SET_TIME_7 followed by FLAT_START_GET_POWER_8. Most branches increment it once per
	 * packet; nothing in this class resets it.
	 */
	int id = 1;
	public int sensorItem;


	public static BaseDataHandler getInstance(){
		return dataHandler;
	}

	/**
	 * Receives the packets that isDeviceControl accepts and holds the registered DeviceCallbacks;
	 * addDeviceCallback and removeDeviceCallback only forward to it.
	 */
	DeviceControllerDataHandler controllerDataHandler=new DeviceControllerDataHandler();

	/**
	 * Resets the transfer mode so the next packet is dispatched by its command byte. Without it a
	 * reply cut off mid-transfer would leave flag set, and the next unrelated packet would be
	 * appended to that transfer's buffer or helper.
	 */
	public void init(){
		flag= FLAT_NORMAL_DATA;
	}

	public void addDeviceCallback(DeviceCallback deviceCallback){
		controllerDataHandler.addDeviceCallback(deviceCallback);
	}
	public void removeDeviceCallback(DeviceCallback deviceCallback){
		controllerDataHandler.removeDeviceCallback(deviceCallback);
	}
	public BaseDataHandler() {
	}

	/**
	 * Drops the reused result, so the next handler call creates a fresh one instead of inheriting
	 * fields such as data or hasNext left by an earlier packet.
	 */
	public void cleanResult(){
		result = null;
	}

	/**
	 * handler replaces this list with its own argument before reading it.
	 */
	public void setListenerList(CopyOnWriteArrayList<LeListener> listenerList) {
		this.mListenerList = listenerList;
	}

	private Context mContext;
	/**
	 * Returns null for device-control packets and repeated ECG frames. Otherwise it returns the
	 * shared result or a helper's new result, where isComplete false means more packets are
	 * expected.
	 */
	public HandlerBleDataResult handler(Context context, byte[] datas,
										CopyOnWriteArrayList<LeListener> listenerList) {
		this.mListenerList = listenerList;
		this.mContext = context;
		// Each OnLeWriteCharacteristicListener clears BleSdkWrapper.isComplete, and its tag can
		// set get_target; when several such listeners carry target tags, the last one in the list
		// decides.
		for (LeListener leListener : mListenerList) {
			if (leListener instanceof OnLeWriteCharacteristicListener){
				BleSdkWrapper.isComplete=false;
					if (leListener.getTag() != null) {
						Log.d("ttrte5","leListener.getTag():"+leListener.getTag());
						if (leListener.getTag() == BLUETOOTH_CODE.CODE_GET_TARGET||leListener.getTag() ==BLUETOOTH_CODE.CODE_SET_TARGET){
							get_target =0;
						}else if (leListener.getTag() == BLUETOOTH_CODE.CODE_GET_TARGET_TWO||leListener.getTag() == BLUETOOTH_CODE.CODE_SET_TARGET_TWO){
							get_target =1;
						}
					}else {
						Log.d("ttrte5","leListener.getTag() == null");
					}

			}else {
				Log.d("ttrte5","leListener == null");
			}
		}
		Log.d("ttrte5","mListenerList.size======():"+mListenerList.size());

		// Device-control packets bypass the dispatcher and its shared state. Arrays.copyOf pads
		// shorter packets with zero bytes and truncates longer ones, so a 12-byte packet reaches
		// the controller as 20 bytes ending in eight zeros. The null return tells the caller there
		// is no result to deliver.
		if (controllerDataHandler.isDeviceControl(datas)) {
			controllerDataHandler.handlerData(Arrays.copyOf(datas,20));
			return null;
		} else {
			// Masking with 0xff gives the command byte as 0 to 255, so it can match constants such
			// as 0x81; as a signed Java byte that value would be negative and match no case.
			int flag_start = datas[0] & 0xff;
			// The result object is reused between packets, so a branch that does not set a field
			// leaves the value from an earlier packet on it.
			if (result == null){
				result = new HandlerBleDataResult();
			}
			// In normal mode the first byte is a command; in any other mode the packet is taken as
			// a continuation of the reply that flag names, whatever its first byte.
			if (flag == FLAT_NORMAL_DATA) {
				switch (flag_start) {
					case FLAT_START_GET_DEVICE:
						isSetUid=false;
						if ( mListenerList != null &&  mListenerList.size() > 0) {
                            // The tag of the listener at the head of the list labels the result.
                            // With no listener the pending BluetoothLe write queue is cleared and
                            // all tags cancelled; the same pair of steps recurs in most branches
                            // below.
                            result.bluetooth_code = (BLUETOOTH_CODE)  mListenerList.get(0).getTag();
                            Log.d("ttrte7","result.bluetooth_code:"+result.bluetooth_code);
						}else{
							Log.d("ttrte7","没有code的所有清除队列");
							BluetoothLe.getDefault().clearQueue();
							BluetoothLe.getDefault().cancelAllTag();
						}
						// Decoded from this single packet; handlerDeviceInfo holds the byte
						// layout.
						result.data = handlerDeviceInfo(datas);
						result.isComplete = true;
						result.tagId = "FLAT_START_GET_DEVICE_"+id;id++;
						Log.d("ttr5d","0x81_收到_getDeviceInfo");
						break;
					case FLAT_START_GET_DEVICE_STATE:
						Log.d("ttr2d","0x82_收到_getDeviceState");
						result.tagId = "FLAT_START_GET_DEVICE_STATE_"+id;id++;
						isSetUid=false;
						// A byte 1 of 0x10 marks a state report, which is decoded; any other value
						// is taken as the acknowledgement of a state change and gets a fixed text
						// as data.
						if (datas[1] == 0x10) {
							result.isComplete = true;
							if ( mListenerList != null &&  mListenerList.size() > 0) {
                                result.bluetooth_code = (BLUETOOTH_CODE)  mListenerList.get(0).getTag();
							}else{
								BluetoothLe.getDefault().clearQueue();
								BluetoothLe.getDefault().cancelAllTag();
							}
							result.data = handlerDeviceState(datas);
						}else {
							flag = FLAT_NORMAL_DATA;
							result.isComplete = true;
							result.data = "设置成功";
							result.bluetooth_code = BLUETOOTH_CODE.CODE_SET_DEVICE_STATE;
							result.hasNext = false;
						}

						break;
					case FLAT_SET_USERINFO:
						result.tagId = "FLAT_SET_USERINFO_"+id;id++;
						isSetUid=false;
						// Byte 1 other than 1 carries user data to decode; a value of 1 is the
						// acknowledgement of a set-user-info write.
						if (datas[1]!=0x01){
							result.isComplete = true;
							result.bluetooth_code = BLUETOOTH_CODE.CODE_GET_USER_INFO;
							result.data = handlerUserInfo(datas);
						}else {
							result.bluetooth_code = BLUETOOTH_CODE.CODE_SET_USER_INFO;
							flag = FLAT_NORMAL_DATA;
							result.isComplete = true;
							result.data = "设置成功";
							result.hasNext = false;
						}

						break;
					case FLAG_SET_TIME:
						isSetUid=false;
						result.tagId = "FLAG_SET_TIME_"+id;id++;
						result.hasNext = false;
						result.isComplete = true;
						result.bluetooth_code = BLUETOOTH_CODE.CODE_SET_DEVICE_DATE;
						result.data = true;
						break;
					case FLAG_SET_ALARM:
						result.tagId = "FLAG_SET_ALARM_"+id;id++;
						isSetUid=false;
						result.isComplete = true;
						// Byte 1 equal to 1 acknowledges a set-alarm write. Otherwise handlerAlarm
						// starts a multi-packet alarm list, switches flag to FLAT_ALARM and
						// replaces the shared result with a fresh incomplete one, so the code set
						// just before it is only restored by the block after the switch.
						if (datas[1]==0x01){
                            result.bluetooth_code = BLUETOOTH_CODE.CODE_SET_ALARM_CLOCK;
							result.data = null;
                            flag=FLAT_NORMAL_DATA;
							result.hasNext = false;
						}else {
							if ( mListenerList != null &&  mListenerList.size() > 0) {
                                result.bluetooth_code = (BLUETOOTH_CODE)  mListenerList.get(0).getTag();
							}else{
								BluetoothLe.getDefault().clearQueue();
								BluetoothLe.getDefault().cancelAllTag();
							}
							result=handlerAlarm(datas);
						}

						break;
					case FLAG_SET_LONGSIT:
						result.tagId = "FLAG_SET_LONGSIT_"+id;id++;
						isSetUid=false;
						// Byte 1 equal to 5 marks a sedentary-settings report for
						// longsitDataHandler; any other value acknowledges a set. In the report
						// case the listener tag, when present, replaces CODE_GET_SEDENTARY.
						if (datas[1] == 0x05) {
							result.isComplete = true;
							result.bluetooth_code = BLUETOOTH_CODE.CODE_GET_SEDENTARY;
							if ( mListenerList != null &&  mListenerList.size() > 0) {
                                result.bluetooth_code = (BLUETOOTH_CODE)  mListenerList.get(0).getTag();
							}else{
								BluetoothLe.getDefault().clearQueue();
								BluetoothLe.getDefault().cancelAllTag();
							}
							result.data = longsitDataHandler.handlerLongSitData(datas);
						} else {
                            result.bluetooth_code = BLUETOOTH_CODE.CODE_SET_SEDENTARY;
							flag = FLAT_NORMAL_DATA;
							result.isComplete = true;
							result.data = null;
							result.hasNext = false;
						}
						break;
					case FLAG_GET_TARGE:
						result.tagId = "FLAG_GET_TARGE_"+id;id++;
						isSetUid=false;
						// get_target, chosen from the listener tags at the top of handler, selects
						// the reply format. In both formats byte 1 equal to 1 is a set
						// acknowledgement.
						if (get_target==1){
                            if (datas[1] == 0x01){
                                result.bluetooth_code = BLUETOOTH_CODE.CODE_SET_TARGET_TWO;
								flag = FLAT_NORMAL_DATA;
								result.data = "设置成功";
								result.hasNext = false;
								result.isComplete = true;
							}else {
								// A TWO-format read reply spans exactly two packets: this first
								// one is buffered, and the FLAG_GET_TARGER_HISTORY case in
								// hanlderHistory completes on the next packet, whatever its
								// length.
								flag = FLAG_GET_TARGER_HISTORY;
								result.bluetooth_code = BLUETOOTH_CODE.CODE_GET_TARGET_TWO;
								result.isComplete = false;
								//还有多余数据包
								listHealthdatas.clear();
								listHealthdatas.add(datas);
							}
						}else if (get_target==0){
                            if (datas[1] == 0x01){
                                result.bluetooth_code = BLUETOOTH_CODE.CODE_SET_TARGET;
								flag = FLAT_NORMAL_DATA;
								result.data = "设置成功";
								result.hasNext = false;
								result.isComplete = true;
							}else {
								result.bluetooth_code = BLUETOOTH_CODE.CODE_GET_TARGET;
								// Q32 devices send the plain target reply in the same two-packet
								// form, decoded later by handlerTargeTwo; other devices send one
								// packet, decoded at once by handlerTarge.
								if (QthreeUtils.isQ32Device){
									flag = FLAG_GET_TARGER_HISTORY;
									result.isComplete = false;
									listHealthdatas.clear();
									listHealthdatas.add(datas);
								}else {
									flag = FLAT_NORMAL_DATA;
									result.tagId = "FLAG_GET_TARGE_"+id;
									result.isComplete = true;
									result.hasNext = false;
									if ( mListenerList != null &&  mListenerList.size() > 0) {
										result.bluetooth_code = (BLUETOOTH_CODE)  mListenerList.get(0).getTag();
									}else{
										BluetoothLe.getDefault().clearQueue();
										BluetoothLe.getDefault().cancelAllTag();
									}
									result.data = handlerTarge(datas);
								}
							}
						}
						break;
					case FLAG_GET_SLEEP:
						result.tagId = "FLAG_GET_SLEEP_"+id;id++;
						isSetUid=false;
						result.isComplete = true;
						flag=FLAT_NORMAL_DATA;
						result.hasNext = false;
						// Byte 1 equal to 1 acknowledges a do-not-disturb write; otherwise
						// handlerSleep decodes the three periods into a new result that replaces
						// the shared one.
						if (datas[1]==0x01){
							result.bluetooth_code = BLUETOOTH_CODE.CODE_SET_DISTURB;
							result.data = null;
						}else {
                            result.bluetooth_code = BLUETOOTH_CODE.CODE_GET_DISTURB;
							if ( mListenerList != null &&  mListenerList.size() > 0) {
                                result.bluetooth_code = (BLUETOOTH_CODE)  mListenerList.get(0).getTag();
							}else{
								BluetoothLe.getDefault().clearQueue();
								BluetoothLe.getDefault().cancelAllTag();
							}
							result=handlerSleep(datas);
						}
						break;
					case FLAG_GET_NOTICE:
						result.tagId = "FLAG_GET_NOTICE_"+id;id++;
						isSetUid=false;
						// Byte 1 equal to 4 marks a notice-settings report; any other value is the
						// set acknowledgement.
						if (datas[1] == 0x04) {
							result.isComplete = true;
							result.bluetooth_code = BLUETOOTH_CODE.CODE_GET_NOTICE;
							result.data = handlerNotice(datas);
						} else {
							flag = FLAT_NORMAL_DATA;
							result.isComplete = true;
							result.bluetooth_code = BLUETOOTH_CODE.CODE_SET_NOTICE;
							result.data = null;
							result.hasNext = false;
						}
						break;
					case FLAG_SEND_MESSAGE:
						result.tagId = "FLAG_SEND_MESSAGE_"+id;id++;
						result.isComplete = true;
						result.hasNext = false;
						// Byte 3 numbers the acknowledged message part, 0 to 3, and becomes data
						// as 1 to 4. Part 0 sets BleManager.isTitle, part 1 clears it and sets
						// isMessage, part 2 clears both and part 3 leaves both as they were. Any
						// other value gives null data.
						if((datas[0] & 0xff)==FLAG_SEND_MESSAGE&&(datas[3] & 0xff)==0){
                            result.bluetooth_code = BLUETOOTH_CODE.CODE_SEND_MESSAGE_P;
							result.data = 1;
							Log.d("ttr5d","type1:"+result.data);
							BleManager.isTitle=true;
						}else if ((datas[0] & 0xff)==FLAG_SEND_MESSAGE&&(datas[3] & 0xff)==1){
                            result.bluetooth_code = BLUETOOTH_CODE.CODE_SEND_MESSAGE_P2;
							result.data = 2 ;
							BleManager.isTitle=false;
							BleManager.isMessage=true;
							Log.d("ttr5d","type2:"+result.data);
						}else if ((datas[0] & 0xff)==FLAG_SEND_MESSAGE&&(datas[3] & 0xff)==2){
                            result.bluetooth_code = BLUETOOTH_CODE.CODE_SEND_MESSAGE_P3;
							result.data = 3 ;
							BleManager.isTitle=false;
							BleManager.isMessage=false;
							Log.d("ttr5d","type3:"+result.data);
						}else if ((datas[0] & 0xff)==FLAG_SEND_MESSAGE&&(datas[3] & 0xff)==3){
                            result.bluetooth_code = BLUETOOTH_CODE.CODE_SEND_MESSAGE_P4;
							result.data = 4;
							Log.d("ttr5d","type4:"+result.data);
						}else {
							Log.d("ttr5d","type_null:");
							result.data =null;
						}
						break;
					case FLAG_ENTER_UPDATE:
                        result.bluetooth_code = BLUETOOTH_CODE.CODE_ENTER_OTA;
						result.tagId = "FLAG_ENTER_UPDATE_"+id;
						// Success needs byte 1 equal to 1 and byte 3 equal to 0; any other pair
						// gives the failure text.
						if (datas[1]==0x01&&datas[3]==0x00){
							result.data = "进入升级成功";
						}else {
							result.data = "进入升级失败";
						}
						id++;
						result.isComplete = true;
						result.hasNext = false;
						break;
					case FLAG_SEND_PAIRING:
						result.tagId = "FLAG_SEND_PAIRING_"+id;id++;
						// Byte 1 equal to 5 is the pairing-code reply and any other value the exit
						// reply; the raw byte 3 is returned as data in both cases.
						if (datas[1]==0x05){
							result.bluetooth_code = BLUETOOTH_CODE.CODE_SEND_PAIRING_CODE;
						}else {
							result.bluetooth_code = BLUETOOTH_CODE.CODE_EXIT_PAIRING;
						}
						isSetUid=false;
						result.hasNext = false;
						result.isComplete = true;
						result.data = datas[3];
						break;
					case FLAG_GET_UID:
						// Bytes 1 and 2 hold the payload length. A length of 2 is the
						// acknowledgement of a parameter write; anything else is a parameter
						// reply, possibly spread over several 20-byte packets.
						byte[] lengthByte = {datas[1], datas[2]};
						int uidPayloadLength = ByteDataConvertUtil.bytesToInt(lengthByte);
						if(uidPayloadLength==2){
                            result.bluetooth_code = BLUETOOTH_CODE.CODE_SET_DEVICE_PARAMETER;
							result.tagId = "FLAG_GET_UID_"+id;
							result.isComplete = true;
							result.hasNext = false;
							result.data="设置设备uid参数成功";
						}else {
                            result.bluetooth_code = BLUETOOTH_CODE.CODE_GET_DEVICE_PARAMETER;
							result.tagId = "FLAG_GET_UID_"+id;
							// lenghHealthData is the whole frame: payload plus 4, the three header
							// bytes and one trailing byte. dataIndex is the number of 20-byte
							// packets the frame needs; a payload of 40 gives 44 bytes, 44 / 20 = 2
							// with remainder 4, so 3 packets. When the frame fits in 20 bytes
							// dataIndex is not updated, and that case completes on this packet
							// without reading it.
							lenghHealthData = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(datas,1,3));
							lenghHealthData += 4;
							if (lenghHealthData > 20) {
								if (lenghHealthData % 20 == 0) {
									dataIndex = lenghHealthData / 20;
								} else {
									dataIndex = (lenghHealthData / 20) + 1;
								}
							}
							// The same frame length again; over 20 bytes means follow-up packets
							// are expected and are collected under FLAT_GET_DEVICE_UID_PAREMS
							// until listHealthdatas holds dataIndex packets.
							int length = ByteDataConvertUtil.bytesToInt(lengthByte);
							length += 4;
							if (length > 20){
								Log.d("ttr5d","代表有多包uid参数数据");
								flag = FLAT_GET_DEVICE_UID_PAREMS;
								id++;
								result.isComplete = false;
								listHealthdatas.clear();
								listHealthdatas.add(datas);
							}else {
								id++;
								result.isComplete = true;
								listHealthdatas.clear();
								listHealthdatas.add(datas);
								if ( mListenerList != null &&  mListenerList.size() > 0) {
                                    result.bluetooth_code = (BLUETOOTH_CODE)  mListenerList.get(0).getTag();
								}else{
									BluetoothLe.getDefault().clearQueue();
									BluetoothLe.getDefault().cancelAllTag();
								}
								// A single-packet reply is decoded at once: handlerHealthData2
								// strips the 4 leading bytes and the trailing byte, leaving the
								// raw parameter bytes as data.
								result.data = handlerHealthData2(listHealthdatas);
							}
						}
						break;
					case FLAG_SET_GET_HEALTHDATA:
						//健康数据上传通知，设置上传健康数据返回
                        byte[] lengthByte2 = {datas[1], datas[2]};
                        int healthPayloadLength = ByteDataConvertUtil.bytesToInt(lengthByte2);
                        if (healthPayloadLength == 2) {
                            // A 2-byte payload is the reply to a delete request, and byte 4 equal
                            // to 0 means success. Both outcomes report CODE_DEL_HEALTH_DATA and
                            // reset flag.
                            if (datas[1]==0x02&&datas[2]==0&&datas[4]==0){
                                flag=FLAT_NORMAL_DATA;
                                result.bluetooth_code = BLUETOOTH_CODE.CODE_DEL_HEALTH_DATA;
                                result.tagId = "FLAG_SET_GET_HEALTHDATA_"+id;id++;
                                result.data="删除记录成功";
                                result.isComplete = true;
                            }else {
                                flag=FLAT_NORMAL_DATA;
                                result.bluetooth_code = BLUETOOTH_CODE.CODE_DEL_HEALTH_DATA;
                                result.tagId = "FLAG_SET_GET_HEALTHDATA_"+id;id++;
                                result.data="删除记录失败";
                                result.isComplete = true;
                            }
                        }else {
                            // Otherwise this is the first packet of a health upload. Frame length
                            // and packet count are computed as for the 0xA8 reply, and a new
                            // HealthDataBean is started that handlerHealthData later fills with
                            // records.
                            lenghHealthData = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(datas,1,3));
                            lenghHealthData += 4;
                            if (lenghHealthData > 20) {
                                if (lenghHealthData % 20 == 0) {
                                    dataIndex = lenghHealthData / 20;
                                } else {
                                    dataIndex = (lenghHealthData / 20) + 1;
                                }
                            }
                            listHealthdatas.clear();
                            listHealthdatas.add(datas);
                            healthDataBean = new HealthDataBean();
                            // Byte 3 is the upload type; handlerHealthData uses it to choose how
                            // each record's two value bytes are read.
                            healthDataBean.setUploadType(datas[3]);
                            int payloadLength = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(datas, 1, 3));
                            // A payload longer than 3 bytes carries three two-byte counters at
                            // bytes 4-5, 6-7 and 8-9, which is why records begin at byte 10.
                            if (payloadLength>3){
                                byte[] bytes = {datas[4], datas[5]};
                                int allUploadNumber = ByteDataConvertUtil.bytesToInt(bytes);
                                healthDataBean.setAllUploadNumber(allUploadNumber);
                                byte[] bytesDis = {datas[6], datas[7]};
                                int uploadDis = ByteDataConvertUtil.bytesToInt(bytesDis);
                                healthDataBean.setUploadDisplacement(uploadDis);
                                byte[] bytesNumber = {datas[8], datas[9]};
                                int number = ByteDataConvertUtil.bytesToInt(bytesNumber);
                                healthDataBean.setUploadNumber(number);
                            }
                            // The buffer is emptied here, so only the multi-packet branch keeps
                            // this first packet; the single-packet branch adds it again just
                            // before decoding.
                            listHealthdatas.clear();
                            int frameLength = ByteDataConvertUtil.bytesToInt(lengthByte2) + 4;
                            // Frames over 20 bytes continue in FLAG_GET_HEALTHDATA_HISTORY, and
                            // the result stays incomplete until dataIndex packets have been
                            // buffered.
                            if (frameLength >20){
                                flag = FLAG_GET_HEALTHDATA_HISTORY;
                                result.bluetooth_code = BLUETOOTH_CODE.CODE_SEND_HEALTH_DATA;
                                result.tagId = "FLAG_SET_GET_HEALTHDATA_"+id;id++;
                                result.isComplete = false;
                                listHealthdatas.add(datas);
                            }else {
                                flag=FLAT_NORMAL_DATA;
                                result.bluetooth_code = BLUETOOTH_CODE.CODE_SEND_HEALTH_DATA;
                                result.tagId = "FLAG_SET_GET_HEALTHDATA_"+id;id++;
                                result.hasNext = false;
                                result.isComplete = true;
                                // lenghHealthData includes the 4 frame bytes. A value of 7 is a
                                // 3-byte payload holding only header fields, so the list is null.
                                // Any other size up to 20 is the header with the counts and the
                                // records that fit, one 7-byte record at 18, none at 11.
                                if (lenghHealthData == 7){
                                    healthDataBean.setList(null);
                                    result.data = healthDataBean;
                                }else {
                                    listHealthdatas.clear();
                                    listHealthdatas.add(datas);
                                    result.data = handlerHealthData(listHealthdatas);
                                    result.hasNext = false;
                                    result.isComplete = true;
                                }
                            }
                        }
						break;
				case FLAT_START_GET_CURRENT_STEP:
					isSetUid=false;
					Log.d("ttrtr5","data:"+ByteDataConvertUtil.bytesToHexString(datas));
					// Byte 1 gives the reply kind: 13 a current-step report, 2 an acknowledgement,
					// 38 the first packet of step history, which switches flag to FLAT_HISOTY_STEP
					// after healthDataHandler.init. With any other value only tagId changes and
					// the shared result keeps its earlier fields.
					if (datas[1] == 13) {
						flag = FLAT_NORMAL_DATA;
						result.isComplete = true;
						if ( mListenerList != null &&  mListenerList.size() > 0) {
							result.bluetooth_code = (BLUETOOTH_CODE)  mListenerList.get(0).getTag();
						}else{
							BluetoothLe.getDefault().clearQueue();
							BluetoothLe.getDefault().cancelAllTag();
						}
						result.data = healthDataHandler.handlerCurrent(datas);
					} else if (datas[1] == 0x02) {
						result.isComplete = true;
						result.data = null;
						result.hasNext = false;
						flag = FLAT_NORMAL_DATA;
					} else if (datas[1] == 38) {
                        result.bluetooth_code = BLUETOOTH_CODE.CODE_GET_REALTIME_HISTORY_STEPS;
						healthDataHandler.init(datas);
						flag = FLAT_HISOTY_STEP;
						result.isComplete = false;
						result.hasNext = true;
					}
					result.tagId = "FLAT_START_GET_CURRENT_STEP_"+id;id++;
					break;
				case FLAT_START_GET_HEART_RATE:
					Log.e("ttrte8","FLAT_START_GET_HEART_RATE:"+ByteDataConvertUtil.bytesToHexString(datas));
					result.tagId = "FLAT_START_GET_HEART_RATE_"+id;id++;
					isSetUid=false;
					// The tests run in order and the first match wins, so byte 3 is checked before
					// byte 1: a packet with byte 3 equal to 0x0A goes to getDatumLine even when
					// byte 1 is 5. A packet matching none of them is taken as the start of
					// heart-rate history.
					if (datas[2]==0x00&&datas[3]==0x07){
						result=healthHrDataHandler.setHeartRong(datas);
						Log.e("ttrte8","11111");
					}else if (datas[2]==0x00&&datas[3]==0x08){
						result.isComplete = true;
						// Byte 4 equal to 1 gives true, any other value false.
						result.data = datas[4] ==0x01?true:false;
					}else if (datas[3]==0x0A) {
						if ( mListenerList != null &&  mListenerList.size() > 0) {
							result.bluetooth_code = (BLUETOOTH_CODE)  mListenerList.get(0).getTag();
						}else{
							BluetoothLe.getDefault().clearQueue();
							BluetoothLe.getDefault().cancelAllTag();
						}
						result=healthHrDataHandler.getDatumLine(datas);
					}else if(datas[3]==0x20){
							if ( mListenerList != null &&  mListenerList.size() > 0) {
								Log.e("ttrte8","5555555");
								result.bluetooth_code = (BLUETOOTH_CODE)  mListenerList.get(0).getTag();
								Log.d("ttrte7","result.bluetooth_code:"+result.bluetooth_code);
							}else{
								Log.e("ttrte8","66666666");
								Log.d("ttrte7","没有code的所有清除队列");
								BluetoothLe.getDefault().clearQueue();
								BluetoothLe.getDefault().cancelAllTag();
							}
							result = handlerMettInfo(datas);
					}  else if (datas[1] == 0x05) {
						Log.e("ttrte8","7777777");
						flag = FLAT_NORMAL_DATA;
						result.isComplete = true;
						result.hasNext = false;
						if ( mListenerList != null &&  mListenerList.size() > 0) {
							result.bluetooth_code = (BLUETOOTH_CODE)  mListenerList.get(0).getTag();
						}else{
							BluetoothLe.getDefault().clearQueue();
							BluetoothLe.getDefault().cancelAllTag();
						}
                        Log.d("FF4332","tag:"+result.bluetooth_code);
						// Both outcomes share one reply format. The head listener's tag, just put
						// in result.bluetooth_code, decides whether it is decoded as stress or as
						// heart rate; with no listener it is decoded as heart rate.
						if (BLUETOOTH_CODE.CODE_GET_REALTIME_STRESS == result.bluetooth_code){
							result.data = healthHrDataHandler.handlerCurrentStress(datas);
						}else {
                            result.data = healthHrDataHandler.handlerCurrent(datas);
                        }
					} else if (datas[1] == 0x02) {
						// Byte 1 equal to 2 is a heart-test acknowledgement: byte 3 of 5 gives
						// data true, and 3, 4 or 6 give null, all under CODE_START_HEART_TEST; any
						// other byte 3 gives null without setting a code.
						if (datas[3] == 0x03||datas[3] == 0x04) {
                            flag = FLAT_NORMAL_DATA;
                            result.isComplete = true;
                            result.data = null;
                            result.bluetooth_code = BLUETOOTH_CODE.CODE_START_HEART_TEST;
                            result.hasNext = false;
                        }else if (datas[3] == 0x05){
                            flag = FLAT_NORMAL_DATA;
                            result.isComplete = true;
                            result.data = true;
                            result.bluetooth_code = BLUETOOTH_CODE.CODE_START_HEART_TEST;
                            result.hasNext = false;
                        }else if (datas[3] == 0x06){
                            flag = FLAT_NORMAL_DATA;
                            result.isComplete = true;
                            result.data = null;
                            result.bluetooth_code = BLUETOOTH_CODE.CODE_START_HEART_TEST;
                            result.hasNext = false;
                        }else {
                            result.isComplete = true;
                            result.hasNext = false;
                            result.data=null;
                            flag=FLAT_NORMAL_DATA;
                        }
                    } else {
						// Heart-rate history: the helper is primed with this first packet and
						// later packets reach its receiverHistory through hanlderHistory. hasNext
						// stays false while isComplete is false.
						healthHrDataHandler.init(datas);
						flag = FLAT_HISTORY_HEART_RATE;
						result.isComplete = false;
						result.hasNext =false;
					}
					break;
				case FLAT_START_GET_ECG:
				case FLAT_HISTORY_ECG:
					isSetUid=false;
					// Both the start command and a bare 0x55 frame switch flag to
					// FLAT_HISTORY_ECG, and the ECG branch of hanlderHistory leaves it set, so
					// later packets keep going to ecgDataHandler until flag is changed elsewhere,
					// for example by init().
					flag = FLAT_HISTORY_ECG;
					if ( mListenerList != null &&  mListenerList.size() > 0) {
						result.bluetooth_code = (BLUETOOTH_CODE)  mListenerList.get(0).getTag();
					}else{
						BluetoothLe.getDefault().clearQueue();
						BluetoothLe.getDefault().cancelAllTag();
					}
					// ecgDataHandler returns its own result object, which replaces the shared one.
					result = ecgDataHandler.handler(datas);
					if (result == null) return null; // a repeated frame
					result.tagId = "FLAT_START_GET_ECG_"+id;id++;
					break;

				case FLAT_START_GET_ACTIVITY:
					result.tagId = "FLAT_START_GET_ACTIVITY_"+id;id++;
					isSetUid=false;
					if ( mListenerList != null &&  mListenerList.size() > 0) {
						result.bluetooth_code = (BLUETOOTH_CODE)  mListenerList.get(0).getTag();
					}else{
						BluetoothLe.getDefault().clearQueue();
						BluetoothLe.getDefault().cancelAllTag();
					}
					result=activityDataHandler.handlerActivity(datas);
					// The helper decides whether more activity packets follow; its isComplete sets
					// flag so the next packet either continues the transfer or is dispatched
					// normally.
					if (!result.isComplete) {
						flag = FLAT_HISTORY_ACTIVITY;
					}else {
						flag = FLAT_NORMAL_DATA;
					}
					break;
				case FLAT_START_GET_DRINKWATER:
					result.tagId = "FLAT_START_GET_DRINKWATER_"+id;id++;
					isSetUid=false;
					// Byte 3 equal to 1 starts a drink-water report that continues over more
					// packets under FLAT_DRINK_WATER; any other value acknowledges a write and
					// clears BleManager.startExecutor.
					if  (datas[3]==0x01){
							drinkWaterDataHandler.initData(datas);
							flag = FLAT_DRINK_WATER;
							result.isComplete = false;
							result.hasNext = true;
							result.bluetooth_code = BLUETOOTH_CODE.CODE_GET_DRINK_WATER_WARM;//喝水信息返回
						}else{
						result.isComplete = true;
						BleManager.startExecutor=false;
						result.bluetooth_code = BLUETOOTH_CODE.CODE_SET_DRINK_WATER_WARM;//喝水信息设置返回
						flag = FLAT_NORMAL_DATA;
						result.data = null;
						result.hasNext = false;
					}
					break;
				case FLAT_SET_WEATHER:
                    result.isComplete = true;
                    result.hasNext = false;
                    result.bluetooth_code = BLUETOOTH_CODE.CODE_SET_WEATHER;//设置天气返回
					// data is set only on success; otherwise it keeps whatever the shared result
					// held, and tagId is not updated in this case.
					if  (datas[1]==0x01&&datas[3]==0x00){
						result.data="设置成功";
					}
					break;
				case FLAT_START_GET_POWER:
					result.tagId = "FLAT_START_GET_POWER_"+id;id++;
					isSetUid=false;
					result.isComplete = true;
					if ( mListenerList != null &&  mListenerList.size() > 0) {
						result.bluetooth_code = (BLUETOOTH_CODE)  mListenerList.get(0).getTag();
					}else{
						BluetoothLe.getDefault().clearQueue();
						BluetoothLe.getDefault().cancelAllTag();
					}
					// handlerPower reads byte 3 and caps it at 100.
					result.data = handlerPower(datas);
					break;
				case FLAT_START_GET_SENSORDATA:
					result.bluetooth_code = BLUETOOTH_CODE.CODE_GET_SENSORDATA;//实时数组返回
					result.tagId = "FLAT_START_GET_SENSORDATA_"+id;id++;
					isSetUid=false;
					if ( mListenerList != null &&  mListenerList.size() > 0) {
						result.bluetooth_code = (BLUETOOTH_CODE)  mListenerList.get(0).getTag();
					}else{
						BluetoothLe.getDefault().clearQueue();
						BluetoothLe.getDefault().cancelAllTag();
					}
					if ( mListenerList != null &&  mListenerList.size() > 0) {
						result.bluetooth_code = (BLUETOOTH_CODE)  mListenerList.get(0).getTag();
					}else{
						BluetoothLe.getDefault().clearQueue();
						BluetoothLe.getDefault().cancelAllTag();
					}
					// handlerSensorData returns a new result, so the code set just above is
					// replaced here and only restored by the block after the switch when a
					// listener is present.
					result = handlerSensorData(datas);
					break;
				case FLAT_GET_DIAL_INFO:
					result.tagId = "FLAT_GET_DIAL_INFO_"+id;id++;
					isSetUid=false;
					result.bluetooth_code = BLUETOOTH_CODE.CODE_GET_DIAL_INFO;
					// Byte 3 equal to 0 is a dial-info report: a frame over 20 bytes continues
					// under FLAT_DIAL_INFO, otherwise the one packet is decoded at once. Values 1
					// and 4 are acknowledgements with data true, and any other value reports
					// CODE_SEND_DAIL_CENTER_P.
					if  (datas[3]==0x00) {
                        int length = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(datas, 1, 3));
                        length = length + 4;
							if (length > 20){
								dialInfoDataHandler.initData(datas);
								result.hasNext = true;
								result.isComplete = false;
								flag = FLAT_DIAL_INFO;
							}else {
								List<byte[]> dataList = new ArrayList<>();
								dataList.add(datas);
								if ( mListenerList != null &&  mListenerList.size() > 0) {
									result.bluetooth_code = (BLUETOOTH_CODE)  mListenerList.get(0).getTag();
									Log.d("ttrte7","result.bluetooth_code:"+result.bluetooth_code);
								}else{
									Log.d("ttrte7","没有code的所有清除队列");
									BluetoothLe.getDefault().clearQueue();
									BluetoothLe.getDefault().cancelAllTag();
								}
								result=dialInfoDataHandler.handlerAlarmData(dataList);
							}
                        } else if (datas[3]==0x01){
                            result.isComplete = true;
                            flag = FLAT_NORMAL_DATA;
                            result.data = true;
                            result.hasNext = false;
                        }else if (datas[3]==0x04){
                            result.isComplete = true;
                            flag = FLAT_NORMAL_DATA;
                           result.data = true;
                            result.hasNext = false;
                        }else{
                        result.bluetooth_code = BLUETOOTH_CODE.CODE_SEND_DAIL_CENTER_P;
                        result.isComplete = true;
                        flag = FLAT_NORMAL_DATA;
                        result.data = true;
                        result.hasNext = false;
                    }
					break;
				case FLAT_SET_CONTACT:
					BleManager.startExecutor=false;

					result.isComplete = true;
					result.hasNext = false;
					// data is set only when bytes 1, 2 and 3 are 1, 0 and 0; otherwise it keeps
					// the shared result's earlier value, and tagId is left unchanged.
					if  (datas[1]==0x01&&datas[2]==0x00&&datas[3]==0x00){
						result.data="设置成功";
					}
					break;
				case FLAT_START_GET_TEMP:
					result.tagId = "FLAT_START_GET_TEMP_"+id;id++;
					isSetUid=false;
					result.bluetooth_code = BLUETOOTH_CODE.CODE_GET_REALTIME_TEMP;
					// Byte 3 selects the temperature reply: 0 the current reading, 1 history (a
					// byte 1 of 2 is only an acknowledgement), 6 a test result, 5 a warning, and
					// 7, 8, 2, 3 or 4 acknowledgements with data true. Other values change only
					// tagId and the code.
					if (datas[3]==0x00){
						flag = FLAT_NORMAL_DATA;
						result = tempDataHandler.getCurrentTemp(datas);
					} else if (datas[3]==0x01) {
						if (datas[1] == 2) {
							result.isComplete = true;
							result.data = null;
							result.hasNext = false;
							flag = FLAT_NORMAL_DATA;
						} else {
							if ( mListenerList != null &&  mListenerList.size() > 0) {
								result.bluetooth_code = (BLUETOOTH_CODE)  mListenerList.get(0).getTag();
							}else{
								BluetoothLe.getDefault().clearQueue();
								BluetoothLe.getDefault().cancelAllTag();
							}
							result = handleHistoryTemp(datas);
						}
					}else if (datas[3]==0x06){
						if ( mListenerList != null &&  mListenerList.size() > 0) {
							result.bluetooth_code = (BLUETOOTH_CODE)  mListenerList.get(0).getTag();
						}else{
							BluetoothLe.getDefault().clearQueue();
							BluetoothLe.getDefault().cancelAllTag();
						}
						result = tempDataHandler.handTempTest(datas);
					}else if (datas[3]==0x05){
						if ( mListenerList != null &&  mListenerList.size() > 0) {
							result.bluetooth_code = (BLUETOOTH_CODE)  mListenerList.get(0).getTag();
						}else{
							BluetoothLe.getDefault().clearQueue();
							BluetoothLe.getDefault().cancelAllTag();
						}
						result = tempDataHandler.handTempWaring(datas);
					}else if (datas[3]==0x07){
						result.isComplete = true;
						result.data = true;
						result.hasNext = false;
						flag = FLAT_NORMAL_DATA;
						//设置体温阀值返回，并不是阀值事件返回
					}else if (datas[3]==0x08){
						result.isComplete = true;
						result.data = true;
						result.hasNext = false;
						flag = FLAT_NORMAL_DATA;
					}else if (datas[3] == 0x04||datas[3] == 0x03||datas[3] == 0x02) {
						result.isComplete = true;
						result.data = true;
						result.hasNext = false;
						flag = FLAT_NORMAL_DATA;}
					break;
				case FLAT_START_GET_SPORTMODE:
					Log.d("yty6","case FLAT_START_GET_SPORTMODE111:" );
					result.tagId = "FLAT_START_GET_SPORTMODE_"+id;
					result.bluetooth_code = BLUETOOTH_CODE.CODE_GET_SPORTMODE;
					id++;
					isSetUid=false;
					result.isComplete = true;
					result.hasNext = false;
					// Byte 1 of 2 with bytes 3 and 4 equal to 2 and 0 is the set acknowledgement;
					// anything else is read as a sport-mode report.
					if (datas[1]==0x02&&datas[3]==0x02&&datas[4]==0x00){
						result.data="设置成功";
					}else {
						if ( mListenerList != null &&  mListenerList.size() > 0) {
							result.bluetooth_code = (BLUETOOTH_CODE)  mListenerList.get(0).getTag();
						}else{
							BluetoothLe.getDefault().clearQueue();
							BluetoothLe.getDefault().cancelAllTag();
						}
						result.data=sportModeDataHandler.handlerTargeData(datas);
					}
					break;
				case FLAT_DEVICE_CONTROL:
					// Reached only when isDeviceControl rejected a packet starting with 0x90; it
					// is answered with data true.
					result.tagId = "FLAT_DEVICE_CONTROL_"+id;id++;
					if ( mListenerList != null &&  mListenerList.size() > 0) {
						result.bluetooth_code = (BLUETOOTH_CODE) mListenerList.get(0).getTag();
					}
					result.hasNext = false;
					result.isComplete = true;
					result.data = true;
					break;
				default:
					// An unknown command byte while flag is FLAT_NORMAL_DATA falls to
					// hanlderHistory's default, which returns an empty complete result via
					// nextRequest.
					result = hanlderHistory(datas);
					break;
			}
				// Runs after every branch that did not return early, so whenever the list has a
				// head listener its tag replaces any code set above, including
				// CODE_START_HEART_TEST or CODE_SET_WEATHER. Fixed codes stay on the result only
				// when the list is empty, and then the queue is cleared as well.
				if (mListenerList != null && mListenerList.size() > 0) {
					result.bluetooth_code = (BLUETOOTH_CODE) mListenerList.get(0).getTag();
				} else {
					BluetoothLe.getDefault().clearQueue();
					BluetoothLe.getDefault().cancelAllTag();
				}
		}else {
			// Continuation packets are routed by flag alone, not by their first byte.
			result = hanlderHistory(datas);
        }
        return result;
    }
	}
	/**
	 * Drops the 4 leading bytes and one trailing byte. Null input, or input of 5 bytes or fewer,
	 * gives an empty array. Example: 24 input bytes give a 19-byte array holding input bytes
	 * 4..22.
	 */
	public static byte[] removeElements(byte[] arr) {
		if (arr != null && arr.length > 5) {
			byte[] result = new byte[arr.length - 5];
			System.arraycopy(arr, 4, result, 0, result.length);
			return result;
		} else {
			return new byte[0];
		}
	}
	/**
	 * Joins bt1 with the first length2 bytes of bt2 into a new array; 3 bytes in bt1, 10 in bt2
	 * and length2 of 4 give 7 bytes. Null bt1 gives a copy of bt2's first length2 bytes, null bt2
	 * a copy of bt1 with length2 ignored, and two nulls give null. A length2 above bt2.length
	 * makes System.arraycopy throw IndexOutOfBoundsException.
	 */
	public static byte[] subPackage(byte[] bt1,
									byte[] bt2, int length2) {
		if (bt1 == null && bt2 == null) {
			return null;
		}
		if (bt1 == null) {
			byte[] bt3 = new byte[length2];
			System.arraycopy(bt2, 0, bt3, 0,  length2);
			return bt3;
		}
		if (bt2 == null) {
			byte[] bt3 = new byte[bt1.length];
			System.arraycopy(bt1, 0, bt3, 0,  bt1.length);
			return bt3;
		}
		byte[] bt3 = new byte[bt1.length + length2];
		System.arraycopy(bt1, 0, bt3, 0,  bt1.length);
		System.arraycopy(bt2, 0, bt3, bt1.length,  length2);
		return bt3;
	}

	/**
	 * Reads one real-time sensor packet into SenSorData: single bytes 4 to 7, then a four-byte
	 * value at 8-11 for steps and a two-byte value at 12-13 for temperature. The new result is
	 * complete with no next packet.
	 */
	private HandlerBleDataResult handlerSensorData(byte[] datas) {
		HandlerBleDataResult result = new HandlerBleDataResult();
		result.isComplete = true;
		result.hasNext = false;
		SenSorData senSorData = new SenSorData();
		senSorData.setSenesorHr(ByteDataConvertUtil.Byte2Int(datas[4]));
		senSorData.setSenesorFz(ByteDataConvertUtil.Byte2Int(datas[5]));
		senSorData.setSenesorSs(ByteDataConvertUtil.Byte2Int(datas[6]));
		senSorData.setSenesorOxygen(ByteDataConvertUtil.Byte2Int(datas[7]));
		senSorData.setSenesorSteps(ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(datas,8,12)));
		senSorData.setSenesorTemp(ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(datas,12,14)));
		result.data = senSorData;
		return result;
	}

	/**
	 * Primes tempDataHandler with the first history packet and switches flag, so later packets go
	 * to its receiverHistory through hanlderHistory. The fresh result is incomplete with hasNext
	 * false.
	 */
	private HandlerBleDataResult handleHistoryTemp(byte[] datas) {
		tempDataHandler.init(datas);
		flag = FLAT_HISTORY_TEMP;
		HandlerBleDataResult result = new HandlerBleDataResult();
		result.isComplete = false;
		result.hasNext = false;
		return result;
	}

	/**
	 * Reused across handler calls and created lazily. Branches that only set some fields leave the
	 * rest from earlier packets; branches that call a helper returning its own object replace it,
	 * and that object is what later calls keep reusing.
	 */
	HandlerBleDataResult result;

	/**
	 * Continues the reply that flag names. Most cases label the current result and then replace it
	 * with the helper's return value, so the tagId written just before the helper call lands on
	 * the object being replaced; the block after the switch sets bluetooth_code again on whatever
	 * object is returned.
	 */
	private HandlerBleDataResult hanlderHistory(byte[] datas) {
		if (result == null) {
			result = new HandlerBleDataResult();
		}
		switch (flag) {
			case FLAT_HISOTY_STEP:
			    Log.d("ttrtr5","历史:"+ByteDataConvertUtil.bytesToHexString(datas));
					result.tagId = "FLAT_HISOTY_STEP_"+id;id++;
					if ( mListenerList != null &&  mListenerList.size() > 0) {
						result.bluetooth_code = (BLUETOOTH_CODE)  mListenerList.get(0).getTag();
						Log.d("ttrte7","result.bluetooth_code:"+result.bluetooth_code);
					}else{
						Log.d("ttrte7","没有code的所有清除队列");
						BluetoothLe.getDefault().clearQueue();
						BluetoothLe.getDefault().cancelAllTag();
					}
					result = healthDataHandler.receiverHistory(datas);
				break;
			case FLAT_HISTORY_HEART_RATE:
                result.tagId = "FLAT_HISTORY_HEART_RATE_"+id;id++;
                // The code the transfer's first packet took from the head listener.
                BLUETOOTH_CODE firstPacketCode = result.bluetooth_code;
                HandlerBleDataResult result1 = healthHrDataHandler.receiverHistory(datas, firstPacketCode);
                // When the helper yields no data the shared result from earlier is returned again
                // with only a new tagId and code, so its isComplete and hasNext are those left by
                // the previous packet.
                if (result1.data!=null){
                    result = result1;
                }
                break;
			case FLAT_HISTORY_ACTIVITY:
					result.tagId = "FLAT_HISTORY_ACTIVITY_"+id;id++;
					if ( mListenerList != null &&  mListenerList.size() > 0) {
						result.bluetooth_code = (BLUETOOTH_CODE)  mListenerList.get(0).getTag();
						Log.d("ttrte7","result.bluetooth_code:"+result.bluetooth_code);
					}else{
						Log.d("ttrte7","没有code的所有清除队列");
						BluetoothLe.getDefault().clearQueue();
						BluetoothLe.getDefault().cancelAllTag();
					}
					result = activityDataHandler.receiverHistory(datas);
				break;
			case FLAT_ALARM:
				result.tagId = "FLAT_ALARM_"+id;id++;
				if ( mListenerList != null &&  mListenerList.size() > 0) {
					result.bluetooth_code = (BLUETOOTH_CODE)  mListenerList.get(0).getTag();
					Log.d("ttrte7","result.bluetooth_code:"+result.bluetooth_code);
				}else{
					Log.d("ttrte7","没有code的所有清除队列");
					BluetoothLe.getDefault().clearQueue();
					BluetoothLe.getDefault().cancelAllTag();
				}
				result = alarmDataHandler.receiverData(datas);
				break;
			case FLAG_GET_HEALTHDATA_HISTORY:
				result.bluetooth_code = BLUETOOTH_CODE.CODE_SEND_HEALTH_DATA;//健康数据返回调用
				result.tagId = "FLAG_SET_GET_HEALTHDATA_"+id;id++;
				listHealthdatas.add(datas);
				Log.d("ttr5d","listHealthdatas.size():"+listHealthdatas.size()+"    dataIndex:"+dataIndex);
				// Completion is counted in packets: with dataIndex 3, the first packet from
				// handler plus two follow-ups give size 3, the records are decoded and flag
				// returns to FLAT_NORMAL_DATA.
				if (listHealthdatas.size()==dataIndex){

					if ( mListenerList != null &&  mListenerList.size() > 0) {
						result.bluetooth_code = (BLUETOOTH_CODE)  mListenerList.get(0).getTag();
						Log.d("ttrte7","result.bluetooth_code:"+result.bluetooth_code);
					}else{
						Log.d("ttrte7","没有code的所有清除队列");
						BluetoothLe.getDefault().clearQueue();
						BluetoothLe.getDefault().cancelAllTag();
					}
					result.data = handlerHealthData(listHealthdatas);
					result.hasNext = false;
					result.isComplete = true;
					flag = FLAT_NORMAL_DATA;
				}else {
					// Intermediate packets return a new incomplete result with hasNext true and
					// leave early, skipping the listener block below, so no bluetooth_code is set
					// on it and the queue is not touched.
					HandlerBleDataResult result = new HandlerBleDataResult();
					result.hasNext = true;
					result.isComplete = false;
					result.data = null;
					return result;
				}
				break;
			case FLAT_DRINK_WATER:
				result.tagId = "FLAT_DRINK_WATER_"+id;id++;
				if ( mListenerList != null &&  mListenerList.size() > 0) {
					result.bluetooth_code = (BLUETOOTH_CODE)  mListenerList.get(0).getTag();
					Log.d("ttrte7","result.bluetooth_code:"+result.bluetooth_code);
				}else{
					Log.d("ttrte7","没有code的所有清除队列");
					BluetoothLe.getDefault().clearQueue();
					BluetoothLe.getDefault().cancelAllTag();
				}
				result = drinkWaterDataHandler.receiverData(datas);
				break;
			case FLAT_HISTORY_TEMP:
				result.tagId = "FLAT_HISTORY_TEMP_"+id;id++;
				if ( mListenerList != null &&  mListenerList.size() > 0) {
					result.bluetooth_code = (BLUETOOTH_CODE)  mListenerList.get(0).getTag();
					Log.d("ttrte7","result.bluetooth_code:"+result.bluetooth_code);
				}else{
					Log.d("ttrte7","没有code的所有清除队列");
					BluetoothLe.getDefault().clearQueue();
					BluetoothLe.getDefault().cancelAllTag();
				}
				result = tempDataHandler.receiverHistory(datas);
				break;
			case FLAT_DIAL_INFO:
					result.tagId = "FLAT_DIAL_INFO_"+id;id++;
					if ( mListenerList != null &&  mListenerList.size() > 0) {
						result.bluetooth_code = (BLUETOOTH_CODE)  mListenerList.get(0).getTag();
						Log.d("ttrte7","result.bluetooth_code:"+result.bluetooth_code);
					}else{
						Log.d("ttrte7","没有code的所有清除队列");
						BluetoothLe.getDefault().clearQueue();
						BluetoothLe.getDefault().cancelAllTag();
					}
					result = dialInfoDataHandler.receiverData(datas);
				break;
			case FLAG_GET_TARGER_HISTORY:
				// The two-packet target reply ends with this second packet whatever its content;
				// both packets are joined and decoded by handlerTargeTwo.
				flag = FLAT_NORMAL_DATA;
				result.tagId = "FLAG_GET_TARGE_"+id;
				result.isComplete = true;
				result.hasNext = false;
				listHealthdatas.add(datas);
				if ( mListenerList != null &&  mListenerList.size() > 0) {
					result.bluetooth_code = (BLUETOOTH_CODE)  mListenerList.get(0).getTag();
					Log.d("ttrte7","result.bluetooth_code:"+result.bluetooth_code);
				}else{
					Log.d("ttrte7","没有code的所有清除队列");
					BluetoothLe.getDefault().clearQueue();
					BluetoothLe.getDefault().cancelAllTag();
				}
				result.data = handlerTargeTwo(listHealthdatas);
				break;
			case FLAT_GET_DEVICE_UID_PAREMS:
				result.tagId = "FLAT_GET_DEVICE_UID_PAREMS_"+id;
				listHealthdatas.add(datas);
				Log.d("ttr5d","listHealthdatas.size():"+listHealthdatas.size()+"    dataIndex:"+dataIndex);
				// Same packet counting as the health upload; once dataIndex packets are in,
				// handlerHealthData2 strips the joined frame to its payload.
				if (listHealthdatas.size()==dataIndex){
					Log.d("ttr5d","表示全部数据加载完成");
					if ( mListenerList != null &&  mListenerList.size() > 0) {
						result.bluetooth_code = (BLUETOOTH_CODE)  mListenerList.get(0).getTag();
						Log.d("ttrte7","result.bluetooth_code:"+result.bluetooth_code);
					}else{
						Log.d("ttrte7","没有code的所有清除队列");
						BluetoothLe.getDefault().clearQueue();
						BluetoothLe.getDefault().cancelAllTag();
					}
					result.data = handlerHealthData2(listHealthdatas);
					result.hasNext = false;
					result.isComplete = true;
					flag = FLAT_NORMAL_DATA;
				}else {
					Log.d("ttr5d","表示数据还在加载中");
					// As in the health upload, intermediate packets leave early without a code.
					HandlerBleDataResult result = new HandlerBleDataResult();
					result.hasNext = true;
					result.isComplete = false;
					result.data = null;
					return result;
				}
				break;
			// Unlike the other continuation cases that complete, this one leaves flag at
			// FLAT_HISTORY_ECG.
			case FLAT_HISTORY_ECG:
				result.tagId = "FLAT_HISTORY_ECG_"+id;
				id++;
				if (mListenerList!=null&&mListenerList.size()>0){
					result.bluetooth_code = (BLUETOOTH_CODE) mListenerList.get(0).getTag();
					Log.d("ttrte7","result.bluetooth_code:"+result.bluetooth_code);
				}else {
					Log.d("ttrte7","没有code的所有清除队列");
					BluetoothLe.getDefault().clearQueue();
					BluetoothLe.getDefault().cancelAllTag();
				}
				result=ecgDataHandler.handler(datas);
				if (result == null) return null; // a repeated frame
				break;
			default:
				// Reached for FLAT_NORMAL_DATA and for any flag value without a case here, such as
				// FLAT_HISOTY_SENSOR.
				result = nextRequest();
				break;
		}
		// Sets the code on the returned object after the switch, since the helpers return new
		// objects that lack the code set above.
		if ( mListenerList != null &&  mListenerList.size() > 0) {
			result.bluetooth_code = (BLUETOOTH_CODE) mListenerList.get(0).getTag();
			Log.d("ttrte7","result.bluetooth_code:"+result.bluetooth_code);
		}else {
			Log.d("ttrte7","没有code的所有清除队列");
			BluetoothLe.getDefault().clearQueue();
			BluetoothLe.getDefault().cancelAllTag();
		}
		return result;
	}


	/**
	 * Expected number of 20-byte packets for the current health upload or UID reply, compared with
	 * listHealthdatas.size() in hanlderHistory. It is only updated when a frame exceeds 20 bytes.
	 */
	public int dataIndex;
	/**
	 * Length of the current frame in bytes, payload length plus 4. handlerHealthData uses it to
	 * stop before the trailing byte and any padding in the last packet.
	 */
	public int lenghHealthData;
	/**
	 * Created by the first 0xC9 packet with the upload type and counters; handlerHealthData adds
	 * the record list to it and returns it, so it must be set before a health upload is decoded.
	 */
	private HealthDataBean healthDataBean;
	private int length,length2;

	//合并多包数据，去掉包头和末尾字节
	private Object handlerHealthData2(List<byte[]> listHealthdatas) {
		// Joins the buffered packets into one array laid out as if each packet but the last were
		// 20 bytes, then drops the frame's 4 leading bytes and its trailing byte. Packets of 20,
		// 20 and 7 bytes give 47 bytes and a 42-byte payload. The payload is also stored as data
		// on the shared result, and 4 or fewer joined bytes give null.
		byte[] datas=new byte[listHealthdatas.size()*20];
		for (int i = 0; i <listHealthdatas.size() ; i++) {
			byte[] bs = listHealthdatas.get(i);
			System.arraycopy(bs, 0, datas, i*20, bs.length);
		}
		//最后一个包不一定有20个字节
		byte[] bytes = new byte[20*(listHealthdatas.size()-1)+listHealthdatas.get(listHealthdatas.size()-1).length];
		for (int i = 0; i < listHealthdatas.size(); i++) {
			byte[] bs = listHealthdatas.get(i);
			for (int k = 0; k < bs.length; k++) {		// 只拷贝每个数组的长度个字节到临时数组
				bytes[i*20+k] = bs[k];
			}
		}
		if (bytes.length>4){
			result.data = removeElements(bytes);
		}else {
			result.data=null;
		}
		return result.data;
	}
	//上传健康数据
	private Object handlerHealthData(List<byte[]> listHealthdatas) {
		        // Joins the buffered packets into 20-byte slots and reads 7-byte records from byte
		        // 10, after the header and the three counters.
		        byte[] datas=new byte[listHealthdatas.size()*20];
				for (int i = 0; i <listHealthdatas.size() ; i++) {
					byte[] bs = listHealthdatas.get(i);
					System.arraycopy(bs, 0, datas, i*20, bs.length);
		        }
				// Record bytes run from byte 10 up to lenghHealthData - 1, which excludes the
				// trailing byte, capped by the bytes actually received and floored at 0. A payload
				// of 35 gives a 39-byte frame in two packets; min(38 - 10, 40 - 10) = 28 bytes,
				// which is four records. Leftover bytes too few for a record are skipped by the
				// loop condition.
				int itemsLength = Math.max(0, Math.min((lenghHealthData-1)-10, datas.length-10));
				byte[] datasNew = new byte[itemsLength];
				List<HealthDataBean.HealthDataItem> list = new ArrayList<>();
				list.clear();
				System.arraycopy(datas, 10, datasNew, 0, itemsLength);
				if (datasNew.length > 0){
					for (int i = 0; i + 7 <= datasNew.length ; i+=7) {
						HealthDataBean.HealthDataItem healthDataItem = new HealthDataBean.HealthDataItem();
						healthDataItem.setHealthDataType(datasNew[i+0]);
						byte[] bytes = {datasNew[i + 1], datasNew[i + 2]};
						// The upload type from the first packet decides how bytes 1 and 2 of a
						// record are read: 3 as unsigned systolic and diastolic, 4 as one two-byte
						// temperature, 2 as a signed oxygen byte, 1 as an unsigned heart rate. For
						// other types the record keeps only its data type and time.
						if (healthDataBean.getUploadType()==3){
							SystolicDiastolicItem systolicDiastolicItem = new SystolicDiastolicItem();
							systolicDiastolicItem.setSystolic(datasNew[i + 1] & 0xff);
							systolicDiastolicItem.setDiastolic(datasNew[i +2] & 0xff);
							healthDataItem.setHealthData(systolicDiastolicItem);
						}else  if (healthDataBean.getUploadType()==4){
							TemperatureBean temperatureBean = new TemperatureBean();
							temperatureBean.setTemperature(ByteDataConvertUtil.bytesToInt(bytes));
							healthDataItem.setHealthData(temperatureBean);
						}else if (healthDataBean.getUploadType()==2){
							OxygenItem oxygenItem = new OxygenItem();
							oxygenItem.setOxygenData(datasNew[i+1]);
							healthDataItem.setHealthData(oxygenItem);
						}else  if (healthDataBean.getUploadType()==1){
							HealthHeartItem healthHeartItem = new HealthHeartItem();
							healthHeartItem.setHeartData(datasNew[i+1] & 0xff);
							healthDataItem.setHealthData(healthHeartItem);
						}
						// Bytes 3 to 6 of each record give its time through
						// ByteDataConvertUtil.bytesToInt.
						byte[] bytesUtc = {datasNew[i + 3], datasNew[i + 4], datasNew[i + 5],datasNew[i + 6]};
						int utc_time = ByteDataConvertUtil.bytesToInt(bytesUtc);
						healthDataItem.setUtc_time(utc_time);
						list.add(healthDataItem);
					}
				}
				healthDataBean.setList(list);
				return healthDataBean;
	}


	/**
	 * Closes whatever transfer was in progress: flag returns to FLAT_NORMAL_DATA and an empty,
	 * complete result with no next packet is returned.
	 */
	private HandlerBleDataResult nextRequest() {
		HandlerBleDataResult result = new HandlerBleDataResult();
		result.isComplete = true;
		result.data = null;
		result.hasNext = false;
		flag = FLAT_NORMAL_DATA;
		result.tagId = "FLAT_NORMAL_DATA_"+id;id++;
		return result;
	}

	/**
	 * Maps bytes 3 to 13 of the state report one to one onto DeviceState fields, byte 11 going to
	 * isNotice. Each byte is read as a signed Java byte, so values above 0x7F come out negative.
	 */
	private DeviceState handlerDeviceState(byte[] bs) {
		DeviceState deviceState = new DeviceState();
		int screenLight = bs[3];
		int screenTime = bs[4];
		int theme = bs[5];
		int language = bs[6];
		int unit = bs[7];
		int timeFormate = bs[8];
		int uphander = bs[9];
		int isMusic = bs[10];
	     int isDisturbMode = bs[11];
		int handHabits = bs[12];
		int tempUnit = bs[13];
		deviceState.screenLight = screenLight;
		deviceState.screenTime = screenTime;
		deviceState.theme = theme;
		deviceState.language = language;
		deviceState.unit = unit;
		deviceState.timeFormat = timeFormate;
		deviceState.upHander = uphander;
		deviceState.isMusic = isMusic;
		deviceState.isNotice = isDisturbMode;
		deviceState.handHabits = handHabits;
		deviceState.tempUnit = tempUnit;

		return deviceState;
	}

	/**
	 * Arrays.copyOfRange(bytes, 3, ...)[0] is byte 3, capped at 100: 0x55 gives 85 and 0x78 gives
	 * 100. The byte is signed, so 0xC8 gives -56. The packet must hold at least 4 bytes.
	 */
	private int handlerPower(byte[] bytes) {
		byte power = Arrays.copyOfRange(bytes,3,bytes.length)[0];
		return Math.min(power,100);
	}

	/**
	 * Primes alarmDataHandler with the first alarm packet and switches flag to FLAT_ALARM, so
	 * following packets go to its receiverData; the new result reports more data to come.
	 */
	private HandlerBleDataResult handlerAlarm(byte[] bytes) {
		alarmDataHandler.initData(bytes);
		flag = FLAT_ALARM;
		HandlerBleDataResult result = new HandlerBleDataResult();
		result.isComplete = false;
		result.hasNext = true;
		return result;
	}

	/**
	 * Gender is byte 3 and age byte 4, both single bytes; height and weight are two-byte values at
	 * 5-6 and 7-8.
	 */
	private UserBean handlerUserInfo(byte[] bytes) {
		UserBean userBean = new UserBean();
		userBean.setAge(ByteDataConvertUtil.Byte2Int(bytes[4]));
		userBean.setGender(ByteDataConvertUtil.Byte2Int(bytes[3]));
		userBean.setHeight(ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(bytes,5,7)));
		userBean.setWeight(ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(bytes,7,9)));
		return userBean;
	}

	private Goal handlerTarge(byte[] bytes) {
		return targeDataHandler.handlerTargeData(bytes);
	}


	/**
	 * Lays the two buffered packets out at offsets 0 and 20, the array ending after the last
	 * packet's bytes, and lets targeDataHandler read the whole frame, header included.
	 */
	private Goal handlerTargeTwo(List<byte[]> listHealthdatas) {
		byte[] datas=new byte[listHealthdatas.size()*20];
		for (int i = 0; i <listHealthdatas.size() ; i++) {
			byte[] bs = listHealthdatas.get(i);
			System.arraycopy(bs, 0, datas, i*20, bs.length);
		}

		byte[] bytes = new byte[20*(listHealthdatas.size()-1)+listHealthdatas.get(listHealthdatas.size()-1).length];
		for (int i = 0; i < listHealthdatas.size(); i++) {
			byte[] bs = listHealthdatas.get(i);
			for (int k = 0; k < bs.length; k++) {		// 只拷贝每个数组的长度个字节到临时数组
				bytes[i*20+k] = bs[k];
			}
		}
		return  targeDataHandler.handlerTargeDataTwo(bytes);
	}

	/**
	 * Reads three do-not-disturb periods of five bytes each, at bytes 3-7, 8-12 and 13-17: a
	 * switch taken from element 0 of ByteDataConvertUtil.Int2Bit8 of the first byte, then start
	 * hour, start minute, end hour and end minute.
	 */
	private HandlerBleDataResult handlerSleep(byte[] bytes) {
		HandlerBleDataResult result = new HandlerBleDataResult();
		List<SleepBean> sleepBeans = new ArrayList<>();
		SleepBean sleepBean = new SleepBean();
		sleepBean.setSwitch(ByteDataConvertUtil.Int2Bit8(ByteDataConvertUtil.Byte2Int(bytes[3]))[0] == 1);
		sleepBean.setStartHour(ByteDataConvertUtil.Byte2Int(bytes[4]));
		sleepBean.setStartMin(ByteDataConvertUtil.Byte2Int(bytes[5]));
		sleepBean.setEndHour(ByteDataConvertUtil.Byte2Int(bytes[6]));
		sleepBean.setEndMin(ByteDataConvertUtil.Byte2Int(bytes[7]));
		SleepBean sleepBean1 = new SleepBean();
		byte[] switch1 = ByteDataConvertUtil.Int2Bit8(ByteDataConvertUtil.Byte2Int(bytes[8]));
		sleepBean1.setSwitch(switch1[0] == 1);
		sleepBean1.setStartHour(ByteDataConvertUtil.Byte2Int(bytes[9]));
		sleepBean1.setStartMin(ByteDataConvertUtil.Byte2Int(bytes[10]));
		sleepBean1.setEndHour(ByteDataConvertUtil.Byte2Int(bytes[11]));
		sleepBean1.setEndMin(ByteDataConvertUtil.Byte2Int(bytes[12]));

		SleepBean sleepBean2 = new SleepBean();
		byte[] switch2 = ByteDataConvertUtil.Int2Bit8(ByteDataConvertUtil.Byte2Int(bytes[13]));
		sleepBean2.setSwitch(switch2[0] == 1);
		sleepBean2.setStartHour(ByteDataConvertUtil.Byte2Int(bytes[14]));
		sleepBean2.setStartMin(ByteDataConvertUtil.Byte2Int(bytes[15]));
		sleepBean2.setEndHour(ByteDataConvertUtil.Byte2Int(bytes[16]));
		sleepBean2.setEndMin(ByteDataConvertUtil.Byte2Int(bytes[17]));

		// Byte 18 is the overall switch.
		sleepBeans.add(sleepBean);
		sleepBeans.add(sleepBean1);
		sleepBeans.add(sleepBean2);
		SleepBeans sleepBeans1 = new SleepBeans();
		sleepBeans1.setSleepBeans(sleepBeans);
		sleepBeans1.setSwitch(ByteDataConvertUtil.Byte2Int(bytes[18]) == 1);

		result.data = sleepBeans1;
		result.isComplete = true;
		result.hasNext = false;
		return  result;
	}

	private AppNotice handlerNotice(byte[] bytes) {
		return noticeDataHandler.handlerNoticeData(bytes);
	}

	/**
	 * Reads the product name from bytes 3 to 10 with the platform default charset, the version
	 * from bytes 11 and 12, and the address from bytes 13 to 18. The minor version is padded to
	 * two digits, so 0x01 0x05 gives 1.05 and 0x02 0x0C gives 2.12. Each address byte becomes two
	 * upper-case hex digits joined by colons, 0x0A giving 0A, and the last colon is removed.
	 */
	private BLEDevice handlerDeviceInfo(byte[] datas) {
		String deviceBand = new String(Arrays.copyOfRange(datas,3,11));
		byte[] versionBytes = Arrays.copyOfRange(datas,11,13);
		StringBuilder version  = new StringBuilder();
		version.append(versionBytes[0] & 0xFF);
		version.append(".");
		if ((versionBytes[1] & 0xff) < 10){
			version.append("0");
		}
		version.append(versionBytes[1] & 0xff);

		StringBuilder mac = new StringBuilder();
		byte[] macs = Arrays.copyOfRange(datas,13,19);
		for (byte b : macs) {
			if ((b & 0xff) < 16){
				mac.append("0");
			}
			mac.append(Integer.toHexString(b & 0xFF).toUpperCase());
			mac.append(":");
		}
		mac.deleteCharAt(mac.length() - 1);
		BLEDevice bleDevice = new BLEDevice();
		bleDevice.mDeviceAddress = mac.toString();
		bleDevice.mDeviceProduct = deviceBand;
		bleDevice.mDeviceVersion = version.toString();
		return bleDevice;
	}
	/**
	 * Reads seven two-byte values from bytes 4 to 17 into a map keyed 0 to 6 in packet order,
	 * returned in a new complete result.
	 */
	private HandlerBleDataResult handlerMettInfo(byte[] bytes) {
		HandlerBleDataResult result = new HandlerBleDataResult();
		Map<Integer, Integer> metts = new HashMap<>();
		metts.put(0,ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(bytes,4,6)));
		metts.put(1,ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(bytes,6,8)));
		metts.put(2,ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(bytes,8,10)));
		metts.put(3,ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(bytes,10,12)));
		metts.put(4,ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(bytes,12,14)));
		metts.put(5,ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(bytes,14,16)));
		metts.put(6,ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(bytes,16,18)));
		result.data = metts;
		result.isComplete = true;
		result.hasNext = false;
		return result;
	}
}
