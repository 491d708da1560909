/*
 * A background service with two loops. The first runs on a main-thread Handler every 60 s: when a
 * uid and GameInfo exist it updates online time, then it drains BaseZHwanCore.runTasks by
 * resending each queued request, then it reschedules itself. The second runs on a single-thread
 * executor every 500 ms and copies each download's state and progress from DownloadManager into
 * the entries of the static apkInfoList. onCreate starts both loops and onDestroy stops both.
 */
package com.peltetra.means;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.peltetra.core.RequestManager;
import com.peltetra.msdk.BaseZHwanCore;
import com.peltetra.msdk.api.GameTimeStatisticUtil;
import com.peltetra.msdk.api.LoginInfomayi;
import com.peltetra.msdk.api.RunTask;
import com.peltetra.msdk.api.downloader.ApkInfo;
import com.peltetra.utils.LogUtil;
import com.rzm.downloadlibrary.download.DownloadInfo;
import com.rzm.downloadlibrary.download.DownloadManager;
import com.soldano.common.GameInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 心跳服务：登录后每分钟更新一次防沉迷在线时长，并补发失败后排队的请求（BaseZHwanCore.runTasks）。
 * 另外保存 H5 下载任务列表，每半秒从下载库同步各任务的状态与进度（网页经 getDownloadState 读取）。
 */
public class HeartbeatService extends Service {
    /** H5 页面发起的 APK 下载任务 */
    public static List<ApkInfo> apkInfoList;

    /**
     * 60,000 ms. The first beat runs one interval after onCreate, not immediately.
     */
    private static final long INTERVAL_MILLIS = 60 * 1000;
    /**
     * The main looper is used, so each beat, and the request calls it makes, runs on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RequestManager requestManager;
    private ScheduledExecutorService downloadSync;

    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            String uid = LoginInfomayi.zhognshangUid;
            // Online time is sent only when both uid and GameInfo are present. Queued tasks below
            // are drained either way.
            if (!TextUtils.isEmpty(uid) && GameInfo.getInstance() != null) {
                GameTimeStatisticUtil.updateOnlineTime(HeartbeatService.this, uid, requestManager);
            }
            RunTask task;
            // poll removes each task before it is sent, so everything queued up to this point
            // leaves the queue during this beat.
            while ((task = BaseZHwanCore.runTasks.poll()) != null) {
                requestManager.sendRequestQueus(task.getUrl(), task.getParams(), null);
            }
            // Reposting at the end of the run measures each interval from the end of the previous
            // beat.
            handler.postDelayed(this, INTERVAL_MILLIS);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d("心跳服务启动");
        requestManager = new RequestManager(this);
        handler.postDelayed(beat, INTERVAL_MILLIS);
        downloadSync = Executors.newSingleThreadScheduledExecutor();
        // The first sync runs at once, and each later sync runs 500 ms after the previous one
        // finishes.
        downloadSync.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // The list is static and stays null until download entries are assigned to it.
                if (apkInfoList == null) {
                    return;
                }
                DownloadManager manager = DownloadManager.getInstance(HeartbeatService.this);
                // Each pass loops over a copy taken at the start of that pass.
                for (ApkInfo apkInfo : new ArrayList<>(apkInfoList)) {
                    DownloadInfo info = manager.getDownloadInfo(apkInfo.getUniqueKey());
                    // Entries the download library has no record of keep their previous state.
                    if (info != null) {
                        apkInfo.sync(info.getState(), info.getProgress());
                    }
                }
            }
        }, 0, 500, TimeUnit.MILLISECONDS);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed. onCreate then
        // starts both loops again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(beat);
        // shutdownNow cancels future sync passes and interrupts one that is running.
        downloadSync.shutdownNow();
        LogUtil.d("心跳服务停止");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
