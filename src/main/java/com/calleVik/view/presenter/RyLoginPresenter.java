/*
 * Fetches the uids bound to this device through RequestManager.getAccountByDevice and keeps them
 * in a static list shared across the process. The list is replaced only after a response with
 * status true parses completely. Errors, timeouts, a false status and parse failures all leave the
 * previous value, which may still be null.
 */
package com.calleVik.view.presenter;

import android.app.Activity;

import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录界面的数据：本设备已绑定的 uid 列表（RequestManager.getUserAge 对不在列表里的实名 uid 做设备绑定）。
 */
public class RyLoginPresenter {

    /** 未取到前为 null（此时不做绑定） */
    public static List<String> deviceUidList;

    /** 从 getAccountByDevice 取本设备已绑定的账号：info 为数组，每项带 uid */
    public static void loadDeviceUidList(Activity activity, RequestManager requestManager) {
        requestManager.getAccountByDevice(activity, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (!json.optBoolean("status")) {
                        return;
                    }
                    JSONArray info = json.optJSONArray("info");
                    List<String> uids = new ArrayList<>();
                    // A missing info array yields an empty list, not null, so a successful reply
                    // always ends the null state.
                    for (int i = 0; info != null && i < info.length(); i++) {
                        // An item without uid throws and is caught below. Because the assignment
                        // comes after the loop, a partly built list is discarded.
                        uids.add(info.getJSONObject(i).getString("uid"));
                    }
                    deviceUidList = uids;
                } catch (Exception e) {
                    LogUtil.e("设备账号解析失败 " + e);
                }
            }

            @Override
            public void onRequestError(String codeMsg) {
            }

            @Override
            public void onRequestTimeout(String timeOutMsg) {
            }
        });
    }
}
