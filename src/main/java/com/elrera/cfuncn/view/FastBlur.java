/*
 * Blurs a bitmap in two stages. First it shrinks the bitmap by an integer factor. Then it runs
 * three horizontal-then-vertical box blur passes over a packed ARGB pixel array, using a sliding
 * window sum. Settings are chained on a fresh instance, and blur() returns a new mutable ARGB_8888
 * bitmap at the reduced size.
 */
package com.elrera.cfuncn.view;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 位图模糊：先按 scale 缩小，再做三遍横竖方向的盒式模糊（近似高斯模糊），结果保持缩小后的尺寸。
 * 用法：FastBlur.with(context).bitmap(src).scale(2).radius(24).blur()
 */
public class FastBlur {

    private Bitmap mBitmap;
    private int mScale = 1;
    private int mRadius = 10;

    private FastBlur() {
    }

    public static FastBlur with(Context context) {
        return new FastBlur();
    }

    public FastBlur bitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        return this;
    }

    public FastBlur scale(int scale) {
        mScale = Math.max(1, scale);
        return this;
    }

    public FastBlur radius(int radius) {
        mRadius = Math.max(0, radius);
        return this;
    }

    public Bitmap blur() {
        // Integer division, floored at 1. Scale 2 on a 101×50 bitmap gives 50×25, and a scale
        // larger than a side still leaves 1 pixel.
        int w = Math.max(1, mBitmap.getWidth() / mScale);
        int h = Math.max(1, mBitmap.getHeight() / mScale);
        Bitmap out = Bitmap.createScaledBitmap(mBitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        // Radius 0 returns the scaled copy unblurred.
        if (mRadius < 1) {
            return out;
        }
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        out.getPixels(pix, 0, w, 0, 0, w, h);
        // 三遍半径为 r/3 的盒式模糊，整体效果接近半径 r 的高斯模糊
        int r = Math.max(1, mRadius / 3);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pix, tmp, w, h, r, true);
            // Passing h and w swapped, with horizontal false, makes the index helper walk columns.
            // It reads the row-pass output from tmp and writes back into pix, so each pass ends
            // with the result in pix.
            boxBlur(tmp, pix, h, w, r, false);
        }
        out.setPixels(pix, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * 一维盒式模糊。horizontal 为真时按行处理 src（宽 w 高 h）；
     * 否则 src 是行处理后的结果，按列处理（此时 w、h 互换传入）。
     */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int div = 2 * r + 1;
        for (int line = 0; line < h; line++) {
            int sa = 0, sr = 0, sg = 0, sb = 0;
            // Seeds the window for position 0. Positions before the start clamp to the first
            // pixel, so edges are padded by repeating it.
            for (int i = -r; i <= r; i++) {
                int c = src[index(line, clamp(i, w), w, h, horizontal)];
                sa += c >>> 24;
                sr += (c >> 16) & 0xff;
                sg += (c >> 8) & 0xff;
                sb += c & 0xff;
            }
            for (int x = 0; x < w; x++) {
                // Writes the truncated average of the current window, then slides the window one
                // step. It adds the pixel at x+r+1 and removes the one at x-r, both clamped to the
                // line.
                dst[index(line, x, w, h, horizontal)] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
                int in = src[index(line, clamp(x + r + 1, w), w, h, horizontal)];
                int outC = src[index(line, clamp(x - r, w), w, h, horizontal)];
                sa += (in >>> 24) - (outC >>> 24);
                sr += ((in >> 16) & 0xff) - ((outC >> 16) & 0xff);
                sg += ((in >> 8) & 0xff) - ((outC >> 8) & 0xff);
                sb += (in & 0xff) - (outC & 0xff);
            }
        }
    }

    /** 行处理时 (line, x) 即第 line 行第 x 列；列处理时 line 是列号，x 是行号，图宽为 h */
    private static int index(int line, int x, int w, int h, boolean horizontal) {
        return horizontal ? line * w + x : x * h + line;
    }

    private static int clamp(int i, int n) {
        return i < 0 ? 0 : (i >= n ? n - 1 : i);
    }
}
