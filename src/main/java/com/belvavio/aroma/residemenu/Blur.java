/*
 * Blurs a bitmap with a sliding-window mean along every row and then every column of one ARGB
 * pixel array, averaging alpha and the three colour channels separately. fastblur copies the
 * pixels out and back, blurPass runs one direction and addPixel keeps the running per-channel
 * sums.
 */
package com.belvavio.aroma.residemenu;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Box blur, a horizontal and then a vertical pass over a copy of the bitmap.
 */
public class Blur {

    public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
        Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Rows first: h lines of w pixels, lines w apart, neighbours 1 apart; the next call swaps
        // these for columns.
        blurPass(pixels, h, w, w, 1, radius);
        blurPass(pixels, w, h, 1, w, radius);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void blurPass(int[] pixels, int lines, int length, int lineStride, int step, int radius) {
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int base = l * lineStride;
            for (int i = 0; i < length; i++) {
                // Results are written back into pixels as i advances, so the window must read this
                // unblurred copy.
                line[i] = pixels[base + i * step];
            }
            int[] sum = new int[4];
            int lo = 0;
            int hi = -1;
            for (int i = 0; i < length; i++) {
                // The window is [i - radius, i + radius] clipped to the line: radius 1 over 5
                // pixels averages 2 pixels at i = 0 and 3 at i = 2.
                while (hi < Math.min(length - 1, i + radius)) {
                    addPixel(sum, line[++hi], 1);
                }
                while (lo < i - radius) {
                    addPixel(sum, line[lo++], -1);
                }
                int n = hi - lo + 1;
                pixels[base + i * step] = (sum[0] / n) << 24 | (sum[1] / n) << 16 | (sum[2] / n) << 8 | (sum[3] / n);
            }
        }
    }

    private static void addPixel(int[] sum, int pixel, int sign) {
        sum[0] += sign * (pixel >>> 24);
        sum[1] += sign * ((pixel >> 16) & 0xff);
        sum[2] += sign * ((pixel >> 8) & 0xff);
        sum[3] += sign * (pixel & 0xff);
    }
}
