/*
 * Applies the anti-addiction rules for one user. recordGameLimitInfo reads the server's login
 * result and stores the user's category, limits and dates. updateOnlineTime is then called
 * repeatedly: each call adds one unit of play time and opens real-name web dialogs once a limit is
 * reached. Both work through a FatigueSystemRule keyed by uid, writing between edit() and apply()
 * and reading stored values through instances that call load(). The static antiAddictionPayType is
 * set by recordGameLimitInfo and reused by updateOnlineTime, so the login call must run first for
 * the tourist URLs to carry the server's pay type.
 */
package com.peltetra.msdk.api;

import android.content.Context;
import android.view.View;

import com.soldano.common.GameInfo;
import com.peltetra.core.RequestManager;
import com.peltetra.core.floatview.view.FloatMenuView;
import com.peltetra.core.floatview.view.FloatViewManager;
import com.peltetra.means.OutilInfo;
import com.peltetra.means.OutilString;
import com.peltetra.means.OutilTool;
import com.peltetra.msdk.ZSwanCore;
import com.peltetra.utils.LogUtil;
import com.calleVik.view.com.RyAlertDialog;
import com.calleVik.view.com.RyFullScreenWebDialog;
import com.calleVik.view.com.RyHalfScreenWebDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

class FatigueController {

    /**
     * Reset to 0 on every recordGameLimitInfo call and replaced only in its unauthorized branch,
     * so the minor-branch URL always carries 0; updateOnlineTime appends whatever the last login
     * left here.
     */
    public static int antiAddictionPayType;

    /**
     * Any missing required key makes getJSONObject, getString or getInt throw JSONException, which
     * is caught at the end and skips both apply() and the float view update.
     */
    public static void recordGameLimitInfo(JSONObject resultObj, String uid, Context context, RequestManager requestManager){

        antiAddictionPayType=0;
        FatigueSystemRule ZS_anti_addiction_system = new FatigueSystemRule(context, uid);
        // Writes below go through this editor and are committed only by the apply() at the end of
        // the try block; it is never loaded, so stored values are read through separate loaded
        // instances.
        ZS_anti_addiction_system.edit();

        try {
            JSONObject msgObj = resultObj.getJSONObject("msg");
            String msg1 = msgObj.getString("msg1");
            String msg2 = msgObj.getString("msg2");
            // optString lets msg3 be absent without aborting, while msg1 and msg2 are required.
            String msg3 = msgObj.optString("msg3");

            // The URL ends with "&closePopup=1&is_force_check=N"; dialogs that must not be
            // closable strip the closePopup pair with replace, which leaves is_force_check in
            // place.
            String url = "https://manage.sdk.example/app/static/html/swindown/new_swindown2/realNameBind/realNameBind.html" + "?" + "uid=" + uid + "&token=" + LoginInfomayi.zhognshangToken + "&gid=" + GameInfo.getInstance().getGameId() + "&pkid=" + GameInfo.getInstance().getPkId() + "&pid=" + GameInfo.getInstance().getPlatform() + "&appid=" + GameInfo.getInstance().getAppId() + "&cid=" + GameInfo.getInstance().getChannel() + "&pcid=" + GameInfo.getInstance().getPcId() + "&sdkver=" + GameInfo.getInstance().getVersion() + "&did=" + OutilInfo.getZsAndroidId() + "&server=" + GameInfo.getInstance().getServer() + "&roleid=" + GameInfo.getInstance().getRoleId() + "&messageApi=" + OutilString.MESSAGE_API + "&osid=" + GameInfo.getInstance().getOsid() + "&isFirstPage=1" + "&closePopup=1&is_force_check=" + resultObj.getInt("is_force_check");
            ZS_anti_addiction_system.setGameReachLimitTimeMessage(msg1);
            ZS_anti_addiction_system.setTouristUnauthorizedMessage(msg2);
            ZS_anti_addiction_system.setTouristToastMessage(msg3);



            // With is_ext 1 the system is switched off and cached values are cleared; the user is
            // only labelled unauthorized or adult, and no dialog is shown.
            if (resultObj.getInt("is_ext")==1){
                ZS_anti_addiction_system.setSystemEnabled(false);
                ZS_anti_addiction_system.clearCache();
                if (resultObj.getInt("is_realname")==0){
                    ZS_anti_addiction_system.setAgeCertification(FatigueAgeType.AGE_UNAUTHORIZED);
                }else {
                    ZS_anti_addiction_system.setAgeCertification(FatigueAgeType.AGE_ADULT);
                }
            }else {
                ZS_anti_addiction_system.setSystemEnabled(true);

                // With any status other than 1, only the enabled flag is stored, so age and limits
                // keep their earlier values in this call.
                if (resultObj.getInt("status")==1){

                    Date date = new Date(System.currentTimeMillis());
                    // The yyyy-MM-dd form matches the stored date strings, which are compared with
                    // equals and with the "0000-00-00" sentinel.
                    SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    String nowTime = simple.format(date);

                    // Under status 1, is_realname 1 is stored as AGE_MINOR, matching the log text
                    // below.
                    if (resultObj.getInt("is_realname")==1){//已实名

                        FatigueSystemRule zs_anti_rule = new FatigueSystemRule(context,uid);
                        zs_anti_rule.load();
                        String lastLoginDate = zs_anti_rule.getLastLoginDate();
                        int gameTime = zs_anti_rule.getUserGameTime();
                        int minOLimitTime = resultObj.getInt("today_login_time");

                        LogUtil.d("当前用户：未成年，userGameTime="+gameTime+"，minorTodayGameLimitTime="+minOLimitTime);

                        if (lastLoginDate.equals(nowTime)){//一天内的

                            // A limit of 0 counts as already exceeded. Example: with a limit of 60
                            // and a stored time of 60 the half-screen dialog opens with
                            // timeSurplus=0; with a stored 59 nothing opens.
                            if(gameTime>=minOLimitTime || minOLimitTime == 0){//超时
                                String webUrl = url.replace("&closePopup=1","")+"&timeSurplus=0&minorLimitTime="+minOLimitTime+"&tourist_pay_type="+antiAddictionPayType;

                                RyHalfScreenWebDialog ryHalfScreenWebDialog = new RyHalfScreenWebDialog(context, webUrl, requestManager, false);
                                ryHalfScreenWebDialog.show();
                            }

                        }else {//超过一天
                            // When the stored date is not today, the counter restarts from 0 and
                            // today is recorded without any dialog.
                            ZS_anti_addiction_system.setLastLoginDate(nowTime);
                            ZS_anti_addiction_system.setUserGameTime(0);
                        }

                        ZS_anti_addiction_system.setAgeCertification(FatigueAgeType.AGE_MINOR);
                        ZS_anti_addiction_system.setMinorTodayGameLimitTime(minOLimitTime);


                    }else if (resultObj.getInt("is_realname") == 0){

                        // is_force_check 2 leads to the non-closable full-screen verification.
                        boolean isForcedVerified = resultObj.getInt("is_force_check") == 2;

                        boolean isLogin = resultObj.getInt("is_show_msg") == 1;

                        // The pay type is stored in the static field before the URL is built, so
                        // updateOnlineTime reuses the same value.
                        antiAddictionPayType = resultObj.getInt("tourist_pay_type");
                        String fatigueSystemPay = url+"&tourist_pay_type="+antiAddictionPayType;

                        int twoLoginType = resultObj.getInt("tourist_two_login_type");

                        // Types 1 and 3 suppress the exit alert when the tourist time limit is
                        // reached.
                        boolean skipTimeLimitLoginVerification = (twoLoginType==1|| twoLoginType==3);


                        FatigueSystemRule zsAntiLogin = new FatigueSystemRule(context, uid);
                        zsAntiLogin.load();
                        // A user who paid without certifying under pay type 1 or 3 is always
                        // forced to verify, overriding both server flags.
                        if (zsAntiLogin.isPayButNotCertification()){
                            if (antiAddictionPayType==1|| antiAddictionPayType==3){
                                isForcedVerified = true;
                                skipTimeLimitLoginVerification = false;
                            }
                        }
                        ZS_anti_addiction_system.setAgeCertification(FatigueAgeType.AGE_UNAUTHORIZED);

                        LogUtil.d("规则变更：skipTimeLimitLoginVerification=" + skipTimeLimitLoginVerification + ", isForcedVerified=" + isForcedVerified);

                        if (isForcedVerified) {//强制认证

                            // Forced verification skips all tourist bookkeeping, so the
                            // first-login date and tourist limits are not updated in this call.
                            RyFullScreenWebDialog ryFullScreenWebDialog = new RyFullScreenWebDialog(context, fatigueSystemPay.replace("&closePopup=1",""), requestManager, false);
                            ryFullScreenWebDialog.show();


                        } else {
                            int touristGameDaysLimit = resultObj.getInt("tourist_login_day");
                            int touristGameTimeLimit = resultObj.getInt("tourist_login_time");
                            LogUtil.d("当前用户：未认证。showAntiAddictionDialogImmediately=" + isLogin + "，touristGameDaysLimit" + touristGameDaysLimit + "，touristGameTimeLimit=" + touristGameTimeLimit + "，anti_addiction_pay_type=" + antiAddictionPayType);

                            // Zeroing changes only the stored limits that updateOnlineTime reads;
                            // the checks later in this method still use the server values.
                            if (twoLoginType == 3) {
                                ZS_anti_addiction_system.setTouristGameLimitTime(0);
                                ZS_anti_addiction_system.setTouristGameLimitDay(0);
                                LogUtil.d("类型 3，游客时长强改为 0");
                            } else {
                                ZS_anti_addiction_system.setTouristGameLimitTime(touristGameTimeLimit);
                                ZS_anti_addiction_system.setTouristGameLimitDay(touristGameDaysLimit);
                            }

                            String touristFirstLoginDate = zsAntiLogin.getTouristFirstLoginDate();


                            // The sentinel means no first login was stored: the tourist window
                            // starts today with a zero counter, and the closable dialog is shown
                            // only when is_show_msg is 1.
                            if ("0000-00-00".equals(touristFirstLoginDate)) {// 未登录过
                                ZS_anti_addiction_system.setTouristFirstLoginDate(nowTime);
                                ZS_anti_addiction_system.setTouristGameTime(0);

                                if (isLogin){//首次登陆，显示
                                    RyFullScreenWebDialog ryFullScreenWebDialog = new RyFullScreenWebDialog(context, fatigueSystemPay, requestManager);
                                    ryFullScreenWebDialog.show();
                                }

                            } else if (FatigueSystemRule.daysBetween(touristFirstLoginDate, nowTime) > touristGameDaysLimit) {//首次的一定天数后
                                // Once daysBetween exceeds touristGameDaysLimit, the window
                                // restarts from today and a non-closable dialog is shown. For
                                // example, with a limit of 7 a result of 8 resets it and a result
                                // of 7 does not.
                                ZS_anti_addiction_system.setTouristFirstLoginDate(nowTime);
                                ZS_anti_addiction_system.setTouristGameTime(0);
                                RyFullScreenWebDialog ryFullScreenWebDialog = new RyFullScreenWebDialog(context, fatigueSystemPay.replace("&closePopup=1",""),  requestManager);
                                ryFullScreenWebDialog.show();

                            } else {// 在限定天数内

                                int touristGameTime = zsAntiLogin.getTouristGameTime();
                                // Here the stored time is only compared, not incremented;
                                // updateOnlineTime does the counting.
                                if (touristGameTime >= touristGameTimeLimit) {
                                    RyFullScreenWebDialog ryFullScreenWebDialog = new RyFullScreenWebDialog(context, fatigueSystemPay+"&is_twice_login=1", requestManager);
                                    // The exit alert is built and shown before the full-screen
                                    // dialog's show(), and only when it is not skipped.
                                    if (!skipTimeLimitLoginVerification) {
                                        final RyAlertDialog dialog = new RyAlertDialog(context);
                                        dialog.setMessage("根据国家规定，完成充值或继续游戏需要先实名；为保证您的游戏体验，请尽快完成实名认证。");
                                        dialog.setPositiveButton("返回认证", null);
                                        dialog.setNegativeButton("残忍退出", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.close();
                                                // The negative button closes the alert, then calls
                                                // zhuxiao on the core singleton with the same
                                                // context.
                                                ZSwanCore.getInstance().zhuxiao(context);
                                            }
                                        });
                                        dialog.show();
                                    }


                                    ryFullScreenWebDialog.show();

                                } else if(isLogin){
                                    // Below the time limit, a closable dialog appears only when
                                    // is_show_msg is 1.
                                    RyFullScreenWebDialog ryFullScreenWebDialog = new RyFullScreenWebDialog(context, fatigueSystemPay,  requestManager);
                                    ryFullScreenWebDialog.show();
                                }

                            }

                        }

                    }



                }
            }
            // Commits every edit made since edit(); a JSONException thrown earlier skips this.
            ZS_anti_addiction_system.apply();
            FloatViewManager.getFloatManager(context).showFloatView();
            // The red dot is refreshed only if the float view actually ended up showing.
            if (FloatViewManager.getFloatManager(context).isShowing()) {
                FloatMenuView.updateRedDot(uid, context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each call opens its own edit session that is committed at the end, and its dialogs use the
     * top activity from OutilTool rather than the passed context.
     */
    public static void updateOnlineTime(Context context, String uid, RequestManager ryRequestManager){

        // Unlike the URL in recordGameLimitInfo, this query has no closePopup or is_force_check
        // parameters.
        String url = "?" + "uid=" + uid + "&token=" + LoginInfomayi.zhognshangToken + "&gid=" + GameInfo.getInstance().getGameId() + "&pkid=" + GameInfo.getInstance().getPkId() + "&pid=" + GameInfo.getInstance().getPlatform() + "&appid=" + GameInfo.getInstance().getAppId() + "&cid=" + GameInfo.getInstance().getChannel() + "&pcid=" + GameInfo.getInstance().getPcId() + "&sdkver=" + GameInfo.getInstance().getVersion() + "&did=" + OutilInfo.getZsAndroidId() + "&server=" + GameInfo.getInstance().getServer() + "&roleid=" + GameInfo.getInstance().getRoleId() + "&messageApi=" + OutilString.MESSAGE_API + "&osid=" + GameInfo.getInstance().getOsid() + "&isFirstPage=1";

        String dealUrl = "https://manage.sdk.example/app/static/html/swindown/new_swindown2/realNameBind/realNameBind.html"+url;

        LogUtil.d("更新防沉迷信息");



        FatigueSystemRule zs_anti_system = new FatigueSystemRule(context, uid);
        zs_anti_system.load();
        // The rule is loaded first so the getters return stored values, then opened for editing;
        // apply() at the end runs even when the system is disabled and nothing changed.
        zs_anti_system.edit();

        // recordGameLimitInfo disables the system when is_ext is 1; while it is disabled, no time
        // is counted.
        if (zs_anti_system.isSystemEnabled()) {

            LogUtil.d("记录游戏时长");
            String lastLoginDate = zs_anti_system.getLastLoginDate();
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String nowTime = simple.format(date);

            FatigueAgeType ageCertification = zs_anti_system.getAgeCertification();
            LogUtil.d("AGE_CERTIFICATION: "+ageCertification);
            // Users stored with any other age type, such as AGE_ADULT, are neither counted nor
            // prompted.
            if (ageCertification==FatigueAgeType.AGE_MINOR) {//是未成年人
                if (nowTime.equals(lastLoginDate)) {//当天内
                    // The check uses the value read before the increment. With a limit of 60 and a
                    // stored 59, the call stores 60 and shows nothing; the next call stores 61 and
                    // shows the dialog.
                    int gameTime = zs_anti_system.getUserGameTime();
                    zs_anti_system.setUserGameTime(gameTime + 1);

                    int minorTodayGameLimitTime = zs_anti_system.getMinorTodayGameLimitTime();
                    LogUtil.d("AGE_MINOR: gameTime="+gameTime+" minorTodayGameLimitTime="+minorTodayGameLimitTime+" ageCertification="+ageCertification);

                    // A zero limit shows the dialog on every call.
                    if (gameTime>=minorTodayGameLimitTime || minorTodayGameLimitTime == 0){
                        String webUrl = "https://manage.sdk.example/app/static/html/swindown/new_swindown2/realNameBind/realNameBind.html"+url+"&timeSurplus=0&minorLimitTime="+minorTodayGameLimitTime+"&tourist_pay_type=0";

                        RyHalfScreenWebDialog ryHalfScreenWebDialog = new RyHalfScreenWebDialog(OutilTool.getTopActivityInstance(), webUrl, ryRequestManager, false);
                        ryHalfScreenWebDialog.show();
                    }



                }else {
                    //第一次或者日期变更时清空一次
                    zs_anti_system.setUserGameTime(0);

                    // On a new day or the first counted call, the counter resets and this call is
                    // not counted.
                    zs_anti_system.setLastLoginDate(nowTime);
                }

            }else if (ageCertification==FatigueAgeType.AGE_UNAUTHORIZED){//未认证
                // The pay type is the static value left by the last recordGameLimitInfo.
                String fatigueSystemPay = dealUrl+"&tourist_pay_type="+antiAddictionPayType;

                String touristFirstLoginDate = zs_anti_system.getTouristFirstLoginDate();
                int touristGameLimitTime = zs_anti_system.getTouristGameLimitTime();
                int touristGameLimitDay = zs_anti_system.getTouristGameLimitDay();
                LogUtil.d("AGE_UNAUTHORIZED: touristFirstLoginDate="+touristFirstLoginDate+" touristGameLimitDay="+touristGameLimitDay+" touristGameLimitTime="+touristGameLimitTime);

                if ("0000-00-00".equals(touristFirstLoginDate)) {//未登录过
                    // With no stored first date, the window starts today and this call is not
                    // counted.
                    zs_anti_system.setTouristFirstLoginDate(nowTime);
                    zs_anti_system.setTouristGameTime(0);

                }else if (FatigueSystemRule.daysBetween(touristFirstLoginDate, nowTime)>touristGameLimitDay) {//首次的一定天数后
                    // Past the day window, the non-closable dialog appears on every call, and
                    // unlike recordGameLimitInfo, the date and counter are not reset here.
                    RyFullScreenWebDialog ryFullScreenWebDialog = new RyFullScreenWebDialog(OutilTool.getTopActivityInstance(), fatigueSystemPay, ryRequestManager, false);
                    ryFullScreenWebDialog.show();

                }else {//在限定天数内

                    int touristGameTime = zs_anti_system.getTouristGameTime();
                    LogUtil.d("AGE_UNAUTHORIZED: touristGameTime="+touristGameTime);

                    // The increment is stored before the checks below, which compare the previous
                    // value.
                    zs_anti_system.setTouristGameTime(touristGameTime+1);


                    // Example with a limit of 90: a stored 60 meets 60+30 and shows the 30
                    // warning, 85 shows the 5 warning, and from 90 on every call shows the
                    // full-screen dialog. The warnings need exact equality, so a limit below 30
                    // never gets the 30 warning.
                    if (touristGameTime>=touristGameLimitTime){


                        RyFullScreenWebDialog ryFullScreenWebDialog = new RyFullScreenWebDialog(OutilTool.getTopActivityInstance(), fatigueSystemPay + "&timeSurplus=0", ryRequestManager,false);
                        ryFullScreenWebDialog.show();
                    }else if (touristGameTime+30==touristGameLimitTime){
                        RyHalfScreenWebDialog ryHalfScreenWebDialog = new RyHalfScreenWebDialog(OutilTool.getTopActivityInstance(), fatigueSystemPay + "&timeSurplus=30", ryRequestManager);
                        ryHalfScreenWebDialog.show();

                    }else if (touristGameTime+5==touristGameLimitTime){
                        RyHalfScreenWebDialog ryHalfScreenWebDialog = new RyHalfScreenWebDialog(OutilTool.getTopActivityInstance(), fatigueSystemPay + "&timeSurplus=5", ryRequestManager);
                        ryHalfScreenWebDialog.show();

                    }


                }


            }
        }
        // Commits the increments and date resets made above.
        zs_anti_system.apply();
    }



}
