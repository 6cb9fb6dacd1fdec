package com.jaltania.bluetooth.zhjbluetoothsdk.util;

import android.graphics.Bitmap;

/**
 * Pixel data for the watch screen.
 */
public class BitmapUtil {

    /**
     * The pixels row by row as RGB565, two bytes a pixel, high byte first, so the length is
     * width x height x 2 as announced by CmdHelper.setTheme.
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] bytes = new byte[pixels.length * 2];
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            int r = (color >> 16) & 0xFF;
            int g = (color >> 8) & 0xFF;
            int b = color & 0xFF;
            int rgb565 = ((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3);
            bytes[i * 2] = (byte) ((rgb565 >> 8) & 0xFF);
            bytes[i * 2 + 1] = (byte) (rgb565 & 0xFF);
        }
        return bytes;
    }
}
