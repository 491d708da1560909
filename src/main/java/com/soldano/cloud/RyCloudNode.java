/*
 * A CloudGameNode whose hooks only write debug logs. Its login reports back at once with an empty
 * Bundle, and every boolean query answers false, so callers keep their normal login, pay and
 * statistics paths.
 */
package com.soldano.cloud;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.peltetra.msdk.api.listener.TgPlatFormListener;
import com.peltetra.msdk.api.sdk.ZsPlatform;
import com.peltetra.utils.LogUtil;

import java.util.HashMap;

public class RyCloudNode implements CloudGameNode{
    @Override
    public void onApplication(Context context) {
        LogUtil.d("RyCloudNode onApplication");
    }

    @Override
    public void onCreate(Activity activity) {
        LogUtil.d("RyCloudNode onCreate");
    }

    @Override
    public void onRegisterEvent(Context context, HashMap<String, String> extData) {
        // extData must be non-null here, because toString is called on it directly.
        LogUtil.d("RyCloudNode onRegisterEvent", extData.toString());
    }

    @Override
    public void onCustomEvent(Context context, String eventName, HashMap<String, String> extData) {
        LogUtil.d("RyCloudNode onCustomEvent " + eventName, extData.toString());
    }

    @Override
    public void onPayEvent(Context context, HashMap<String, String> extData) {
        LogUtil.d("RyCloudNode onPayEvent", extData.toString());
    }

    @Override
    public void loginCloud(Context context, ZsPlatform loginPlatform, TgPlatFormListener platFormListener, CloudGameEventCallback callback) {
        LogUtil.d("RyCloudNode loginCloud");
        // Calls the callback synchronously on the caller's thread with an empty Bundle; callback
        // must be non-null, and loginPlatform and platFormListener are not used.
        callback.loginCallback(new Bundle());
    }

    @Override
    public void payCloud(Context context, HashMap<String, String> extData) {
        LogUtil.d("RyCloudNode payCloud", extData.toString());
    }

    @Override
    public boolean needReplaceCloudLogin() {
        // Always false, so this node never asks to replace the login flow.
        return false;
    }

    @Override
    public void cpCallLogin(Context context) {
        LogUtil.d("RyCloudNode cpCallLogin");
    }

    @Override
    public void loginSuccess(Context context) {
        LogUtil.d("RyCloudNode loginSuccess");
    }

    @Override
    public boolean needInterceptAllStatistics() {
        // Always false, so statistics are never intercepted by this node.
        return false;
    }

    @Override
    public boolean needReplaceCloudPay() {
        // Always false, like the other two queries.
        return false;
    }
}
