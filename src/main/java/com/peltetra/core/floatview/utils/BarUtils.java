/*
 * Looks up the platform dimension status_bar_height by name in the system resources. A missing
 * resource yields 0, and fullscreen callers get 0 without any lookup.
 */
package com.peltetra.core.floatview.utils;

import android.content.res.Resources;

/**
 * 状态栏高度（px），读系统资源 status_bar_height。
 */
public class BarUtils {
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** 全屏时没有状态栏，返回 0 */
    public static int getStatusBarHeight(boolean isFullscreen) {
        return isFullscreen ? 0 : getStatusBarHeight();
    }
}
