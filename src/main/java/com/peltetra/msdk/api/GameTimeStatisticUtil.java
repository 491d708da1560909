/*
 * Stores the anti-addiction rules from a login response in a per-user SharedPreferences file named
 * "game_time_data_" plus the uid, then counts play time against those rules. recordGameLimitInfo
 * runs once per response. It saves the prompt texts and turns the system off (clearing counters)
 * when is_ext is 1; otherwise it stores minor or tourist limits and opens real-name web dialogs
 * right away when a limit is already reached. updateOnlineTime reads the same keys back and adds
 * one to the day's or the tourist's counter on each call, opening dialogs at or near the limits.
 * The static antiAddictionPayType is set by the first method and read by the second, and
 * daysBetween compares the yyyy-MM-dd strings both methods store.
 */
package com.peltetra.msdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.soldano.common.GameInfo;
import com.peltetra.core.RequestManager;
import com.peltetra.core.floatview.view.FloatMenuView;
import com.peltetra.core.floatview.view.FloatViewManager;
import com.peltetra.means.OutilInfo;
import com.peltetra.means.OutilString;
import com.peltetra.means.OutilTool;
import com.peltetra.msdk.BaseZHwanCore;
import com.peltetra.msdk.ZSwanCore;
import com.peltetra.msdk.api.sdk.ZsPlatform;
import com.peltetra.utils.LogUtil;
import com.calleVik.view.com.RyAlertDialog;
import com.calleVik.view.com.RyFullScreenWebDialog;
import com.calleVik.view.com.RyHalfScreenWebDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏在线时长统计工具
 */

public class GameTimeStatisticUtil {

    // 标识是否已经弹出过支付限制的弹窗
    public static boolean hasPayAlerted  = false;

    // 标识反防沉迷消费类型
    public static int antiAddictionPayType = 0;

    // 标识未认证玩家
    public static final int AGE_UNAUTHORIZED = 0;
    // 标识未成年玩家
    public static final int AGE_MINOR = 1;
    // 标识成年玩家
    public static final int AGE_ADULT = 2;


    /**
     *
     * @param response 返回的数据
     * @param isNewUserVal 是否新用户
     * @param uid 用户ID
     * @param context 上下文
     * @param requestManager 网络请求类
     */
    public static void recordGameLimitInfo(JSONObject response, int isNewUserVal, String uid, Context context, RequestManager requestManager) {
        // Reset on every call so a pay type from an earlier response cannot reach the URLs built
        // below; only the unverified branch sets it again, from tourist_pay_type, so every other
        // branch appends 0.
        antiAddictionPayType = 0;
        try {
            // 记录游戏限制弹窗文案到本地
            JSONObject msg = response.getJSONObject("msg");
            // getJSONObject and getString throw JSONException when msg, msg1 or msg2 is missing,
            // which jumps to the catch before apply, so nothing from this response is saved and
            // the float button is not shown.
            String gameTimeLimitAlertMsg = msg.getString("msg1");
            String gameTimeLimitUnauthorizedMsg = msg.getString("msg2");
            // Base URL for every dialog opened by this method; it adds is_force_check and is_new
            // to the session and game identifiers, and keeps closePopup=1 except in the minor
            // dialog, which strips it.
            String url = "https://manage.sdk.example/app/static/html/swindown/new_swindown2/realNameBind/realNameBind.html?"
                    + "uid=" + uid
                    + "&token=" + LoginInfomayi.zhognshangToken
                    + "&gid=" + GameInfo.getInstance().getGameId()
                    + "&pkid=" + GameInfo.getInstance().getPkId()
                    + "&pid=" + GameInfo.getInstance().getPlatform()
                    + "&appid=" + GameInfo.getInstance().getAppId()
                    + "&cid=" + GameInfo.getInstance().getChannel()
                    + "&pcid=" + GameInfo.getInstance().getPcId()
                    + "&sdkver=" + GameInfo.getInstance().getVersion()
                    + "&did=" + OutilInfo.getZsAndroidId()
                    + "&server=" + GameInfo.getInstance().getServer()
                    + "&roleid=" + GameInfo.getInstance().getRoleId()
                    + "&messageApi=" + OutilString.MESSAGE_API
                    + "&osid=" + GameInfo.getInstance().getOsid()
                    + "&isFirstPage=1"  //是否首页加载
                    + "&closePopup=1"
                    + "&is_force_check=" + response.getInt("is_force_check")
                    + "&is_new=" + isNewUserVal;
            // 日志中隐藏登录令牌
            LogUtil.d("实名认证检测 " + url.replace("&token=" + LoginInfomayi.zhognshangToken, "&token=***"));
            // updateOnlineTime opens the same file name, so the keys written here are exactly what
            // it reads; all writes are queued on editor and only committed by the apply near the
            // end.
            SharedPreferences sp = context.getSharedPreferences("game_time_data_" + uid, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("game_time_limit_alert_message", gameTimeLimitAlertMsg);
            editor.putString("game_time_limit_unauthorized_message", gameTimeLimitUnauthorizedMsg);

            LogUtil.d("===zss===", response.toString());

            // 记录限制弹窗文案到本地
            String touristPromptMessage = msg.optString("msg3");
            // optString returns an empty string when msg3 is absent, so a welcome line built from
            // the account name is stored instead; both branches write the same key.
            if (TextUtils.isEmpty(touristPromptMessage)) {
                touristPromptMessage = "欢迎" + LoginInfomayi.zhognshangAccount + "进入游戏，祝您游戏愉快！";
                editor.putString("tourist_toast_message", touristPromptMessage);
            }else {
                editor.putString("tourist_toast_message", touristPromptMessage);
            }

            // 判断是否开启防沉迷系统
            if (response.getInt("is_ext") == 1) {
                // With this flag false, updateOnlineTime skips all counting; removing the counters
                // and limits means a later enabled login starts from defaults, e.g.
                // tourist_first_login_date falls back to "0000-00-00".
                editor.putBoolean("anti_addiction_system_enable", false);
                editor.remove("login_date");
                editor.remove("game_time");
                editor.remove("game_limit_time");
                editor.remove("tourist_payable");
                editor.remove("tourist_game_days_limit");
                editor.remove("tourist_game_time_limit");
                editor.remove("tourist_first_login_date");
                editor.remove("tourist_game_time");
                // While the system is off only verified or not is recorded; AGE_MINOR is never
                // stored on this path.
                if (response.getInt("is_realname") == 0) {
                    editor.putInt("age_certification", AGE_UNAUTHORIZED);
                }else {
                    editor.putInt("age_certification", AGE_ADULT);
                }
            } else {
                // When status is not 1, only this flag and the texts are written, and
                // age_certification keeps whatever an earlier response stored.
                editor.putBoolean("anti_addiction_system_enable", true);

                // 过防沉迷
                if (response.getInt("status") == 1){
                    Date date = new Date(System.currentTimeMillis());

                    // Local-calendar yyyy-MM-dd, the same format updateOnlineTime and daysBetween
                    // use, so stored and current dates compare per calendar day.
                    String stringDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                            .format(date);

                    // 检查用户年龄
                    if (response.getInt("is_realname") == 1) {  // 用户已实名
                        // Reads through sp see only values committed by earlier calls, not the
                        // edits queued above in this call.
                        String loginDate = sp.getString("login_date", "");
                        int gameTime = sp.getInt("game_time", 0);
                        // On this path is_realname 1 is stored as AGE_MINOR; the limit is in the
                        // same units as game_time, which updateOnlineTime raises by one per call.
                        int gameLimitTime = response.getInt("today_login_time");
                        LogUtil.d("当前用户：未成年，gameTime=" + gameTime + "，gameLimitTime=" + gameLimitTime);
                        // The stored counter is checked against the limit just received only on
                        // the same day, and the dialog opens once it is reached (or the limit is
                        // 0). On a new day the counter restarts at 0 and no dialog opens.
                        if (loginDate.equals(stringDate)) {
                            if (gameTime >= gameLimitTime || gameLimitTime == 0) {
                                // closePopup is removed, and timeSurplus=0, the limit and the pay
                                // type are appended; the pay type is always 0 here because only
                                // the unverified branch sets it.
                                String realNameBindURL = url
                                        .replace("&closePopup=1", "")  // 去掉关闭弹窗参数
                                        + "&timeSurplus=0"
                                        + "&minorLimitTime=" + gameLimitTime
                                        + "&tourist_pay_type=" + antiAddictionPayType;
                                new RyHalfScreenWebDialog(context, realNameBindURL, requestManager, false).show();
                            }
                        } else {
                            // A new day starts the counter at 0 without opening any dialog.
                            editor.putString("login_date", stringDate);
                            editor.putInt("game_time", 0);
                        }
                        // Written for every is_realname 1 response, so updateOnlineTime counts
                        // this user against game_limit_time from now on.
                        editor.putInt("age_certification", AGE_MINOR);
                        editor.putInt("game_limit_time", gameLimitTime);
                    } else if (response.getInt("is_realname") == 0) {  // 未实名
                        // Only value 2 forces verification here; the paid-but-unverified rule
                        // below can also turn it on.
                        boolean isForceCheck = response.getInt("is_force_check") == 2;  // 强制实名
                        boolean showAntiAddictionDialogImmediately = response.getInt("is_show_msg") == 1;  // 展示实名认证弹窗
                        antiAddictionPayType = response.getInt("tourist_pay_type");  // 游客支付类型
                        String realNameUrl = url + "&tourist_pay_type=" + antiAddictionPayType;
                        // Types 1 and 3 suppress the RyAlertDialog in the time-used-up branch
                        // below; the twice-login dialog still opens.
                        boolean skipTimeLimitLoginVerification = response.getInt("tourist_two_login_type") == 1 || response.getInt("tourist_two_login_type") == 3;  // 跳过游戏时长校验
                        // 支付了，但还未认证
                        if (sp.getBoolean("pay_but_not_certification", false)) {
                            // Pay types 1 and 3 are handled the same way: verification is forced
                            // and the skip is cancelled. Other pay types keep both values from the
                            // response.
                            if (antiAddictionPayType == 1) {
                                // 不跳过游戏时长校验
                                skipTimeLimitLoginVerification = false;
                                // 开启强制实名
                                isForceCheck = true;
                            } else if (antiAddictionPayType == 3) {
                                // 不跳过游戏时长校验
                                skipTimeLimitLoginVerification = false;
                                // 开启强制实名
                                isForceCheck = true;
                            }
                        }
                        // Stored even when the forced dialog opens, so updateOnlineTime still
                        // counts this user as a tourist.
                        editor.putInt("age_certification", AGE_UNAUTHORIZED);

                        LogUtil.d("规则变更：skipTimeLimitLoginVerification=" + skipTimeLimitLoginVerification + ", isForcedVerified=" + isForceCheck);
                        if (isForceCheck) {
                            // The forced path writes no tourist limits, so any left from an
                            // earlier login stay in place.
                            new RyFullScreenWebDialog(context, realNameUrl, requestManager, false).show();
                            new RequestManager(context).statisticsNode(14);
                        } else {
                            int touristGameDaysLimitResponse = response.getInt("tourist_login_day");
                            int touristGameTimeLimitResponse = response.getInt("tourist_login_time");

                            // Type 3 stores zero limits for updateOnlineTime, where 0 >= 0 makes
                            // its next in-window call open the dialog. The checks below in this
                            // method still use the response values.
                            if (response.getInt("tourist_two_login_type") == 3) {
                                // 类型 3 时游客时长限制强改为 0
                                editor.putInt("tourist_game_days_limit", 0);
                                editor.putInt("tourist_game_time_limit", 0);
                                LogUtil.d("类型 3，游客时长强改为 0");
                            }else {
                                editor.putInt("tourist_game_days_limit", touristGameDaysLimitResponse);
                                editor.putInt("tourist_game_time_limit", touristGameTimeLimitResponse);
                            }
                            // "0000-00-00" marks that no first tourist login date is stored.
                            String touristFirstLoginDate = sp.getString("tourist_first_login_date", "0000-00-00");
                            LogUtil.d("当前用户：未认证。showAntiAddictionDialogImmediately=" + showAntiAddictionDialogImmediately
                                    + "，touristGameDaysLimit" + touristGameDaysLimitResponse
                                    + "，touristGameTimeLimit=" + touristGameTimeLimitResponse
                                    + "，anti_addiction_pay_type=" + antiAddictionPayType);
                            if (touristFirstLoginDate.equals("0000-00-00")) {
                                // First tourist login starts the day window today with zero time;
                                // a dialog opens only when is_show_msg is 1.
                                editor.putString("tourist_first_login_date", stringDate);
                                editor.putInt("tourist_game_time", 0);
                                if (showAntiAddictionDialogImmediately) {
                                    new RyFullScreenWebDialog(context, realNameUrl, requestManager).show();
                                }
                            } else if (daysBetween(touristFirstLoginDate, stringDate) > touristGameDaysLimitResponse) {
                                // Window expired, e.g. first login 8 days ago with a 7-day limit:
                                // 8 > 7, so the window restarts today, time resets and the
                                // full-screen dialog opens. At exactly 7 days this branch is not
                                // taken.
                                editor.putString("tourist_first_login_date", stringDate);
                                editor.putInt("tourist_game_time", 0);
                                new RyFullScreenWebDialog(context, realNameUrl, requestManager).show();
                            }
                            else if (sp.getInt("tourist_game_time", 0) >= touristGameTimeLimitResponse) {
                                // Time used up inside the window; this dialog's URL adds
                                // is_twice_login=1 and is shown whether or not the alert below is.
                                RyFullScreenWebDialog twiceLoginDialog = new RyFullScreenWebDialog(context, realNameUrl + "&is_twice_login=1", requestManager);
                                if (!skipTimeLimitLoginVerification) {
                                    RyAlertDialog ryAlertDialog = new RyAlertDialog(context);
                                    ryAlertDialog.setMessage("根据国家规定，完成充值或继续游戏需要先实名；为保证您的游戏体验，请尽快完成实名认证。");
                                    // The positive button gets a null listener. The negative
                                    // button closes the alert and calls zhuxiao on the core
                                    // instance with this context.
                                    ryAlertDialog.setPositiveButton("返回认证", null);
                                    ryAlertDialog.setNegativeButton("残忍退出", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ryAlertDialog.close();
                                            ZSwanCore.getInstance().zhuxiao(context);
                                        }
                                    });
                                    ryAlertDialog.show();
                                }
                                twiceLoginDialog.show();

                            }else {
                                // Inside the window and under the time limit, a dialog opens only
                                // when is_show_msg is 1.
                                if (showAntiAddictionDialogImmediately){
                                    new RyFullScreenWebDialog(context, realNameUrl, requestManager).show();
                                }
                            }
                        }
                    }

                }
            }

            // Commits every queued edit in one step; the dialogs above were already shown before
            // these values are stored.
            editor.apply();

            // 展示悬浮球
            boolean hasFloatButton = (GameInfo.getInstance().getPlatform().equals("1")
                                        || (BaseZHwanCore.isSwitch && GameInfo.getInstance().getPlatform().equals("9")))
                                        && BaseZHwanCore.isShowFloatView;
            // Shown for platform "1", or platform "9" while isSwitch is on, and only when
            // isShowFloatView is set; the red dot is refreshed only once the view reports it is
            // showing.
            if (hasFloatButton) {
                FloatViewManager.getFloatManager(context).showFloatView();
                if (FloatViewManager.getFloatManager(context).isShowing()) {
                    FloatMenuView.updateRedDot(uid, context);
                }
            }

        } catch (JSONException e) {
            // Any missing or mistyped field ends up here. Queued edits are dropped because apply
            // is never reached, but dialogs already opened stay open.
            e.printStackTrace();
        }
    }


    /**
     *
     * @param context 上下文
     * @param uid 用户ID
     * @param requestManager 网络请求类
     */
    public static void updateOnlineTime(Context context, String uid, RequestManager requestManager) {
        LogUtil.d("更新防沉迷信息");
        // Same per-user file that recordGameLimitInfo fills; each call counts as one unit of play
        // time for the stored user type.
        SharedPreferences sp = context.getSharedPreferences("game_time_data_" + uid, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Like the login URL but without closePopup, is_force_check or is_new; touristUrl below is
        // built the same way.
        String url = "https://manage.sdk.example/app/static/html/swindown/new_swindown2/realNameBind/realNameBind.html?"
                + "uid=" + uid
                + "&token=" + LoginInfomayi.zhognshangToken
                + "&gid=" + GameInfo.getInstance().getGameId()
                + "&pkid=" + GameInfo.getInstance().getPkId()
                + "&pid=" + GameInfo.getInstance().getPlatform()
                + "&appid=" + GameInfo.getInstance().getAppId()
                + "&cid=" + GameInfo.getInstance().getChannel()
                + "&pcid=" + GameInfo.getInstance().getPcId()
                + "&sdkver=" + GameInfo.getInstance().getVersion()
                + "&did=" + OutilInfo.getZsAndroidId()
                + "&server=" + GameInfo.getInstance().getServer()
                + "&roleid=" + GameInfo.getInstance().getRoleId()
                + "&messageApi=" + OutilString.MESSAGE_API
                + "&osid=" + GameInfo.getInstance().getOsid()
                + "&isFirstPage=1";  //是否首页加载
        String touristUrl = "https://manage.sdk.example/app/static/html/swindown/new_swindown2/realNameBind/realNameBind.html?"
                + "uid=" + uid
                + "&token=" + LoginInfomayi.zhognshangToken
                + "&gid=" + GameInfo.getInstance().getGameId()
                + "&pkid=" + GameInfo.getInstance().getPkId()
                + "&pid=" + GameInfo.getInstance().getPlatform()
                + "&appid=" + GameInfo.getInstance().getAppId()
                + "&cid=" + GameInfo.getInstance().getChannel()
                + "&pcid=" + GameInfo.getInstance().getPcId()
                + "&sdkver=" + GameInfo.getInstance().getVersion()
                + "&did=" + OutilInfo.getZsAndroidId()
                + "&server=" + GameInfo.getInstance().getServer()
                + "&roleid=" + GameInfo.getInstance().getRoleId()
                + "&messageApi=" + OutilString.MESSAGE_API
                + "&osid=" + GameInfo.getInstance().getOsid()
                + "&isFirstPage=1";
        // The default false means a user with no recorded response is not counted; apply at the
        // end then commits an empty edit.
        if (sp.getBoolean("anti_addiction_system_enable", false)) {
            String loginDate = sp.getString("login_date", "");
            String stringDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    .format(new Date(System.currentTimeMillis()));
            // 这里记录玩家游戏时长
            LogUtil.d("记录游戏时长：");
            // A missing value defaults to AGE_ADULT, and neither branch below handles adults, so
            // such users are never counted.
            int ageCertification = sp.getInt("age_certification", AGE_ADULT);
            LogUtil.d("AGE_CERTIFICATION: " + ageCertification);
            if (ageCertification == AGE_MINOR) {
                // Same day: the check uses the value read before the increment. With limit 60 and
                // stored 59, the call writes 60 and opens nothing; the next call reads 60, opens
                // the dialog and writes 61.
                if (stringDate.equals(loginDate)) {
                    int gameTime = sp.getInt("game_time", 0);
                    editor.putInt("game_time", gameTime + 1);
                    // Without a stored limit, 24*60 is used.
                    int gameLimitTime = sp.getInt("game_limit_time", 24*60);
                    LogUtil.d("AGE_MINOR: gameTime=" + gameTime + " gameLimitTime=" + gameLimitTime
                            + " ageCertification=" + ageCertification);
                    // 到达限额后弹窗
                    // 如果单日可玩时间为0时也拦截登陆
                    if (gameTime >= gameLimitTime || gameLimitTime == 0) {
                        LogUtil.d(" gameLimitTime=" + gameLimitTime + " uid=" + uid );
                        RyHalfScreenWebDialog minorRealNameBindDialog = new RyHalfScreenWebDialog(OutilTool.getTopActivityInstance(), url + "&timeSurplus=0" + "&minorLimitTime=" + gameLimitTime + "&tourist_pay_type=0", requestManager, false);
                        // The dialog is shown only when no SDK dialog is listed in
                        // ZsPlatform.dialogs, so it can be tried again on each later call while
                        // the limit holds.
                        if (!minorRealNameBindDialog.isShowing() && ZsPlatform.dialogs.isEmpty()){
                            minorRealNameBindDialog.show();
                        }
                    }
                } else {
                    // A new day resets the counter and stores the date; this call itself is not
                    // counted.
                    editor.putInt("game_time", 0);
                    editor.putString("login_date", stringDate);
                }
            } else if (ageCertification == AGE_UNAUTHORIZED) {
                // 获取游客首次登录日期和游戏时长限制
                String touristRealNameUrl = touristUrl + "&tourist_pay_type=" + antiAddictionPayType;
                String touristFirstLoginDate = sp.getString("tourist_first_login_date", "0000-00-00");
                // 9999 is used for any limit not stored, e.g. after the forced path, which writes
                // none.
                int touristGameDaysLimit = sp.getInt("tourist_game_days_limit", 9999);
                int touristGameTimeLimit = sp.getInt("tourist_game_time_limit", 9999);
                LogUtil.d("AGE_UNAUTHORIZED: touristFirstLoginDate=" + touristFirstLoginDate +  " touristGameDaysLimit=" + touristGameDaysLimit +
                    " touristGameTimeLimit=" + touristGameTimeLimit);
                // 如果是首次登录，保存首次登录日期并重置首次登录游戏时间为0
                if (touristFirstLoginDate.equals("0000-00-00")) {
                    // The first counted tourist call starts the window today and is not counted as
                    // time.
                    editor.putString("tourist_first_login_date", stringDate);
                    editor.putInt("tourist_game_time", 0);
                } else if (daysBetween(touristFirstLoginDate, stringDate) > touristGameDaysLimit) {
                    // 如果时间超过了天数限额，直接弹窗
                    RyFullScreenWebDialog touristCertificationDialog = new RyFullScreenWebDialog(OutilTool.getTopActivityInstance(), touristRealNameUrl, requestManager, false);
                    // Unlike recordGameLimitInfo, an expired window is not restarted here, so the
                    // dialog is tried on every call until a new login response resets it.
                    if (!touristCertificationDialog.isShowing() && ZsPlatform.dialogs.isEmpty()){
                        touristCertificationDialog.show();
                    }
                } else {
                    // 获取并更新游戏时长
                    int touristGameTime = sp.getInt("tourist_game_time", 0);
                    LogUtil.d("AGE_UNAUTHORIZED: touristGameTime=" + touristGameTime);
                    // Inside the window the counter rises by one per call; the checks below use
                    // the value before this increment.
                    editor.putInt("tourist_game_time", touristGameTime + 1);
                    // 如果当前游戏时长达到限额
                    if (touristGameTime >= touristGameTimeLimit) {
                        // At or past the limit the full-screen dialog opens with timeSurplus=0 and
                        // the current pay type.
                        RyFullScreenWebDialog touristCertificationDialog = new RyFullScreenWebDialog(OutilTool.getTopActivityInstance(), touristRealNameUrl + "&timeSurplus=0", requestManager, false);
                        if (!touristCertificationDialog.isShowing() && ZsPlatform.dialogs.isEmpty()){
                            touristCertificationDialog.show();
                        }
                    } else if (touristGameTime + 30 == touristGameTimeLimit) {
                        // 如果当前游戏时长等于limit - 30
                        RyHalfScreenWebDialog touristRealName30MinutesDialog = new RyHalfScreenWebDialog(OutilTool.getTopActivityInstance(), url + "&timeSurplus=30", requestManager);
                        // Equality only, so this warning fires on one call: with limit 120 it
                        // fires when the stored time is 90. It uses url, without a pay type.
                        if (!touristRealName30MinutesDialog.isShowing() && ZsPlatform.dialogs.isEmpty()) {
                            touristRealName30MinutesDialog.show();
                        }
                    } else if (touristGameTime + 5 == touristGameTimeLimit) {
                        // 如果当前游戏时长等于limit - 5
                        RyHalfScreenWebDialog touristRealName5MinutesDialog = new RyHalfScreenWebDialog(OutilTool.getTopActivityInstance(), url + "&timeSurplus=5", requestManager);
                        // Same rule with 5: with limit 120 it fires when the stored time is 115.
                        if (!touristRealName5MinutesDialog.isShowing() && ZsPlatform.dialogs.isEmpty()) {
                            touristRealName5MinutesDialog.show();
                        }
                    }
                }
            }
        }
        // Commits the counter and date changes made above.
        editor.apply();
    }


    /**
     * 获取两个日期相差的天数
     * @param firstDate 小的日期
     * @param secondDate 大的日期
     * @return 天数
     */
    private static int daysBetween(String firstDate, String secondDate){
        // Parses with the same pattern and locale the callers use to write dates, so stored
        // strings round-trip.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = new Date();
        Date date2 = new Date();
        try
        {
            // If a string does not parse, that side keeps the current moment from its new Date,
            // and the printed stack trace is the only trace.
            date = formatter.parse(firstDate);
            date2 = formatter.parse(secondDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        // Both times are moved to the start of their day so hours, minutes and seconds do not
        // change the count.
        Calendar calendar = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar.setTime(date);
        calendar2.setTime(date2);
        //设置时间为0时
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar2.set(Calendar.HOUR_OF_DAY, 0);
        calendar2.set(Calendar.MINUTE, 0);
        // The result is the difference in seconds divided by 3600 and 24 with integer division:
        // one calendar day apart gives 86400 / 86400 = 1, and a second date earlier than the first
        // gives a negative count.
        calendar2.set(Calendar.SECOND, 0);
        //得到两个日期相差的天数
        return  ((int) (calendar2.getTime().getTime() / 1000) - (int) (calendar.getTime().getTime() / 1000)) / 3600 / 24;
    }

}
