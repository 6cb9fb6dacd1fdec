package com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ibluz.device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ibluz.factory.BluzDeviceFactory;
import com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ibluz.factory.IBluzDevice;
import com.jaltania.bluetooth.zhjbluetoothsdk.qthree.ibluz.factory.IBluzIO;

/**
 * The Bluz device on the SDK's own GATT link: it opens no link of its own, the link hands it the
 * OTA characteristics (onLinkFound) or tells it they are missing (onLinkLost). Its listener is told
 * on the main looper.
 */
public class BluzDeviceBle implements IBluzDevice {
    private final Handler mHandler;
    private final BluzIOBle mIO = new BluzIOBle();
    private volatile OnConnectionListener mListener;

    public BluzDeviceBle(Context context) {
        mHandler = new Handler(context.getMainLooper());
    }

    @Override
    public IBluzIO getIO() {
        return mIO;
    }

    @Override
    public void release() {
        mListener = null;
        mIO.close();
        BluzDeviceFactory.released(this);
    }

    @Override
    public void setOnConnectionListener(OnConnectionListener listener) {
        mListener = listener;
    }

    /**
     * The link found the OTA characteristics: the IO now uses these buffers.
     */
    public void onLinkFound(final BluetoothDevice device, DataBuffer.WriteDataBuffer writer, DataBuffer.ReadDataBuffer reader) {
        mIO.attach(writer, reader);
        mHandler.post(() -> {
            OnConnectionListener listener = mListener;
            if (listener != null) {
                listener.onConnected(device);
            }
        });
    }

    /**
     * The link has no OTA characteristics, or none to give.
     */
    public void onLinkLost(final BluetoothDevice device, final int status) {
        mHandler.post(() -> {
            OnConnectionListener listener = mListener;
            if (listener != null) {
                listener.onDisconnected(device, status);
            }
        });
    }
}
