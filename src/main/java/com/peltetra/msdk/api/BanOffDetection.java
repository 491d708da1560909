/*
 * setJsonArray first drops every pending post on its main-looper handler, then posts one delayed
 * check per positive entry, so each config fully replaces the schedule. check reads the current
 * uid and the shared ZsPlatform.requestManager when the timer fires, not when it was set. The
 * success callback compares the uid again, so a user who logged out or switched accounts during
 * the request is not logged out by an answer meant for the old account.
 */
package com.peltetra.msdk.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.peltetra.core.RequestCallBack;
import com.peltetra.msdk.ZSwanCore;
import com.peltetra.msdk.api.sdk.ZsPlatform;
import com.peltetra.utils.LogUtil;
import com.peltetra.utils.ToastUtils;

import org.json.JSONArray;

/**
 * Ban checks from the init config's "online_detection": each element is a number of minutes (or
 * an object with "time" in minutes) after which the logged-in user is checked with
 * RequestManager.checkBanOff. An answer of "1" means the account is banned: the user is told and
 * logged out. A new config (each init) replaces the pending checks; null or empty cancels them.
 */
public class BanOffDetection {

    private static final BanOffDetection INSTANCE = new BanOffDetection();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static BanOffDetection getInstance() {
        return INSTANCE;
    }

    /**
     * Example: [5, {"time":30}] posts checks at 300000 ms and 1800000 ms. Entries that are zero,
     * negative or not numbers (optInt gives 0) are skipped.
     */
    public void setJsonArray(JSONArray array) {
        handler.removeCallbacksAndMessages(null);
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            // An object element is read by its "time" key; any other element is read as an int
            // itself.
            int minutes = array.optJSONObject(i) != null ? array.optJSONObject(i).optInt("time") : array.optInt(i);
            if (minutes > 0) {
                // The 1000L makes the final multiplication long, so the delay in milliseconds does
                // not overflow int.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        check();
                    }
                }, minutes * 60 * 1000L);
            }
        }
    }

    private void check() {
        final String uid = LoginInfomayi.zhognshangUid;
        // With no logged-in user or no request manager yet, the check is dropped and not retried.
        if (TextUtils.isEmpty(uid) || ZsPlatform.requestManager == null) {
            return;
        }
        ZsPlatform.requestManager.checkBanOff(new RequestCallBack() {
            @Override
            public void onRequestSuccess(String response) {
                // trim tolerates whitespace around the answer.
                if (response != null && "1".equals(response.trim()) && uid.equals(LoginInfomayi.zhognshangUid)) {
                    LogUtil.d("账号已被封禁：" + uid);
                    if (ZsPlatform.context != null) {
                        ToastUtils.showToast(ZsPlatform.context, "您的账号已被封禁，请联系客服");
                        ZSwanCore.getInstance().zhuxiao(ZsPlatform.context);
                    }
                }
            }

            // Errors and timeouts are ignored; the next scheduled entry, if any, checks again.
            @Override
            public void onRequestError(String msg) {
            }

            @Override
            public void onRequestTimeout(String msg) {
            }
        });
    }
}
