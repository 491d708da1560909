/*
 * Receives the cloud-login result as a Bundle from the node's loginCloud.
 */
package com.soldano.cloud;

import android.os.Bundle;

/**
 * 云游戏登录结果回调。
 */
public interface CloudGameEventCallback {
    void loginCallback(Bundle bundle);
}
