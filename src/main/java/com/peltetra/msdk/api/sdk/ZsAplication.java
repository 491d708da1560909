/*
 * Sets up the process after the QuickSDK base setup and reads switches from the multi-config
 * properties. Services are wired in a fixed order: an optional native library, then the global
 * Java crash catcher, then SDK reporting, cloud game events and VIP callbacks. Each service is
 * given the application context or this application.
 */
package com.peltetra.msdk.api.sdk;

import com.quicksdk.QuickSdkApplication;
import com.soldano.cloud.CloudGameEvent;
import com.soldano.common.MultiConfigHelper;
import com.soldano.report.ZsReport;
import com.peltetra.means.ZS_tongji_post_serverExcep;
import com.peltetra.msdk.api.vip.VipHelper;
import com.peltetra.utils.LogUtil;

public class ZsAplication extends QuickSdkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // The channel tag is used only to label the startup log line below.
        String tag = MultiConfigHelper.getMultiFile(ZsAplication.this).getProperty("channel_type", "研发母包");
        LogUtil.d(tag + " ZsAplication...");

        // The native library loads only when load_oaid_cert is exactly "1". A missing key defaults
        // to "0", so nothing loads.
        boolean loadOaidCert = MultiConfigHelper.getMultiFile(ZsAplication.this).getProperty("load_oaid_cert", "0").equals("1");
        if (loadOaidCert) {
            System.loadLibrary("msaoaidsec");
        }

        //For global catch Java Crash
        ZS_tongji_post_serverExcep.getInstance().init(getApplicationContext());
        //sdk report
        ZsReport.getInstance().onApplication(getApplicationContext());

        //云游戏大厅相关
        CloudGameEvent.getInstance().onApplication(getApplicationContext());
        //会员相关回调
        VipHelper.getInstance().onApplicationCreate(ZsAplication.this);
    }
}
