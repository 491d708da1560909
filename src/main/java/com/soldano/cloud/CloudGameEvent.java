/*
 * Eagerly created singleton that forwards every cloud-game hook to one RyCloudNode held for the
 * life of the process: application start, login, pay and custom events. It adds no logic of its
 * own. The two needReplace queries return exactly what the node says, and the action methods do
 * exactly what the node does.
 */
package com.soldano.cloud;

import android.content.Context;

import com.peltetra.msdk.api.listener.TgPlatFormListener;
import com.peltetra.msdk.api.sdk.ZsPlatform;

import java.util.HashMap;

/**
 * 云游戏事件分发，交给当前的云游戏节点（RyCloudNode）处理。
 */
public class CloudGameEvent {
    private static final CloudGameEvent INSTANCE = new CloudGameEvent();
    /**
     * The node type is fixed here and nothing else assigns it, so switching implementations means
     * changing this line.
     */
    private final CloudGameNode node = new RyCloudNode();

    public static CloudGameEvent getInstance() {
        return INSTANCE;
    }

    public void onApplication(Context context) {
        node.onApplication(context);
    }

    public boolean needReplaceCloudLogin() {
        return node.needReplaceCloudLogin();
    }

    public void loginCloud(Context context, ZsPlatform platform, TgPlatFormListener listener, CloudGameEventCallback callback) {
        node.loginCloud(context, platform, listener, callback);
    }

    public boolean needReplaceCloudPay() {
        return node.needReplaceCloudPay();
    }

    public void payCloud(Context context, HashMap<String, String> extData) {
        node.payCloud(context, extData);
    }

    public void onCustomEvent(Context context, String eventName, HashMap<String, String> extData) {
        node.onCustomEvent(context, eventName, extData);
    }

    public void loginSuccess(Context context) {
        node.loginSuccess(context);
    }

    public void onPayEvent(Context context, HashMap<String, String> extData) {
        node.onPayEvent(context, extData);
    }
}
