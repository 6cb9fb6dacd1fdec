/*
 * Decodes a one-packet reply into an AppNotice whose boolean fields say which app notifications
 * are enabled. Bytes 3, 4 and 5 are each split into an array of bit entries by Int2Bit8, and each
 * field takes one fixed entry. A field is true only when its entry is exactly 1.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.AppNotice;

/**
 * app消息提醒
 */
public class NoticeDataHandler {
    public AppNotice handlerNoticeData(byte[] data) {
        AppNotice notice = new AppNotice();
        // Bit order comes from Int2Bit8, so each field's entry index is tied to that helper's
        // layout.
        byte byte1[] = ByteDataConvertUtil.Int2Bit8(ByteDataConvertUtil.Byte2Int(data[3]));
        byte byte2[] = ByteDataConvertUtil.Int2Bit8(ByteDataConvertUtil.Byte2Int(data[4]));
        byte byte3[] = ByteDataConvertUtil.Int2Bit8(ByteDataConvertUtil.Byte2Int(data[5]));

        if (byte1[0] == 1) {
            notice.twitter = true;
        } else {
            notice.twitter = false;
        }
        if (byte1[1] == 1) {
            notice.facebook = true;
        } else {
            notice.facebook = false;
        }
        // In the first byte, entries 0, 1 and 3 through 7 are read, and entry 2 is skipped.
        if (byte1[3] == 1) {
            notice.sms = true;
        } else {
            notice.sms = false;
        }
        if (byte1[4] == 1) {
            notice.incoming = true;
        } else {
            notice.incoming = false;
        }
        if (byte1[5] == 1) {
            notice.whatsApp = true;
        } else {
            notice.whatsApp = false;
        }
        if (byte1[6] == 1) {
            notice.line = true;
        } else {
            notice.line = false;
        }
        if (byte1[7] == 1) {
            notice.skype = true;
        } else {
            notice.skype = false;
        }
        // All eight entries of the second byte are mapped.
        if (byte2[0] == 1) {
            notice.qq = true;
        } else {
            notice.qq = false;
        }
        if (byte2[1] == 1) {
            notice.wechat = true;
        } else {
            notice.wechat = false;
        }
        if (byte2[2] == 1) {
            notice.instagram = true;
        } else {
            notice.instagram = false;
        }
        if (byte2[3] == 1) {
            notice.linked = true;
        } else {
            notice.linked = false;
        }
        if (byte2[4] == 1) {
            notice.messager = true;
        } else {
            notice.messager = false;
        }
        if (byte2[5] == 1) {
            notice.vk = true;
        } else {
            notice.vk = false;
        }
        if (byte2[6] == 1) {
            notice.viber = true;
        } else {
            notice.viber = false;
        }
        if (byte2[7] == 1) {
            notice.dingtalk = true;
        } else {
            notice.dingtalk = false;
        }
        // Only entries 0 to 2 of the third byte are read.
        if (byte3[0] == 1) {
            notice.telegram = true;
        } else {
            notice.telegram = false;
        }
        if (byte3[1] == 1) {
            notice.sina = true;
        } else {
            notice.sina = false;
        }
        if (byte3[2] == 1) {
            notice.kakaotalk = true;
        } else {
            notice.kakaotalk = false;
        }
        return notice;
    }
}
