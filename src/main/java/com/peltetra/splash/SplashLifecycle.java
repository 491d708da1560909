/*
 * Callback contract mirroring an Activity's lifecycle on the splash screen, plus an init hook;
 * every method receives the splash Activity for reporting.
 */
package com.peltetra.splash;

import android.app.Activity;

/**
 * 闪屏页生命周期（供数据上报使用）
 */
public interface SplashLifecycle {
    void onSplashInit(Activity activity);

    void onSplashCreate(Activity activity);

    void onSplashStart(Activity activity);

    void onSplashResume(Activity activity);

    void onSplashPause(Activity activity);

    void onSplashStop(Activity activity);

    void onSplashDestroy(Activity activity);

    void onSplashRestart(Activity activity);
}
