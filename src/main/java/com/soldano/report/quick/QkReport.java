/*
 * Passes host activity lifecycle calls and role events on to the com.quicksdk Sdk and User
 * singletons. Each activity lifecycle callback posts the matching Sdk call to the main looper, so
 * the SDK is always called on the UI thread whatever thread the caller is on. The splash
 * callbacks, onApplication, onRegisterEvent and onPayEvent do nothing. onCustomEvent turns the
 * event map into a GameRoleInfo and uploads it with a create-role flag chosen from the event type.
 */
package com.soldano.report.quick;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.soldano.report.Report;
import com.peltetra.msdk.BaseZHwanCore;
import com.peltetra.splash.SplashLifecycle;
import com.peltetra.utils.LogUtil;

import java.util.HashMap;

public class QkReport implements Report, SplashLifecycle {

    /**
     * All splash lifecycle callbacks are no-ops in this class.
     */
    @Override
    public void onSplashInit(Activity activity) {
    }

    @Override
    public void onSplashCreate(Activity activity) {
    }

    @Override
    public void onSplashStart(Activity activity) {
    }

    @Override
    public void onSplashResume(Activity activity) {

    }

    @Override
    public void onSplashPause(Activity activity) {

    }

    @Override
    public void onSplashStop(Activity activity) {

    }

    @Override
    public void onSplashDestroy(Activity activity) {

    }

    @Override
    public void onSplashRestart(Activity activity) {

    }
    @Override
    public void onCreate(final Activity activity){
        LogUtil.d("QkSDK", "onCreate" );
        // Posting queues the call behind the current main-thread message, so it runs later even
        // when onCreate is already on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Sdk.getInstance().onCreate(activity);
            }
        });

    }

    @Override
    public void onStart(final Activity activity){
        LogUtil.d("QkSDK", "onStart" );
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Sdk.getInstance().onStart(activity);
            }
        });
    }

    @Override
    public void onResume(final Activity activity){
        // This posts to the main looper just as onCreate does, but writes no log line.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Sdk.getInstance().onResume(activity);
            }
        });
    }

    @Override
    public void onPause(final Activity activity){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Sdk.getInstance().onPause(activity);
            }
        });
    }
    @Override
    public void onStop(final Activity activity){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Sdk.getInstance().onStop(activity);
            }
        });

    }

    @Override
    public void onRestart(final Activity activity){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Sdk.getInstance().onRestart(activity);
            }
        });

    }

    @Override
    public void onDestroy(final Activity activity){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Sdk.getInstance().onDestroy(activity);
            }
        });

    }

    @Override
    public void onApplication(Context context) {

    }

    @Override
    public void onRegisterEvent(Context context, HashMap<String, String> info) {

    }

    /**
     * Left empty, so payments forwarded by ReportData through ZsReport produce no SDK call here.
     */
    @Override
    public void onPayEvent(Context context, HashMap<String, String> info) {

    }

    /**
     * info is read for serverId, serverName, roleName, roleId, vip, roleLevel and roleCreateTime.
     * context must be an Activity, because the cast happens later inside the posted task and
     * outside this try block.
     */
    @Override
    public void onCustomEvent(final Context context, String type, HashMap<String, String> info) {
        LogUtil.d(info.toString());
        try {
            // Fields that info does not supply are filled with the fixed values "0", or "无" for
            // the friend list.
            final GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerID(info.get("serverId"));//这是区服Id
            gameRoleInfo.setServerName(info.get("serverName"));//这是区服名称
            gameRoleInfo.setGameRoleName(info.get("roleName"));//这是角色名称
            gameRoleInfo.setGameRoleID(info.get("roleId"));//这是角色id
            gameRoleInfo.setGameBalance("0");// 角色游戏币（元宝/钻石等）余额
            gameRoleInfo.setVipLevel(info.get("vip"));//vip等级
            gameRoleInfo.setGameUserLevel(info.get("roleLevel"));//角色等级
            gameRoleInfo.setPartyName("0");//帮派名称
            gameRoleInfo.setRoleCreateTime(info.get("roleCreateTime"));//角色创建时间
            gameRoleInfo.setPartyId("0");//帮派id
            gameRoleInfo.setGameRoleGender("0");//性别
            gameRoleInfo.setGameRolePower("0");//角色战力
            gameRoleInfo.setPartyRoleId("0");//国家Id
            gameRoleInfo.setPartyRoleName("0");//国家名称
            gameRoleInfo.setProfessionId("0");//职业Id
            gameRoleInfo.setProfession("0");//职业名称
            gameRoleInfo.setFriendlist("无");//游戏好友
            // The type maps as follows: createRoleInfo gives 1, enterGameView gives 0 and
            // postRoleLevel gives 2; any other string stays -1, and no case below matches it, so
            // nothing is sent.
            int resultType = -1;
            switch(type)
            {
                case "createRoleInfo":
                    resultType = 1;
                    break;
                case "enterGameView":
                    resultType = 0;
                    break;
                case "postRoleLevel":
                    resultType = 2;
                    break;
            }
            switch(resultType)
            {
                //进入游戏上报
                case 0:
                    // Entering the game and creating a role also send a log line through
                    // BaseZHwanCore, while a level update does not.
                    BaseZHwanCore.sendLog("qk进入游戏上报：roleName = " + info.get("roleName"));
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            User.getInstance().setGameRoleInfo((Activity) context,gameRoleInfo,false);
                        }
                    });
                    break;
                //创角上报
                case 1:
                    BaseZHwanCore.sendLog("qk创角上报：roleName = " + info.get("roleName"));
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The third argument is true only for role creation, and the other two
                            // reports pass false.
                            User.getInstance().setGameRoleInfo((Activity) context,gameRoleInfo,true);
                        }
                    });
                    break;
                // A level update uploads the same role info as entering the game, with the flag
                // false and no log.
                case 2:
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            User.getInstance().setGameRoleInfo((Activity) context,gameRoleInfo,false);
                        }
                    });
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
