/*
 * Runs before SDK init. init fills in the device identity that OutilInfo and GameInfo need, then
 * posts onSuccess to the main looper, so the listener runs after init returns and only while the
 * activity is alive. uploadInitStatistics builds the open statistic by hand with the same fields
 * and signing scheme as the SDK, sends it through a fresh RequestManager, and only logs the reply.
 */
package com.peltetra.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.means.OutilInfo;
import com.peltetra.means.OutilTool;
import com.peltetra.msdk.http.RequestParams;
import com.peltetra.utils.DeviceInfoUtils;
import com.peltetra.utils.LogUtil;
import com.soldano.common.Constant;
import com.soldano.common.GameInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * 闪屏阶段的准备：设备标识，闪屏统计；完成后通知 SplashActivity 启动游戏。
 */
public class SplashHandler {
    private static final SplashHandler INSTANCE = new SplashHandler();

    public interface InitListener {
        void onSuccess();
    }

    public static SplashHandler get() {
        return INSTANCE;
    }

    public void init(final Activity activity, Properties multiConfig, final InitListener listener) {
        // multiConfig must not be null; testMode is only logged.
        LogUtil.d("Splash: init testMode=" + multiConfig.getProperty("testMode", "0"));
        // 闪屏页在 SDK init 之前就会发请求，先把设备标识备好
        OutilInfo.setZsAndroidId(activity);
        OutilInfo.setImeiOrOaid(activity, true);
        // GameInfo may not exist yet this early; the MAC is then not recorded.
        if (GameInfo.getInstance() != null) {
            GameInfo.getInstance().setMac(DeviceInfoUtils.getMacAddress(activity));
        }
        // Posting instead of calling directly makes onSuccess run on the main thread after init
        // returns, even when init itself runs on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A finishing activity gets no callback, so a splash closed in the meantime does
                // not start the game.
                if (listener != null && !activity.isFinishing()) {
                    listener.onSuccess();
                }
            }
        });
    }

    /** 闪屏（小游戏页）打开统计，参数与 "open" 统计相同 */
    public void uploadInitStatistics(Activity activity) {
        GameInfo gameInfo = GameInfo.getInstance();
        RequestManager requestManager = new RequestManager(activity);
        // pdata is built once and used both as the field and in the signature, so the two always
        // agree.
        String pdata = OutilTool.addcommantinfo(activity, gameInfo.getWifiIp(), gameInfo.getVersion());
        RequestParams params = new RequestParams();
        params.put("pdata", pdata);
        // gdata and signGdata carry the same six values. The map goes through gdataGet, while the
        // list keeps a fixed order with a trailing & on each part for signing.
        HashMap<String, Object> gdataSource = new HashMap<>();
        gdataSource.put("pid", gameInfo.getPlatform());
        gdataSource.put("cid", gameInfo.getChannel());
        gdataSource.put("aid", gameInfo.getAdId());
        gdataSource.put("game", gameInfo.getGameId());
        gdataSource.put("areaId", gameInfo.getArea());
        gdataSource.put("adtype", gameInfo.getAdType());
        params.put("gdata", RequestManager.gdataGet(gdataSource));
        // The same time goes into rectime and into the end of the signed text; a second
        // currentTimeMillis call would make the two differ.
        long time = System.currentTimeMillis();
        params.put("rectime", time);
        params.put("type", Constant.STATISTICS_OPEN);
        params.put("pkid", gameInfo.getPkId());
        params.put("pcid", gameInfo.getPcId());
        params.put("lid", gameInfo.getLid());
        params.put("mac", gameInfo.getMac());
        params.put("appid", gameInfo.getAppId());
        params.put("idfa2", gameInfo.getOaId());
        List<String> signGdata = new ArrayList<>();
        signGdata.add("pid=" + gameInfo.getPlatform() + "&");
        signGdata.add("cid=" + gameInfo.getChannel() + "&");
        signGdata.add("aid=" + gameInfo.getAdId() + "&");
        signGdata.add("game=" + gameInfo.getGameId() + "&");
        signGdata.add("areaId=" + gameInfo.getArea() + "&");
        signGdata.add("adtype=" + gameInfo.getAdType() + "&");
        // sign is the MD5 of the signed pdata text, then the signed gdata text, then rectime as
        // decimal text.
        params.put("sign", RequestManager.getMd5(requestManager.signPdataStringmayi(pdata) + requestManager.signGdataStringmayi(signGdata) + time));
        // Only platform "1" maps to 1; any other value, null included, maps to 0.
        int platform = "1".equals(gameInfo.getPlatform()) ? 1 : 0;
        requestManager.statisticsSplashInit(platform, params, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String response) {
                LogUtil.d("Splash: 统计 " + response);
            }

            @Override
            public void onRequestError(String msg) {
                LogUtil.d("Splash: 统计失败 " + msg);
            }

            @Override
            public void onRequestTimeout(String msg) {
                LogUtil.d("Splash: 统计超时 " + msg);
            }
        });
    }

    /** 闪屏阶段不申请权限、不打开设置页，结果只记日志 */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.d("Splash: onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Permissions are not requested at this stage, so the result is only logged.
        LogUtil.d("Splash: onRequestPermissionsResult " + requestCode);
    }
}
