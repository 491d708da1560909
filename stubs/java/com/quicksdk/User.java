/* Stand-in for the QuickSDK channel SDK (com.quicksdk), which no registry serves: only the members the project calls, written from its callers. */
package com.quicksdk;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 渠道账号：登录得到由设备（ANDROID_ID）与产品编码算出的渠道用户；已登录时再次登录视为切换账号。
 */
public class User {
    private static final String TAG = "quicksdk";
    private static final User INSTANCE = new User();

    private volatile UserInfo current;
    private volatile GameRoleInfo gameRoleInfo;
    private volatile boolean createRole;

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        final Sdk sdk = Sdk.getInstance();
        final QuickSDK quickSDK = QuickSDK.getInstance();
        if (sdk.productCode == null) {
            QuickSDK.onMain(new Runnable() {
                @Override
                public void run() {
                    if (quickSDK.loginNotifier != null) {
                        quickSDK.loginNotifier.onFailed("渠道 SDK 未初始化", "");
                    }
                }
            });
            return;
        }
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String uid = md5(androidId + "|" + sdk.productCode).substring(0, 16);
        String token = md5(uid + "|" + sdk.productKey + "|" + System.currentTimeMillis());
        final UserInfo userInfo = new UserInfo(uid, token);
        final boolean switched = current != null;
        current = userInfo;
        Log.d(TAG, (switched ? "switch account " : "login ") + uid);
        QuickSDK.onMain(new Runnable() {
            @Override
            public void run() {
                if (switched && quickSDK.switchAccountNotifier != null) {
                    quickSDK.switchAccountNotifier.onSuccess(userInfo);
                } else if (quickSDK.loginNotifier != null) {
                    quickSDK.loginNotifier.onSuccess(userInfo);
                }
            }
        });
    }

    public void logout(Activity activity) {
        current = null;
        Log.d(TAG, "logout");
        QuickSDK.onMain(new Runnable() {
            @Override
            public void run() {
                if (QuickSDK.getInstance().logoutNotifier != null) {
                    QuickSDK.getInstance().logoutNotifier.onSuccess();
                }
            }
        });
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        gameRoleInfo = roleInfo;
        createRole = isCreateRole;
        Log.d(TAG, "setGameRoleInfo create=" + isCreateRole + " " + roleInfo);
    }

    /** 最近一次上报的角色。 */
    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }

    /** 最近一次上报是否为创建角色。 */
    public boolean isCreateRole() {
        return createRole;
    }

    private static String md5(String text) {
        try {
            String hex = new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))).toString(16);
            while (hex.length() < 32) {
                hex = "0" + hex;
            }
            return hex;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
