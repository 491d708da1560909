/*
 * Callbacks a cloud-game implementation supplies: application and activity start, register, custom
 * and pay events, and login and pay entry points. Three boolean queries let a caller ask whether
 * to replace login or pay, or intercept all statistics.
 */
package com.soldano.cloud;

import android.app.Activity;
import android.content.Context;

import com.peltetra.msdk.api.listener.TgPlatFormListener;
import com.peltetra.msdk.api.sdk.ZsPlatform;

import java.util.HashMap;

public interface CloudGameNode {

    void onApplication(Context context);

    void onCreate(Activity activity);

    void onRegisterEvent(Context context, HashMap<String, String> extData);

    void onCustomEvent(Context context, String eventName, HashMap<String, String> extData);
    void onPayEvent(Context context, HashMap<String, String> extData);
    /**
     * The implementation reports the login result through callback rather than a return value.
     */
    void loginCloud(Context context, ZsPlatform loginPlatform, TgPlatFormListener platFormListener, CloudGameEventCallback callback);
    void payCloud(Context context, HashMap<String, String> extData);
    boolean needReplaceCloudLogin();
    void cpCallLogin(Context context);
    void loginSuccess(Context context);

    boolean needInterceptAllStatistics();

    boolean needReplaceCloudPay();
}
