/* Stand-in for the QuickSDK channel SDK (com.quicksdk), which no registry serves: only the members the project calls, written from its callers. */
package com.quicksdk.apiadapter.kuaihaiyou;

import android.content.Context;

import com.quicksdk.utility.AppConfig;

/** 按名称查找渠道包资源，找不到返回 0。 */
public class ActivityAdapter {
    public static int getResId(String name, String type) {
        Context context = AppConfig.appContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
