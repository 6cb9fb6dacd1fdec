package com.jaltania.bluetooth.zhjbluetoothsdk.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmaps scaled to the watch screen.
 */
public class BitmapBuilder {

    /**
     * Decodes the drawable resource and scales it to width x height.
     */
    public static Bitmap getBitmap(Resources resources, int resId, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
        return getBitmap(bitmap, width, height);
    }

    /**
     * The bitmap scaled to width x height.
     */
    public static Bitmap getBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
