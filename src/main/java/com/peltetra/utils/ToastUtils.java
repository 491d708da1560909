/*
 * Shows short or long toasts from any thread: it runs inline when already on the main thread and
 * otherwise posts to a shared main-looper Handler.
 */
package com.peltetra.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 提示。可在任意线程调用，在主线程显示。
 */
public class ToastUtils {
    /**
     * Created when the class loads and bound to the main Looper, so anything posted here runs on
     * the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    /** 服务器返回的提示等较长文字，显示时间长一些；空内容不显示 */
    public static void showTips(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(final Context context, final String msg, final int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context is used so that a pending toast doesn't keep a passed-in
        // Activity reachable.
        final Context appContext = context.getApplicationContext();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, msg, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
