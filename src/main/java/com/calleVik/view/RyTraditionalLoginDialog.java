package com.calleVik.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
        setLayout("ry_login_form_dialog");
        ((TextView) findView("tv_form_title")).setText("账号登录");
        final EditText etAccount = findView("et_account");
        final EditText etPassword = findView("et_password");
        Button btnSubmit = findView("btn_submit");
        btnSubmit.setText("登录");
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = etAccount.getText().toString().trim();
                String password = etPassword.getText().toString();
                if (checkInput(account, password)) {
                    loginByAccount(account, password);
                }
            }
        });
        Button btnSwitch = findView("btn_switch");
        btnSwitch.setText("注册账号");
        btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                new RyRegisterViewDialog(mContext, mPlatform, mRequestManager, mLoginType).show();
            }
        });
    }
}
