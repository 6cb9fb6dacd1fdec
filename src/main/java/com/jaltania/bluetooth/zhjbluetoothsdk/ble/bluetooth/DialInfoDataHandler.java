/*
 * Gathers a dial-info reply that may span several 20-byte packets and decodes it into a
 * DialInfoList holding the current dial and the list of dials. initData resets the buffer, stores
 * the first packet, and either decodes at once when the whole reply fits in 20 bytes or works out
 * how many packets to expect. receiverData appends packets until that count is reached.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.DialInfoBean;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.DialInfoList;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.BaseDataHandler;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.ByteDataConvertUtil;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.HandlerBleDataResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DialInfoDataHandler {

    List<byte[]> dataList = new ArrayList<>();

    //记录判断数据需要的归档包
    private int dataIndex;

    public void initData(byte[] data) {
        dataList.clear();
        // The length field at offsets 1 to 2 leaves out 4 bytes. For example, length 50 gives 54
        // bytes, which rounds up to 3 packets.
        int length = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(data, 1, 3));
        int totalLength = length + 4;
        dataList.add(data);
        if (totalLength <= 20) {
            handlerAlarmData(dataList);
        } else {
            if (totalLength % 20 == 0) {
                dataIndex = totalLength / 20;
            } else {
                dataIndex = totalLength / 20 + 1;
            }
        }

    }


    /**
     * Until the exact packet count is reached, this returns a placeholder with hasNext true,
     * isComplete false and null data.
     */
    public HandlerBleDataResult receiverData(byte[] data) {
        dataList.add(data);
        if (dataList.size() == dataIndex) {
            return handlerAlarmData(dataList);
        } else {
            HandlerBleDataResult basicResult = new HandlerBleDataResult();
            basicResult.hasNext = true;
            basicResult.isComplete = false;
            basicResult.data = null;
            return basicResult;
        }
    }

    /**
     * The current dial id is at offsets 4 to 5 and its type at 6. Then come 3-byte entries
     * (two-byte id, one-byte type) from offset 7. The loop stops past length + 2 or at the
     * buffer's end. For example, length 10 gives entries at 7 and 10, then i = 13 exceeds 12 and
     * the loop ends.
     */
    public HandlerBleDataResult handlerAlarmData(List<byte[]> dataList) {
        DialInfoList dialInfoList = new DialInfoList();
        byte[] all = new byte[dataList.size() * 20];
        for (int i = 0; i < dataList.size(); i++) {
            byte[] tmp = dataList.get(i);
            System.arraycopy(tmp, 0, all, i * 20, Math.min(tmp.length, 20));
        }
        DialInfoBean curDial = new DialInfoBean();
        curDial.setDialId(ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(all, 4, 6)));
        curDial.setDialType(all[6] & 0xff);
        List<DialInfoBean> dialInfoBeanList = new ArrayList<>();
        int length = ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(all, 1, 3));
        for (int i = 7; i <= length + 2 && i + 2 < all.length; i += 3) {
            DialInfoBean dialInfoBean = new DialInfoBean();
            dialInfoBean.setDialId(ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(all, i, i + 2)));
            dialInfoBean.setDialType(all[i + 2] & 0xff);
            dialInfoBeanList.add(dialInfoBean);
        }
        dialInfoList.setCurrentDial(curDial);
        dialInfoList.setDialInfoBeans(dialInfoBeanList);
        HandlerBleDataResult basicResult = new HandlerBleDataResult();
        basicResult.isComplete = true;
        basicResult.hasNext = false;
        basicResult.data = dialInfoList;
        // Resets the shared BaseDataHandler.flag to 0 once decoding is done.
        BaseDataHandler.flag = 0;
        return basicResult;
    }
}
