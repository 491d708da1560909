/* Stand-in for the QuickSDK channel SDK (com.quicksdk), which no registry serves: only the members the project calls, written from its callers. */
package com.quicksdk.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** 渠道配置：产品编码取自 AndroidManifest 的 meta-data quick_product_code（去掉 "quick_product_code:" 前缀）。 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** 当前进程的 Application。 */
    public static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }

    public String getProductCode() {
        try {
            Context context = appContext();
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object code = metaData == null ? null : metaData.get("quick_product_code");
            return code == null ? "" : code.toString().replace("quick_product_code:", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
