/*
 * Only style 2 adds the 前往查看 button. Any other style value, 1 included, gives the single 确定
 * button. The dialog can never be cancelled.
 */
package com.calleVik.view.com.dialog;

import android.content.Context;

import com.peltetra.msdk.api.listener.TgSdkResultListener;

/**
 * 服务器拦截登录/支付时的提示。样式 1：只有“确定”（回调 1）；样式 2：另有“前往查看”（回调 2，调用方打开链接）。
 */
public class SdkDialog_LoginPay_intercept extends RySdkMessageDialog {

    public SdkDialog_LoginPay_intercept(Context context, TgSdkResultListener listener, int style, String message) {
        super(context, listener, false, "提示", message, "确定", style == 2 ? "前往查看" : null);
    }
}
