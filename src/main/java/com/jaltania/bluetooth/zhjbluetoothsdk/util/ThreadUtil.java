package com.jaltania.bluetooth.zhjbluetoothsdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Delayed work on the main thread.
 */
public class ThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Runs the task on the main looper after delayMillis.
     */
    public static void delayTask(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }
}
