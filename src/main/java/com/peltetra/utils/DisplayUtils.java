/*
 * Converts dp to pixels and sizes boxes from a fraction of the screen plus a height:width ratio.
 */
package com.peltetra.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 gives 27.5
        // + 0.5, which casts to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 最大公约数，用于把 高:宽 约成最简比 */
    public static int definition(int h, int w) {
        // Euclid's algorithm: (1920,1080) → (1080,840) → (840,240) → (240,120) → (120,0) gives
        // 120.
        return w == 0 ? h : definition(w, h % w);
    }

    /** 宽取屏宽的 scale 倍，高按 hScale:wScale 计算，返回 {高, 宽} */
    public static int[] scaleConvertByWidth(Context context, double scale, int hScale, int wScale) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = (int) (dm.widthPixels * scale);
        // Integer math truncates: a width of 864 with a 9:16 ratio gives 864*9/16 = 486, returned
        // as {486, 864}.
        return new int[]{width * hScale / wScale, width};
    }

    /** 高取屏高的 scale 倍，宽按 hScale:wScale 计算，返回 {高, 宽} */
    public static int[] scaleConvertByHeight(Context context, double scale, int hScale, int wScale) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = (int) (dm.heightPixels * scale);
        return new int[]{height, height * wScale / hScale};
    }
}
