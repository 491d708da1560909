/*
 * Base SDK layer that runs login, account switching, payment, logout, game-event reporting and
 * activity-lifecycle forwarding for a host game, and reports every outcome to a
 * TgPlatFormListener. Login and account switching both start with an init request whose response
 * sets shared static flags. The code then picks a cloud login, a single-platform path (auto-login
 * from stored credentials or the login UI), or the subclass's multi-platform loginPaltform.
 * Successful logins pass through get_real_name_sucess_listener into loginCallBack, which notifies
 * the listener, shows the float view and runs follow-up checks. Session state is static and
 * shared: the context, the RequestManager, the uid, token and account in LoginInfomayi, and the
 * GameInfo singleton. The constructor must run before any other call because it fills those
 * statics and builds the plugin.
 */
package com.peltetra.msdk.api.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.mobile.auth.gatewayauth.AliAuthLoginUtil;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.soldano.cloud.CloudGameEvent;
import com.soldano.cloud.CloudGameEventCallback;
import com.soldano.common.Constant;
import com.soldano.common.DialogHelper;
import com.soldano.common.GameInfo;
import com.soldano.common.GlobalVar;
import com.soldano.common.ImagePickerHelper;
import com.soldano.common.LiveEventBus;
import com.soldano.common.MultiConfigHelper;
import com.soldano.common.push.RyPushHelper;
import com.soldano.common.qrCode.zxing.Result;
import com.soldano.common.qrCode.zxing.RyZxingUtil;
import com.soldano.entity.VipFloatEntity;
import com.soldano.report.ZsReport;
import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.core.floatview.messagetoast.MessageToastManager;
import com.peltetra.core.floatview.view.FloatMenuView;
import com.peltetra.core.floatview.view.FloatViewManager;
import com.peltetra.means.OutilInfo;
import com.peltetra.means.OutilString;
import com.peltetra.means.OutilTool;
import com.peltetra.means.SPUtils;
import com.peltetra.msdk.BaseZHwanCore;
import com.peltetra.msdk.api.BanOffDetection;
import com.peltetra.msdk.api.ConversionMonitor;
import com.peltetra.msdk.api.DeviceMonitorUtil;
import com.peltetra.msdk.api.GameInfomayi;
import com.peltetra.msdk.api.GameTimeStatisticUtil;
import com.peltetra.msdk.api.HostChecker;
import com.peltetra.msdk.api.LoginInfomayi;
import com.peltetra.msdk.api.LoginPlugin;
import com.peltetra.msdk.api.RedPacketBenefitsData;
import com.peltetra.msdk.api.UserInfo;
import com.peltetra.msdk.api.UserInfoBean;
import com.peltetra.msdk.api.listener.FakePayResultListener;
import com.peltetra.msdk.api.listener.TgPlatFormListener;
import com.peltetra.msdk.api.listener.TgSdkResultListener;
import com.peltetra.msdk.api.listener.ZSSdkInterface;
import com.peltetra.msdk.api.vip.VipHelper;
import com.peltetra.msdk.http.RequestParams;
import com.peltetra.utils.LogUtil;
import com.peltetra.utils.ToastUtils;
import com.calleVik.view.RyAccountLoginViewDialog;
import com.calleVik.view.RyBaseDialog;
import com.calleVik.view.RyExitGamesDialog;
import com.calleVik.view.RyFakePayDialog;
import com.calleVik.view.RyPayWebDialog;
import com.calleVik.view.RyQRCodeDialog;
import com.calleVik.view.RyRegisterViewDialog;
import com.calleVik.view.RyTraditionalLoginDialog;
import com.calleVik.view.com.RYDialog;
import com.calleVik.view.com.RyAlertDialog;
import com.calleVik.view.com.RyBandingPhoneDialog;
import com.calleVik.view.com.RyHalfScreenWebDialog;
import com.calleVik.view.com.RyLoginWelcomeDialog;
import com.calleVik.view.com.RyPermissionDialog;
import com.calleVik.view.com.RyUserCenterDialog;
import com.calleVik.view.com.dialog.SdkDialog_LoginPay_intercept;
import com.calleVik.view.com.dialog.ry_hxmayi_SdkDialog_logout;
import com.calleVik.view.com.dialog.ry_sdk_dialog_typeone;

import java.io.InputStream;
import java.sql.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the protected abstract hooks. The constructor writes static fields, so the
 * most recently built instance decides what static readers such as showFloat see.
 */
public abstract class ZsPlatform implements ZSSdkInterface {

    /**
     * Shared by every instance and by the static showFloat. setContext replaces it and onDestroy
     * sets it to null, so calls made after onDestroy need a fresh setContext first.
     */
    public static Context context;
    /**
     * Receives every Login, ChangeAccount, pay, logout and exit callback sent from this class, the
     * plugin and the dialogs it is passed to.
     */
    protected static TgPlatFormListener initListener;
    public static RequestManager requestManager;
    /**
     * Common request data built by addcommantinfo once the init request succeeds. It is sent later
     * with login statistics and registration, so it stays empty until an init request has passed.
     */
    public static String pdata = "";
    /**
     * Set while the init request is pending. It is cleared on init failure, when the
     * single-platform branch of chooseLogin starts, and by changeAccount1.
     */
    public static boolean isInitRequesting = false;
    public static String zs_hxmayi_bbs = "";
    /**
     * Copy-on-write, so onActivityResult and showFloat can loop over it while dialogs are added or
     * removed without a ConcurrentModificationException.
     */
    public static List<RYDialog> dialogs = new CopyOnWriteArrayList<>();

    /**
     * Range read from the init response's no_report_money start and end values; in this class it
     * is only logged.
     */
    public static int payNotReportFrom;
    public static int payNotReportTo;

    /**
     * Built in the constructor with the same RequestManager, listener and this instance, so plugin
     * callbacks reach back into get_real_name_sucess_listener and the other public methods here.
     */
    public ZsPlatformPlugin tgplatformPlugin = null;
    /**
     * When this holds a token at init success, the token is posted as a QR-code login event
     * instead of showing the login UI, and is then reset to empty.
     */
    public static String changeAccountToken = "";
    public static String iconUrl = "";
    /**
     * Static so that showFloat can reach it; showFloat fetches it again if it is null.
     */
    protected static FloatViewManager mFloatViewManager;

    /**
     * True only when the multi-config file has test set to "1". It turns on parameter checking in
     * sendInfoAboutGame.
     */
    private boolean isTest = false;
    private GameInfomayi gameInfomayi;

    private RyAccountLoginViewDialog loginAccountDialog;
    private RyExitGamesDialog ryExitGamesDialog;
    private Dialog dialog;
    private ry_hxmayi_SdkDialog_logout dailogDialog_logout;
    /**
     * 1 for a normal login, 2 for a change of account, written by getInitRequest. The one-click
     * login result and the init error dialog read it to choose LoginCallback or
     * ChangeAccountCallback.
     */
    private int loginType = 1;
    public static boolean is_enter_gameview = false;
    private RyRegisterViewDialog registerViewDialog;
    public static boolean isonlienPal = false;
    @Deprecated
    public static int Cycletime = 300;
    @Deprecated
    public static boolean is_service = false;
    /**
     * A value above zero sends a finished login through the plugin's singlePlatformRealName
     * instead of reporting success straight away.
     */
    public static int realNameLimit = 0;
    public static boolean is_service_online = false;
    protected RyBandingPhoneDialog ryBandingPhoneDialog = null;
    private RyUserCenterDialog mRyUserCenterDialog;
    public static boolean openVipUrl = false;
    public static String vipUrl = null;
    private static RyHalfScreenWebDialog mRyUserCenterH5Dialog;
    /**
     * Static so that only one observer is registered on the QR-code login event across loginView
     * calls; the previous one is removed before a new one is added.
     */
    private static Observer<Object> qrCodeLoginObserver;
    private ry_sdk_dialog_typeone sdkDialog;
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private JSONArray uploadPhotoResultJson = new JSONArray();
    /**
     * Time of the last accepted login call, used for the 3-second debounce in login. The QR-code
     * token shortcut also updates it.
     */
    private long lastLoginTime = 0;
    private boolean isThirdLoginIng = false;
    private boolean isAutoLoginByAccountIng = false;

    /**
     * 999 marks a pending screenshot save that is waiting for storage permission. setScreenShot
     * resets it to 0.
     */
    private int pCode = 0;
    private String path = "";

    public ZsPlatform(Context context, TgPlatFormListener initListener){

        // These are static fields assigned through the instance, so a second ZsPlatform replaces
        // them for all instances.
        this.context = context;
        this.mFloatViewManager = FloatViewManager.getFloatManager(context);
        this.initListener = initListener;
        this.requestManager = new RequestManager(context);
        this.tgplatformPlugin = new ZsPlatformPlugin(requestManager, context, initListener, this);
    }

    @Override
    public void initSuccess(TgPlatFormListener tgPlatFormlistener) {
        // Reads the multi-config properties. Test mode and its parameter checker are set up before
        // the subclass initPaltform runs with isFirst true.
        Properties properties = MultiConfigHelper.getMultiFile(context);
        String test = properties.getProperty("test", "0");

        if ("1".equals(test)) {
            isTest = true;
            gameInfomayi = new GameInfomayi();
        }
        this.initPaltform(tgPlatFormlistener, true);
    }

    @Override
    public void login(final Context context) {
        // If a uid and token are already held and the float view is showing, the current session
        // is reported again as a login success and nothing is reset.
        if (!LoginInfomayi.zhognshangUid.isEmpty() && !LoginInfomayi.zhognshangToken.isEmpty() && mFloatViewManager.isShowing()) {
            this.loginCallBack(false, null);
            return;
        }

        // Debounce: a call made within 3000 ms of the last accepted one is dropped. For example,
        // an accepted call at t=1000 followed by a call at t=3500 gives 2500 < 3000, so the second
        // call is ignored.
        if ((System.currentTimeMillis() - lastLoginTime) < 3 * 1000) {
            LogUtil.d("登录中...");
            return;
        }

        LogUtil.d("登录中1...");
        lastLoginTime = System.currentTimeMillis();

        // Clears the in-game flag, VIP URL and stored session before the init request, so no stale
        // uid or token survives into the new login.
        this.is_enter_gameview = false;
        LogUtil.d("登录");
        if (BaseZHwanCore.isShowFloatView) {
            resetFloat();
            hideFolatcent();
        }
        // Sends an offline status for the session that is ending before its uid is cleared.
        requestManager.statisticsOnline(false,context);
        this.isonlienPal = false;
        ZsPlatform.openVipUrl = false;
        ZsPlatform.vipUrl = null;
        LoginInfomayi.zhognshangUid = "";
        LoginInfomayi.zhognshangToken = "";
        LoginInfomayi.zhognshangAccount = "";
        LoginInfomayi.age = -1;

        GameInfo.clearRoleInfo();
        // The check comes after the session is cleared, so a null argument still logs the user out
        // locally; only the init request is skipped.
        if(context==null){
            LogUtil.d("登录context is null");
            return;
        }
        this.getInitRequest(1);
    }

    /**
     * Sends the signed init request and stores loginType in the field for later callbacks. On
     * success it configures static flags and then either starts login (type 1) or the
     * account-change flow (type 2); on failure it shows the intercept or init error dialog.
     */
    private void getInitRequest(final int loginType) {
        this.loginType=loginType;
        isInitRequesting = true;
        requestManager.
                initRequest(OutilTool.getSignMd5Str(context), new RequestCallBack() {
                    @Override
                    public void onRequestSuccess(String result) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(result);
                            boolean status = jsonObject1.getBoolean("status");
                            if (status) {
                                LogUtil.d("参数验证正确,areaid,sdkver");
                                JSONObject object = new JSONObject(result).getJSONObject("info");
                                // Forum URL, play-time limit values, icon URL and online-detection
                                // rules are copied from the info object into static state used
                                // elsewhere.
                                zs_hxmayi_bbs = object.optString("forum_url");
                                Cycletime = object.optInt("playtime_limit_time");
                                is_service = object.optBoolean("playtime_limit");
                                iconUrl = object.optString("icon_url");
                                BanOffDetection.getInstance().setJsonArray(object.optJSONArray("online_detection"));
                                // With stored user info and privacy_mode not "1" or "2", the
                                // contract counts as accepted. With no stored user and mode "0",
                                // the server's is_contract_checked decides. Any other combination
                                // leaves the flag unchanged, for example mode "1" keeps whatever
                                // it already was.
                                String privacyMode = MultiConfigHelper.getMultiFile(context).getProperty("privacy_mode", "0");
                                UserInfo userInfo = OutilTool.getUserInfo(context);
                                if(userInfo != null && !"1".equals(privacyMode) && !"2".equals(privacyMode)){
                                    BaseZHwanCore.isContractChecked = true;
                                }else if("0".equals(privacyMode)){
                                    BaseZHwanCore.isContractChecked = object.optBoolean("is_contract_checked");
                                }
                                RyTraditionalLoginDialog.loginStyle = object.optString("style");
                                boolean isSendPlatformLog = object.optBoolean("is_send_platform_log");
                                String wechatAppid = object.optString("third_wechat_appid");
                                BaseZHwanCore.showQRCodeLogin = object.optString("is_qrcode_login").equals("1");
                                GameInfo.getInstance().setSendPlatformLog(isSendPlatformLog);
                                GameInfo.getInstance().setWechatAppid(wechatAppid);

                                // Optional object; when it is absent the not-report range keeps
                                // its previous values.
                                JSONObject noReportMoney = object.optJSONObject("no_report_money");
                                if(noReportMoney!=null){
                                    payNotReportFrom = noReportMoney.optInt("start");
                                    payNotReportTo = noReportMoney.getInt("end");
                                    LogUtil.d("在此区间内不向渠道上传支付：["+payNotReportFrom+", "+payNotReportTo+"]");
                                }
                                // reg_tip and floatwindow use throwing getters, so a response
                                // missing either one falls into the catch block and shows the init
                                // error dialog.
                                BaseZHwanCore.regTips = object.getString("reg_tip");
                                BaseZHwanCore.isShowFloatView = object.getJSONObject("floatwindow").optBoolean("status");
                                // pdata is rebuilt here on every successful init, so later
                                // statistics use the current IP and version.
                                pdata = OutilTool.addcommantinfo(context, GameInfo.getInstance().getWifiIp(), GameInfo.getInstance().getVersion());
                                requestManager.statisticsLoginView(null, pdata, false);

                                // For a normal login, a pending change-account token wins: it is
                                // posted to the QR-code login observer that an earlier loginView
                                // registered, and chooseLogin is skipped.
                                if (loginType == 1) {
                                    if (!changeAccountToken.isEmpty()) {
                                        LiveEventBus.get().with("EVENT_QRCODE_LOGIN_SUCCESS").postValue(changeAccountToken);
                                        changeAccountToken = "";
                                        lastLoginTime = System.currentTimeMillis();
                                        return;
                                    }
                                    GlobalVar.isLastLoginQRCodeLogin = false;
                                    chooseLogin();
                                } else if (loginType == 2) {
                                    if (!changeAccountToken.isEmpty()) {
                                        LiveEventBus.get().with("EVENT_QRCODE_LOGIN_SUCCESS").postValue(changeAccountToken);
                                        changeAccountToken = "";
                                        lastLoginTime = System.currentTimeMillis();
                                    } else {
                                        GlobalVar.isLastLoginQRCodeLogin = false;

                                        if (GameInfo.getInstance().getPlatform().equals("1")) {
                                            loginView(context, 2);
                                        }
                                    }

                                    Date date = new Date(System.currentTimeMillis());
                                    GameInfo.getInstance().setLogintime1(date.getTime());
                                    LogUtil.d("请求时间" + GameInfo.getInstance().getLogintime1());
                                    GameInfo.getInstance().setLoginmemory1(getMemory());
                                    changeAccount1(context);
                                }
                            } else {
                                // A false status means the server refused init. Its info object
                                // carries the intercept state, message and URL used below.
                                isInitRequesting = false;

                                LogUtil.d("认证返回值" + jsonObject1.getString("info"));
                                JSONObject object = new JSONObject(result).getJSONObject("info");

                                // State "0" means no intercept dialog. "2" selects dialog style 2
                                // and any other state selects style 1. The literal word "enter" in
                                // the message is turned into a line break. Result code 2 opens the
                                // "url" field with "&amp;" unescaped to "&".
                                if (!object.optString("state").equals("0")) {
                                    int typs = 1;
                                    if (object.optString("state").equals("2")) {
                                        typs = 2;
                                    }
                                    String errorInfo = object.optString("message");
                                    errorInfo = errorInfo.replaceAll("enter", "\n");
                                    final SdkDialog_LoginPay_intercept pay_intercept = new SdkDialog_LoginPay_intercept(context, new TgSdkResultListener() {
                                        @Override
                                        public void onCallback(final int resultCode, Bundle mBundle) {
                                            if (resultCode == 2) {
                                                // Only result code 2 opens the link, in an external
                                                // ACTION_VIEW activity; other codes just close the
                                                // dialog.
                                                Uri uri = Uri.parse(object.optString("url").replace("&amp;", "&"));
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                context.startActivity(intent);
                                            }
                                        }
                                    }, typs, errorInfo);
                                    if (!pay_intercept.isShowing()) {
                                        pay_intercept.show();
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            // Any JSON parsing failure in the success response is treated like a
                            // network error and shows the init error dialog.
                            isInitRequesting = false;

                            LogUtil.d("网络解析错误");
                            e.printStackTrace();
                            showInitErrorDialog();
                        }
                    }

                    @Override
                    public void onRequestError(String codeMsg) {
                        isInitRequesting = false;

                        LogUtil.d("网络连接错误");
                        showInitErrorDialog();
                    }

                    @Override
                    public void onRequestTimeout(String timeOutMsg) {
                        isInitRequesting = false;

                        LogUtil.d("联运连接超时");
                        showInitErrorDialog();
                    }
                }, true);

        // Runs as soon as the init request has been queued; it does not wait for the response.
        HostChecker.INSTANCE.checkHost(requestManager);
    }

    /**
     * Cloud login takes priority. Platform "1", or "9" with isSwitch set, uses single-platform
     * login. H5 games report success at once with a null bundle and run no login of their own.
     * Every other platform records timing and memory and hands off to the subclass's loginPaltform
     * as login type 1.
     */
    private void chooseLogin() {
        if (CloudGameEvent.getInstance().needReplaceCloudLogin()) {
            loginYun();
            return;
        }

        if (GameInfo.getInstance().getPlatform().equals("1") || (GameInfo.getInstance().getPlatform().equals("9") && BaseZHwanCore.isSwitch)) {
            LogUtil.d("调用单平台登录");
            isInitRequesting = false;
            if (GameInfo.getInstance().getH5()) {
                this.initListener.LoginCallback(OutilString.PLATFORM_SUCCESS, null);
            } else {
                loginView(context,1);
            }
        } else {
            LogUtil.d("调用多平台登录");
            Date date = new Date(System.currentTimeMillis());
            GameInfo.getInstance().setLogintime1(date.getTime());
            LogUtil.d("请求时间" + GameInfo.getInstance().getLogintime1());
            GameInfo.getInstance().setLoginmemory1(getMemory());
            RequestParams params = new RequestParams();
            this.loginPaltform(params, loginInfo(), 1);
        }
    }

    /**
     * Registers the QR-code token observer, checks INTERNET permission, and then chooses between a
     * third-party token refresh, an auto-login from the most recent stored credential, or the
     * login dialog.
     */
    private void loginView(final Context context, final int loginType) {
        // Both the listener and the game id are required before any login UI is shown.
        if (this.initListener == null || GameInfo.getInstance().getGameId() == null) {
            Bundle bundle = new Bundle();
            bundle.putString("errorMessage", "必要参数不能为空");
            LogUtil.d("必要参数不能为空");
            this.initListener.LoginCallback(OutilString.PLATFORM_FAIL, bundle);
            return;
        }

        // Any token posted on this event is used for a token login with an empty account name,
        // which is the non-phone path in autoLoginByToken. Only the latest loginView observes it.
        if (qrCodeLoginObserver != null) {
            LiveEventBus.get().with("EVENT_QRCODE_LOGIN_SUCCESS").removeObserver(qrCodeLoginObserver);
        }
        qrCodeLoginObserver = new Observer<Object>() {
            @Override
            public void onChanged(Object obj) {
                if (obj instanceof String) {
                    String token = obj.toString();
                    autoLoginByToken(loginType, "", token);
                }
            }
        };
        LiveEventBus.get().with("EVENT_QRCODE_LOGIN_SUCCESS").observeForever(qrCodeLoginObserver);

        // Any value other than PackageManager.PERMISSION_GRANTED means INTERNET is not
        // granted. The failure is reported with an empty bundle.
        if (context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            Bundle bundle = new Bundle();
            this.initListener.LoginCallback(OutilString.PLATFORM_FAIL, bundle);
            OutilTool.showTost_zs(context, "请确保网络链接正常");
        } else {
            UserInfo userInfo = OutilTool.getUserInfo(context);
            // A stored login type other than none or the SDK's own account type counts as a
            // third-party login.
            boolean existThirdLogin = userInfo != null && !OutilString.THIRD_LOGIN_NONE.equals(userInfo.getLoginType()) && !OutilString.THIRD_LOGIN_RY.equals(userInfo.getLoginType());
            // BaseZHwanCore.count is 0 only before the first login in this app run. Every
            // auto-login path sets it to 2, so later calls to loginView show the dialog instead of
            // logging in silently.
            boolean isFirstLoginInApp = BaseZHwanCore.count == 0;
            if (isFirstLoginInApp && existThirdLogin) {
                refreshTokenForThirdLogin(loginType, userInfo);
            } else {
                // A third-party login is never an account login. Otherwise it is an account login
                // when nothing is stored or the stored type is the SDK's own account type.
                boolean isAccountLogin = true;
                if (existThirdLogin) {
                    isAccountLogin = false;
                } else {
                    isAccountLogin = userInfo == null || userInfo.getLoginType().equals(OutilString.THIRD_LOGIN_RY);
                }
                List<UserInfoBean> userInfoList = SPUtils.getUserToList(this.context);
                List<UserInfoBean> userPhoneList = SPUtils.getPhoneFromList(this.context);
                List<UserInfoBean> userTokenList = SPUtils.getAccountTokenToList(this.context);

                // Silent auto-login needs all of these: an account login, the first login of the
                // run, the loginType field still at 1 (not a change of account), and at least one
                // non-empty stored list among accounts, phones and account tokens.
                boolean isNoCurrentLoginCloseBefore = isAccountLogin && isFirstLoginInApp && this.loginType == 1 && (
                        (userInfoList != null && userInfoList.size() > 0) ||
                        (userPhoneList != null && userPhoneList.size() > 0) ||
                        (userTokenList != null && userTokenList.size() > 0));
                if (isNoCurrentLoginCloseBefore) {
                    boolean showAccountLoginDialog = false;
                    boolean showPhoneLoginDialog = false;
                    boolean showAccountTokenLoginDialog = false;

                    String account = null;
                    String password = null;
                    long accountTime = 0;

                    String phone = null;
                    String token = null;

                    String accountName = null;
                    String accountToken = null;

                    // The first account entry sets the reference time. Its flag is set only when
                    // it has a login time; with no time, accountTime stays 0.
                    if (userInfoList != null && userInfoList.size() > 0) {
                        UserInfoBean userInfoBean = userInfoList.get(0);
                        account = userInfoBean.getAccount();
                        password = userInfoBean.getUpwd();
                        if (!TextUtils.isEmpty(userInfoBean.getLoginTime())) {
                            accountTime = Long.parseLong(userInfoBean.getLoginTime());
                            showAccountLoginDialog = true;
                        }
                    }

                    // The phone entry wins only if its login time, parsed as a decimal long, is
                    // strictly later than the account time.
                    if (userPhoneList != null && userPhoneList.size() > 0) {
                        UserInfoBean userPhoneBean = userPhoneList.get(0);
                        phone = userPhoneBean.getPhone();
                        token = userPhoneBean.getToken();
                        if (!TextUtils.isEmpty(userPhoneBean.getLoginTime()) && Long.parseLong(userPhoneBean.getLoginTime()) > accountTime) {
                            showPhoneLoginDialog = true;
                            showAccountLoginDialog = false;
                        }
                    }

                    // The account-token entry is compared with the account time, not the phone
                    // time. For example, account 100, phone 200 and token 150 give 150 > 100, so
                    // the token login wins and the phone flag is cleared.
                    if (userTokenList != null && userTokenList.size() > 0) {
                        UserInfoBean userTokenBean = userTokenList.get(0);
                        LogUtil.e("zss", "Info: " + userTokenBean);
                        accountName = userTokenBean.getAccount();
                        accountToken = userTokenBean.getToken();
                        if (!TextUtils.isEmpty(userTokenBean.getLoginTime()) && Long.parseLong(userTokenBean.getLoginTime()) > accountTime) {
                            showAccountTokenLoginDialog = true;
                            showPhoneLoginDialog = false;
                            showAccountLoginDialog = false;
                        }
                    }

                    // The chosen credential logs in silently when its fields are present. A
                    // missing phone, token, account or password falls back to the login dialog.
                    if (showPhoneLoginDialog) {
                        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(token)) {
                            autoLoginByToken(loginType, phone, token);
                        } else {
                            showLoginDialog(context, loginType, false);
                            LogUtil.e("zss", "登录1");
                        }
                    } else if (showAccountLoginDialog) {
                        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                            autoLoginByAccount(loginType, account, password);
                        } else {
                            showLoginDialog(context, loginType, false);
                            LogUtil.e("zss", "登录2");
                        }
                    } else if (showAccountTokenLoginDialog) {
                        if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(accountToken)) {
                            autoLoginByToken(loginType, "", accountToken);
                        } else {
                            showLoginDialog(context, loginType, false);
                            LogUtil.e("zss", "登录5");
                        }
                    } else {
                        showLoginDialog(context, loginType, false);
                        LogUtil.e("zss", "登录3");
                    }
                } else {
                    showLoginDialog(context, loginType, false);
                    LogUtil.e("zss", "登录4");
                }
            }
        }
    }

    /**
     * Cloud-game login: the cloud event helper performs the login, and its result goes through the
     * real-name check as a normal login (type 1). Setting count to 2 stops a later loginView from
     * auto-logging in.
     */
    private void loginYun() {
        LogUtil.d("云游戏自动登录");

        isAutoLoginByAccountIng = true;
        BaseZHwanCore.count = 2;

        LoginInfomayi.zhognshangPhone = "";

        CloudGameEvent.getInstance().loginCloud(context, this, this.initListener, new CloudGameEventCallback() {

            @Override
            public void loginCallback(Bundle bundle) {

                get_real_name_sucess_listener(1, bundle);

                isAutoLoginByAccountIng = false;
            }
        });
    }

    /**
     * Logs in with a stored account and a password encrypted with the public key (request type 1).
     * Success fills the session, records device and play-time limits, shows the welcome dialog and
     * persists the login. Any failure falls back to the login dialog.
     */
    private void autoLoginByAccount(int loginType, final String account, String password) {
        LogUtil.d("进入账号自动登录");

        isAutoLoginByAccountIng = true;
        BaseZHwanCore.count = 2;

        LoginInfomayi loginInfo = new LoginInfomayi();
        loginInfo.putUserName(account);
        loginInfo.putpwWord(OutilTool.encryptByPublic(password));
        loginInfo.putthisIp(GameInfo.getInstance().getWifiIp());
        loginInfo.putgameId(GameInfo.getInstance().getGameId());
        loginInfo.putplamId(GameInfo.getInstance().getPlatform());
        loginInfo.putchannel(GameInfo.getInstance().getChannel());
        loginInfo.putareaId(GameInfo.getInstance().getArea());
        final String communtask = OutilTool.addcommantinfo(context, GameInfo.getInstance().getWifiIp(),
                GameInfo.getInstance().getVersion());
        loginInfo.putPdata(communtask);

        // Cleared before the request so that a phone from a previous session is not kept when the
        // response has none.
        LoginInfomayi.zhognshangPhone = "";
        requestManager.loginRequst(loginInfo,
                1,
                null,
                null,
                new RequestCallBack() {
                    @Override
                    public void onRequestSuccess(String result) {
                        try {
                            Date date1 = new Date(System.currentTimeMillis());
                            GameInfo.getInstance().setLogintime2(date1.getTime());
                            GameInfo.getInstance().setLoginmemory2(OutilTool.getMemory(context));
                            JSONObject jsonObject1 = new JSONObject(result);
                            boolean status1 = jsonObject1.getBoolean("status");
                            if (status1) {
                                GameInfo.getInstance().setStatus("1");
                                JSONObject object1 = new JSONObject(result).getJSONObject("info");
                                // realnamelimit3 holds a JSON string inside the info object, so it
                                // is parsed a second time. If it is missing or malformed, the
                                // catch block falls back to the login dialog.
                                String realnamelimit3 = object1.getString("realnamelimit3");
                                JSONObject realNameLimitData = new JSONObject(realnamelimit3);
                                String uid = object1.getString("uid");
                                DeviceMonitorUtil.recordDevice(context, uid, GameInfo.getInstance().getIdfa());
                                // The phone becomes the display name unless it is empty or the
                                // literal text "null"; in that case the account name is used.
                                String name = object1.getString("phone");
                                if (!"null".equals(name) && !"".equals(name)) {
                                    LoginInfomayi.zhognshangPhone = name;
                                } else {
                                    name = object1.getString("account");
                                }

                                // A reduced copy of the response, with status, flag, url and an
                                // info object holding only uid and display name, is stored as
                                // GameInfo's oufo.
                                HashMap<String, Object> toupu = new HashMap<>();
                                Map<String, Object> content = new HashMap<>();
                                toupu.put("status", jsonObject1.get("status"));
                                toupu.put("flag", jsonObject1.get("flag"));
                                toupu.put("url", jsonObject1.get("url"));

                                content.put("uid", object1.get("uid"));
                                content.put("account", name);
                                toupu.put("info", content);
                                String userJson = OutilTool.mapToJson(toupu);
                                GameInfo.getInstance().setOufo(userJson);

                                requestManager.getUserAge(context, uid);

                                Bundle bundle = new Bundle();
                                bundle.putString("uid", object1.getString("uid"));
                                bundle.putString("name", name);
                                bundle.putString("token", object1.getString("token"));
                                // The session fields must be set before
                                // get_real_name_sucess_listener, because loginCallBack reports the
                                // uid and token from these statics, not from the bundle.
                                LoginInfomayi.zhognshangAccount = object1.getString("account");
                                LoginInfomayi.zhognshangUid = object1.getString("uid");
                                LoginInfomayi.zhognshangToken = object1.getString("token");

                                logininfo(requestManager, context, communtask);
                                realNameLimit = object1.optInt("realnamelimit");
                                get_real_name_sucess_listener(loginType, bundle);

                                int isNew = object1.optInt("is_new");
                                GameTimeStatisticUtil.recordGameLimitInfo(realNameLimitData, isNew, uid, context, requestManager);
                                RyLoginWelcomeDialog ryLoginWelcomeDialog = new RyLoginWelcomeDialog(context, name, object1.getString("uid"));
                                ryLoginWelcomeDialog.show();

                                // Saves the login as the SDK's own account type, so the next app
                                // start does not take the third-party refresh path.
                                OutilTool.setLoginInfo(context, OutilString.THIRD_LOGIN_RY, LoginInfomayi.zhognshangUid, LoginInfomayi.zhognshangToken, LoginInfomayi.zhognshangAccount);
                                loginPower(requestManager, context, communtask);

                            } else {
                                autoLoginByAccountError(loginType, account);
                                ToastUtils.showTips(context, jsonObject1.optString("info", "登录失败"));
                            }
                        } catch (Exception e) {
                            autoLoginByAccountError(loginType, account);
                            ToastUtils.showTips(context, e.getMessage());
                        }
                        // Cleared only after a response has been handled; the error and timeout
                        // paths clear it through autoLoginByAccountError.
                        isAutoLoginByAccountIng = false;
                    }

                    @Override
                    public void onRequestError(String codeMsg) {
                        autoLoginByAccountError(loginType, account);
                        ToastUtils.showTips(context, codeMsg);
                    }

                    @Override
                    public void onRequestTimeout(String timeOutMsg) {
                        autoLoginByAccountError(loginType, account);
                    }
                }, true);
    }

    /**
     * Token login (request type 3) with an empty encrypted password. A non-empty account is
     * treated as a phone number; an empty one means a QR-code or account-token login. The success
     * handling matches autoLoginByAccount except for how the token is stored.
     */
    public void autoLoginByToken(int loginType, final String account, String token) {
        LogUtil.d("进入手机自动登录 " + account);

        isAutoLoginByAccountIng = true;
        BaseZHwanCore.count = 2;

        LoginInfomayi loginInfo = new LoginInfomayi();
        loginInfo.putUserName(account);
        loginInfo.putpwWord(OutilTool.encryptByPublic(""));
        loginInfo.putthisIp(GameInfo.getInstance().getWifiIp());
        loginInfo.putgameId(GameInfo.getInstance().getGameId());
        loginInfo.putplamId(GameInfo.getInstance().getPlatform());
        loginInfo.putchannel(GameInfo.getInstance().getChannel());
        loginInfo.putareaId(GameInfo.getInstance().getArea());
        final String communtask = OutilTool.addcommantinfo(context, GameInfo.getInstance().getWifiIp(),
                GameInfo.getInstance().getVersion());
        loginInfo.putPdata(communtask);

        LoginInfomayi.zhognshangPhone = "";
        requestManager.loginRequst(loginInfo,
                3,
                null,
                token,
                new RequestCallBack() {
                    @Override
                    public void onRequestSuccess(String result) {
                        try {
                            Date date1 = new Date(System.currentTimeMillis());
                            GameInfo.getInstance().setLogintime2(date1.getTime());
                            GameInfo.getInstance().setLoginmemory2(OutilTool.getMemory(context));
                            GameInfo.getInstance().setLogintime2(date1.getTime());
                            GameInfo.getInstance().setLoginmemory2(OutilTool.getMemory(context));
                            JSONObject jsonObject1 = new JSONObject(result);
                            boolean status1 = jsonObject1.getBoolean("status");
                            if (status1) {
                                GameInfo.getInstance().setStatus("1");
                                GameInfo.getInstance().setStatus("1");
                                JSONObject object1 = new JSONObject(result).getJSONObject("info");
                                String realnamelimit3 = object1.getString("realnamelimit3");
                                JSONObject realNameLimitData = new JSONObject(realnamelimit3);
                                String uid = object1.getString("uid");
                                DeviceMonitorUtil.recordDevice(context, uid, GameInfo.getInstance().getIdfa());
                                String name = object1.getString("phone");
                                if (!"null".equals(name) && !"".equals(name)) {
                                    LoginInfomayi.zhognshangPhone = name;
                                } else {
                                    name = object1.getString("account");
                                }

                                HashMap<String, Object> toupu = new HashMap<>();
                                Map<String, Object> content = new HashMap<>();
                                toupu.put("status", jsonObject1.get("status"));
                                toupu.put("flag", jsonObject1.get("flag"));
                                toupu.put("url", jsonObject1.get("url"));

                                content.put("uid", object1.get("uid"));
                                content.put("account", name);
                                toupu.put("info", content);
                                String userJson = OutilTool.mapToJson(toupu);
                                GameInfo.getInstance().setOufo(userJson);
                                GameInfo.getInstance().setOufo(userJson);

                                requestManager.getUserAge(context, uid);

                                // The returned token is stored under the phone when a phone was
                                // given, otherwise under the display name in the account-token
                                // list. loginView reads these lists at the next start.
                                if (!TextUtils.isEmpty(account) && !"null".equals(account)) {
                                    SPUtils.putPhoneToList(context, account, object1.getString("token"));
                                } else {
                                    LogUtil.e("zss", "account: " + name);
                                    SPUtils.putAccountTokenToList(context, name, object1.getString("token"));
                                }

                                RyAlertDialog alertDialog = new RyAlertDialog(context);
                                alertDialog.close();

                                Bundle bundle = new Bundle();
                                bundle.putString("uid", object1.getString("uid"));
                                bundle.putString("name", name);
                                bundle.putString("token", object1.getString("token"));
                                LoginInfomayi.zhognshangAccount = object1.getString("account");
                                LoginInfomayi.zhognshangUid = object1.getString("uid");
                                LoginInfomayi.zhognshangToken = object1.getString("token");

                                logininfo(requestManager, context, communtask);
                                realNameLimit = object1.optInt("realnamelimit");
                                get_real_name_sucess_listener(loginType, bundle);

                                int isNew = object1.optInt("is_new");
                                GameTimeStatisticUtil.recordGameLimitInfo(realNameLimitData, isNew, uid, context, requestManager);
                                RyLoginWelcomeDialog ryLoginWelcomeDialog = new RyLoginWelcomeDialog(context, name, object1.getString("uid"));
                                ryLoginWelcomeDialog.show();

                                OutilTool.setLoginInfo(context, OutilString.THIRD_LOGIN_RY, LoginInfomayi.zhognshangUid, LoginInfomayi.zhognshangToken, LoginInfomayi.zhognshangAccount);
                                loginPower(requestManager, context, communtask);
                            } else {
                                // Any refused login, whatever its message, falls back to the login
                                // dialog and shows the server's info text.
                                String errorMsg = jsonObject1.optString("info", "登录失败");
                                if ("用户登录失效".equals(errorMsg)) {
                                    autoLoginByAccountError(loginType, account);
                                    ToastUtils.showTips(context, errorMsg);
                                } else {
                                    autoLoginByAccountError(loginType, account);
                                    ToastUtils.showTips(context, errorMsg);
                                }
                            }
                        } catch (Exception e) {
                            autoLoginByAccountError(loginType, account);
                            ToastUtils.showTips(context, e.getMessage());
                        }
                        isAutoLoginByAccountIng = false;
                    }

                    @Override
                    public void onRequestError(String codeMsg) {
                        autoLoginByAccountError(loginType, account);
                        ToastUtils.showTips(context, codeMsg);
                    }

                    @Override
                    public void onRequestTimeout(String timeOutMsg) {
                        autoLoginByAccountError(loginType, account);
                        ToastUtils.showTips(context, timeOutMsg);
                    }
                }, true);
    }

    /**
     * Renews the session of a stored third-party login with loginAuto. On success it fills the
     * session and saves it under the same third-party type; on any failure it shows the login
     * dialog with a hint about the last provider.
     */
    private void refreshTokenForThirdLogin(final int loginType, final UserInfo userInfo) {
        isThirdLoginIng = true;
        LogUtil.d("上次使用第三方登录，现在自动登录..." + isThirdLoginIng);

        BaseZHwanCore.count = 2;
        LoginInfomayi.zhognshangPhone = "";
        requestManager.loginAuto(userInfo,
                new RequestCallBack() {
                    @Override
                    public void onRequestSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            boolean status = jsonObject.getBoolean("status");
                            if (status) {
                                JSONObject object = new JSONObject(result).getJSONObject("info");

                                String account = object.optString("account");
                                String uid = object.optString("uid");
                                String token = object.optString("token");

                                realNameLimit = object.optInt("realnamelimit");

                                HashMap<String, Object> toupu = new HashMap<>();
                                Map<String, Object> content = new HashMap<>();
                                toupu.put("status", status);
                                content.put("uid", uid);
                                content.put("account", account);
                                toupu.put("info", content);
                                String userJson = OutilTool.mapToJson(toupu);
                                GameInfo.getInstance().setOufo(userJson);
                                GameInfo.getInstance().setStatus("1");

                                GameInfo.getInstance().setOufo(userJson);
                                GameInfo.getInstance().setStatus("1");
                                RyLoginWelcomeDialog ryLoginWelcomeDialog = new RyLoginWelcomeDialog(context, account, uid);
                                ryLoginWelcomeDialog.show();

                                Bundle bundle = new Bundle();
                                bundle.putString("uid", uid);
                                bundle.putString("name", account);
                                bundle.putString("token", token);
                                LoginInfomayi.zhognshangAccount = account;
                                LoginInfomayi.zhognshangUid = uid;
                                LoginInfomayi.zhognshangToken = token;
                                // Uses the shared pdata from init, not a freshly built string as
                                // the account paths do.
                                logininfo(requestManager, context, pdata);
                                get_real_name_sucess_listener(loginType, bundle);

                                OutilTool.setLoginInfo(context, userInfo.getLoginType(), LoginInfomayi.zhognshangUid, LoginInfomayi.zhognshangToken, LoginInfomayi.zhognshangAccount);

                                // The phone is assigned only after the login has been reported.
                                LoginInfomayi.zhognshangPhone = object.optString("phone");
                                isThirdLoginIng = false;
                            } else {
                                refreshTokenForThirdLoginError(loginType, userInfo);
                            }
                        } catch (Exception e) {
                            refreshTokenForThirdLoginError(loginType, userInfo);
                        }
                    }

                    @Override
                    public void onRequestError(String codeMsg) {
                        refreshTokenForThirdLoginError(loginType, userInfo);
                    }

                    @Override
                    public void onRequestTimeout(String timeOutMsg) {
                        refreshTokenForThirdLoginError(loginType, userInfo);
                    }
                }, false);
    }

    /**
     * The toast names one provider for THIRD_LOGIN_WX and the other provider for every other
     * stored type.
     */
    private void refreshTokenForThirdLoginError(int loginType, UserInfo userInfo) {
        showLoginDialog(context, loginType, true);
        isThirdLoginIng = false;
        ToastUtils.showToast(context, "上次登录：" + (OutilString.THIRD_LOGIN_WX.equals(userInfo.getLoginType()) ? "微信" : "QQ"));
    }

    private void autoLoginByAccountError(int loginType, String account) {
        showLoginDialog(context, loginType, false);
        isAutoLoginByAccountIng = false;
    }

    /**
     * showErrorTips is only logged. The login UI is handed to the auth-login utility together with
     * this instance, the listener and the RequestManager.
     */
    private void showLoginDialog(final Context context, final int loginType, boolean showErrorTips) {
        LogUtil.d("进入登录界面..." + showErrorTips);
        AliAuthLoginUtil.INSTANCE.doAliAuthLogin(context, this.initListener, requestManager, loginType, this, false);
    }

    /**
     * Platform hooks for subclasses. chooseLogin hands multi-platform logins to loginPaltform, pay
     * passes accepted orders to payPaltform, and gameAntiAddiction_realname uses
     * game_more_realname away from platform "1".
     */
    protected abstract void overTimePlatfromDeal();

    protected abstract void polling_judge();

    protected abstract void game_more_realname();

    protected abstract void game_more_realname_login(Bundle bundle1, int loginT);

    protected abstract void loginPaltform(RequestParams requestParams, LoginInfomayi loginInfo, int loginType);

    protected abstract void initPaltform(TgPlatFormListener tgPlatFormlistener, boolean isFirst);

    protected abstract void payPaltform(RequestParams requestParams, Context context, HashMap<String, String> map, JSONObject object);


    protected abstract void chooseThirdLogin(final String platFormId, final Bundle bundle, final RyBaseDialog dialog);

    /**
     * Handles only code 999. It records the dialog and path that setScreenShot needs, then asks
     * for storage permission. The context must be an Activity.
     */
    private void checkPermiss(final int code, final Bundle bundle, final RyBaseDialog dialog) {
        if (code == 999) {
            pCode = code;
            this.dialog = dialog;
            this.path = bundle.getString("path");
            // When the system will not show a rationale (never asked, or permanently denied), the
            // user is sent to app settings, and onActivityResult finishes with
            // AR_REQUEST_SCREEN_SHOT. Otherwise the permission is requested and
            // onRequestPermissionsResult finishes.
            boolean flag = ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!flag) {
                RyPermissionDialog ryPermissionDialog = new RyPermissionDialog(context, "亲爱的用户，为了您能正常使用应用，请您前往手机系统设置界面-权限管理处同意以下权限：\n读取取手机存储权限", new RyPermissionDialog.RyPermissionListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", context.getApplicationContext()
                                .
                                        getPackageName(), null);
                        intent.setData(uri);
                        ((Activity) context).startActivityForResult(intent, Constant.AR_REQUEST_SCREEN_SHOT);
                    }
                });
                ryPermissionDialog.show();
            } else {
                RyPermissionDialog ryPermissionDialog = new RyPermissionDialog(context, "亲爱的用户，为了您能正常使用应用，请您选择允许读取以下权限：\n手机存储权限", new RyPermissionDialog.RyPermissionListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constant.PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE);
                    }
                });
                ryPermissionDialog.show();
            }
        }
    }

    /**
     * Like login, but with no debounce and no already-logged-in shortcut. It also closes the
     * message toast, ends the VIP session when a role was set, and turns off the red-packet
     * entrance before the type-2 init request.
     */
    @Override
    public void changeAccount(Context context) {
        this.is_enter_gameview = false;
        LogUtil.d("切换账号");
        if (BaseZHwanCore.isShowFloatView) {
            resetFloat();
            hideFolatcent();
        }
        if (MessageToastManager.getInstance().isMessageToastShowing) {
            MessageToastManager.getInstance().dismissFloatToast();
            MessageToastManager.getInstance().isMessageToastShowing = false;
        }
        requestManager.statisticsOnline(false, context);
        this.isonlienPal = false;
        ZsPlatform.openVipUrl = false;
        ZsPlatform.vipUrl = null;
        LoginInfomayi.zhognshangUid = "";
        LoginInfomayi.zhognshangToken = "";
        LoginInfomayi.zhognshangAccount = "";
        LoginInfomayi.age = -1;

        // The VIP logout runs only when both a server and a role id are known; clearRoleInfo below
        // then wipes them.
        if (!TextUtils.isEmpty(GameInfo.getInstance().getServer()) && !TextUtils.isEmpty(GameInfo.getInstance().getRoleId())) {
            VipHelper.getInstance().onLogout();
        }
        GameInfo.clearRoleInfo();
        RedPacketBenefitsData.getInstance().setIsEntranceOpen(false);
        FloatMenuView.setFloatIconView(context, false);
        // Reset first so that the new init request starts from a clear flag even if an earlier one
        // never finished.
        isInitRequesting = false;
        this.getInitRequest(2);
    }

    /**
     * Last step of the type-2 init success path; it only clears the init flag.
     */
    public void changeAccount1(Context context) {
        isInitRequesting = false;
    }

    /**
     * Single-platform payment with an anti-addiction gate. It reads the per-uid play-time
     * preferences, and only an unauthorized age changes the flow; missing preferences default to
     * adult and open the pay dialog directly.
     */
    public void pay_signle(final Context context, final HashMap<String, String> map, final int cpCp) {
        ConversionMonitor.INSTANCE.recordEvent(context, map.get("uid"), 1016);

        String uid = map.get("uid");
        String SP_NAME = "game_time_data_";
        SharedPreferences sp = context.getSharedPreferences(SP_NAME + uid, Context.MODE_PRIVATE);

        int age = sp.getInt("age_certification", GameTimeStatisticUtil.AGE_ADULT);
        if (age == GameTimeStatisticUtil.AGE_UNAUTHORIZED) {
            LogUtil.e("zss", "antiAddictionPayType = " + GameTimeStatisticUtil.antiAddictionPayType);

            // Query string for the real-name page, built from session, game and role identifiers
            // plus the fixed flags isPay=1 and isFirstPage=1.
            String url = "https://manage.example/app/static/html/swindown/new_swindown2/realNameBind/realNameBind.html?uid=" + uid +
                    "&token=" + LoginInfomayi.zhognshangToken +
                    "&gid=" + GameInfo.getInstance().getGameId() +
                    "&pkid=" + GameInfo.getInstance().getPkId() +
                    "&pid=" + GameInfo.getInstance().getPlatform() +
                    "&appid=" + GameInfo.getInstance().getAppId() +
                    "&cid=" + GameInfo.getInstance().getChannel() +
                    "&pcid=" + GameInfo.getInstance().getPcId() +
                    "&sdkver=" + GameInfo.getInstance().getVersion() +
                    "&did=" + OutilInfo.getZsAndroidId() +
                    "&server=" + GameInfo.getInstance().getServer() +
                    "&roleid=" + GameInfo.getInstance().getRoleId() +
                    "&messageApi=" + OutilString.MESSAGE_API +
                    "&osid=" + GameInfo.getInstance().getOsid() +
                    "&isPay=1" +
                    "&isFirstPage=1";

            // Types 0 and 3 pay directly. Types 1 and 5 show the real-name page and open payment
            // when it is closed. Type 2 shows the page without payment. Type 4 depends on a stored
            // flag. Any other value shows nothing and returns.
            switch (GameTimeStatisticUtil.antiAddictionPayType) {
                case 0:
                    RyPayWebDialog payWebDialog = new RyPayWebDialog(context, this.requestManager, map, this.initListener);
                    payWebDialog.show();
                    return;
                case 1:
                case 5:
                    RyHalfScreenWebDialog dialog1 = new RyHalfScreenWebDialog(context, url + "&tourist_pay_type=" + GameTimeStatisticUtil.antiAddictionPayType, this.requestManager);
                    dialog1.setCloseListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.dismiss();
                            RyPayWebDialog payWebDialog = new RyPayWebDialog(context, requestManager, map, initListener);
                            payWebDialog.show();
                        }
                    });
                    dialog1.show();
                    return;
                case 2:
                    RyHalfScreenWebDialog dialog2 = new RyHalfScreenWebDialog(context, url + "&tourist_pay_type=2", this.requestManager);
                    dialog2.show();
                    return;
                case 3:
                    RyPayWebDialog payWebDialog2 = new RyPayWebDialog(context, this.requestManager, map, this.initListener);
                    payWebDialog2.show();
                    return;
                case 4:
                    // When pay_but_not_certification is true, only the real-name page is shown.
                    // When it is false, closing the page goes on to payment, the same as types 1
                    // and 5.
                    boolean aBoolean = sp.getBoolean("pay_but_not_certification", false);
                    LogUtil.d("【支付前实名认证校验】 pay_but_not_certification: " + aBoolean + ", hasPayAlerted: " + GameTimeStatisticUtil.hasPayAlerted);
                    if (aBoolean) {

                        RyHalfScreenWebDialog dialog = new RyHalfScreenWebDialog(context, url + "&tourist_pay_type=4", this.requestManager);
                        dialog.show();
                    } else {
                        RyHalfScreenWebDialog dialog = new RyHalfScreenWebDialog(context, url + "&tourist_pay_type=4", this.requestManager);
                        dialog.setCloseListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                RyPayWebDialog payWebDialog = new RyPayWebDialog(context, requestManager, map, initListener);
                                payWebDialog.show();
                            }
                        });
                        dialog.show();
                    }
            }


            return;
        }

        RyPayWebDialog payWebDialog = new RyPayWebDialog(context, this.requestManager, map, this.initListener);
        payWebDialog.show();
    }

    @Override
    public void pay(final Context context, final HashMap<String, String> map) {
        // The uid from the pay map is compared with the session uid at the end of the method.
        String id = map.get("uid");
        LogUtil.e("支付");
        // An empty session token means no login, so the pay request fails at once with an
        // errorMessage bundle.
        if (LoginInfomayi.zhognshangToken.equals("")) {
            ToastUtils.showToast(context, "请先登录账号");

            Bundle bundle = new Bundle();
            bundle.putString("errorMessage", "未登录");
            this.initListener.payCallback(OutilString.PLATFORM_FAIL, bundle);
            LogUtil.e("支付", "请先登录账号");
            return;
        }

        if (CloudGameEvent.getInstance().needReplaceCloudPay()) {
            LogUtil.e("支付", "云支付拦截");
            CloudGameEvent.getInstance().payCloud(context, map);
            return;
        }

        // The plugin gets the order map before any branch, so its callbacks can refer to it.
        this.tgplatformPlugin.payMapSet(map);

        if (GameInfo.getInstance().getPlatform().equals("1") || (BaseZHwanCore.isSwitch && GameInfo.getInstance().getPlatform().equals("9"))) {
            if (GameInfo.getInstance().getH5()) {
                final RequestParams params = new RequestParams();
                // H5 single-platform games create the order on the server and pass an accepted
                // order to payPaltform; a refusal reports FAIL with the server's info text.
                this.requestManager.payPlatformRequst(params, map, new RequestCallBack() {

                    @Override
                    public void onRequestSuccess(String result) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(result);
                            boolean status1 = jsonObject1.getBoolean("status");
                            if (status1) {
                                JSONObject object = new JSONObject(result).getJSONObject("info");
                                payPaltform(params, context, map, object);
                            } else {
                                String errorInfo = jsonObject1.optString("info");
                                errorInfo = errorInfo.replaceAll("enter", "\n");
                                LogUtil.d(jsonObject1.getString("info") + "\n" + errorInfo);
                                Bundle bundle = new Bundle();
                                bundle.putString("errorMessage", jsonObject1.getString("info"));
                                ZsPlatform.this.initListener.payCallback(OutilString.PLATFORM_FAIL, bundle);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRequestError(String codeMsg) {
                        LogUtil.e(codeMsg);
                    }

                    @Override
                    public void onRequestTimeout(String timeOutMsg) {
                        LogUtil.e(timeOutMsg);
                    }
                }, true);
                // Reported as soon as the request is queued, before its response arrives, so the
                // response can still lead to payPaltform or a FAIL callback afterwards.
                this.initListener.payCallback(OutilString.PLATFORM_SUCCESS, new Bundle());
            } else {
                pay_signle(context, map, 3);
            }
        } else {
            // 支付接口
            LogUtil.d("调用多平台支付");
            final RequestParams params = new RequestParams();
            // Multi-platform path: an accepted order goes to payPaltform. A refusal shows the
            // intercept dialog in style 1 and reports FAIL. Network errors and timeouts report
            // through payErrorMsg.
            requestManager.payPlatformRequst(params, map, new RequestCallBack() {

                @Override
                public void onRequestSuccess(String result) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(result);
                        boolean status1 = jsonObject1.getBoolean("status");
                        if (status1) {
                            JSONObject object = new JSONObject(result).getJSONObject("info");
                            payPaltform(params, context, map, object);
                        } else {
                            String errorInfo = jsonObject1.optString("info");
                            errorInfo = errorInfo.replaceAll("enter", "\n");

                            final SdkDialog_LoginPay_intercept pay_intercept = new SdkDialog_LoginPay_intercept(context,
                                    new TgSdkResultListener() {
                                        @Override
                                        public void onCallback(int resultCode, Bundle mBundle) {
                                        }
                                    }, 1, errorInfo);
                            if (!pay_intercept.isShowing())
                                pay_intercept.show();


                            LogUtil.d(jsonObject1.getString("info") + "\n" + errorInfo);
                            Bundle bundle = new Bundle();
                            bundle.putString("errorMessage", jsonObject1.getString("info"));
                            ZsPlatform.this.initListener.payCallback(OutilString.PLATFORM_FAIL, bundle);
                        }
                    } catch (Exception e) {
                        payErrorMsg("支付异常", context, "网络错误");
                    }
                }

                @Override
                public void onRequestError(String codeMsg) {
                    payErrorMsg(codeMsg, context, "网络错误");
                }

                @Override
                public void onRequestTimeout(String timeOutMsg) {
                    payErrorMsg(timeOutMsg, context, "网络请求超时");
                }
            }, true);
        }

        // When the map's uid differs from the session uid, a pay_uid line holding both ids is sent
        // as an error log; entries with empty keys are left out.
        if (!LoginInfomayi.zhognshangUid.equals(id)) {
            final RequestParams params = new RequestParams();
            Map<String, String> mapStrings = requestManager.statisticsSdkBug("pay_uid：" + LoginInfomayi.zhognshangUid + "-" + id);
            for (Map.Entry<String, String> entry : mapStrings.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey())) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }

            requestManager.sendErrorLog(context, GameInfo.getInstance().getPlatform(), params);
        }
    }


    @Override
    public void fakePay(Context context,HashMap<String,String> map,FakePayResultListener listener){
        new RyFakePayDialog(context,map,listener).show();
    }

    /**
     * The first argument goes to the listener as errorMessage; msg is the text shown to the user.
     */
    private void payErrorMsg(String codeMsg, Context context, String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("errorMessage", codeMsg);
        this.initListener.payCallback(OutilString.PLATFORM_FAIL, bundle);
        OutilTool.showTost_zs(context, msg);
    }

    /**
     * The exit dialog is built on the UI thread the first time and reused afterwards; it is not
     * shown again while it is already visible.
     */
    @Override
    public void exitGame(final Context context) {
        LogUtil.d("退出游戏");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ZsPlatform.this.ryExitGamesDialog == null) {
                    ZsPlatform.this.ryExitGamesDialog = new RyExitGamesDialog(context, ZsPlatform.this.initListener, ZsPlatform.this.tgplatformPlugin,null);
                }
                if (ryExitGamesDialog != null && !ryExitGamesDialog.isShowing()) {
                    ryExitGamesDialog.show();
                }
            }
        });

    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
        LogUtil.d("onStart");
    }

    @Override
    public void onRestart() {
        LogUtil.d("onRestart");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.d("onRequestPermissionsResult");
        if (requestCode == Constant.PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE && pCode == 999) {
            setScreenShot();
        }else if(requestCode == Constant.PERMISSION_REQUEST_CAMERA){
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.CAMERA)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        ImagePickerHelper.takePhoto((Activity) context);
                    } else {
                        ToastUtils.showToast(context, "缺少相机权限,无法打开相机");
                    }
                    return;
                }
            }
        }else if(requestCode == Constant.PERMISSION_REQUEST_CAMERA_QRCODE){
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.CAMERA)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        DialogHelper.getInstance().showQRCodeDialog((Activity) context);
                    } else {
                        ToastUtils.showToast(context, "缺少相机权限,无法打开二维码功能");
                    }
                    return;
                }
            }
        }else if (requestCode == Constant.PERMISSION_REQUEST_READ_EXTERNAL_STORAGE) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        ImagePickerHelper.selectImageFromAlbum((Activity) context);
                    } else {
                        // A denied album permission sends the user to app settings with request
                        // code 666, which onActivityResult does not handle here.
                        RyPermissionDialog ryPermissionDialog = new RyPermissionDialog(context, "缺少读取存储卡权限，无法打开相册，为了您能正常使用应用，请您前往手机系统设置界面-权限管理处同意以下权限：\n读取手机存储权限", new RyPermissionDialog.RyPermissionListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", context.getApplicationContext()
                                        .getPackageName(), null);
                                intent.setData(uri);
                                ((Activity) context).startActivityForResult(intent, 666);
                            }
                        });
                        ryPermissionDialog.show();
                    }
                    return;
                }
            }
        }
    }

    /**
     * pCode is reset before the check, so a second callback does not save again. The stored dialog
     * is cast to the register dialog; a failed cast or save is caught and logged.
     */
    private void setScreenShot() {
        pCode = 0;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            try {
                ((RyRegisterViewDialog) dialog).saveImg();
            } catch (Exception e) {
                LogUtil.d("账号保存失败...");
            }
        }
    }

    @Override
    public void onResume() {
        LogUtil.d("onResume");
        this.tgplatformPlugin.onResume();
        // The float view returns on resume when the platform is single, no pay view is open, float
        // view is enabled and a uid is held. The union float flag shows it regardless of these
        // checks.
        if (((GameInfo.getInstance().getPlatform().equals("1") || (BaseZHwanCore.isSwitch && GameInfo.getInstance().getPlatform().equals("9"))) &&
                (!BaseZHwanCore.isShowPayView) &&
                (BaseZHwanCore.isShowFloatView) &&
                (mFloatViewManager != null) &&
                (LoginInfomayi.zhognshangUid != null && !"".equals(LoginInfomayi.zhognshangUid)))
                || GlobalVar.showUnionFloatView) {
            mFloatViewManager.showFloatView();
        }
    }

    @Override
    public void onPause() {
        LogUtil.d("onPause");
        this.tgplatformPlugin.onPause();
        if (mFloatViewManager != null) {
            mFloatViewManager.hideFloatView();
        }
    }

    /**
     * Empty here; login and changeAccount call it before hiding the float view when float view is
     * enabled.
     */
    public void resetFloat() {

    }

    @Override
    public void onStop() {
        LogUtil.d("onStop");
        this.tgplatformPlugin.onStop();
    }

    @Override
    public void onDestroy() {
        // Sets the static context to null, which affects every instance and the static showFloat.
        ZsPlatform.this.setContext(null);
        LogUtil.d("onDestroy");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Sends each request code to its handler; VipHelper receives every result at the end,
        // whichever branch ran.
        LogUtil.d("onActivityResult " + requestCode + " code - " + resultCode);
        if (requestCode == Constant.AR_REQUEST_SCREEN_SHOT && pCode == 999) {
            setScreenShot();
        }else if(requestCode == Constant.AR_REQUEST_SHARE){
            //分享回调
            requestManager.sendShareSuccess(true);
            LogUtil.e("ttt","兄弟，分享回来了？");
        }else if(requestCode == Constant.AR_REQUEST_ONE_CLICK_LOGIN && resultCode == Activity.RESULT_OK){
            LogUtil.d("本机号码一键登录 onActivityResult");
            try{
                // The one-click login activity returns the session fields and the play-time limit
                // data as extras; a malformed limit string ends in the JSONException handler with
                // no callback.
                JSONObject realNameLimitData = new JSONObject(data.getStringExtra("realNameLimitData"));
                String uid = data.getStringExtra("uid");
                String account = data.getStringExtra("account");
                String token = data.getStringExtra("token");
                LoginInfomayi.zhognshangAccount = account;
                LoginInfomayi.zhognshangUid = uid;
                LoginInfomayi.zhognshangToken = token;

                Bundle bundle2 = new Bundle();
                bundle2.putString("uid", uid);
                bundle2.putString("name", account);
                bundle2.putString("token", token);
                // Field loginType 1 reports through LoginCallback, anything else (change account)
                // through ChangeAccountCallback, once the real-name check passes.
                get_real_name_sucess_listener(loginType, bundle2);

                int isNew = data.getIntExtra("is_new", 0);
                GameTimeStatisticUtil.recordGameLimitInfo(realNameLimitData, isNew, uid, context, requestManager);
                RyLoginWelcomeDialog ryLoginWelcomeDialog = new RyLoginWelcomeDialog(context, account, uid);
                ryLoginWelcomeDialog.show();
                // Records the one-click login success as conversion event 1006.
                ConversionMonitor.INSTANCE.recordEvent(context, uid, 1006);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }else if(requestCode == Constant.AR_REQUEST_CHOOSE_PHOTO && resultCode == Activity.RESULT_OK){
            //相册返回
            ClipData clipData = data.getClipData();
            String dataString = data.getDataString();
            Uri[] selectedUris = null;
            if(clipData != null){
                int count = clipData.getItemCount();
                if(count > ImagePickerHelper.MAX_COUNT){
                    //不能超过最大选择数量
                    ToastUtils.showToast(context,"最多选择"+ImagePickerHelper.MAX_COUNT+"张图片");
                    return;
                }else{

                    selectedUris=new Uri[count];
                    for (int i = 0; i < count; i++) {
                        selectedUris[i] = clipData.getItemAt(i).getUri();
                    }
                }
            }
            if(dataString != null){
                selectedUris = new Uri[]{Uri.parse(dataString)};
            }
            requestManager.uploadPhoto(context,selectedUris);

        }else if(requestCode == Constant.AR_REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK){
            //拍照返回
            requestManager.uploadPhoto(context,new Uri[]{ImagePickerHelper.lastPhotoUri});
        }else if(requestCode == Constant.AR_REQUEST_CHOOSE_PHOTO_QRCODE){
            // Every RyQRCodeDialog in the list is checked, and the last one found is dismissed
            // whatever the result code.
            RYDialog dialog = null;
            for (RYDialog item: ZsPlatform.dialogs) {
                if(item instanceof RyQRCodeDialog){
                    dialog = item;
                }
            }

            if(dialog != null){
                dialog.dismiss();
            }

            //相册二维码
            if(resultCode == Activity.RESULT_OK){
                LogUtil.e("相册二维码回调"+data.getDataString());
                try {
                    // The chosen image is decoded and scanned. A readable code posts its text on
                    // the QR-code read event; a null result or any exception shows a failure
                    // toast.
                    Uri imageUri = Uri.parse(data.getDataString());
                    InputStream in = context.getContentResolver().openInputStream(imageUri);
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    Result result = RyZxingUtil.decodeQrCode(bitmap);
                    if(result == null){
                        ToastUtils.showToast(context,"二维码识别失败");
                    }else{
                        LiveEventBus.get().with("EVENT_QRCODE_ON_READ").postValue(result.getText());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(context,"二维码识别失败");
                }
            }

        }

        VipHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.d("onNewIntent");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.d("onWindowFocusChanged");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.d("onConfigurationChanged");
    }

    /**
     * Set by the loginServer and createRoleInfo checkpoints and used up by the next enterGameView,
     * which fires each VIP event once. For example, loginServer then two enterGameView calls fire
     * eventEnterServer only on the first one.
     */
    boolean flagLoginServer = false;
    boolean flagCreateRole = false;

    /**
     * Stores role data from each checkpoint in GameInfo, forwards the matching plugin event when a
     * session exists, and passes the checkpoint to the cloud and report handlers.
     */
    @Override
    public void sendInfoAboutGame(String checkPoint, HashMap<String, String> info) {
        LogUtil.logMap("sendInfoAboutGame " + checkPoint, info);

        // In test mode every call is checked; a missing checker throws IllegalArgumentException to
        // the game.
        if (isTest) {
            if (gameInfomayi == null) {
                BaseZHwanCore.sendError("没有调用初始化接口");
                throw new IllegalArgumentException("没有调用初始化接口");
            }
            gameInfomayi.checkGameInfoParams(checkPoint, info);
        }

        String serverId = "";
        String serverName = "";
        String roleId = "";
        String roleName = "";
        String roleLevel = "";
        String roleCTime = "";
        String roleMTime = "";
        String vip = "";
        // Missing or empty values become empty strings; role level and vip default to "0".
        if (!TextUtils.isEmpty(info.get("serverId"))) serverId = info.get("serverId");
        if (!TextUtils.isEmpty(info.get("serverName"))) serverName = info.get("serverName");
        if (!TextUtils.isEmpty(info.get("roleid"))) roleId = info.get("roleid");
        if (!TextUtils.isEmpty(info.get("rolename"))) roleName = info.get("rolename");
        if (!TextUtils.isEmpty(info.get("roleLevel"))) roleLevel = info.get("roleLevel");
        if(roleLevel==null||roleLevel.isEmpty())roleLevel="0";
        if (!TextUtils.isEmpty(info.get("roleCTime"))) roleCTime = info.get("roleCTime");
        if (!TextUtils.isEmpty(info.get("roleLevelMTime"))) roleMTime = info.get("roleLevelMTime");
        if (!TextUtils.isEmpty(info.get("vip"))) vip = info.get("vip");
        else vip = "0";

        GameInfo.getInstance().setServer(serverId);
        GameInfo.getInstance().setServerName(serverName);
        GameInfo.getInstance().setRoleId(roleId);
        GameInfo.getInstance().setRoleName(roleName);
        GameInfo.getInstance().setRoleLevel(roleLevel);

        GameInfo.getInstance().setServer(serverId);
        GameInfo.getInstance().setServerName(serverName);
        GameInfo.getInstance().setRoleId(roleId);
        GameInfo.getInstance().setRoleName(roleName);
        GameInfo.getInstance().setRoleLevel(roleLevel);

        // Without a logged-in uid, or with uid "0", the role data is stored but no event is sent.
        if (TextUtils.isEmpty(LoginInfomayi.zhognshangUid) || LoginInfomayi.zhognshangUid.equals("0")) {
            return;
        }

        HashMap<String, String> roleInfo = new HashMap<>();
        roleInfo.put("roleName", roleName);
        roleInfo.put("roleLevel", roleLevel);
        roleInfo.put("roleId", roleId);
        roleInfo.put("serverId", serverId);
        roleInfo.put("serverName", serverName);
        roleInfo.put("roleCreateTime", roleCTime);
        roleInfo.put("roleUpdateTime", roleMTime);
        roleInfo.put("vip", vip);

        if ("loginServer".equals(checkPoint)) {
            is_enter_gameview = true;
            this.tgplatformPlugin.loginServer();
            flagLoginServer = true;
        } else if ("createRoleInfo".equals(checkPoint)) {
            this.tgplatformPlugin.createRoleInfo();
            flagCreateRole = true;
            String serverIdStr = info.get("serverId");
            // An empty server id, "0" or the text "null" at role creation is reported as an HTTP
            // error along with the whole info map.
            if (TextUtils.isEmpty(serverIdStr) || "0".equals(serverIdStr) || "null".equals(serverIdStr)) {
                this.requestManager.sendHttpError("【服信息异常】：" + info);
            }
        } else if ("postRoleLevel".equals(checkPoint)) {
            this.tgplatformPlugin.postRoleLevel();
        } else if ("loginServerBefore".equals(checkPoint)) {
            this.tgplatformPlugin.loginServerBefore();
        } else if ("enterGameView".equals(checkPoint)) {
            is_enter_gameview = true;
            // Exceptions from the plugin's entryGameView are swallowed so the VIP events below
            // still run.
            try {
                this.tgplatformPlugin.entryGameView();
            } catch (Exception e) {
                e.printStackTrace();
            }

            VipHelper.getInstance().onLoginRsp(LoginInfomayi.zhognshangUid);
            if (flagLoginServer) {
                VipHelper.getInstance().eventEnterServer(roleInfo, requestManager);
                flagLoginServer = false;
            }
            if (flagCreateRole) {
                VipHelper.getInstance().eventCreateRole(roleInfo, requestManager);
                flagCreateRole = false;
            }
        }

        CloudGameEvent.getInstance().onCustomEvent(context, checkPoint, roleInfo);
        ZsReport.getInstance().onCustomEvent(context, checkPoint, roleInfo);
    }

    /**
     * Short form for callers without an openId.
     */
    protected void loginGetCallBack(String result, int loginType) {
        loginGetCallBack(result, loginType, "", "");
    }

    /**
     * Handles the multi-platform login result. type 1 is a login and anything else a change of
     * account. openId is passed through to regist when the account is new.
     */
    protected void loginGetCallBack(String result, final int type, String openId, String unused) {
        // The raw response is stored first and replaced later with a prefixed success or failure
        // copy. Any exception, including a missing field, reports FAIL for the given type.
        try {
            Date date2 = new Date(System.currentTimeMillis());
            GameInfo.getInstance().setLogintime2(date2.getTime());
            GameInfo.getInstance().setLoginmemory2(getMemory());
            GameInfo.getInstance().setOufo(result);
            GameInfo.getInstance().setLogintime2(date2.getTime());
            GameInfo.getInstance().setLoginmemory2(getMemory());
            GameInfo.getInstance().setOufo(result);

            final JSONObject object = new JSONObject(result);
            boolean status = object.getBoolean("status");
            if (status) {
                GameInfo.getInstance().setStatus("1");
                GameInfo.getInstance().setStatus("1");
                JSONObject jsonObject = new JSONObject(result).getJSONObject("info");

                // The session globals are set before any callback, because loginCallBack reads the
                // uid and token from them.
                LoginInfomayi.zhognshangToken = jsonObject.getString("token");
                LoginInfomayi.zhognshangUid = jsonObject.getString("uid");

                final Bundle mBundle = new Bundle();
                mBundle.putString("uid", "" + jsonObject.getString("uid"));
                mBundle.putString("token", "" + jsonObject.getString("token"));

                // No account name is parsed here, so the welcome dialog gets the uid as both name
                // and id.
                RyLoginWelcomeDialog ryLoginWelcomeDialog = new RyLoginWelcomeDialog(context, jsonObject.getString("uid"),jsonObject.getString("uid"));
                ryLoginWelcomeDialog.show();

                LogUtil.d("-----------------------------" + "-----------多平台登录成功-----------");
                GameInfo.getInstance().setOufo("多平台登录成功" + result);
                GameInfo.getInstance().setOufo("多平台登录成功" + result);

                // is_new must be present; getInt throws otherwise, and the outer catch reports the
                // login as failed.
                if (jsonObject.getInt("is_new") == 1) {
                    regist(jsonObject.getString("uid"), openId, jsonObject.getString("token"));
                }
                requestManager.statisticsLoginInfo(null, pdata);
                // When the server's play-time limit is on, the real_check result decides: outtime
                // sends the user to the subclass's realname login, otherwise polling starts and
                // success is reported. Network failures report FAIL with the uid and token bundle.
                if (is_service) {
                    requestManager.real_check(LoginInfomayi.zhognshangUid, LoginInfomayi.zhognshangToken, new RequestCallBack() {
                        @Override
                        public void onRequestTimeout(String timeOutMsg) {
                            OutilTool.showTost_zs(context, "网络请求超时");
                            if (type == 1) {
                                ZsPlatform.this.initListener.LoginCallback(OutilString.PLATFORM_FAIL, mBundle);
                            } else {
                                ZsPlatform.this.initListener.ChangeAccountCallback(OutilString.PLATFORM_FAIL, mBundle);
                            }
                        }

                        @Override
                        public void onRequestSuccess(String result) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(result);
                                boolean check = jsonObject1.getBoolean("is_outtime");
                                if (check) {
                                    game_more_realname_login(mBundle, type);
                                } else {
                                    polling_judge();
                                    loginCallBack(type != 1, mBundle);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                InitListenerFail(ZsPlatform.this.initListener, OutilString.PLATFORM_FAIL, "登录失败", type);
                            }
                        }

                        @Override
                        public void onRequestError(String codeMsg) {
                            OutilTool.showTost_zs(context, "网络请求错误");
                            if (type == 1) {
                                ZsPlatform.this.initListener.LoginCallback(OutilString.PLATFORM_FAIL, mBundle);
                            } else {
                                ZsPlatform.this.initListener.ChangeAccountCallback(OutilString.PLATFORM_FAIL, mBundle);
                            }
                        }
                    });
                } else {
                    loginCallBack(!(type == 1), mBundle);
                }
            } else {

                GameInfo.getInstance().setStatus("0");
                GameInfo.getInstance().setOufo("多平台登录失败" + result);
                LogUtil.d("登录失败" + result);
                Bundle bundle = new Bundle();
                bundle.putString("errorMessage", "登录失败" + result);
                if (type == 1) {
                    ZsPlatform.this.initListener.LoginCallback(OutilString.PLATFORM_FAIL, bundle);
                } else {
                    ZsPlatform.this.initListener.ChangeAccountCallback(OutilString.PLATFORM_FAIL, bundle);
                }
            }
            // Runs after both success and refusal, but not when parsing throws.
            requestManager.statisticsLoginPower(null, pdata);
        } catch (Exception e) {
            e.printStackTrace();
            InitListenerFail(this.initListener, OutilString.PLATFORM_FAIL, "登录失败", type);
        }
    }

    /**
     * Registers a new multi-platform account. On success the returned account and its encrypted
     * password are saved to the stored user list and the session globals are updated; on refusal
     * the token is cleared. Network errors and timeouts are ignored.
     */
    private void regist(String uid, String openId, final String token) {

        requestManager.regist(pdata, uid, openId, token, new RequestCallBack() {

            @Override
            public void onRequestSuccess(String result) {
                try {
                    Date date1 = new Date(System.currentTimeMillis());
                    GameInfo.getInstance().setLogintime2(date1.getTime());
                    GameInfo.getInstance().setLoginmemory2(OutilTool.getMemory(context));
                    GameInfo.getInstance().setLogintime2(date1.getTime());
                    GameInfo.getInstance().setLoginmemory2(OutilTool.getMemory(context));
                    JSONObject jsonObject1 = new JSONObject(result);
                    boolean status1 = jsonObject1.getBoolean("status");
                    if (status1) {
                        GameInfo.getInstance().setStatus("1");
                        GameInfo.getInstance().setStatus("1");
                        JSONObject object1 = new JSONObject(result).getJSONObject("info");

                        HashMap<String, Object> toupu = new HashMap<String, Object>();
                        Map<String, Object> content = new HashMap<String, Object>();
                        toupu.put("status", jsonObject1.get("status"));
                        toupu.put("flag", jsonObject1.get("flag"));
                        toupu.put("url", jsonObject1.get("url"));

                        content.put("uid", object1.get("uid"));
                        content.put("account", object1.get("account"));
                        content.put("password", object1.get("password"));
                        content.put("token", object1.get("token"));
                        toupu.put("info", content);
                        String userJson = OutilTool.mapToJson(toupu);
                        GameInfo.getInstance().setOufo(userJson);
                        LogUtil.e("zss", "here");
                        SPUtils.putUserToList(context, object1.getString("account"), OutilTool.encryptByPublic(object1.getString("password")), true);

                        Bundle bundle = new Bundle();
                        bundle.putString("uid", "" + object1.getString("uid"));
                        bundle.putString("token", "" + object1.getString("token"));
                        LoginInfomayi.zhognshangAccount = object1.getString("account");
                        LoginInfomayi.zhognshangUid = object1.getString("uid");
                        LoginInfomayi.zhognshangToken = object1.getString("token");

                        logininfo(requestManager, context, pdata);
                    } else {
                        GameInfo.getInstance().setStatus("0");
                        GameInfo.getInstance().setStatus("0");
                        JSONObject object1 = new JSONObject(result);
                        GameInfo.getInstance().setOufo("" + object1.getString("info"));
                        GameInfo.getInstance().setOufo("" + object1.getString("info"));
                        LoginInfomayi.zhognshangToken = "";
                    }
                    // Sent after both success and refusal; a JSON error skips it.
                    loginPower(requestManager, context, pdata);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestError(String codeMsg) {
            }

            @Override
            public void onRequestTimeout(String timeOutMsg) {
            }
        }, false);
    }

    /**
     * Both wrappers ignore the context and send their statistic with a null first argument and the
     * given common data.
     */
    public void logininfo(RequestManager requestManager, Context context, String communtask) {
        requestManager.statisticsLoginInfo(null, communtask);
    }

    public void loginPower(RequestManager requestManager, Context context, String communtask) {
        requestManager.statisticsLoginPower(null, communtask);
    }

    /**
     * Takes the pid of the first entry from getRunningAppProcesses and returns its private Dalvik
     * heap size in kB; for example, a result of 20480 means 20 MB.
     */
    public int getMemory() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
        ActivityManager.RunningAppProcessInfo info = list.get(0);
        int pid = info.pid;// 获取进程的id
        int[] ids = new int[]{pid};
        Debug.MemoryInfo[] infos = manager.getProcessMemoryInfo(ids);
        Debug.MemoryInfo myMemory = infos[0];
        int dalvikPrivateDirty = myMemory.dalvikPrivateDirty;// The private dalvik heap memory in kB.
        return dalvikPrivateDirty;
    }

    /**
     * Carries only device and game identifiers plus the ad id, with no credentials; chooseLogin
     * passes it to the multi-platform loginPaltform.
     */
    public LoginInfomayi loginInfo() {
        LoginInfomayi loginInfo = new LoginInfomayi();
        loginInfo.putthisIp(GameInfo.getInstance().getWifiIp());
        loginInfo.putgameId(GameInfo.getInstance().getGameId());
        loginInfo.putplamId(GameInfo.getInstance().getPlatform());
        loginInfo.putareaId(GameInfo.getInstance().getArea());
        loginInfo.putchannel(GameInfo.getInstance().getChannel());
        loginInfo.putAid(GameInfo.getInstance().getAdId());

        return loginInfo;
    }

    /**
     * Built once and reused. It cannot be cancelled, so the user must press the button, which
     * reports FAIL through LoginCallback when the loginType field is 1 and through
     * ChangeAccountCallback otherwise.
     */
    public void showInitErrorDialog() {
        if (this.sdkDialog == null) {
            this.sdkDialog = new ry_sdk_dialog_typeone(this.context, new TgSdkResultListener() {

                @Override
                public void onCallback(int resultCode, Bundle mBundle) {
                    ZsPlatform.this.InitListenerFail(ZsPlatform.this.initListener, OutilString.PLATFORM_FAIL, "网络连接错误", ZsPlatform.this.loginType);
                }
            }, "网络连接错误", "确定");

        }

        this.sdkDialog.setCancelable(false);
        this.sdkDialog.show();

    }

    /**
     * Does nothing unless code is PLATFORM_FAIL.
     */
    protected void InitListenerFail(TgPlatFormListener initListener, int code, String msg, int loginType) {
        Bundle mBundle = new Bundle();
        if (code == OutilString.PLATFORM_FAIL) {
            mBundle.putString("errorMessage", msg);
            if (loginType == 1)
                initListener.LoginCallback(OutilString.PLATFORM_FAIL, mBundle);
            else
                initListener.ChangeAccountCallback(OutilString.PLATFORM_FAIL, mBundle);
        }
    }



    /**
     * Logs out locally. It also clears the phone and the user's hide-float choice, which the other
     * reset paths keep, reports LoginOutCallback success, resets the red-packet state and shows
     * the poster dialog.
     */
    @Override
    public void zhuxiao(final Context context) {
        if (mFloatViewManager != null) {
            mFloatViewManager.hideFloatView();
        }

        if (MessageToastManager.getInstance().isMessageToastShowing) {
            MessageToastManager.getInstance().dismissFloatToast();
            MessageToastManager.getInstance().isMessageToastShowing = false;
        }
        LogUtil.d("注销账号");
        requestManager.statisticsOnline(false, context);
        this.is_enter_gameview = false;
        this.isonlienPal = false;
        ZsPlatform.openVipUrl = false;
        ZsPlatform.vipUrl = null;
        LoginInfomayi.zhognshangUid = "";
        LoginInfomayi.zhognshangPhone = "";
        LoginInfomayi.zhognshangToken = "";
        LoginInfomayi.zhognshangAccount = "";
        LoginInfomayi.age = -1;
        GlobalVar.userHideFloatView = false;

        if (!TextUtils.isEmpty(GameInfo.getInstance().getServer()) && !TextUtils.isEmpty(GameInfo.getInstance().getRoleId())) {
            VipHelper.getInstance().onLogout();
        }
        GameInfo.clearRoleInfo();
        initListener.LoginOutCallback(OutilString.PLATFORM_SUCCESS, new Bundle());
        RedPacketBenefitsData.getInstance().setIsEntranceOpen(false);
        RedPacketBenefitsData.getInstance().setHasBenefitTipsShown(false);
        FloatMenuView.setFloatIconView(context, false);
        DialogHelper.getInstance().showNewPicturePosterDialog(requestManager, context,0,true);
    }

    /**
     * The info map is only logged; the account is then logged out through zhuxiao.
     */
    @Override
    public void closeAccountWithUserInfo(Context context, HashMap<String, String> info){
        LogUtil.logMap("删除游戏账号", info);
        zhuxiao(context);
    }

    @Override
    public void updateCertificationStatus(Context context) {
        LogUtil.d("更新防沉迷信息：uid=" + LoginInfomayi.zhognshangUid);
        this.requestManager.getUserAge(context,
                LoginInfomayi.zhognshangUid);
    }

    @Override
    public  void hideFolatcent() {
        if (mFloatViewManager != null) {
            mFloatViewManager.hideFloatView();
        }
    }

    @Override
    public  void showFolatcent() {
        if (mFloatViewManager != null) {
            mFloatViewManager.showFloatView();
        }
    }

    @Override
    public void gameAntiAddiction_realname() {
        // On platform "1" the game is forced to exit through the anti-addiction dialog; other
        // platforms use the subclass hook.
        if (GameInfo.getInstance().getPlatform().equals("1")) {
            showLoginOut();
        } else {
            game_more_realname();
        }
    }

    /**
     * realNameLimit is assigned only by the login paths that read it from a response, so cloud and
     * one-click logins see the value left by an earlier login.
     */
    public void get_real_name_sucess_listener(int loginType, Bundle mBundle) {
        LogUtil.e("showMarketGameDialog", "realNameLimit -- " + realNameLimit);
        if (realNameLimit > 0) {
            this.tgplatformPlugin.singlePlatformRealName(loginType, mBundle);
        } else {
            loginCallBack(!(loginType == 1), mBundle);
            DialogHelper.getInstance().showMarketGameDialog(requestManager, context, true);
        }
    }

    public void get_real_name_fail_listener(int loginType, Bundle mBundle) {

        if (loginType == 1) {
            this.initListener.LoginCallback(OutilString.PLATFORM_FAIL, mBundle);
        } else {
            this.initListener.ChangeAccountCallback(OutilString.PLATFORM_FAIL, mBundle);
        }
    }

    /**
     * Built once; its button releases the session and reports a successful exit to the game.
     */
    public void showLoginOut() {
        if (this.dailogDialog_logout == null) {
            this.dailogDialog_logout = new ry_hxmayi_SdkDialog_logout(this.context,
                    new TgSdkResultListener() {

                        @Override
                        public void onCallback(int resultCode, Bundle mBundle) {
                            LogUtil.d("防沉迷强制退出");
                            tgreleaseResource(ZsPlatform.this.context);
                            initListener.ExitCallback(OutilString.PLATFORM_SUCCESS, new Bundle());
                        }
                    }, true, "防沉迷提示",
                    "根据国家相关规定的要求，您今日的累计游戏时间已超过相关规定限额，给您来带的不便请谅解，祝您游戏愉快。", "确定");
        }
        if (!this.dailogDialog_logout.isShowing())
            this.dailogDialog_logout.show();
    }

    /**
     * Clears the session, sends the offline status and hides the float view; unlike zhuxiao, it
     * sends no logout callback and keeps the phone.
     */
    @Override
    public void tgreleaseResource(Context context) {
        this.isonlienPal = false;
        this.is_enter_gameview = false;
        ZsPlatform.openVipUrl = false;
        ZsPlatform.vipUrl = null;
        requestManager.statisticsOnline(false, context);

        LoginInfomayi.zhognshangUid = "";
        LoginInfomayi.zhognshangToken = "";
        LoginInfomayi.zhognshangAccount = "";
        LoginInfomayi.age = -1;

        GameInfo.clearRoleInfo();
        if (mFloatViewManager != null) {
            mFloatViewManager.hideFloatView();
        }
    }

    /**
     * flag true reports a change of account; false reports a login and starts the red-packet and
     * VIP setup. Both report the current static uid and token, not the bundle's values.
     */
    public void loginCallBack(boolean flag, Bundle mBundle) {
        Bundle rBundle = new Bundle();
        LogUtil.d("登录完成，回传给cp" + LoginInfomayi.zhognshangUid);
        rBundle.putString("uid", LoginInfomayi.zhognshangUid);
        rBundle.putString("token", LoginInfomayi.zhognshangToken);

        if (flag) {
            LogUtil.d("isChange登录完成，回传给cp" + LoginInfomayi.zhognshangUid);
            this.initListener.ChangeAccountCallback(OutilString.PLATFORM_SUCCESS, rBundle);
        } else {
            LogUtil.d("NoChange登录完成，回传给cp" + LoginInfomayi.zhognshangUid);
            this.initListener.LoginCallback(OutilString.PLATFORM_SUCCESS, rBundle);
            this.tgplatformPlugin.initRedPacket(); // 红包提示
            this.tgplatformPlugin.initVipSdkInfo(); // vip信息
        }
        CloudGameEvent.getInstance().loginSuccess(context);
        LoginPlugin.loginSuccess(context);
        RyPushHelper.getInstance().bindAlias(context);

        // Each order returned in info is re-sent to the report handler as a pay event with its
        // goods fields and currency RMB; an empty or missing array sends nothing.
        requestManager.orderFailPostBack(new RequestCallBack() {
            @Override
            public void onRequestSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray array = jsonObject.optJSONArray("info");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            HashMap<String, String> map = new HashMap<>();
                            JSONObject object = array.optJSONObject(i);
                            map.put("goodDesc", object.optString("goods"));
                            map.put("goodName", object.optString("goodsName"));
                            map.put("goodID", object.optString("goodsId"));
                            map.put("goodNum", object.optString("goodsNum"));
                            map.put("goodPrice", object.optString("money"));
                            map.put("gameOrder", object.optString("order"));
                            map.put("peyType", object.optString("channel"));
                            map.put("currency", "RMB");
                            ZsReport.getInstance().onPayEvent(context, map);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestError(String codeMsg) {

            }

            @Override
            public void onRequestTimeout(String timeOutMsg) {

            }
        });

        if (this.mRyUserCenterDialog != null && this.mRyUserCenterDialog.isShowing())
            this.mRyUserCenterDialog.dismiss();
        // The float view and the unread-message fetch run only on single platforms with float view
        // enabled.
        if(((GameInfo.getInstance().getPlatform().equals("1") || (BaseZHwanCore.isSwitch && GameInfo.getInstance().getPlatform().equals("9"))) &&
                (BaseZHwanCore.isShowFloatView))){
            showFloat();
            requestManager.getMessageUnread(null);
        }
        showBandingPhone();
    }

    /**
     * Fetches the manager again if it is null. A float click opens, in order of priority, the B
     * icon URL, the A icon URL, a one-time VIP URL, the message center or the user center, after
     * closing any open half-screen web dialogs.
     */
    public static void showFloat(){
        if(mFloatViewManager == null){
            // 悬浮窗管理器为空时重新获取
            mFloatViewManager =  FloatViewManager.getFloatManager(context);
        }
        mFloatViewManager.setOnFloatClickListener(new FloatViewManager.OnFloatClickListener() {
            @Override
            public void onClick(int iconId) {
                String url = "";
                VipFloatEntity entity = SPUtils.get(context, "vip_float_entity", VipFloatEntity.class);
                if(entity != null && entity.needShowBIcon()){
                    url = entity.getInfo().getbInfo().getJump_url();
                    LogUtil.d("打开B url - "+url);
                    // The click flag is saved back to the preferences so the icon is updated and
                    // not offered again.
                    entity.setFloatBClickFlag(true);
                    SPUtils.put(context, "vip_float_entity", entity);
                    FloatMenuView.setFloatIconView(context, FloatMenuView.isRedPacketIcon);
                }else if(entity != null && entity.needShowAIcon()){
                    url = entity.getInfo().getaInfo().getJump_url();
                    LogUtil.d("打开A url - "+url);
                    entity.setFloatAClickFlag(true);
                    SPUtils.put(context, "vip_float_entity", entity);
                    FloatMenuView.setFloatIconView(context, FloatMenuView.isRedPacketIcon);
                }else if(openVipUrl && !TextUtils.isEmpty(vipUrl)){
                    LogUtil.d("打开 VIP URL");
                    url = vipUrl;
                    // Cleared on first use, so the VIP URL opens only once per assignment.
                    openVipUrl = false;
                }else if(GlobalVar.showUnionFloatView){
                    LogUtil.d("打开消息中心");
                    url = Constant.getMessageCenterUrl(context);
                }else{
                    LogUtil.d("打开个人中心");
                    url = Constant.getUserCenterUrl(context);
                }

                for (Dialog dialog: ZsPlatform.dialogs) {
                    if(dialog instanceof RyHalfScreenWebDialog){
                        dialog.dismiss();
                    }
                }

                mRyUserCenterH5Dialog = new RyHalfScreenWebDialog(context,url,requestManager);
                if (!mRyUserCenterH5Dialog.isShowing()){
                    mRyUserCenterH5Dialog.show();
                }

            }
        });
        mFloatViewManager.showFloatView();
    }


    /**
     * Asks the server only when there is no phone and this account has not been checked before. A
     * successful status marks the account as checked whatever is_cue says, so the prompt appears
     * at most once per account; failed requests leave it to be retried at the next login.
     */
    private void showBandingPhone() {
        boolean isNeedCheckBanding = TextUtils.isEmpty(LoginInfomayi.zhognshangPhone) &&
                !SPUtils.isCheckBanding(context, LoginInfomayi.zhognshangAccount); // 账号未绑定手机号
        if (isNeedCheckBanding) {
            requestManager.checkUserLoginPhone(new RequestCallBack() {
                @Override
                public void onRequestSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean status = jsonObject.getBoolean("status");
                        if (status) {
                            JSONObject object = new JSONObject(result).getJSONObject("info");
                            int is_cue = object.optInt("is_cue");
                            if (is_cue == 1) {
                                if (ryBandingPhoneDialog == null) {
                                    ryBandingPhoneDialog = new RyBandingPhoneDialog(context);
                                }
                                ryBandingPhoneDialog.setOpenType(1);
                                ryBandingPhoneDialog.show();
                            }
                            SPUtils.saveCheckBanding(context, LoginInfomayi.zhognshangAccount);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRequestError(String codeMsg) {

                }

                @Override
                public void onRequestTimeout(String timeOutMsg) {

                }
            });
        }
    }

}
