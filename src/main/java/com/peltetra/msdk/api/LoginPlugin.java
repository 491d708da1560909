/*
 * Records a successful login by logging the current uid from LoginInfomayi and saving a false
 * first-user flag through SPUtils.
 */
package com.peltetra.msdk.api;

import android.content.Context;

import com.peltetra.means.SPUtils;
import com.soldano.common.Constant;
import com.peltetra.utils.LogUtil;

/**
 * Hook run after every successful login: the device is no longer a first-time user
 * (Constant.SP_IS_FIRST_RY_USER, read by BaseZHwanCore.login and changeAccount).
 */
public class LoginPlugin {

    public static void loginSuccess(Context context) {
        LogUtil.d("登录成功：" + LoginInfomayi.zhognshangUid);
        // The flag is written on every login, so repeated logins just write false again.
        SPUtils.put(context, Constant.SP_IS_FIRST_RY_USER, false);
    }
}
