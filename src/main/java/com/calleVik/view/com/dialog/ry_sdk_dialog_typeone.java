/*
 * The title is fixed as 提示, the dialog can never be cancelled and there is no second button, so
 * the listener only receives code 1.
 */
package com.calleVik.view.com.dialog;

import android.content.Context;

import com.peltetra.msdk.api.listener.TgSdkResultListener;

/**
 * 一段提示加一个按钮；按钮关闭弹窗并回调（code 1）。
 */
public class ry_sdk_dialog_typeone extends RySdkMessageDialog {

    public ry_sdk_dialog_typeone(Context context, TgSdkResultListener listener, String message, String buttonText) {
        super(context, listener, false, "提示", message, buttonText, null);
    }
}
