package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

/**
 * Byte and bit conversions for the watch protocol. Multi-byte fields on the wire are low byte
 * first (bytesToInt, IntToBinReverseArray); BinToInt reads high byte first, for callers that
 * pass the bytes already reversed.
 */
public class ByteDataConvertUtil {

    /**
     * The byte as an unsigned value, 0 to 255.
     */
    public static int Byte2Int(byte b) {
        return b & 0xFF;
    }

    /**
     * The low eight bits of the value as a byte.
     */
    public static byte Int2Byte(int value) {
        return (byte) value;
    }

    /**
     * Splits the low eight bits of the value into an array of 0 and 1, lowest bit first: index 0
     * is bit 0, index 7 is bit 7.
     */
    public static byte[] Int2Bit8(int value) {
        byte[] bits = new byte[8];
        for (int i = 0; i < 8; i++) {
            bits[i] = (byte) ((value >> i) & 0x01);
        }
        return bits;
    }

    /**
     * Packs an array of flags into a number, highest bit first: the last element is bit 0. Any
     * non-zero element counts as a set bit.
     */
    public static int Bit8Array2Int(byte[] bits) {
        int value = 0;
        for (byte bit : bits) {
            value = (value << 1) | (bit != 0 ? 1 : 0);
        }
        return value;
    }

    /**
     * Unsigned value of len bytes from start, high byte first.
     */
    public static int BinToInt(byte[] bytes, int start, int len) {
        int value = 0;
        for (int i = start; i < start + len; i++) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    /**
     * Value of the whole array, low byte first: {0x02, 0x00} is 2. Up to four bytes.
     */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (int i = bytes.length - 1; i >= 0; i--) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    /**
     * The value in len bytes, low byte first: 2024 in two bytes is {0xE8, 0x07}.
     */
    public static byte[] IntToBinReverseArray(int value, int len) {
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) ((value >> (8 * i)) & 0xFF);
        }
        return bytes;
    }

    /**
     * Upper-case hex, one pair per byte separated by spaces, for logs. Null gives "".
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Hex digits with no separator, in array order, so the result parses with
     * Integer.parseInt(s, 16). Null gives "".
     */
    public static String bytesToHexString2(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
