/*
 * Base for the login dialogs: it inflates layouts and finds views by resource name, runs the
 * account-password login, and finishes a successful login the same way for every dialog.
 * Subclasses call setLayout or setForm in onCreate before any findView, because rootView exists
 * only from then on. Dialogs replace each other through switchTo, each built with the same
 * platform, request manager and login type. That keeps the final callback aware of whether this
 * was a login or an account change. loginByAccount hands the server response to loginSuccess,
 * which fills the static LoginInfomayi and GameInfo state, saves the account and notifies the
 * platform.
 */
package com.calleVik.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calleVik.view.com.RyLoginWelcomeDialog;
import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.means.OutilString;
import com.peltetra.means.OutilTool;
import com.peltetra.means.SPUtils;
import com.peltetra.msdk.BaseZHwanCore;
import com.peltetra.msdk.api.DeviceMonitorUtil;
import com.peltetra.msdk.api.GameTimeStatisticUtil;
import com.peltetra.msdk.api.LoginInfomayi;
import com.peltetra.msdk.api.sdk.ZsPlatform;
import com.peltetra.utils.LogUtil;
import com.peltetra.utils.ToastUtils;
import com.soldano.common.GameInfo;

import org.json.JSONObject;

/**
 * 登录类界面基类：按名字加载布局，账号密码登录及登录成功后的收尾（与 ZsPlatform 自动登录一致）。
 * 登录界面只能通过登录离开，不可取消。
 */
public abstract class RyBaseDialog extends Dialog {

    protected final Context mContext;
    protected final ZsPlatform mPlatform;
    protected final RequestManager mRequestManager;
    /** 1 登录，2 切换账号 */
    protected final int mLoginType;
    /**
     * Null until setLayout runs, so findView before that throws.
     */
    protected View rootView;

    public RyBaseDialog(Context context, ZsPlatform platform, RequestManager requestManager, int loginType) {
        super(context);
        // Must come before any content is set, which is why it sits in the constructor and not in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
        mPlatform = platform;
        mRequestManager = requestManager;
        mLoginType = loginType;
        // Back presses and outside taps leave the dialog open.
        setCancelable(false);
    }

    protected void setLayout(String layoutName) {
        rootView = View.inflate(mContext, OutilTool.getIdByName(layoutName, "layout", mContext), null);
        setContentView(rootView);
    }

    protected <T extends View> T findView(String idName) {
        return rootView.findViewById(OutilTool.getIdByName(idName, "id", mContext));
    }

    /** ry_login_form_dialog 表单：空输入在界面上拦下，否则交给 onSubmit；切换按钮转到注册（toRegister）或账号密码登录 */
    protected void setForm(String title, String submitText, String switchText, final boolean toRegister) {
        setLayout("ry_login_form_dialog");
        ((TextView) findView("tv_form_title")).setText(title);
        final EditText etAccount = findView("et_account");
        final EditText etPassword = findView("et_password");
        Button btnSubmit = findView("btn_submit");
        btnSubmit.setText(submitText);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is trimmed but the password is not. An account of only spaces counts
                // as empty, while spaces in a password are kept.
                String account = etAccount.getText().toString().trim();
                String password = etPassword.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.showToast(mContext, "请输入账号");
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToast(mContext, "请输入密码");
                } else {
                    // Subclasses may override onSubmit to change what a filled form does.
                    onSubmit(account, password);
                }
            }
        });
        Button btnSwitch = findView("btn_switch");
        btnSwitch.setText(switchText);
        btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTo(toRegister);
            }
        });
    }

    /** 表单提交，默认账号密码登录 */
    protected void onSubmit(String account, String password) {
        loginByAccount(account, password);
    }

    /** 关闭本界面，打开注册或账号密码登录界面 */
    protected void switchTo(boolean register) {
        // Dismissing first keeps only one login dialog on screen.
        dismiss();
        (register ? new RyRegisterViewDialog(mContext, mPlatform, mRequestManager, mLoginType)
                : new RyTraditionalLoginDialog(mContext, mPlatform, mRequestManager, mLoginType)).show();
    }

    /** 请求出错或超时时提示并留在当前界面 */
    protected abstract class TipsCallBack implements RequestCallBack {
        /**
         * Subclasses implement only onRequestSuccess. Errors and timeouts show the message and
         * leave the dialog open.
         */
        @Override
        public void onRequestError(String codeMsg) {
            ToastUtils.showTips(mContext, codeMsg);
        }

        @Override
        public void onRequestTimeout(String timeOutMsg) {
            ToastUtils.showTips(mContext, timeOutMsg);
        }
    }

    /** 账号密码登录（请求类型 1）；失败时提示服务器信息并留在当前界面 */
    protected void loginByAccount(final String account, final String password) {
        LoginInfomayi loginInfo = mPlatform.loginInfo();
        loginInfo.putUserName(account);
        // Only the public-key encrypted password goes into the request. The plain one is kept for
        // loginSuccess to save.
        loginInfo.putpwWord(OutilTool.encryptByPublic(password));
        // Built once and reused by loginSuccess for logininfo and loginPower.
        final String commonInfo = OutilTool.addcommantinfo(mContext, GameInfo.getInstance().getWifiIp(),
                GameInfo.getInstance().getVersion());
        loginInfo.putPdata(commonInfo);
        // Cleared before each attempt because loginSuccess sets it only when the response has a
        // phone, so an earlier user's phone cannot remain.
        LoginInfomayi.zhognshangPhone = "";
        mRequestManager.loginRequst(loginInfo, 1, null, null, new TipsCallBack() {
            @Override
            public void onRequestSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A false or missing status shows the server's info text, or 登录失败 if there is
                    // none, and keeps the dialog open.
                    if (!json.optBoolean("status")) {
                        ToastUtils.showTips(mContext, json.optString("info", "登录失败"));
                        return;
                    }
                    loginSuccess(json.getJSONObject("info"), account, password, commonInfo);
                } catch (Exception e) {
                    // A missing info object, or any exception thrown in loginSuccess, lands here,
                    // so the user sees a generic failure.
                    LogUtil.e("登录结果解析失败 " + e);
                    ToastUtils.showTips(mContext, "登录失败");
                }
            }
        }, true);
    }

    private void loginSuccess(JSONObject info, String account, String password, String commonInfo) throws Exception {
        // realnamelimit3 is a string that holds JSON. This field, uid and token are read with get,
        // which throws if they are absent, so such a response fails before any shared state
        // changes.
        JSONObject realNameLimit3 = new JSONObject(info.getString("realnamelimit3"));
        String uid = info.getString("uid");
        String token = info.getString("token");
        String name = info.optString("phone");
        // optString returns the text null for a JSON null, hence that check. With no usable phone,
        // e.g. an empty one, the account name is shown instead.
        if (!"null".equals(name) && !"".equals(name)) {
            LoginInfomayi.zhognshangPhone = name;
        } else {
            name = info.getString("account");
        }
        GameInfo.getInstance().setLogintime2(System.currentTimeMillis());
        GameInfo.getInstance().setLoginmemory2(OutilTool.getMemory(mContext));
        GameInfo.getInstance().setStatus("1");
        DeviceMonitorUtil.recordDevice(mContext, uid, GameInfo.getInstance().getIdfa());
        LoginInfomayi.zhognshangAccount = info.getString("account");
        LoginInfomayi.zhognshangUid = uid;
        LoginInfomayi.zhognshangToken = token;
        BaseZHwanCore.count = 2;

        // 保存明文密码：ZsPlatform.autoLoginByAccount 读取后自行加密
        SPUtils.putUserToList(mContext, account, password, true);
        SPUtils.put(mContext, "isFristRyUser", false);
        OutilTool.setLoginInfo(mContext, OutilString.THIRD_LOGIN_RY, uid, token, LoginInfomayi.zhognshangAccount);

        mRequestManager.getUserAge(mContext, uid);
        mPlatform.logininfo(mRequestManager, mContext, commonInfo);
        // optInt gives 0 when the field is absent.
        ZsPlatform.realNameLimit = info.optInt("realnamelimit");
        // Dismissed before the platform callback and before the welcome dialog is shown.
        dismiss();

        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("name", name);
        bundle.putString("token", token);
        // The bundle carries uid, the display name chosen above and token, together with the login
        // type given at construction.
        mPlatform.get_real_name_sucess_listener(mLoginType, bundle);
        GameTimeStatisticUtil.recordGameLimitInfo(realNameLimit3, info.optInt("is_new"), uid, mContext, mRequestManager);
        new RyLoginWelcomeDialog(mContext, name, uid).show();
        mPlatform.loginPower(mRequestManager, mContext, commonInfo);
    }
}
