package com.soldano.report;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

/**
 * 渠道数据上报：生命周期、应用启动、注册、支付与自定义（角色）事件。
 */
public interface Report {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onApplication(Context context);

    void onRegisterEvent(Context context, HashMap<String, String> info);

    void onPayEvent(Context context, HashMap<String, String> info);

    void onCustomEvent(Context context, String type, HashMap<String, String> info);
}
