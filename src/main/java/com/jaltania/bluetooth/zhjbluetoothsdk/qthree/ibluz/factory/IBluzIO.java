/*
 * Byte-level I/O contract for a device link: single and bulk reads, counted writes with flush, and
 * short and int reads, each of which may throw.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ibluz.factory;

public interface IBluzIO {
    int read() throws Exception;

    int read(byte[] buffer, int byteOffset, int byteCount) throws Exception;

    void write(byte[] buffer, int count) throws Exception;

    void flush() throws Exception;

    short readShort() throws Exception;

    int readInt() throws Exception;
}
