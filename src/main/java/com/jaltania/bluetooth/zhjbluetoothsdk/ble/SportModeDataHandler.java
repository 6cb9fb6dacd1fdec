/*
 * Decodes a device reply that carries one on/off flag per sport mode into a list of SportModeBean
 * objects. The single method reads the fourteen bytes at payload indexes 4 through 17 and expands
 * each one through ByteDataConvertUtil.Byte2Int and Int2Bit8 into an array of eight flags. It then
 * walks those arrays in a fixed order, pairing each flag with a hard-coded sport name and numeric
 * type. A sport's type equals eight times its byte's offset from index 4 plus its flag index, so a
 * flag's position in the payload is the sport's type code. Nothing is kept between calls, and each
 * call returns a new list in ascending type order.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.SportModeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields, so one instance can be reused for any number of packets, and a result never
 * depends on an earlier call.
 */
public class SportModeDataHandler {

    /**
     * 解析运动模式开关数据，每一位对应一种运动
     */
    public   List<SportModeBean> handlerTargeData(byte [] bytes){
        // Filled in strictly ascending type order. A caller that reads it by position must allow
        // for the offset: the first two entries sit at the position equal to their type, and every
        // later entry sits at position type minus one. For example, type 3 is at position 2 and
        // type 104 at position 103.
        List<SportModeBean> sports = new ArrayList<>();
        // Each payload byte is first turned into an int and then into an array of flags indexed 0
        // to 7. Int2Bit8 decides which bit of the byte lands at which index, and every lookup
        // below relies on that one ordering. bits1 comes from index 4 and feeds types 0 to 7.
        byte [] bits1 = ByteDataConvertUtil.Int2Bit8(ByteDataConvertUtil.Byte2Int(bytes[4]));//第 4个字节
        // bits2 comes from index 5 and feeds types 8 to 15. Each later array covers the next eight
        // type codes in the same way.
        byte [] bits2 = ByteDataConvertUtil.Int2Bit8(ByteDataConvertUtil.Byte2Int(bytes[5]));//第 5个字节
        byte [] bits3 = ByteDataConvertUtil.Int2Bit8(ByteDataConvertUtil.Byte2Int(bytes[6]));//第 6个字节
        byte [] bits4 = ByteDataConvertUtil.Int2Bit8(ByteDataConvertUtil.Byte2Int(bytes[7]));//第 7个字节
        byte [] bits5 = ByteDataConvertUtil.Int2Bit8(ByteDataConvertUtil.Byte2Int(bytes[8]));//第 8个字节
        byte [] bits6 = ByteDataConvertUtil.Int2Bit8(ByteDataConvertUtil.Byte2Int(bytes[9]));//第 9个字节
        // bits7 is built from index 10, which is 6 places past index 4, so its flags map to types
        // 6 × 8 = 48 through 55.
        byte [] bits7 = ByteDataConvertUtil.Int2Bit8(ByteDataConvertUtil.Byte2Int(bytes[10]));//第 10个字节
        byte [] bits8 = ByteDataConvertUtil.Int2Bit8(ByteDataConvertUtil.Byte2Int(bytes[11]));//第 11个字节
        byte [] bits9 = ByteDataConvertUtil.Int2Bit8(ByteDataConvertUtil.Byte2Int(bytes[12]));//第 12个字节
        byte [] bits10 = ByteDataConvertUtil.Int2Bit8(ByteDataConvertUtil.Byte2Int(bytes[13]));//第 13个字节
        byte [] bits11 = ByteDataConvertUtil.Int2Bit8(ByteDataConvertUtil.Byte2Int(bytes[14]));//第 14个字节
        byte [] bits12 = ByteDataConvertUtil.Int2Bit8(ByteDataConvertUtil.Byte2Int(bytes[15]));//第 15个字节
        byte [] bits13 = ByteDataConvertUtil.Int2Bit8(ByteDataConvertUtil.Byte2Int(bytes[16]));//第 16个字节
        // bits14 is the last array, built from index 17. Only its element 0 is read below, giving
        // type 13 × 8 + 0 = 104.
        byte [] bits14 = ByteDataConvertUtil.Int2Bit8(ByteDataConvertUtil.Byte2Int(bytes[17]));//第 17个字节
        {
            // One reference is reused for every entry. A new SportModeBean is assigned to it
            // before each group of setters, so the beans in the list are distinct objects, and
            // none is changed after it has been added. The enclosing block limits this variable to
            // the construction section.
            SportModeBean sportModeBean;

            // Each entry sets the same three fields in the same order, display name, type code and
            // enabled flag, and is then appended. The type passed to setSportType is always the
            // one that matches the flag being read.
            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("步行");
            sportModeBean.setSportType(0);
            // A sport counts as enabled only when its flag element equals exactly 1. Any other
            // value, including 0, gives false.
            sportModeBean.setSportStaus(bits1[0]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("跑步");
            sportModeBean.setSportType(1);
            // Type 1 reads element 1, which keeps the rule type = 8 × array offset + element index
            // for the first byte.
            sportModeBean.setSportStaus(bits1[1]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("骑行");
            // Type 3 reads element 3 of bits1, so the rule still holds. No entry comes between
            // type 1 and this one, so from here on each list position is one less than its type.
            sportModeBean.setSportType(3);
            sportModeBean.setSportStaus(bits1[3]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("室内跑步");
            sportModeBean.setSportType(4);
            sportModeBean.setSportStaus(bits1[4]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("自由训练");
            sportModeBean.setSportType(5);
            sportModeBean.setSportStaus(bits1[5]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("足球");
            sportModeBean.setSportType(6);
            sportModeBean.setSportStaus(bits1[6]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("篮球");
            sportModeBean.setSportType(7);
            sportModeBean.setSportStaus(bits1[7]==1);
            // Type 7 is the last flag taken from the first byte. The next entry moves on to bits2.
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("羽毛球");
            sportModeBean.setSportType(8);
            // Second flag byte, payload index 5. Element k maps to type 8 + k, so element 0 here
            // gives type 8, and element 7 later gives type 15.
            sportModeBean.setSportStaus(bits2[0]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("跳绳");
            sportModeBean.setSportType(9);
            sportModeBean.setSportStaus(bits2[1]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("俯卧撑");
            sportModeBean.setSportType(10);
            sportModeBean.setSportStaus(bits2[2]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("仰卧起坐");
            sportModeBean.setSportType(11);
            sportModeBean.setSportStaus(bits2[3]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("登山");
            sportModeBean.setSportType(12);
            sportModeBean.setSportStaus(bits2[4]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("网球");
            sportModeBean.setSportType(13);
            sportModeBean.setSportStaus(bits2[5]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("高强度训练");
            sportModeBean.setSportType(14);
            sportModeBean.setSportStaus(bits2[6]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("室内骑行");
            sportModeBean.setSportType(15);
            sportModeBean.setSportStaus(bits2[7]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("健身");
            sportModeBean.setSportType(16);
            // Third flag byte, payload index 6. Its types run from 16 to 23. For example, element
            // 4 further down gives 16 + 4 = 20.
            sportModeBean.setSportStaus(bits3[0]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("橄榄球");
            sportModeBean.setSportType(17);
            sportModeBean.setSportStaus(bits3[1]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("高尔夫球");
            sportModeBean.setSportType(18);
            sportModeBean.setSportStaus(bits3[2]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("动感单车");
            sportModeBean.setSportType(19);
            sportModeBean.setSportStaus(bits3[3]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("举重");
            sportModeBean.setSportType(20);
            sportModeBean.setSportStaus(bits3[4]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("轮滑");
            sportModeBean.setSportType(21);
            sportModeBean.setSportStaus(bits3[5]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("跳舞");
            sportModeBean.setSportType(22);
            sportModeBean.setSportStaus(bits3[6]==1);
            sports.add(sportModeBean);
            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("瑜伽");
            sportModeBean.setSportType(23);
            sportModeBean.setSportStaus(bits3[7]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("室内步行");
            sportModeBean.setSportType(24);
            // Fourth flag byte, payload index 7. Its types run from 24 to 31, and this entry's
            // list position is 23.
            sportModeBean.setSportStaus(bits4[0]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("徒步");
            sportModeBean.setSportType(25);
            sportModeBean.setSportStaus(bits4[1]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("棒球");
            sportModeBean.setSportType(26);
            sportModeBean.setSportStaus(bits4[2]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("滑板");
            sportModeBean.setSportType(27);
            sportModeBean.setSportStaus(bits4[3]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("冰球");
            sportModeBean.setSportType(28);
            sportModeBean.setSportStaus(bits4[4]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("滑雪");
            sportModeBean.setSportType(29);
            sportModeBean.setSportStaus(bits4[5]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("赛车");
            sportModeBean.setSportType(30);
            sportModeBean.setSportStaus(bits4[6]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("健走");
            sportModeBean.setSportType(31);
            sportModeBean.setSportStaus(bits4[7]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("椭圆机");
            sportModeBean.setSportType(32);
            // Fifth flag byte, payload index 8. 4 × 8 = 32, so element 0 gives type 32 and element
            // 7 gives 39.
            sportModeBean.setSportStaus(bits5[0]==1);
            sports.add(sportModeBean);



            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("力量训练");
            sportModeBean.setSportType(33);
            sportModeBean.setSportStaus(bits5[1]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("划船机");
            sportModeBean.setSportType(34);
            sportModeBean.setSportStaus(bits5[2]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("平板支撑");
            sportModeBean.setSportType(35);
            sportModeBean.setSportStaus(bits5[3]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("开合跳");
            sportModeBean.setSportType(36);
            sportModeBean.setSportStaus(bits5[4]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("波比跳");
            sportModeBean.setSportType(37);
            sportModeBean.setSportStaus(bits5[5]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("深蹲");
            sportModeBean.setSportType(38);
            sportModeBean.setSportStaus(bits5[6]==1);
            sports.add(sportModeBean);
            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("高抬腿运动");
            sportModeBean.setSportType(39);
            sportModeBean.setSportStaus(bits5[7]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("臂力训练");
            sportModeBean.setSportType(40);
            // Sixth flag byte, payload index 9. 5 × 8 = 40, so element 3 below gives type 43.
            sportModeBean.setSportStaus(bits6[0]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("腿部训练");
            sportModeBean.setSportType(41);
            sportModeBean.setSportStaus(bits6[1]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("踏步机");
            sportModeBean.setSportType(42);
            sportModeBean.setSportStaus(bits6[2]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("漫步器");
            sportModeBean.setSportType(43);
            sportModeBean.setSportStaus(bits6[3]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("健身操");
            sportModeBean.setSportType(44);
            sportModeBean.setSportStaus(bits6[4]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("团体操");
            sportModeBean.setSportType(45);
            sportModeBean.setSportStaus(bits6[5]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("普拉提");
            sportModeBean.setSportType(46);
            sportModeBean.setSportStaus(bits6[6]==1);
            sports.add(sportModeBean);
            sportModeBean = new SportModeBean();
            // The name is stored exactly as written, including the Latin letters and the space. A
            // caller that matches sports by name must use this exact text; matching by type code
            // does not depend on the wording.
            sportModeBean.setSportName("Cross fit");
            sportModeBean.setSportType(47);
            sportModeBean.setSportStaus(bits6[7]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("功能性训练");
            sportModeBean.setSportType(48);
            // Seventh flag byte, payload index 10. Its types run from 48 to 55, and element 5
            // below gives 48 + 5 = 53.
            sportModeBean.setSportStaus(bits7[0]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("体能训练");
            sportModeBean.setSportType(49);
            sportModeBean.setSportStaus(bits7[1]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("跆拳道");
            sportModeBean.setSportType(50);
            sportModeBean.setSportStaus(bits7[2]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("拳击");
            sportModeBean.setSportType(51);
            sportModeBean.setSportStaus(bits7[3]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("自由搏击");
            sportModeBean.setSportType(52);
            sportModeBean.setSportStaus(bits7[4]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("空手道");
            sportModeBean.setSportType(53);
            sportModeBean.setSportStaus(bits7[5]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("击剑");
            sportModeBean.setSportType(54);
            sportModeBean.setSportStaus(bits7[6]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("核心训练");
            sportModeBean.setSportType(55);
            sportModeBean.setSportStaus(bits7[7]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("搏击操");
            sportModeBean.setSportType(56);
            // Eighth flag byte, payload index 11. 7 × 8 = 56, so the entries here cover types 56
            // to 63.
            sportModeBean.setSportStaus(bits8[0]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("剑道");
            sportModeBean.setSportType(57);
            sportModeBean.setSportStaus(bits8[1]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("单杠");
            sportModeBean.setSportType(58);
            sportModeBean.setSportStaus(bits8[2]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("双杠");
            sportModeBean.setSportType(59);
            sportModeBean.setSportStaus(bits8[3]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("肚皮舞");
            sportModeBean.setSportType(60);
            sportModeBean.setSportStaus(bits8[4]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("爵士舞");
            sportModeBean.setSportType(61);
            sportModeBean.setSportStaus(bits8[5]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("拉丁舞");
            sportModeBean.setSportType(62);
            sportModeBean.setSportStaus(bits8[6]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("芭蕾");
            sportModeBean.setSportType(63);
            sportModeBean.setSportStaus(bits8[7]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("街舞");
            sportModeBean.setSportType(64);
            // Ninth flag byte, payload index 12. Its types run from 64 to 71, and this entry lands
            // at list position 63.
            sportModeBean.setSportStaus(bits9[0]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("广场舞");
            sportModeBean.setSportType(65);
            sportModeBean.setSportStaus(bits9[1]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("武术");
            sportModeBean.setSportType(66);
            sportModeBean.setSportStaus(bits9[2]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("太极拳");
            sportModeBean.setSportType(67);
            sportModeBean.setSportStaus(bits9[3]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("呼啦圈");
            sportModeBean.setSportType(68);
            sportModeBean.setSportStaus(bits9[4]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("飞盘");
            sportModeBean.setSportType(69);
            sportModeBean.setSportStaus(bits9[5]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("飞镖");
            sportModeBean.setSportType(70);
            sportModeBean.setSportStaus(bits9[6]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("射箭");
            sportModeBean.setSportType(71);
            sportModeBean.setSportStaus(bits9[7]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("骑马");
            sportModeBean.setSportType(72);
            // Tenth flag byte, payload index 13. 9 × 8 = 72, so element 7 at the end of this group
            // gives type 79.
            sportModeBean.setSportStaus(bits10[0]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("对战游戏");
            sportModeBean.setSportType(73);
            sportModeBean.setSportStaus(bits10[1]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("放风筝");
            sportModeBean.setSportType(74);
            sportModeBean.setSportStaus(bits10[2]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("拔河");
            sportModeBean.setSportType(75);
            sportModeBean.setSportStaus(bits10[3]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("秋千");
            sportModeBean.setSportType(76);
            sportModeBean.setSportStaus(bits10[4]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("爬楼");
            sportModeBean.setSportType(77);
            sportModeBean.setSportStaus(bits10[5]==1);
            sports.add(sportModeBean);
            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("障碍赛");
            sportModeBean.setSportType(78);
            sportModeBean.setSportStaus(bits10[6]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("钓鱼");
            sportModeBean.setSportType(79);
            sportModeBean.setSportStaus(bits10[7]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("乒乓球");
            sportModeBean.setSportType(80);
            // Eleventh flag byte, payload index 14. Its types run from 80 to 87, and element 3
            // below gives 83.
            sportModeBean.setSportStaus(bits11[0]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("台球");
            sportModeBean.setSportType(81);
            sportModeBean.setSportStaus(bits11[1]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("保龄球");
            sportModeBean.setSportType(82);
            sportModeBean.setSportStaus(bits11[2]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("排球");
            sportModeBean.setSportType(83);
            sportModeBean.setSportStaus(bits11[3]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("毽球");
            sportModeBean.setSportType(84);
            sportModeBean.setSportStaus(bits11[4]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("手球");
            sportModeBean.setSportType(85);
            sportModeBean.setSportStaus(bits11[5]==1);
            sports.add(sportModeBean);
            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("垒球");
            sportModeBean.setSportType(86);
            sportModeBean.setSportStaus(bits11[6]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("板球");
            sportModeBean.setSportType(87);
            sportModeBean.setSportStaus(bits11[7]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("沙滩足球");
            sportModeBean.setSportType(88);
            // Twelfth flag byte, payload index 15. 11 × 8 = 88, so the entries here cover types 88
            // to 95.
            sportModeBean.setSportStaus(bits12[0]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("门球");
            sportModeBean.setSportType(89);
            sportModeBean.setSportStaus(bits12[1]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("曲棍球");
            sportModeBean.setSportType(90);
            sportModeBean.setSportStaus(bits12[2]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("壁球");
            sportModeBean.setSportType(91);
            sportModeBean.setSportStaus(bits12[3]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("藤球");
            sportModeBean.setSportType(92);
            sportModeBean.setSportStaus(bits12[4]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("躲避球");
            sportModeBean.setSportType(93);
            sportModeBean.setSportStaus(bits12[5]==1);
            sports.add(sportModeBean);
            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("滑冰");
            sportModeBean.setSportType(94);
            sportModeBean.setSportStaus(bits12[6]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("冰壶");
            sportModeBean.setSportType(95);
            sportModeBean.setSportStaus(bits12[7]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("雪车");
            sportModeBean.setSportType(96);
            // Thirteenth flag byte, payload index 16. 12 × 8 = 96, so element 4 below gives type
            // 100, and element 7 gives 103.
            sportModeBean.setSportStaus(bits13[0]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("雪橇");
            sportModeBean.setSportType(97);
            sportModeBean.setSportStaus(bits13[1]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("冬季两项");
            sportModeBean.setSportType(98);
            sportModeBean.setSportStaus(bits13[2]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("攀岩");
            sportModeBean.setSportType(99);
            sportModeBean.setSportStaus(bits13[3]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("蹦极");
            sportModeBean.setSportType(100);
            sportModeBean.setSportStaus(bits13[4]==1);
            sports.add(sportModeBean);


            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("跑酷");
            sportModeBean.setSportType(101);
            sportModeBean.setSportStaus(bits13[5]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            // As with the other names, this text is passed through unchanged. Only the type code
            // ties the entry to its flag position.
            sportModeBean.setSportName("BMX");
            sportModeBean.setSportType(102);
            sportModeBean.setSportStaus(bits13[6]==1);
            sports.add(sportModeBean);
            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("定向越野");
            sportModeBean.setSportType(103);
            sportModeBean.setSportStaus(bits13[7]==1);
            sports.add(sportModeBean);

            sportModeBean = new SportModeBean();
            sportModeBean.setSportName("跳伞");
            sportModeBean.setSportType(104);
            // Fourteenth flag byte, payload index 17, gives 13 × 8 = 96 + 8 = 104. It is the only
            // flag read from this byte, so elements 1 to 7 of bits14 have no effect on the result.
            // A type 105 would follow the same rule at element 1.
            sportModeBean.setSportStaus(bits14[0]==1);
            sports.add(sportModeBean);
        }
        // Returns the list without filtering, so disabled sports are included with a false status.
        // A caller that wants only the enabled modes has to check each entry's status itself.
        return  sports;
    }
}
