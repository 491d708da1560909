/*
 * Keeps an online heartbeat going for as long as the service lives. onCreate sets the running flag
 * and posts report at once. report sends the static fields through onlineSend and then posts
 * itself again on the main looper after INTERVAL_MILLIS. onDestroy clears the flag and removes the
 * pending post. The static fields are read at every send, so a change made between sends shows up
 * in the next report.
 */
package com.peltetra.means;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.utils.LogUtil;

/**
 * 在线统计服务：启动时和之后每五分钟上报一次在线（RequestManager.onlineSend）。
 * 字段由 RequestManager.statisticsOnline 在启动前填好。
 */
public class ZS_tongji_onlie_server extends Service {
    public static String pid;
    public static String uid;
    public static String cid;
    public static String aid;
    public static String game;
    public static String areaId;
    public static String server;
    public static String role;
    public static String roleLevel;
    public static String adtype;
    public static String wifi;
    public static String version;
    public static String pkid;

    /**
     * 5 × 60 × 1000 = 300000 ms between reports.
     */
    private static final long INTERVAL_MILLIS = 5 * 60 * 1000;
    /**
     * Static and volatile, so isServiceRunning can be read from any thread without holding a
     * service instance.
     */
    private static volatile boolean running = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            // A new RequestManager is built for every report. The callback only logs, so a failed
            // or timed-out send is not retried before the next interval.
            new RequestManager(ZS_tongji_onlie_server.this).onlineSend(pid, uid, cid, aid, game, areaId, server, role,
                    roleLevel, adtype, wifi, version, pkid, new RequestCallBack() {
                        @Override
                        public void onRequestSuccess(String response) {
                            LogUtil.d("在线统计 " + response);
                        }

                        @Override
                        public void onRequestError(String msg) {
                            LogUtil.d("在线统计失败 " + msg);
                        }

                        @Override
                        public void onRequestTimeout(String msg) {
                            LogUtil.d("在线统计超时 " + msg);
                        }
                    });
            // The next run is posted right after onlineSend is called, apart from its callback.
            // This keeps a fixed period until onDestroy removes the post.
            handler.postDelayed(this, INTERVAL_MILLIS);
        }
    };

    public static boolean isServiceRunning() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        handler.post(report);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service is not restarted after the process is killed. The loop begins in onCreate,
        // so further start commands do not add a second loop.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        // Without this, the main-thread handler would keep running report after the service is
        // destroyed.
        handler.removeCallbacks(report);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
