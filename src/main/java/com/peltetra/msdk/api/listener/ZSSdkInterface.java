/*
 * Contract shared by the game-facing entry point and the platform implementation, so calls pass
 * straight through with identical signatures. Besides the SDK operations, it mirrors the Activity
 * lifecycle, result and permission hooks. The host activity must forward those hooks, or the
 * platform never sees them.
 */
package com.peltetra.msdk.api.listener;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.HashMap;

/**
 * The SDK's API as the game calls it through ZSwanCore; BaseZHwanCore forwards each call to the
 * platform (ZsPlatform) that implements the same interface.
 */
public interface ZSSdkInterface {

    void initSuccess(TgPlatFormListener listener);

    void login(Context context);

    void showFolatcent();

    void hideFolatcent();

    void pay(Context context, HashMap<String, String> payInfo);

    void fakePay(Context context, HashMap<String, String> payInfo, FakePayResultListener listener);

    void changeAccount(Context context);

    void exitGame(Context context);

    void zhuxiao(Context context);

    void closeAccountWithUserInfo(Context context, HashMap<String, String> info);

    void updateCertificationStatus(Context context);

    void tgreleaseResource(Context context);

    void onRestart();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    /**
     * Same arguments as Activity.onActivityResult, so the host can forward its own call unchanged.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onWindowFocusChanged(boolean hasFocus);

    void onConfigurationChanged(Configuration newConfig);

    void tgpla_qq_members(HashMap<String, String> info, TgQQvipListener listener);

    void gameAntiAddiction_realname();

    /**
     * Same arguments as Activity.onRequestPermissionsResult, so the host forwards it as received.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void setContext(Context context);

    void sendInfoAboutGame(String checkPoint, HashMap<String, String> info);
}
