/*
 * Thin wrappers over android.util.Log that write only when the caller passes true as the first
 * argument. The class keeps no state, so each call site decides whether logging is on.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth;

import android.util.Log;

class BleLogger {
  public static void v(boolean sLogEnable,String tag, String text) {
    if (sLogEnable) {
      Log.v(tag, text);
    }
  }

  public static void d(boolean sLogEnable,String tag, String text) {
    if (sLogEnable) {
      Log.d(tag, text);
    }
  }

  public static void i(boolean sLogEnable,String tag, String text) {
    if (sLogEnable) {
      Log.i(tag, text);
    }
  }

  public static void w(boolean sLogEnable,String tag, String text) {
    if (sLogEnable) {

      Log.w(tag, text);
    }
  }

  public static void e(boolean sLogEnable,String tag, String text) {
    if (sLogEnable) {
      Log.e(tag, text);
    }
  }

  /**
   * This overload passes the Throwable to Log, so its stack trace is written along with the
   * message.
   */
  public static void e(boolean sLogEnable,String tag, String text, Throwable tr) {
    if (sLogEnable) {

      Log.e(tag, text, tr);
    }
  }

  /**
   * Forwards to Log.wtf, Android's channel for conditions that should never happen, under the same
   * enable flag as the other levels.
   */
  public static void wtf(boolean sLogEnable,String tag, String text) {
    if (sLogEnable) {

      Log.wtf(tag, text);
    }
  }

  public static void wtf(boolean sLogEnable,String tag, String text, Throwable tr) {
    if (sLogEnable) {

      Log.wtf(tag, text, tr);
    }
  }
}
