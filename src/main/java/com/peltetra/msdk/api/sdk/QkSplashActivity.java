/*
 * Ends the QuickSDK splash screen by handing off to the game. When the splash stops, it starts the
 * activity class named by the manifest meta-data key "ry.game.activity" and then finishes itself,
 * so the splash leaves the back stack. The splash background is white.
 */
package com.peltetra.msdk.api.sdk;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;

import com.quicksdk.QuickSdkSplashActivity;
import com.peltetra.utils.LogUtil;

public class QkSplashActivity extends QuickSdkSplashActivity {
    @Override
    public void onSplashStop() {
        LogUtil.e("QkSplashActivity onSplashStop");
        //Leave Splash, start game
        ApplicationInfo applicationInfo = null;
        try {
            // GET_META_DATA is needed here; without that flag applicationInfo.metaData is not
            // filled in.
            applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            String cpGameActivity = metaData.getString("ry.game.activity");
            LogUtil.e("QkSplashActivity onSplashStop cpGameActivity:" + cpGameActivity);
            Intent intent = new Intent();
            intent.setClassName(this, cpGameActivity);
            startActivity(intent);
            // Finishing after startActivity means Back from the game does not return to this
            // splash.
            QkSplashActivity.this.finish();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
