/*
 * Gathers device and app facts used in request parameters. The device id is resolved by
 * setZsAndroidId, which prefers the value stored in preferences, so it stays the same across runs.
 * setImeiOrOaid makes sure that id is set, stores the IMEI when allowed, and then runs the OAID
 * step. The other getters read Build, TelephonyManager, ConnectivityManager or package info on
 * every call, and map missing values or exceptions to "", "none" or 0.
 */
package com.peltetra.means;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.peltetra.utils.LogUtil;
import com.soldano.common.Constant;

import java.util.UUID;

/**
 * 设备与应用信息。返回值均不为 null。
 */
public class OutilInfo {
    /**
     * Stays "" until setZsAndroidId or setImeiOrOaid runs, so getZsAndroidId returns "" before
     * then.
     */
    private static String zsAndroidId = "";

    public static String getZsAndroidId() {
        return zsAndroidId;
    }

    /** 取 ANDROID_ID 并缓存；取不到时生成一个并保存，之后保持不变 */
    @SuppressLint("HardwareIds")
    public static void setZsAndroidId(Context context) {
        // A stored value always wins, so once saved the id never changes, even if the system value
        // later does.
        String saved = (String) SPUtils.get(context, Constant.SP_ANDROID_ID, "");
        if (!TextUtils.isEmpty(saved)) {
            zsAndroidId = saved;
            return;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty id, or one equal to the listed value, is replaced by the first 16 of the 32 hex
        // digits of a random UUID with its dashes removed.
        if (TextUtils.isEmpty(androidId) || "9774d56d682e549c".equals(androidId)) {
            androidId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        }
        zsAndroidId = androidId;
        // The id is saved so that the next launch loads the same one instead of generating a new
        // one.
        SPUtils.put(context, Constant.SP_ANDROID_ID, androidId);
    }

    /**
     * 取设备标识：有电话权限且不是调整流程（isAjustProcess 为 false）时取 IMEI，另外查 OAID。
     * 结果存入 SPUtils（ry_imei / ry_oaid），GameInfo 从那里读。
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static void setImeiOrOaid(Context context, boolean isAjustProcess) {
        if (TextUtils.isEmpty(zsAndroidId)) {
            setZsAndroidId(context);
        }
        // The whole IMEI read is skipped when isAjustProcess is true or READ_PHONE_STATE is not
        // granted.
        if (!isAjustProcess && context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // getImei exists from API 26 (O); older versions use getDeviceId.
                String imei = tm == null ? null : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId());
                // An empty result leaves any IMEI stored earlier untouched.
                if (!TextUtils.isEmpty(imei)) {
                    SPUtils.put(context, Constant.SP_IMEI, imei);
                }
            } catch (Exception e) {
                // Android 10 起普通应用不能读 IMEI
                LogUtil.d("imei 不可用: " + e);
            }
        }
        // The OAID step runs whatever happened with the permission check or the IMEI read.
        OaIdHelper.requestOaid(context);
    }

    public static String getZsDev() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getZsDevType() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public static String getZsSystemType() {
        return "android";
    }

    public static String getZsSystemVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    public static String getZsGameVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getZsGameVercode(Context context) {
        PackageInfo info = packageInfo(context);
        // Uses the int versionCode; 0 when package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    /** 运营商名称，没有 SIM 卡时为 "" */
    public static String getZsMno(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getSimOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** 网络类型：wifi、mobile（含子类型）或 none */
    @SuppressLint("MissingPermission")
    public static String getNm(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // With no active network, or one that is not connected, the result is "none".
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            // For mobile networks this is the subtype name, for example "LTE"; an empty name falls
            // back to "mobile".
            String sub = info.getSubtypeName();
            return TextUtils.isEmpty(sub) ? "mobile" : sub;
        } catch (Exception e) {
            return "none";
        }
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 ask only for basic package info. Any exception gives null, which the callers
            // turn into "" or 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
