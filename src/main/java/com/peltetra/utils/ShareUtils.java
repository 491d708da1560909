/*
 * Launches share intents on the UI thread. Text goes to one named app's package and images go
 * through the system chooser. Both are started for a result under Constant.AR_REQUEST_SHARE, so
 * the calling Activity receives the outcome in onActivityResult.
 */
package com.peltetra.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.soldano.common.Constant;

/**
 * 系统分享：文字分享到 QQ / 微信，图片用系统分享面板；都以 Constant.AR_REQUEST_SHARE 等待结果。
 */
public class ShareUtils {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * Delegates to shareText with a fixed target package and the display name used in the
     * not-installed message.
     */
    public static void shareTextToQQ(Activity activity, String text, boolean isDisplay) {
        shareText(activity, QQ_PACKAGE, "QQ", text, isDisplay);
    }

    public static void shareTextToWeChat(Activity activity, String text, boolean isDisplay) {
        shareText(activity, WECHAT_PACKAGE, "微信", text, isDisplay);
    }

    /** 分享图片（相册中的 Uri），uri 为 null 时不分享 */
    public static void shareImg(final Activity activity, final Uri uri, final String title) {
        if (activity == null || uri == null) {
            LogUtil.d("分享图片失败：图片为空");
            return;
        }
        // Posting through runOnUiThread lets a worker thread call this directly.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // The read-grant flag lets the receiving app open the content Uri without holding
                // storage permission itself.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivityForResult(Intent.createChooser(intent, title), Constant.AR_REQUEST_SHARE);
            }
        });
    }

    /**
     * isDisplay 为 true 时在未安装该应用时提示用户。
     */
    private static void shareText(final Activity activity, final String packageName, final String appName, final String text, final boolean isDisplay) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, text);
                // Pinning the package skips the chooser; if that app is absent,
                // startActivityForResult throws ActivityNotFoundException, which is caught below.
                intent.setPackage(packageName);
                try {
                    activity.startActivityForResult(intent, Constant.AR_REQUEST_SHARE);
                } catch (ActivityNotFoundException e) {
                    LogUtil.d("未安装" + appName);
                    if (isDisplay) {
                        ToastUtils.showToast(activity, "未安装" + appName + "，无法分享");
                    }
                }
            }
        });
    }
}
