/*
 * Opens the SDK's dialogs and always constructs them on the main thread through runOnMain. The
 * market-game and poster dialogs first fetch a URL from RequestManager, then check rate limits
 * stored through SPUtils before showing. The QR and image dialogs check runtime permissions; when
 * one is missing they only request it, so whoever handles the permission result must call again.
 * The test hint relies on GlobalVar.needShowTestHint to appear at most once per process.
 */
package com.soldano.common;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.calleVik.view.RyH5PopWebViewDialog;
import com.calleVik.view.RyQRCodeDialog;
import com.calleVik.view.RyTestHintDialog;
import com.calleVik.view.com.RyAgreementGuidelineDialog;
import com.calleVik.view.com.RyWebPosterDialog;
import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.means.SPUtils;
import com.peltetra.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 统一打开 SDK 的各类弹窗（测试提示、隐私引导、小游戏弹窗、海报、二维码、选图）。
 */
public class DialogHelper {
    private static final DialogHelper INSTANCE = new DialogHelper();
    /**
     * One day in milliseconds: 24*60*60*1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Prefix for per-poster keys with the index appended; for example, index 2 is stored under
     * picture_poster_show_time_2.
     */
    private static final String SP_POSTER_SHOW_TIME = "picture_poster_show_time_";

    public static DialogHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Runs inline when already on the main looper and otherwise posts to a new main-thread
     * Handler, so the caller never blocks waiting for the UI.
     */
    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /** 测试包（多渠道配置 test=1）在本进程首次初始化时提示，确认后继续；否则直接继续。 */
    public void showTestHintDialog(final Context context, final RyTestHintDialog.ActionListener listener) {
        // A missing property reads as 0, so only an explicit 1 marks a test build.
        String test = MultiConfigHelper.getMultiFile(context).getProperty(Constant.RM_TEST, "0");
        // When no hint is due, the listener continues at once on the calling thread.
        if (!GlobalVar.needShowTestHint || !"1".equals(test)) {
            listener.authSuccess();
            return;
        }
        // The flag is cleared before showing, so a second call in the same process goes straight
        // to authSuccess even while the first dialog is still open.
        GlobalVar.needShowTestHint = false;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                new RyTestHintDialog(context, listener).show();
            }
        });
    }

    public void showAgreementGuideLineDialog(final Context context, final RyAgreementGuidelineDialog.AgreementGuidelineCallback callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                new RyAgreementGuidelineDialog(context, callback).show();
            }
        });
    }

    /**
     * 小游戏弹窗：向服务器取地址（info.url），自动弹出（isAuto）时按 info.frequency（小时）限制频率，网页主动打开时不限。
     */
    public void showMarketGameDialog(final RequestManager requestManager, final Context context, final boolean isAuto) {
        // The reply arrives in this callback; every early return below shows nothing and writes no
        // timestamp.
        requestManager.getMarketGameUrl(true, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject info = json.optJSONObject("info");
                    // A false status, a missing info object or an empty url all end silently.
                    if (!json.optBoolean("status") || info == null || TextUtils.isEmpty(info.optString("url"))) {
                        return;
                    }
                    final String url = info.optString("url");
                    if (isAuto) {
                        long now = System.currentTimeMillis();
                        // The stored last-shown time defaults to 0, so the first automatic show
                        // always passes the interval check.
                        long last = (Long) SPUtils.get(context, Constant.SP_POPUP_FREQUENCY_TIME_TEMP, 0L);
                        // frequency is in hours with a default of 24: a frequency of 2 gives
                        // 2*60*60*1000 = 7,200,000 ms, so a show 1.5 hours after the last one is
                        // skipped.
                        if (now - last < info.optLong("frequency", 24) * 60 * 60 * 1000) {
                            LogUtil.d("showMarketGameDialog", "未到弹出间隔");
                            return;
                        }
                        // The timestamp is saved before the dialog opens, so the interval starts
                        // even if showing fails; manual opens neither check it nor update it.
                        SPUtils.put(context, Constant.SP_POPUP_FREQUENCY_TIME_TEMP, now);
                    }
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            new RyH5PopWebViewDialog(context, url, requestManager).show();
                        }
                    });
                } catch (Exception e) {
                    LogUtil.e("showMarketGameDialog", "解析失败", e);
                }
            }

            // Errors are only logged and timeouts are ignored, so a failed request simply shows
            // nothing.
            @Override
            public void onRequestError(String msg) {
                LogUtil.d("showMarketGameDialog", "请求失败 " + msg);
            }

            @Override
            public void onRequestTimeout(String msg) {
            }
        });
    }

    /**
     * 海报弹窗：取海报列表（info 数组，每项 url），显示第 index 张；onlyOncePerDay 时同一张每天只弹一次。
     */
    public void showNewPicturePosterDialog(final RequestManager requestManager, final Context context, final int index, final boolean onlyOncePerDay) {
        requestManager.getNewSDKPictureMultiPoster(new RequestCallBack() {
            @Override
            public void onRequestSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONArray list = json.optJSONArray("info");
                    // A false status or an index past the end shows nothing; a negative index
                    // makes getJSONObject throw, which is caught as a parse failure.
                    if (!json.optBoolean("status") || list == null || index >= list.length()) {
                        return;
                    }
                    final String url = list.getJSONObject(index).optString("url");
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    // Each index has its own key, so posters are limited independently: showing
                    // poster 0 blocks poster 0, not poster 1, for the next 24 hours.
                    if (onlyOncePerDay) {
                        long now = System.currentTimeMillis();
                        long last = (Long) SPUtils.get(context, SP_POSTER_SHOW_TIME + index, 0L);
                        if (now - last < DAY) {
                            return;
                        }
                        SPUtils.put(context, SP_POSTER_SHOW_TIME + index, now);
                    }
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            new RyWebPosterDialog(context, url).show();
                        }
                    });
                } catch (Exception e) {
                    LogUtil.e("showNewPicturePosterDialog", "解析失败", e);
                }
            }

            // Both failure callbacks are empty, so network problems for posters leave nothing in
            // the log.
            @Override
            public void onRequestError(String msg) {
            }

            @Override
            public void onRequestTimeout(String msg) {
            }
        });
    }

    /** 没有相机权限时先申请（10031，结果回到 ZsPlatform 后再次打开）。 */
    public void showQRCodeDialog(final Activity activity) {
        // Without camera permission this only requests it and returns; the dialog opens on a later
        // call made by whoever handles the permission result for this request code.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, Constant.PERMISSION_REQUEST_CAMERA_QRCODE);
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                new RyQRCodeDialog(activity).show();
            }
        });
    }

    /** 拍照或相册选图，缺少权限时申请 1003（相机）/1004（存储），结果由 ZsPlatform 继续。 */
    public void showImageSelectorDialog(final Activity activity, int maxCount) {
        // The maximum is written to a static field on ImagePickerHelper before the choice dialog
        // appears, and it stays set until the next call overwrites it.
        ImagePickerHelper.MAX_COUNT = maxCount;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                        ImagePickerHelper.takePhoto(activity);
                                    } else {
                                        // Each missing permission uses its own request code, so
                                        // the result handler can tell which picker path to resume.
                                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, Constant.PERMISSION_REQUEST_CAMERA);
                                    }
                                } else {
                                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                        ImagePickerHelper.selectImageFromAlbum(activity);
                                    } else {
                                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Constant.PERMISSION_REQUEST_READ_EXTERNAL_STORAGE);
                                    }
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }
}
