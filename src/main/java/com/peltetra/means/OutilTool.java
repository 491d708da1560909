/*
 * Static helpers shared across the SDK: login records kept through SPUtils, the
 * signing-certificate MD5, RSA encryption with the built-in public key, emulator checks, the
 * common pdata JSON, memory use, resource ids, and foreground Activity tracking.
 * getTopActivityInstance returns non-null only after watchActivities has been called with the
 * Application. The static weak references never keep an Activity or the Application alive.
 * addcommantinfo refreshes screen on every call.
 */
package com.peltetra.means;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.peltetra.msdk.api.UserInfo;
import com.peltetra.utils.LogUtil;
import com.rzm.downloadlibrary.utils.Md5Utils;
import com.peltetra.utils.ToastUtils;
import com.soldano.common.Constant;
import com.soldano.common.GameInfo;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * 通用工具。注意：OutilString 的静态初始化会调用 lastIndexOf，这里的静态初始化不能读 OutilString。
 */
public class OutilTool {
    /** 屏幕尺寸 "宽*高"，在 addcommantinfo 中更新 */
    public static String screen = "";

    private static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4mzOFaG7MpcL3wIFzkqPwL6uTbVswNBA4alK5ow+tAutmTFA0z7u3Zm8O4cu+nj6p+mQLRINDRA2mqMlUCILrz9Xf6FvEQp5T+/K76+U4SJMsboVv2cMa7EdiFiT2WRZu7buXPIE1ydhpWOR0b/K/6Bn8SeUR2LJLDa7t/91nIQIDAQAB";

    /**
     * Both are weak references so these static fields never prevent garbage collection. They start
     * out holding null.
     */
    private static WeakReference<Activity> topActivity = new WeakReference<>(null);
    private static WeakReference<Application> watchedApp = new WeakReference<>(null);

    /** 第 n 个字符 c 的位置（从末尾数起），没有时返回 -1 */
    public static int lastIndexOf(String s, char c, int n) {
        // Starting at length makes the first search begin at the last character.
        int index = s.length();
        for (int i = 0; i < n; i++) {
            // Example: s = "a.b.c", c = '.', n = 2. index goes 5 → 3 → 1, so the result is 1. n =
            // 0 returns s.length(), and asking for more occurrences than exist returns -1.
            index = s.lastIndexOf(c, index - 1);
            if (index < 0) {
                return -1;
            }
        }
        return index;
    }

    public static UserInfo getUserInfo(Context context) {
        String uid = (String) SPUtils.get(context, Constant.SP_UID, "");
        // uid decides everything: without it the result is null, even if a token is stored.
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        // loginType defaults to "0"; token and account default to "".
        return new UserInfo((String) SPUtils.get(context, Constant.SP_LOGIN_TYPE, "0"), uid,
                (String) SPUtils.get(context, Constant.SP_TOKEN, ""), (String) SPUtils.get(context, Constant.SP_ACCOUNT, ""));
    }

    /**
     * Each value is written by its own SPUtils.put call, and a null argument removes that key.
     */
    public static void setLoginInfo(Context context, String loginType, String uid, String token, String account) {
        SPUtils.put(context, Constant.SP_LOGIN_TYPE, loginType);
        SPUtils.put(context, Constant.SP_UID, uid);
        SPUtils.put(context, Constant.SP_TOKEN, token);
        SPUtils.put(context, Constant.SP_ACCOUNT, account);
    }

    /** 应用签名证书的 MD5（小写十六进制），取不到时为 "" */
    public static String getSignMd5Str(Context context) {
        try {
            // Only the first signature is hashed, with signatures read through GET_SIGNATURES.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            return Md5Utils.md5(signatures[0].toByteArray());
        } catch (Exception e) {
            LogUtil.e("getSignMd5Str " + e);
            return "";
        }
    }

    /** RSA 公钥加密（RSA/ECB/PKCS1Padding），输出 Base64 */
    public static String encryptByPublic(String content) {
        try {
            // The key is parsed from the Base64 X.509 text on every call.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(RSA_PUBLIC_KEY, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 v1.5 padding caps the input at the key's modulus length in bytes minus 11.
            // Longer content makes doFinal throw, and the method returns "". Because the padding
            // is random, the same input gives different output each call. Null content is
            // encrypted as an empty string.
            byte[] data = cipher.doFinal((content == null ? "" : content).getBytes("UTF-8"));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e("encryptByPublic " + e);
            return "";
        }
    }

    public static boolean isSimulator(Context context) {
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        String hardware = Build.HARDWARE == null ? "" : Build.HARDWARE;
        // Returns true as soon as any Build field contains one of the listed emulator markers. The
        // check only compares strings and does no I/O.
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator") || fingerprint.contains("robolectric")
                || model.contains("Emulator") || model.contains("Android SDK built for")
                || hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("robolectric")
                || (Build.BRAND != null && Build.BRAND.startsWith("generic") && Build.DEVICE != null && Build.DEVICE.startsWith("generic"));
    }

    /** 公共参数 pdata（JSON），各项均不为 null */
    public static String addcommantinfo(Context context, String wifiIp, String sdkVer) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: a 1080×2340 display gives "1080*2340". The result is also stored in the static
        // screen field.
        screen = dm.widthPixels + "*" + dm.heightPixels;
        GameInfo gameInfo = GameInfo.getInstance();
        JSONObject json = new JSONObject();
        try {
            // nz turns nulls into "", so every key is present in the output.
            json.put("ip", nz(wifiIp));
            json.put("sdkver", nz(sdkVer));
            json.put("did", nz(OutilInfo.getZsAndroidId()));
            json.put("appver", nz(OutilInfo.getZsGameVersion(context)));
            // osid is the fixed number 1, while os holds the string "android".
            json.put("osid", 1);
            json.put("os", nz(OutilInfo.getZsSystemType()));
            json.put("osver", nz(OutilInfo.getZsSystemVersion()));
            json.put("dev", nz(OutilInfo.getZsDev()));
            json.put("devtype", nz(OutilInfo.getZsDevType()));
            json.put("screen", screen);
            json.put("mno", nz(OutilInfo.getZsMno(context)));
            json.put("nm", nz(OutilInfo.getNm(context)));
            // idfa is "" when GameInfo has not been created yet.
            json.put("idfa", gameInfo == null ? "" : nz(gameInfo.getIdfa()));
        } catch (Exception e) {
            LogUtil.e("addcommantinfo " + e);
        }
        return json.toString();
    }

    /** Map 转 JSON 文本，嵌套的 Map、集合一并转换 */
    public static String mapToJson(Map map) {
        return new JSONObject(map).toString();
    }

    /** 本进程 Dalvik 私有内存（kB），与 ZsPlatform.getMemory 同单位 */
    public static int getMemory(Context context) {
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        // The figure is for the calling process only.
        return memoryInfo.dalvikPrivateDirty;
    }

    public static void showTost_zs(Context context, String msg) {
        ToastUtils.showToast(context, msg);
    }

    /** 当前在前台的 Activity，没有时为 null */
    public static Activity getTopActivityInstance() {
        return topActivity.get();
    }

    /** 应用启动时登记 Activity 生命周期，用于 getTopActivityInstance */
    static synchronized void watchActivities(Application application) {
        // Calling again with the same Application registers nothing more. A different Application
        // replaces the reference and resets the top Activity.
        if (watchedApp.get() == application) {
            return;
        }
        watchedApp = new WeakReference<>(application);
        topActivity = new WeakReference<>(null);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Both creation and resume set the top Activity, so a new Activity counts before
                // it reaches onResume.
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The reference is cleared only when the Activity being destroyed is the current
                // top. Pause and stop keep it.
                if (topActivity.get() == activity) {
                    topActivity = new WeakReference<>(null);
                }
            }
        });
    }

    public static int getIdByName(String name, String type, Context context) {
        return getIdByName(name, type, context.getPackageName(), context);
    }

    public static int getIdByName(String name, String type, String packageName, Context context) {
        // getIdentifier returns 0 when no resource with that name and type exists.
        return context.getResources().getIdentifier(name, type, packageName);
    }

    public static boolean isPortrait(Context context) {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
