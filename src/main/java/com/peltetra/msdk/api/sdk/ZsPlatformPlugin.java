/*
 * Turns platform events into server calls through one RequestManager and Context. Building the
 * plugin sends the open statistic at once, so it must be built only when the platform starts. The
 * heartbeat service starts on resume while a uid is logged in and stops on stop. A login the
 * server sends to real name goes through singlePlatformRealName, whose dismissal calls back into
 * ZsPlatform. State shared with other code lives in LoginInfomayi's statics, ZsPlatform's statics
 * and RedPacketBenefitsData.
 */
package com.peltetra.msdk.api.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.calleVik.view.com.RyHalfScreenWebDialog;
import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.core.floatview.view.FloatMenuView;
import com.peltetra.means.HeartbeatService;
import com.peltetra.means.OutilInfo;
import com.peltetra.means.OutilString;
import com.peltetra.msdk.api.GameTimeStatisticUtil;
import com.peltetra.msdk.api.LoginInfomayi;
import com.peltetra.msdk.api.RedPacketBenefitsData;
import com.peltetra.msdk.api.listener.TgPlatFormListener;
import com.peltetra.msdk.api.vip.VipHelper;
import com.peltetra.utils.LogUtil;
import com.peltetra.utils.ToastUtils;
import com.soldano.common.GameInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The platform's hooks: the "open" statistic when the platform starts, the role statistics of
 * sendInfoAboutGame, the online statistic service from the game view on, the play-time heartbeat
 * while the game is in front and logged in, the real-name page a login must pass when the server
 * asks, and the red packet and VIP information after a login.
 */
public class ZsPlatformPlugin {

    /** true when the game was opened from the splash mini-game page (launchCpGame) */
    public static boolean initBySplash = false;

    private final RequestManager requestManager;
    private final Context context;
    private final ZsPlatform platform;
    private HashMap<String, String> payMap;

    /**
     * initBySplash is read once here, so it must be set before the plugin is built for the open
     * statistic to carry it.
     */
    public ZsPlatformPlugin(RequestManager requestManager, Context context, TgPlatFormListener listener, ZsPlatform platform) {
        this.requestManager = requestManager;
        this.context = context;
        this.platform = platform;
        LogUtil.d("平台启动，initBySplash=" + initBySplash);
        requestManager.statisticsInit(null, ZsPlatform.pdata, initBySplash);
    }

    /** The order of the pay in progress. */
    public void payMapSet(HashMap<String, String> map) {
        this.payMap = map;
        LogUtil.logMap("支付订单", map);
    }

    public void onResume() {
        // A non-empty zhognshangUid is the only login test. Calling startService on a running
        // service delivers another start to it; it does not create a second instance.
        if (!TextUtils.isEmpty(LoginInfomayi.zhognshangUid)) {
            startHeartbeat();
        }
    }

    public void onPause() {
        LogUtil.d("plugin onPause");
    }

    public void onStop() {
        // The heartbeat stops when the game leaves the screen; onPause leaves it running.
        appContext().stopService(new Intent(appContext(), HeartbeatService.class));
    }

    public void loginServer() {
        requestManager.statisticsLoginEntry(null, ZsPlatform.pdata);
    }

    public void createRoleInfo() {
        requestManager.statisticsCreateRole(null, ZsPlatform.pdata);
    }

    public void postRoleLevel() {
        requestManager.StatisticsLevel(null, ZsPlatform.pdata);
    }

    public void loginServerBefore() {
        requestManager.statisticsLoginEntryBefore(null, ZsPlatform.pdata);
    }

    public void entryGameView() {
        requestManager.statisticsLogingame_view(null, ZsPlatform.pdata);
        // Online tracking starts here, when the game view is entered, and not at login.
        requestManager.statisticsOnline(true, context);
    }

    /**
     * The server asks this login to pass real name first: the real-name page is shown and cannot be
     * dismissed by the user until certified; once it closes the login goes on
     * (get_real_name_sucess_listener) if the user is certified, and fails otherwise.
     */
    public void singlePlatformRealName(final int loginType, final Bundle bundle) {
        // The uid is captured now, so the certification check after dismissal looks at the user
        // who started this login even if LoginInfomayi changes meanwhile.
        final String uid = LoginInfomayi.zhognshangUid;
        // isFirstPage and is_force_check are fixed; every other value is read from the session,
        // GameInfo and OutilInfo when this call runs.
        String url = "https://manage.sdk.example/app/static/html/swindown/new_swindown2/realNameBind/realNameBind.html?uid=" + uid
                + "&token=" + LoginInfomayi.zhognshangToken + "&gid=" + GameInfo.getInstance().getGameId()
                + "&pkid=" + GameInfo.getInstance().getPkId() + "&pid=" + GameInfo.getInstance().getPlatform()
                + "&appid=" + GameInfo.getInstance().getAppId() + "&cid=" + GameInfo.getInstance().getChannel()
                + "&pcid=" + GameInfo.getInstance().getPcId() + "&sdkver=" + GameInfo.getInstance().getVersion()
                + "&did=" + OutilInfo.getZsAndroidId() + "&messageApi=" + OutilString.MESSAGE_API
                + "&osid=" + GameInfo.getInstance().getOsid() + "&tourist_pay_type=" + GameTimeStatisticUtil.antiAddictionPayType
                + "&isFirstPage=1&is_force_check=2";
        // Overriding dismiss means every way the dialog closes ends the login one way or the
        // other.
        RyHalfScreenWebDialog dialog = new RyHalfScreenWebDialog(context, url, requestManager, false) {
            // Makes the result go out only once, even if dismiss is called again.
            private boolean reported = false;

            @Override
            public void dismiss() {
                super.dismiss();
                // Only a dismiss on the main thread reports a result. A dismiss from another
                // thread closes the dialog without deciding the login.
                if (reported || Looper.myLooper() != Looper.getMainLooper()) {
                    return;
                }
                reported = true;
                if (isCertified(uid)) {
                    // realNameLimit is set to 0 before the success callback runs, so that callback
                    // already sees it.
                    ZsPlatform.realNameLimit = 0;
                    platform.get_real_name_sucess_listener(loginType, bundle);
                } else {
                    // Copies the Bundle, so the caller's Bundle does not get the added
                    // errorMessage. A null bundle gives one holding only errorMessage.
                    Bundle data = bundle == null ? new Bundle() : new Bundle(bundle);
                    data.putString("errorMessage", "未完成实名认证");
                    platform.get_real_name_fail_listener(loginType, data);
                }
            }
        };
        dialog.show();
    }

    /**
     * Certified when the session age is 0 or more, or when the per-uid preference file holds an
     * age_certification other than AGE_UNAUTHORIZED. A missing key defaults to AGE_UNAUTHORIZED
     * and so counts as not certified. For example, age -1 with no stored key gives false.
     */
    private boolean isCertified(String uid) {
        return LoginInfomayi.age >= 0 || context.getSharedPreferences("game_time_data_" + uid, Context.MODE_PRIVATE)
                .getInt("age_certification", GameTimeStatisticUtil.AGE_UNAUTHORIZED) != GameTimeStatisticUtil.AGE_UNAUTHORIZED;
    }

    /**
     * After a login: asks whether the user has red packet benefits; if so the float ball shows the
     * red packet icon, realname requests go with is_web, and the tip is shown once a session.
     */
    public void initRedPacket() {
        // The heartbeat starts here as well, because a login happens while the game is already
        // resumed, and onResume ran before a uid existed.
        startHeartbeat();
        requestManager.getRedPacketBenefitsInfo(new RequestCallBack() {
            @Override
            public void onRequestSuccess(String response) {
                // Stays false on any parse error, so a bad reply closes the entrance and hides the
                // icon.
                boolean open = false;
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject info = json.optJSONObject("info");
                    JSONObject levelData = info == null ? null : info.optJSONObject("level_data");
                    JSONArray data = levelData == null ? null : levelData.optJSONArray("data");
                    // open needs status true and a non-empty info.level_data.data array. For
                    // example, a reply with status true and an empty data array gives false.
                    open = json.optBoolean("status") && data != null && data.length() > 0;
                } catch (Exception e) {
                    LogUtil.d("红包信息解析失败：" + response);
                }
                RedPacketBenefitsData.getInstance().setIsEntranceOpen(open);
                // The icon follows every successful reply, including one that gives false.
                FloatMenuView.setFloatIconView(context, open);
                if (open && !RedPacketBenefitsData.getInstance().hasBenefitTipsShown()) {
                    // The flag is set before the toast, so the tip is shown at most once even if
                    // replies overlap on the main thread.
                    RedPacketBenefitsData.getInstance().setHasBenefitTipsShown(true);
                    ToastUtils.showToast(context, "您有红包福利待领取，点击悬浮球查看");
                }
            }

            @Override
            public void onRequestError(String msg) {
                LogUtil.d("红包信息获取失败：" + msg);
            }

            @Override
            public void onRequestTimeout(String msg) {
            }
        });
    }

    /** After a login: the VIP float icons of the user (see VipHelper). */
    public void initVipSdkInfo() {
        // Uses this plugin's context and requestManager; VipHelper.onLoginRsp reaches the same
        // load through ZsPlatform's statics instead.
        VipHelper.getInstance().loadVipSdkInfo(context, requestManager);
    }

    private void startHeartbeat() {
        appContext().startService(new Intent(appContext(), HeartbeatService.class));
    }

    private Context appContext() {
        // Falls back to the held context when getApplicationContext returns null.
        return context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
