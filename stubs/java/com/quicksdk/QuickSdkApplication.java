/* Stand-in for the QuickSDK channel SDK (com.quicksdk), which no registry serves: only the members the project calls, written from its callers. */
package com.quicksdk;

import android.app.Application;
import android.util.Log;

/** 渠道 SDK 的 Application 基类。 */
public class QuickSdkApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("quicksdk", "QuickSdkApplication onCreate");
    }
}
