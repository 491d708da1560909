/*
 * A single shared instance. doAliAuthLogin starts the device-uid fetch and, without waiting for
 * it, opens one of two login dialogs. Which one depends on whether SPUtils holds saved users.
 */
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.Context;

import com.calleVik.view.RyAccountLoginViewDialog;
import com.calleVik.view.RyTraditionalLoginDialog;
import com.calleVik.view.presenter.RyLoginPresenter;
import com.peltetra.core.RequestManager;
import com.peltetra.means.OutilTool;
import com.peltetra.means.SPUtils;
import com.peltetra.msdk.api.UserInfoBean;
import com.peltetra.msdk.api.listener.TgPlatFormListener;
import com.peltetra.msdk.api.sdk.ZsPlatform;
import com.peltetra.utils.LogUtil;

import java.util.List;

/**
 * 登录界面入口。本机号码一键登录需要运营商认证服务，这里没有，所以直接打开 SDK 自己的登录界面：
 * 有已保存账号时为账号列表，否则为账号密码登录。登录结果由界面经 ZsPlatform 回传。
 */
public class AliAuthLoginUtil {

    public static final AliAuthLoginUtil INSTANCE = new AliAuthLoginUtil();

    private AliAuthLoginUtil() {
    }

    public void doAliAuthLogin(Context context, TgPlatFormListener listener, RequestManager requestManager,
                               int loginType, ZsPlatform platform, boolean showErrorTips) {
        LogUtil.d("一键登录不可用，打开账号登录界面");
        // Falls back to the top activity when the context is not an Activity. If neither exists,
        // the fetch is skipped and RyLoginPresenter.deviceUidList keeps its previous value.
        Activity activity = context instanceof Activity ? (Activity) context : OutilTool.getTopActivityInstance();
        if (activity != null) {
            // The fetch is asynchronous, so the dialog below can open before the uid list arrives.
            RyLoginPresenter.loadDeviceUidList(activity, requestManager);
        }
        List<UserInfoBean> users = SPUtils.getUserToList(context);
        // A null or empty saved list both lead to RyTraditionalLoginDialog.
        if (users != null && !users.isEmpty()) {
            new RyAccountLoginViewDialog(context, platform, requestManager, loginType).show();
        } else {
            new RyTraditionalLoginDialog(context, platform, requestManager, loginType).show();
        }
    }
}
