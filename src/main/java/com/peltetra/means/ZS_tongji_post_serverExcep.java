/*
 * Installs this class as the default uncaught-exception handler and chains to whatever handler was
 * there before. init must run first. It stores the application context that both the crash path
 * and the upload use, registers activity watching through OutilTool, and sends any report saved by
 * an earlier crash. On a crash, the stack trace becomes a parameter map, is written with SPUtils,
 * and the exception is then passed on so the process ends as it would have without this handler.
 */
package com.peltetra.means;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.peltetra.core.RequestManager;
import com.peltetra.msdk.http.RequestParams;
import com.peltetra.utils.LogUtil;
import com.soldano.common.InfoConfigHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局崩溃捕获：崩溃时把异常信息（RequestManager.statisticsSdkBug）存到本地，交给原来的处理器；
 * 下次启动时用 sendErrorLog 上报，服务器回 "200" 后清除。
 */
public class ZS_tongji_post_serverExcep implements Thread.UncaughtExceptionHandler {
    private static final ZS_tongji_post_serverExcep INSTANCE = new ZS_tongji_post_serverExcep();
    private Context context;
    private Thread.UncaughtExceptionHandler previousHandler;

    public static ZS_tongji_post_serverExcep getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        if (this.context instanceof Application) {
            OutilTool.watchActivities((Application) this.context);
        }
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Guards repeated init. If this handler is already the default, previousHandler is left
        // alone rather than set to this, which would make uncaughtException call itself without
        // end.
        if (current != this) {
            previousHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        sendSavedError();
    }

    private void sendSavedError() {
        HashMap<String, String> error = SPUtils.getSdkError(context);
        // Null means nothing was saved, so no request is made.
        if (error == null) {
            return;
        }
        RequestParams params = new RequestParams();
        for (Map.Entry<String, String> entry : error.entrySet()) {
            // Entries with an empty key are skipped; empty values are still sent.
            if (!TextUtils.isEmpty(entry.getKey())) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        // The platform comes from the game info config and is empty when absent.
        String platform = InfoConfigHelper.getGameInfo(context).getString("platform", "");
        new RequestManager(context).sendErrorLog(context, platform, params);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Any failure while building or saving the report is caught, so the handler chain below
        // still runs.
        try {
            LogUtil.e("崩溃", Log.getStackTraceString(throwable));
            HashMap<String, String> error = new RequestManager(context).statisticsSdkBug(Log.getStackTraceString(throwable));
            SPUtils.saveSdkError(context, error);
        } catch (Throwable e) {
            LogUtil.e("保存崩溃信息失败 " + e);
        }
        // Passing the exception on keeps the system's own crash handling, such as ending the
        // process.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        } else {
            // 没有原来的处理器时与 JVM 默认行为一致：打印异常
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            throwable.printStackTrace();
        }
    }
}
