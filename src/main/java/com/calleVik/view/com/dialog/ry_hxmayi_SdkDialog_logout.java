/*
 * forced is inverted into cancelable: true blocks back and outside taps, false allows them. There
 * is no second button, so the only callback code is 1.
 */
package com.calleVik.view.com.dialog;

import android.content.Context;

import com.peltetra.msdk.api.listener.TgSdkResultListener;

/**
 * 防沉迷强制退出提示：标题、内容、一个按钮；按钮关闭弹窗并回调（code 1）。forced 为 true 时不可取消。
 */
public class ry_hxmayi_SdkDialog_logout extends RySdkMessageDialog {

    public ry_hxmayi_SdkDialog_logout(Context context, TgSdkResultListener listener, boolean forced,
                                      String title, String message, String buttonText) {
        super(context, listener, !forced, title, message, buttonText, null);
    }
}
