/*
 * Gathers device facts for reporting: a MAC string cached through SPUtils, the non-system app list
 * as JSON, CPU core count, total RAM, internal storage size and every installed package name. Each
 * method stands alone. Only getMacAddress keeps state: it reads its cached value first and writes
 * back whatever it computed.
 */
package com.peltetra.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.peltetra.means.SPUtils;
import com.soldano.common.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 设备信息。
 */
public class DeviceInfoUtils {
    /** Android 6 起应用读不到真实 MAC，系统给出的固定值 */
    private static final String DEFAULT_MAC = "02:00:00:00:00:00";

    public static String getMacAddress(Context context) {
        // The result is always stored, including the fallback value, so the interface scan runs
        // only until the preference holds something.
        String saved = (String) SPUtils.get(context, Constant.SP_MAC_ADDRESS, "");
        if (!TextUtils.isEmpty(saved)) {
            return saved;
        }
        String mac = DEFAULT_MAC;
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = ni.getHardwareAddress();
                // Only an interface named wlan0 with a six-byte hardware address qualifies; if
                // several matched, the last one seen would win.
                if ("wlan0".equalsIgnoreCase(ni.getName()) && address != null && address.length == 6) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : address) {
                        // Masking with 0xff turns a signed byte into the range 0–255 before hex
                        // formatting, so byte -1 becomes 255 and prints ff; the bytes are joined
                        // with colons in lowercase.
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b & 0xff));
                    }
                    mac = sb.toString();
                }
            }
        } catch (Exception e) {
            LogUtil.d("getMacAddress " + e);
        }
        SPUtils.put(context, Constant.SP_MAC_ADDRESS, mac);
        return mac;
    }

    /** 已安装的非系统应用 [{"name":应用名,"package":包名}]（JSON 文本） */
    public static String getAppList(Context context) {
        PackageManager pm = context.getPackageManager();
        JSONArray array = new JSONArray();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            // Packages without ApplicationInfo, or with FLAG_SYSTEM set, are skipped, so only
            // user-installed apps appear.
            if (info.applicationInfo == null || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            // An entry whose label or JSON put fails is dropped silently instead of aborting the
            // whole list.
            try {
                JSONObject app = new JSONObject();
                app.put("name", String.valueOf(info.applicationInfo.loadLabel(pm)));
                app.put("package", info.packageName);
                array.put(app);
            } catch (Exception ignored) {
            }
        }
        return array.toString();
    }

    /**
     * Returns the JVM's count of available processors at the time of the call.
     */
    public static int getCpuCoresNum() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** 内存总量（字节） */
    public static long getRamSize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // If the service is unavailable, MemoryInfo stays untouched and totalMem reads as its
        // default of 0.
        if (am != null) {
            am.getMemoryInfo(memoryInfo);
        }
        return memoryInfo.totalMem;
    }

    /** 内部存储总量（字节） */
    public static long getRomSize() {
        try {
            // Measures the partition behind the data directory; any failure reports 0 bytes.
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            return statFs.getTotalBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    /** 已安装应用的包名 */
    public static List<String> getInstalledAppPackageList(Context context) {
        List<String> packages = new ArrayList<>();
        // Unlike getAppList, system packages are kept and no labels are loaded, so this list is
        // longer and cheaper to build per entry.
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            packages.add(info.packageName);
        }
        return packages;
    }
}
