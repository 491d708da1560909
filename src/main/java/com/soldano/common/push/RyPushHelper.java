package com.soldano.common.push;

import android.content.Context;

import com.peltetra.msdk.api.LoginInfomayi;
import com.peltetra.utils.LogUtil;

/**
 * 推送别名绑定。本包没有推送服务，登录后只记录以用户 uid 作为的别名。
 */
public class RyPushHelper {
    private static final RyPushHelper INSTANCE = new RyPushHelper();
    private volatile String alias = "";

    public static RyPushHelper getInstance() {
        return INSTANCE;
    }

    public void bindAlias(Context context) {
        alias = LoginInfomayi.zhognshangUid;
        LogUtil.d("RyPushHelper", "bindAlias: " + alias);
    }
}
