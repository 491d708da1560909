/*
 * Bridges a web page shown in an SDK dialog to native code: JavaScript calls the
 * @JavascriptInterface methods to close or resize the hosting dialog, store age and play-time
 * limits, run APK downloads, share or save images, open other apps and handle QR-code login. State
 * is shared through the dialog passed in at construction, the static task list
 * HeartbeatService.apkInfoList, static flags in GlobalVar and ZsPlatform, and one
 * SharedPreferences file per user. WebView calls bridge methods on its own background thread, so
 * every step that touches views is posted to the main looper or run through the activity's UI
 * thread. download, fileAlreadyDownloaded and getDownloadState all read and write the same static
 * task list, which is how the page follows a download's progress.
 */
package com.calleVik.view.com;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.mobile.auth.gatewayauth.utils.ReflectionUtils;
import com.soldano.common.DialogHelper;
import com.soldano.common.GlideUtil;
import com.soldano.common.GlobalVar;
import com.soldano.common.LiveEventBus;
import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.means.HeartbeatService;
import com.peltetra.means.OutilTool;
import com.peltetra.means.ResourceUtil;
import com.peltetra.msdk.ZSwanCore;
import com.peltetra.msdk.api.ConversionMonitor;
import com.peltetra.msdk.api.GameTimeStatisticUtil;
import com.peltetra.msdk.api.LoginInfomayi;
import com.peltetra.msdk.api.downloader.ApkInfo;
import com.peltetra.msdk.api.downloader.DownloadPathManager;
import com.peltetra.msdk.api.sdk.ZsPlatform;
import com.peltetra.utils.BitmapUtil;
import com.peltetra.utils.DeviceInfoUtils;
import com.peltetra.utils.DisplayUtils;
import com.peltetra.utils.LogUtil;
import com.peltetra.utils.ShareUtils;
import com.calleVik.view.RyH5PopWebViewDialog;
import com.rzm.downloadlibrary.download.DownloadInfo;
import com.rzm.downloadlibrary.download.DownloadManager;
import com.rzm.downloadlibrary.utils.Md5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one dialog; the dialog, request manager and activity are fixed at
 * construction and used by every bridge call.
 */
public class RyWebScriptInterface {
    /**
     * The dialog hosting the page; every context lookup, close, dismiss and window resize in this
     * class goes through it.
     */
    private final RYDialog mDialog;
    private final RequestManager mRequestManager;
    private final DownloadManager mDownloadManager;
    /**
     * Decides in dismissByAntiAddictionRule whether the dialog may simply be dismissed or must
     * first show the real-name warning.
     */
    private final boolean mCancelable;
    /**
     * Used for permission requests, runOnUiThread, sharing and image saving, so it must be an
     * Activity rather than the dialog's plain Context.
     */
    private final Activity mActivity;

    /**
     * Static, so the 3000 ms naming window is shared by every instance and by both shareImage and
     * saveImage; it is written from the worker threads those methods start.
     */
    static long lastShareTimeMillis;

    /**
     * Download state codes written into ApkInfo entries by fileAlreadyDownloaded; they are
     * instance fields, not constants, so each bridge object holds its own copy.
     */
    int STATE_MD5_VERIFYING = 7;
    int STATE_MD5_MATCH = 8;


    /**
     * Sets a new DownloadPathManager on the download manager every time a bridge is built, then
     * picks the activity by trying the dialog's owner first, then OutilTool's top activity, then
     * ReflectionUtils.
     */
    public RyWebScriptInterface(RYDialog dialog, RequestManager requestManager, boolean cancelable) {
        mDialog = dialog;
        mRequestManager = requestManager;
        mCancelable = cancelable;
        mDownloadManager = DownloadManager.getInstance(dialog.getContext());
        mDownloadManager.setPathManager(new DownloadPathManager());
        // Fallback order matters: the owner activity is preferred because it is the one the dialog
        // is attached to.
        if (dialog.getOwnerActivity() != null) {
            LogUtil.e("zss","Owner not null");
            mActivity = dialog.getOwnerActivity();
        } else if (OutilTool.getTopActivityInstance() != null) {
            LogUtil.e("zss","Top Act Not Null");
            mActivity = OutilTool.getTopActivityInstance();
        } else {
            LogUtil.e("zss","Reflect Not null");
            mActivity = ReflectionUtils.getActivity();
        }
    }

    @JavascriptInterface
    public void dismissDialog() {
        LogUtil.d("H5 调用 dismiss()");
        // Runs directly on the bridge thread; whatever close does beyond dismiss is up to the
        // RYDialog type.
        mDialog.close();
    }

    @JavascriptInterface
    public void updateAntiAddictionInfo(String uid, boolean isAdult, String gameTimeLimitAlertMsg, int gameLimitTime) {
        LogUtil.d("更新防沉迷信息：uid=" + uid + ", isAdult=" + isAdult + ", gameTimeLimitAlertMsg=" + gameTimeLimitAlertMsg + ", gameLimitTime=" + gameLimitTime);
        // Passes true here, unlike showH5PopDialog which passes false; the half-screen dialog is
        // then made user-cancelable now that identity data is known.
        DialogHelper.getInstance().showMarketGameDialog(mRequestManager, mDialog.getContext(),true);
        if (mDialog instanceof RyHalfScreenWebDialog) {
            RyHalfScreenWebDialog halfScreenWebDialog = (RyHalfScreenWebDialog) mDialog;
            halfScreenWebDialog.setUserCancelable(true);
        }

        // Binds the account using the static login token held in LoginInfomayi, so that token must
        // already be set by the login flow.
        mRequestManager.bindAccountWithDevice(mActivity, uid, LoginInfomayi.zhognshangToken);
        // Reset to 0 before the new certification data is written.
        GameTimeStatisticUtil.antiAddictionPayType = 0;
        SharedPreferences.Editor editor = mDialog.getContext().getSharedPreferences("game_time_data_" + uid, Context.MODE_PRIVATE).edit();
        if (isAdult) {
            editor.putInt("age_certification", GameTimeStatisticUtil.AGE_ADULT);
        } else {
            editor.putString("game_time_limit_alert_message", gameTimeLimitAlertMsg);
            editor.putInt("game_limit_time", gameLimitTime);
            editor.putInt("age_certification", GameTimeStatisticUtil.AGE_MINOR);
        }
        editor.putBoolean("pay_but_not_certification", false);
        // apply writes to the in-memory preferences at once and to disk later, so updateOnlineTime
        // below already sees the new values.
        editor.apply();
        // Online-time tracking is started only for minors; adults have no limit to count against.
        if (!isAdult) {
            GameTimeStatisticUtil.updateOnlineTime(mDialog.getContext(), uid, mRequestManager);
        }
    }

    @JavascriptInterface
    public void setUserAge(int age) {
        //set用户年龄信息
        LogUtil.d("更新用户年龄信息：" + age + "岁");
        // Kept only in a static field; nothing here persists the age, so it is lost with the
        // process.
        LoginInfomayi.age = age;
    }

    @JavascriptInterface
    public void logout() {
        LogUtil.d("H5 调用账号下线");
        // Posted to the main looper so the zhuxiao call and the close both run on the UI thread,
        // in that order.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ZSwanCore.getInstance().zhuxiao(mDialog.getContext());
                mDialog.close();
            }
        });

    }

    @JavascriptInterface
    public void setConversionEvent(String eventName, int value) {
        // Forwards the page's event name and value unchanged.
        ConversionMonitor.INSTANCE.recordEvent(mDialog.getContext(), eventName, value);
    }



    @JavascriptInterface
    public String getInstalledApps() {
        LogUtil.d("获取已安装应用列表");
        // Returns whatever text the package collection's toString produces, not a JSON array, so
        // the page has to parse that format.
        return DeviceInfoUtils.getInstalledAppPackageList(mDialog.getContext()).toString();
    }

    @JavascriptInterface
    public void launchApp(String packageName) {
        LogUtil.d("试图打开 " + packageName);
        // Opens nothing when the package is not in the installed list or has no launch activity;
        // the page gets no signal either way.
        if (DeviceInfoUtils.getInstalledAppPackageList(mDialog.getContext()).contains(packageName)) {
            Intent launchIntent = mDialog.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                mDialog.getContext().startActivity(launchIntent);
            }
        }
    }

    @JavascriptInterface
    public void launchAppByUri(String uri) {
        try {
            if (uri.contains("taptap")) {
                String splitStr = "app_id=";
                String[] split = uri.split(splitStr);
                LogUtil.e("launchAppByUri", Arrays.toString(split));
                String appId = split[split.length - 1];

                if (DeviceInfoUtils.getInstalledAppPackageList(mDialog.getContext()).contains("com.taptap")) {
                    Uri parsed = Uri.parse(uri);
                    Intent intent = new Intent(Intent.ACTION_VIEW, parsed);
                    // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a Context
                    // that is not an Activity, which the dialog's context may be.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mDialog.getContext().startActivity(intent);
                } else {
                    Uri webUri = Uri.parse("https://www.taptap.cn/app/" + appId + "/review");
                    Intent intent = new Intent(Intent.ACTION_VIEW, webUri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mDialog.getContext().startActivity(intent);
                }

            } else {
                Uri parsed = Uri.parse(uri);
                Intent intent = new Intent(Intent.ACTION_VIEW, parsed);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mDialog.getContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public boolean download(String URL, String PackageName, String FileName) {
        LogUtil.d("启动下载。URL：" + URL + "，PackageName：" + PackageName + "，FileName：" + FileName);
        int permission = ContextCompat.checkSelfPermission(mDialog.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
        // FileName is the unique key for both the download manager and the static task list, so
        // two downloads with the same file name are treated as one.
        DownloadInfo downloadInfo = mDownloadManager.getDownloadInfo(FileName);
        boolean contains = false;
        ApkInfo apkInfo = new ApkInfo();
        if (downloadInfo == null) {
            downloadInfo = new DownloadInfo.Builder()
                    .setDownloadUrl(URL)
                    .setPackageNanme(PackageName)
                    .setName(FileName)
                    .setUniqueKey(FileName)
                    .build();
            apkInfo.setPackageName(PackageName);
            apkInfo.setFileName(FileName);
            apkInfo.setDownloadUrl(URL);
            apkInfo.setUniqueKey(FileName);
            LogUtil.d(PackageName + " 未下载过，新建下载");
        } else {
            // An existing record is reused as stored, so a different URL or package passed in this
            // call is ignored for that file name.
            apkInfo.setPackageName(downloadInfo.getPackageName());
            apkInfo.setFileName(downloadInfo.getName());
            apkInfo.setDownloadUrl(downloadInfo.getDownloadUrl());
            apkInfo.setUniqueKey(downloadInfo.getUniqueKey());
            LogUtil.d(PackageName + " 已下载过");
        }

        // 将无重复任务加入任务列表
        if (HeartbeatService.apkInfoList != null && HeartbeatService.apkInfoList.size() > 0) {
            for (ApkInfo existedApkInfo : HeartbeatService.apkInfoList) {
                if (existedApkInfo.isSameTask(FileName)) {
                    contains = true;
                    break;
                }
            }
        }
        // Duplicates are kept out of the task list only; the download manager is still called
        // below even when the task was already listed.
        if (!contains) {
            if (HeartbeatService.apkInfoList == null) {
                // The static list is created lazily on the first new task; the other methods treat
                // a null list as having no tasks.
                HeartbeatService.apkInfoList = new ArrayList<>();
            }
            HeartbeatService.apkInfoList.add(apkInfo);
            LogUtil.d("加到任务列表：" + HeartbeatService.apkInfoList.toString());
        }

        mDownloadManager.download(downloadInfo);

        return true;
    }

    @JavascriptInterface
    public void pause(String fileName) {
        LogUtil.d(fileName + " 暂停下载");
        mDownloadManager.pause(fileName);
    }

    @JavascriptInterface
    public void fileAlreadyDownloaded(String packageName, String fileName, String MD5) {
        LogUtil.d("File: " + fileName + "    网络 MD5: " + MD5);

        // 取得权限
        int permission = ContextCompat.checkSelfPermission(mDialog.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            LogUtil.e("zss", "存储权限未开启");
            // Returns before any state is touched, so tasks keep whatever state they had.
            return;
        }

        if (HeartbeatService.apkInfoList != null && HeartbeatService.apkInfoList.size() > 0) {
            for (ApkInfo apkInfo : HeartbeatService.apkInfoList) {
                if (apkInfo.isSameTask(fileName)){
                    apkInfo.setCurrentState(STATE_MD5_VERIFYING);
                }
            }
        }
        // 如果存在，校验 MD5
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "games");
        File inputFile = new File(file, fileName);
        if (inputFile.exists()) {
            LogUtil.d("是否主线程：" + (Looper.getMainLooper() == Looper.myLooper()));
            // The local hash is upper-cased and compared exactly, so a lowercase MD5 from the page
            // never matches and always ends in state 4.
            String inputFileMD5 = Md5Utils.md5(inputFile).toUpperCase();
            LogUtil.i("zss", "本地文件 MD5：" + inputFileMD5);
            if (inputFileMD5.equals(MD5)) {
                if (HeartbeatService.apkInfoList != null) {
                    for (ApkInfo apkInfo : HeartbeatService.apkInfoList) {
                        if (apkInfo.isSameTask(fileName)) {
                            apkInfo.setProgress(100);
                            apkInfo.setCurrentState(STATE_MD5_MATCH);
                        }
                    }
                }
            } else {
                LogUtil.e("zss", "Download NOT Complete: " + fileName);
                if (HeartbeatService.apkInfoList != null) {
                    for (ApkInfo apkInfo : HeartbeatService.apkInfoList) {
                        if (apkInfo.isSameTask(fileName)) {
                            apkInfo.setProgress(0);
                            apkInfo.setCurrentState(4);
                        }
                    }
                }
            }
        } else {
            LogUtil.e("zss", inputFile.getAbsolutePath() + " 不存在");

            if (HeartbeatService.apkInfoList != null && HeartbeatService.apkInfoList.size() > 0) {
                for (ApkInfo apkInfo : HeartbeatService.apkInfoList) {
                    if (apkInfo.isSameTask(fileName)) {
                        apkInfo.setProgress(0);
                        apkInfo.setCurrentState(0);
                    }
                }
            }
        }
    }

    @JavascriptInterface
    public boolean install(String FileName) {
        LogUtil.d(FileName + " 启动安装");
        int permission = ContextCompat.checkSelfPermission(mDialog.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            LogUtil.d("未申请存储权限");
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
        mDownloadManager.install(mDialog.getContext(), FileName);
        return true;
    }

    @JavascriptInterface
    public String getDownloadState() {
        if (HeartbeatService.apkInfoList != null && HeartbeatService.apkInfoList.size() > 0) {
            JSONArray stateArray = new JSONArray();
            for (ApkInfo apkInfo : HeartbeatService.apkInfoList) {
                if (apkInfo != null) {
                    JSONObject stateJson = apkInfo.toJson();
                    stateArray.put(stateJson);
                }
            }
            LogUtil.d("GetDownloadState: " + stateArray.toString());
            return stateArray.toString();
        } else {
            return "[]";
        }
    }

    @JavascriptInterface
    public void dismissByAntiAddictionRule() {
        LogUtil.d("H5 调用防沉迷规则 dismiss()，cancelable: " + mCancelable);
        if (mCancelable) {
            mDialog.dismiss();
        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RyAlertDialog tipDialog = new RyAlertDialog(mActivity);
                    tipDialog.setMessage("根据国家规定，完成充值或继续游戏需要先实名；" +
                            "为保证您的游戏体验，请尽快完成实名认证。");
                    tipDialog.setPositiveButton("返回认证", null);
                    tipDialog.setNegativeButton("残忍退出", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipDialog.close();
                            // Posted so zhuxiao and the close run after the click handler has
                            // returned.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    ZSwanCore.getInstance().zhuxiao(mDialog.getContext());
                                    mDialog.close();
                                }
                            });

                        }
                    });
                    tipDialog.show();
                }
            });
        }
    }

    @JavascriptInterface
    public void shareTextToQQ(String text, boolean isDisplay) {
        LogUtil.d("H5 分享至 QQ");
        // Delegates to ShareUtils with the activity; the isDisplay flag is passed through
        // unchanged.
        ShareUtils.shareTextToQQ(mActivity, text, isDisplay);
    }

    @JavascriptInterface
    public void shareTextToWeChat(String text, boolean isDisplay) {
        LogUtil.d("H5 分享至 WeChat");
        ShareUtils.shareTextToWeChat(mActivity, text, isDisplay);
    }

    @JavascriptInterface
    public void showPoster(String url) {
        LogUtil.d("H5 showPoster:" + url);
        // Dialogs must be created and shown on the UI thread, hence runOnUiThread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new RyWebPosterDialog(mDialog.getContext(), url).show();
            }
        });
    }

    @JavascriptInterface
    public void showRedPacketNoticeDialog(String id) {
        mRequestManager.getRedPacketBenefitsInfo(new RequestCallBack() {
            @Override
            public void onRequestSuccess(String data) {
                try {
                    JSONObject jsonResponse = new JSONObject(data);
                    // optBoolean gives false when "status" is absent, so a response without it is
                    // treated as a failure.
                    boolean status = jsonResponse.optBoolean("status");
                    if (!status) {
                        return;
                    }
                    JSONObject infoJson = jsonResponse.optJSONObject("info");
                    if (infoJson == null) {
                        return;
                    }
                    JSONObject levelDataJson = infoJson.optJSONObject("level_data");
                    if (levelDataJson == null) {
                        return;
                    }
                    JSONArray dataJson = levelDataJson.optJSONArray("data");
                    if (dataJson == null) {
                        return;
                    }
                    Bundle dataBundle = null;
                    for (int i = 0; i < dataJson.length(); i++) {
                        JSONObject item = dataJson.getJSONObject(i);
                        // getString coerces numbers, so a numeric id 3 in the response still
                        // matches the string "3".
                        if (!id.equals(item.getString("id"))) {
                            continue;
                        }
                        // Maps the item's window_title, window_body and window_account onto the
                        // bundle keys the detail dialog reads; only the first matching item is
                        // used.
                        dataBundle = new Bundle();
                        dataBundle.putString("money", item.getString("money"));
                        dataBundle.putString("detail_title", item.getString("window_title"));
                        dataBundle.putString("detail_content", item.getString("window_body"));
                        dataBundle.putString("official_account", item.getString("window_account"));
                        break;
                    }
                    if (dataBundle != null) {
                        new RyRedPacketDetailDialog(mDialog.getContext(), dataBundle).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Errors and timeouts are ignored, so the page sees nothing when the request fails.
            @Override
            public void onRequestError(String errMsg) {
            }

            @Override
            public void onRequestTimeout(String errMsg) {
            }
        });
    }

    @JavascriptInterface
    public void showH5PopDialog() {
        LogUtil.d("showMarketGameDialog", "H5 打开小游戏弹窗");
        // Passes false, unlike updateAntiAddictionInfo which passes true for the same call.
        DialogHelper.getInstance().showMarketGameDialog(mRequestManager, mDialog.getContext(),false);
    }

    @JavascriptInterface
    public void dismissH5PopDialog() {
        LogUtil.d("H5 关闭小游戏弹窗");
        for (Dialog dialog : ZsPlatform.dialogs) {
            if (dialog != null && dialog.isShowing()) {
                if (dialog instanceof RyH5PopWebViewDialog || dialog instanceof RyHalfScreenWebDialog) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }
    }

    @JavascriptInterface
    public void adjustDialogByMeasure(String heightScale, String widthScale) {
        LogUtil.d("H5 调整窗口比例：heightScale = " + heightScale + " widthScale = " + widthScale);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    int height = Integer.parseInt(heightScale);
                    int width = Integer.parseInt(widthScale);
                    int definition = DisplayUtils.definition(height, width);
                    int heightScaleValue = height / definition;
                    int widthScaleValue = width / definition;
                    LogUtil.e("definition -- " + definition
                            + " heightScaleValue -- " + heightScaleValue + " widthScaleValue -- " + widthScaleValue);

                    Window window = mDialog.getWindow();
                    if (window != null) {
                        // The window background is made transparent before resizing so only the
                        // page's content is visible around the new size.
                        window.setBackgroundDrawableResource(android.R.color.transparent);
                        WindowManager.LayoutParams layoutParams = window.getAttributes();
                        DisplayMetrics mdm = mDialog.getContext().getResources().getDisplayMetrics();
                        if (OutilTool.isPortrait(mDialog.getContext())) {
                            // 竖屏
                            if (mDialog instanceof RyHalfScreenWebDialog) {
                                // WebView 分辨率调节
                                View webView = mDialog.findViewById(ResourceUtil.getViewId(mDialog.getContext(), "half_screen_web_view"));
                                ViewGroup.LayoutParams viewLayoutParams = webView.getLayoutParams();
                                // In portrait the screen width is fixed, so the web view height
                                // follows the ratio and the window wraps it.
                                viewLayoutParams.height = mdm.widthPixels / widthScaleValue * heightScaleValue;
                                viewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                webView.setLayoutParams(viewLayoutParams);
                                // 半屏窗口分辨率调节
                                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(layoutParams);
                            } else {
                                // Other dialogs are sized to 0.9 of the screen width by the ratio;
                                // sizes[0] is used as height and sizes[1] as width.
                                int[] sizes = DisplayUtils.scaleConvertByWidth(mDialog.getContext(),
                                        0.9, heightScaleValue, widthScaleValue);
                                layoutParams.height = sizes[0];
                                layoutParams.width = sizes[1];
                            }
                        } else {
                            // 横屏
                            if (mDialog instanceof RyHalfScreenWebDialog) {
                                // WebView 分辨率调节
                                View webView = mDialog.findViewById(ResourceUtil.getViewId(mDialog.getContext(), "half_screen_web_view"));
                                ViewGroup.LayoutParams viewLayoutParams = webView.getLayoutParams();
                                // In landscape the roles swap: the screen height is fixed and the
                                // web view width follows the ratio.
                                viewLayoutParams.width = mdm.heightPixels / heightScaleValue * widthScaleValue;
                                viewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                webView.setLayoutParams(viewLayoutParams);
                                // 半屏窗口分辨率调节
                                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(layoutParams);
                            } else {
                                // 非半屏窗口
                                int[] sizes = DisplayUtils.scaleConvertByHeight(mDialog.getContext(),
                                        0.9, heightScaleValue, widthScaleValue);
                                layoutParams.height = sizes[0];
                                layoutParams.width = sizes[1];
                            }
                        }
                        // Applies the final attributes for every branch, including a second apply
                        // for the half-screen cases.
                        window.setAttributes(layoutParams);
                    } else {
                        LogUtil.e("window == null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Not a bridge method, so only native code can call it; it restores the static originWidth and
     * originHeight of half-screen dialogs and leaves other dialogs unchanged. The orientation is
     * only logged.
     */
    public void resetDialogSize() {
        LogUtil.d("H5 重置窗口大小 是否竖屏:" + OutilTool.isPortrait(mDialog.getContext()));
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog instanceof RyHalfScreenWebDialog) {
                    Window window = mDialog.getWindow();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.width = RyHalfScreenWebDialog.originWidth;
                    attributes.height = RyHalfScreenWebDialog.originHeight;
                    window.setAttributes(attributes);
                }
            }
        });
    }

    @JavascriptInterface
    public void showImageSelectorDialog(int maxCount) {
        LogUtil.d("H5 打开图片选择弹窗 maxCount:" + maxCount);
        DialogHelper.getInstance().showImageSelectorDialog(mActivity, maxCount);
    }

    /**
     * Also not a bridge method. Requests the opposite of the current orientation, then either
     * fills the screen or restores the half-screen origin size. The window change is applied
     * straight after the request, before the new configuration has taken effect.
     */
    public void rotateScreen(boolean isFullscreen){
        LogUtil.d("H5 旋转屏幕 " + isFullscreen);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity.getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_LANDSCAPE){
                    //横屏
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
                    if(isFullscreen){
                        fullscreenDialog();
                    }else{
                        if (mDialog instanceof RyHalfScreenWebDialog) {
                            Window window = mDialog.getWindow();
                            WindowManager.LayoutParams attributes = window.getAttributes();
                            attributes.width = RyHalfScreenWebDialog.originWidth;
                            attributes.height = RyHalfScreenWebDialog.originHeight;
                            window.setAttributes(attributes);
                        }
                    }
                }else{
                    //竖屏
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
                    if(isFullscreen){
                        fullscreenDialog();
                    }else{
                        if (mDialog instanceof RyHalfScreenWebDialog) {
                            Window window = mDialog.getWindow();
                            WindowManager.LayoutParams attributes = window.getAttributes();
                            attributes.width = RyHalfScreenWebDialog.originWidth;
                            attributes.height = RyHalfScreenWebDialog.originHeight;
                            window.setAttributes(attributes);
                        }
                    }
                }
            }
        });
    }

    /**
     * Must run on the UI thread; it is only called from rotateScreen's runnable. For half-screen
     * dialogs only the web view is stretched to MATCH_PARENT and the window keeps its size; other
     * dialogs have the whole window set to MATCH_PARENT.
     */
    private void fullscreenDialog() {
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            DisplayMetrics mdm = mDialog.getContext().getResources().getDisplayMetrics();
            if (mDialog instanceof RyHalfScreenWebDialog) {
                View webView = mDialog.findViewById(ResourceUtil.getViewId(mDialog.getContext(), "half_screen_web_view"));
                ViewGroup.LayoutParams viewLayoutParams = webView.getLayoutParams();
                viewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                viewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                webView.setLayoutParams(viewLayoutParams);
            } else {
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            }
            window.setAttributes(layoutParams);
        } else {
            LogUtil.e("window == null");
        }
    }

    /**
     * 打开二维码扫描页面
     */
    @JavascriptInterface
    public void openQRCodePage() {
        LogUtil.d("openQRCodePage");
        // Passes the resolved activity because the scanning dialog needs an Activity context.
        DialogHelper.getInstance().showQRCodeDialog(mActivity);
    }

    /**
     * 打开二维码展示窗口
     */
    @JavascriptInterface
    public void showQRCodeDialog(String url){
        LogUtil.d("showQRCodeDialog url -- " + url);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(mDialog instanceof RyHalfScreenWebDialog) {
                    new RyWebPosterDialog(mDialog.getContext(), url,true,false,0.8,6,7,6,7).show();
                }
            }
        });
    }

    /**
     * 手机端扫描二维码登录返回内容
     */
    @JavascriptInterface
    public void qrCodeLoginReturn(String type,String token){
        LogUtil.d("qrCodeLoginReturn type = " + type);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(token != null){
                    GlobalVar.isLastLoginQRCodeLogin = true;
                    if(type.equals("1")){//app内登录
                        GlobalVar.needFillAccount = false;
                        mDialog.dismiss();
                        LiveEventBus.get().with("EVENT_QRCODE_LOGIN_SUCCESS").postValue(token);
                    }else{//与app切换账号
                        GlobalVar.needFillAccount = false;
                        mDialog.dismiss();
                        ZsPlatform.changeAccountToken = token;
                        ZSwanCore.getInstance().zhuxiao(mDialog.getContext());
                        // The delay spaces the login call 2000 ms after zhuxiao instead of running
                        // it at once.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ZSwanCore.getInstance().login(mDialog.getContext());
                            }
                        },2000);
                    }
                }
            }
        });
    }

    /**
     * 扫描二维码成功后的结果返回
     * @param isSuccess 1：成功 0：失败
     */
    @JavascriptInterface
    public void qrCodeScanningReturn(String isSuccess){
        // The dialog is always dismissed; only "1" goes on to clear needFillAccount, call zhuxiao
        // and close the dialog, and any other value just closes the scanner.
        LogUtil.d("qrCodeScanningReturn isSuccess = " + isSuccess);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mDialog.dismiss();
                if(isSuccess.equals("1")){
                    GlobalVar.needFillAccount = false;
                    ZSwanCore.getInstance().zhuxiao(mDialog.getContext());
                    mDialog.close();
                }
            }
        });
    }

    @JavascriptInterface
    public void shareImage(final String imageUrl){
        LogUtil.d("shareImage imageUrl = " + imageUrl);
        long currentTimeMillis = System.currentTimeMillis();
        final long shareTimeMillis = currentTimeMillis - lastShareTimeMillis < 3000 ? lastShareTimeMillis : currentTimeMillis;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File cacheImg = GlideUtil.getCacheImg(mActivity,imageUrl);
                if(cacheImg != null){
                    Bitmap bitmap = BitmapFactory.decodeFile(cacheImg.getAbsolutePath());
                    ShareUtils.shareImg(mActivity,BitmapUtil.saveImageToAlbum2(mActivity,
                            shareTimeMillis + ".jpg",bitmap),"分享到:");
                    // Updated only when a cached image was found, so a failed lookup does not move
                    // the window.
                    lastShareTimeMillis = shareTimeMillis;
                }
            }
        }).start();
    }

    @JavascriptInterface
    public void saveImage(final String imageUrl, final String imageName){
        LogUtil.d("saveImage imageUrl = " + imageUrl + ", imageName = " + imageName);
        long currentTimeMillis = System.currentTimeMillis();
        final long shareTimeMillis = currentTimeMillis - lastShareTimeMillis < 3000 ? lastShareTimeMillis : currentTimeMillis;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File cacheImg = GlideUtil.getCacheImg(mActivity,imageUrl);
                if(cacheImg != null){
                    Bitmap bitmap = BitmapFactory.decodeFile(cacheImg.getAbsolutePath());
                    BitmapUtil.saveImageToAlbum2(mActivity,
                            imageName + ".jpg",bitmap);
                    lastShareTimeMillis = shareTimeMillis;
                }
            }
        }).start();
    }

    @JavascriptInterface
    public void reportStatisticsNode(int nodeId){
        LogUtil.d("reportStatisticsNode: " + nodeId);
        // Forwards the node id unchanged to the request manager.
        mRequestManager.statisticsNode(nodeId);
    }


    @JavascriptInterface
    public void hideFloatView(){
        LogUtil.d("hideFloatView: ");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialog.dismiss();
                GlobalVar.userHideFloatView = true;
                ZSwanCore.getInstance().hideFolatcent();
            }
        });
    }



}
