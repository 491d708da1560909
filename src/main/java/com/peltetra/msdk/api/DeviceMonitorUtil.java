/*
 * recordDevice reads the stored JSON list from its preferences file and builds a new list: the
 * current login first, then older records of other uids, capped in size. It saves that list and
 * uploads it whole. Making the method synchronized keeps two logins from reading the same old
 * list, which would lose one of the writes.
 */
package com.peltetra.msdk.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltetra.core.RequestManager;
import com.peltetra.means.OutilInfo;
import com.peltetra.msdk.api.sdk.ZsPlatform;
import com.peltetra.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the accounts that logged in on this device (uid, device id, idfa, last login time; newest
 * first, at most MAX_RECORDS) and reports the list for risk control after each login.
 */
public class DeviceMonitorUtil {

    private static final String SP_NAME = "ry_device_monitor";
    private static final String KEY_RECORDS = "records";
    private static final int MAX_RECORDS = 20;

    public static synchronized void recordDevice(Context context, String uid, String idfa) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        JSONArray records;
        try {
            // Stored data that does not parse starts over with an empty list instead of failing
            // the login.
            records = new JSONArray(sp.getString(KEY_RECORDS, "[]"));
        } catch (JSONException e) {
            records = new JSONArray();
        }
        JSONArray updated = new JSONArray();
        try {
            JSONObject record = new JSONObject();
            record.put("uid", uid);
            record.put("did", OutilInfo.getZsAndroidId());
            record.put("idfa", idfa == null ? "" : idfa);
            record.put("time", System.currentTimeMillis() / 1000);
            updated.put(record);
            // Old records for the same uid are dropped, so each uid appears once and moves to the
            // front when it logs in again. Example: stored [B, A, C] and a login by A gives [A, B,
            // C]; with 20 stored and a new uid, the oldest one falls off.
            for (int i = 0; i < records.length() && updated.length() < MAX_RECORDS; i++) {
                JSONObject old = records.optJSONObject(i);
                if (old != null && !old.optString("uid").equals(uid)) {
                    updated.put(old);
                }
            }
        } catch (JSONException e) {
            LogUtil.d("设备记录失败：" + e);
            return;
        }
        // apply writes asynchronously; the upload uses the list in memory, so it does not wait for
        // the write.
        sp.edit().putString(KEY_RECORDS, updated.toString()).apply();
        RequestManager rm = ZsPlatform.requestManager != null ? ZsPlatform.requestManager : new RequestManager(context);
        rm.uploadDeviceMonitorInfo(updated);
    }
}
