/*
 * Provides the account-and-password login form; all of its behaviour comes from RyBaseDialog, and
 * this class only sets the form texts and the true flag that RyRegisterViewDialog sets to false.
 */
package com.calleVik.view;

import android.content.Context;
import android.os.Bundle;

import com.peltetra.core.RequestManager;
import com.peltetra.msdk.api.sdk.ZsPlatform;

/**
 * 账号密码登录界面（登录请求类型 1），可转到注册。
 */
public class RyTraditionalLoginDialog extends RyBaseDialog {

    /** 初始化接口下发的 style */
    public static String loginStyle = "";

    public RyTraditionalLoginDialog(Context context, ZsPlatform platform, RequestManager requestManager, int loginType) {
        super(context, platform, requestManager, loginType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setForm("账号登录", "登录", "注册账号", true);
    }
}
