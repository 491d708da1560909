package com.peltetra.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.mobile.auth.gatewayauth.utils.ReflectionUtils;
import com.soldano.common.Constant;
import com.soldano.common.DebugUtils;
import com.soldano.common.GameInfo;
import com.soldano.common.GlobalVar;
import com.soldano.common.ImagePickerHelper;
import com.soldano.common.InfoConfigHelper;
import com.soldano.common.MultiConfigHelper;
import com.soldano.common.luban.CompressionPredicate;
import com.soldano.common.luban.Luban;
import com.soldano.common.luban.OnCompressListener;
import com.peltetra.core.floatview.view.FloatMenuView;
import com.peltetra.core.floatview.view.FloatViewManager;
import com.peltetra.means.OaIdHelper;
import com.peltetra.means.OutilInfo;
import com.peltetra.means.OutilString;
import com.peltetra.means.OutilTool;
import com.peltetra.means.SPUtils;
import com.peltetra.means.ZS_tongji_onlie_server;
import com.peltetra.msdk.BaseZHwanCore;
import com.peltetra.msdk.api.GameTimeStatisticUtil;
import com.peltetra.msdk.api.HostChecker;
import com.peltetra.msdk.api.LoginInfomayi;
import com.peltetra.msdk.api.RedPacketBenefitsData;
import com.peltetra.msdk.api.RunTask;
import com.peltetra.msdk.api.UserInfo;
import com.peltetra.msdk.api.sdk.ZsPlatform;
import com.peltetra.msdk.http.RequestParams;
import com.peltetra.utils.DeviceInfoUtils;
import com.peltetra.utils.LogUtil;
import com.peltetra.utils.ToastUtils;
import com.calleVik.view.RyWebViewDialog;
import com.calleVik.view.com.RyHalfScreenWebDialog;
import com.calleVik.view.com.RyWaitProgressDialog;
import com.calleVik.view.presenter.RyLoginPresenter;
import com.rzm.downloadlibrary.utils.Md5Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManager {
    /**
     * Secondary statistics URL, fixed in the constructor; onlineSend posts every online report a
     * second time to this address.
     */
    private final String mSecondUrlStat;
    private final Context mContext;
    /**
     * Created lazily by any sendRequest overload called with showWaitDialog true, and dismissed in
     * every response handler, including the three-argument overload that never shows it. It is one
     * dialog for all requests of this instance, so the first response to arrive closes it even
     * while other requests are still running.
     */
    private RyWaitProgressDialog waitDialog;
    /**
     * Separate from waitDialog because the response handlers only ever dismiss waitDialog; this
     * lets uploadPhoto keep its dialog up across several uploadForumImg round trips until
     * hideWaitingDialog is called at the end.
     */
    private RyWaitProgressDialog customWaitDialog;
    /**
     * One-off wait used by statisticsInit when the OAID is not ready yet; it is independent of
     * getDelayMillis, which switches between 0 and 3000 on isInit.
     */
    int delayMillis = 3000;
    /**
     * Static, so it is shared by every RequestManager. It becomes true in statisticsInitImpl,
     * either after the "open" event is sent or when the caller says the splash page already sent
     * it. Until then statisticsNode queues nodes and the delayed reports wait 3000 ms.
     */
    static boolean isInit = false;
    /**
     * Static FIFO of node ids reported before init is done; the first statisticsNode call after
     * init replays them in insertion order and then clears the list.
     */
    private static ArrayList<Integer> nodeList = new ArrayList<>();
    /**
     * Collects the "info" values of the uploads that succeeded during one uploadPhoto run;
     * uploadPhotoImpl replaces it with a fresh array at position 0.
     */
    private JSONArray uploadPhotoResultJson = new JSONArray();

    /**
     * Picks the secondary statistics URL from the multi-config file: the "urls" property when the
     * game info platform is "1", otherwise "urlp". Both default to "", and then the second post in
     * onlineSend ends at the empty-URL guard of sendRequest, which calls the callback's error path
     * instead of reaching the network.
     */
    public RequestManager(Context context) {
        this.mContext = context;
        String platform = InfoConfigHelper.getGameInfo(context).getString("platform");
        Properties properties = MultiConfigHelper.getMultiFile(this.mContext);
        String urlDefault = properties.getProperty("urls", "");
        String urlSq = properties.getProperty("urlp", "");
        if (platform.equals("1")) {
            this.mSecondUrlStat = urlDefault;
        } else {
            this.mSecondUrlStat = urlSq;
        }
    }

    /**
     * Kept for older callers; it forwards with an empty game order and gid, and so with no wait
     * dialog.
     */
    @Deprecated
    public void checkPayStatus(String orderId, RequestCallBack callBack) {
        checkPayStatus(orderId, "", "", callBack);
    }

    /**
     * Shorthand that runs the status check with no wait dialog.
     */
    public void checkPayStatus(String orderId, String gameOrder, String gid, RequestCallBack callBack) {
        checkPayStatus(orderId, gameOrder, gid, callBack, false);
    }

    /**
     * Like most public methods here, the boolean named isSave goes into the showWaitDialog slot of
     * the four-argument sendRequest. True therefore only shows the blocking progress dialog; it
     * does not queue the request for resending (only the five-argument overload does that).
     */
    public void checkPayStatus(String orderId, String gameOrder, String gid, RequestCallBack callBack, boolean isSave) {
        RequestParams params = new RequestParams();
        params.put("OrderID", orderId);
        params.put("gameorder", gameOrder);
        params.put("gid", gid);
        sendRequest(OutilString.CHECK_PAY_STATUES, params, callBack, isSave);
    }

    /**
     * Reports an expected payment for the logged-in uid (static LoginInfomayi.zhognshangUid),
     * together with the game, package and ad identifiers from GameInfo; pid, is_apk and osid are
     * always "1". It runs without a dialog.
     */
    public void shouldPayReport(String orderID, int money, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("uid", LoginInfomayi.zhognshangUid);
        params.put("money", money);
        params.put("dev", OutilInfo.getZsDev());
        params.put("gid", GameInfo.getInstance().getGameId());
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("pcid", GameInfo.getInstance().getPcId());
        params.put("aid", GameInfo.getInstance().getAdId());
        params.put("cid", GameInfo.getInstance().getChannel());
        params.put("order", orderID);
        params.put("pid", "1");
        params.put("is_apk", "1");
        params.put("osid", "1");
        sendRequest(OutilString.SHOULD_PAY_REPORT, params, callBack, false);
    }

    /**
     * Minimal report of a failed order for the current uid and game id; the callback is passed
     * through unchanged, so null is allowed.
     */
    public void orderFailPostBack(RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("uid", LoginInfomayi.zhognshangUid);
        params.put("gid", GameInfo.getInstance().getGameId());
        sendRequest(OutilString.ORDER_FAIL_POST_BACK, params, callBack, false);
    }

    /**
     * Requests an SMS verification code. The "ip" field is always sent empty. The multi-config
     * property "test" is read on every call: exactly "1" selects the test endpoint, and any other
     * value, including a missing property (default ""), selects the live one.
     */
    public void Smcode(String account, String phone, String did, String captcha_type, RequestCallBack requestCallback, boolean isSave) {
        RequestParams params = new RequestParams();
        params.put("ip", "");
        params.put("account", account);
        params.put("phone", phone);
        params.put("did", did);
        params.put("captcha_type", captcha_type);
        params.put("appid", GameInfo.getInstance().getAppId());
        params.put("gid", GameInfo.getInstance().getGameId());
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("osid", GameInfo.getInstance().getOsid());
        LogUtil.d("获取验证码" + params);
        Properties properties = MultiConfigHelper.getMultiFile(this.mContext);
        String test = properties.getProperty("test", "");
        if (test.equals("1")) {
            sendRequest(OutilString.ZS_ApiSendMessageTest, params, requestCallback, isSave);
        } else {
            sendRequest(OutilString.ZS_ApiSendMessage, params, requestCallback, isSave);
        }
    }

    /**
     * Checks the SMS code when binding a phone to an account; it uses the same "test" property
     * switch as Smcode, between the update-phone endpoints.
     */
    public void Smbangding(String captcha, String account, String phone, String did, RequestCallBack requestCallback, boolean isSave) {
        RequestParams params = new RequestParams();
        params.put("captcha", captcha);
        params.put("ip", "");
        params.put("account", account);
        params.put("phone", phone);
        params.put("did", did);
        LogUtil.d("绑定手机验证码验证" + params);
        Properties properties = MultiConfigHelper.getMultiFile(this.mContext);
        String test = properties.getProperty("test", "");
        if (test.equals("1")) {
            sendRequest(OutilString.ZS_ApiUpdatePhoneTest, params, requestCallback, isSave);
        } else {
            sendRequest(OutilString.ZS_ApiUpdatePhone, params, requestCallback, isSave);
        }
    }

    /**
     * Verifies the code of the password-change flow. It posts to the same update-password endpoint
     * as Smxiugai; the two calls differ only in sending "captcha" here and the encrypted passwords
     * there.
     */
    public void checkYzm(String account, String code, String deviceId, RequestCallBack requestCallback, boolean isSave) {
        RequestParams params = new RequestParams();
        params.put("ip", "");
        params.put("account", account);
        params.put("captcha", code);
        params.put("did", deviceId);
        LogUtil.d("修改密码验证码验证" + params);
        Properties properties = MultiConfigHelper.getMultiFile(this.mContext);
        String test = properties.getProperty("test", "");
        if (test.equals("1")) {
            sendRequest(OutilString.ZS_ApiUpdatePwdTest, params, requestCallback, isSave);
        } else {
            sendRequest(OutilString.ZS_ApiUpdatePwd, params, requestCallback, isSave);
        }
    }

    /**
     * Encrypts the new password once with OutilTool.encryptByPublic and sends that same ciphertext
     * as both password and password2, so the confirmation field always matches.
     */
    public void Smxiugai(String account, String pwd, String did, RequestCallBack requestCallback, boolean isSave) {
        RequestParams params = new RequestParams();
        params.put("account", account);
        String mima = OutilTool.encryptByPublic(pwd);
        params.put("password", mima);
        params.put("password2", mima);
        params.put("did", did);
        LogUtil.d("发送密码修改" + params);
        Properties properties = MultiConfigHelper.getMultiFile(this.mContext);
        String test = properties.getProperty("test", "");
        if (test.equals("1")) {
            sendRequest(OutilString.ZS_ApiUpdatePwdTest, params, requestCallback, isSave);
        } else {
            sendRequest(OutilString.ZS_ApiUpdatePwd, params, requestCallback, isSave);
        }
    }

    /**
     * Asks whether the player has completed real-name verification. It always shows the wait
     * dialog (true is hard-coded in the showWaitDialog slot).
     */
    public void real_check(String uid, String token, RequestCallBack requestCallback) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("token", token);
        LogUtil.d("统计玩家是否实名" + params);
        Properties properties = MultiConfigHelper.getMultiFile(this.mContext);
        String test = properties.getProperty("test", "");
        if (test.equals("1")) {
            sendRequest(OutilString.REAL_COMPLETE_TEST, params, requestCallback, true);
        } else {
            sendRequest(OutilString.REAL_COMPLETE, params, requestCallback, true);
        }
    }

    /**
     * Online anti-addiction heartbeat. The params are built first, but when
     * ZsPlatform.is_service_online is false the method only logs them and returns, and
     * requestCallback is never called in that case.
     */
    public void real_online(String pid, String uid, String aid, String cid, String gid, String osid, String interval, RequestCallBack requestCallback) {
        RequestParams params = new RequestParams();
        params.put("pid", pid);
        params.put("uid", uid);
        params.put("aid", aid);
        params.put("cid", cid);
        params.put("gid", gid);
        params.put("osid", osid);
        params.put("interval", interval);
        // The gate sits after the params are built only so that the log line can show what would
        // have been sent.
        if (!ZsPlatform.is_service_online) {
            LogUtil.d("false沉迷:" + params);
            return;
        }
        LogUtil.d("统计玩家在线防沉迷" + params);
        Properties properties = MultiConfigHelper.getMultiFile(this.mContext);
        String test = properties.getProperty("test", "");
        if (test.equals("1")) {
            sendRequest(OutilString.REAL_ONLINE_TEST, params, requestCallback, false);
        } else {
            sendRequest(OutilString.REAL_ONLINE, params, requestCallback, false);
        }
    }

    /**
     * Fetches the profile of one account; extend is passed through as given, and the boolean only
     * controls the wait dialog.
     */
    public void getOneUserInfo(String account, String uid, String token, String extend, RequestCallBack requestCallback, boolean isSave) {
        RequestParams params = new RequestParams();
        params.put("account", account);
        params.put("uid", uid);
        params.put("token", token);
        params.put("extend", extend);
        LogUtil.d("获取用户个人信息" + params);
        sendRequest(OutilString.GETONEUSERINFO, params, requestCallback, isSave);
    }

    /**
     * Uses the static LoginInfomayi.gameId rather than GameInfo's game id, so it depends on login
     * having filled that field.
     */
    public void getMarqueeMessage(RequestCallBack back, boolean isSave) {
        RequestParams params = new RequestParams();
        params.put("gid", LoginInfomayi.gameId);
        sendRequest(OutilString.GET_MARQUEE_ANNOUNCEMENT, params, back, isSave);
    }

    /**
     * The argument named osid is sent as contact_id; the real osid field is filled from GameInfo.
     */
    public void getFloatKefuInfo(String osid, RequestCallBack requestCallback, boolean isSave) {
        RequestParams params = new RequestParams();
        params.put("contact_id", osid);
        params.put("osid", GameInfo.getInstance().getOsid());
        params.put("gid", GameInfo.getInstance().getGameId());
        params.put("game_type", "1");
        params.put("appid", GameInfo.getInstance().getAppId());
        LogUtil.d("悬浮框获取客服信息" + params);
        Properties properties = MultiConfigHelper.getMultiFile(this.mContext);
        String test = properties.getProperty("test", "");
        if (test.equals("1")) {
            sendRequest(OutilString.FloatKefuTest, params, requestCallback, isSave);
        } else {
            sendRequest(OutilString.FloatKefu, params, requestCallback, isSave);
        }
    }

    /**
     * Submits real-name data through the same update endpoint as changePwd, with update_type 2 in
     * a JSON carried by update_info. "is_web" is added only while the red-packet benefits entrance
     * is open.
     */
    public void realname(String realname, String etIdentifier, boolean isRequstCode, RequestCallBack requeseCallback) {
        RequestParams params = new RequestParams();
        params.put("account", LoginInfomayi.zhognshangAccount);
        params.put("uid", LoginInfomayi.zhognshangUid);
        params.put("token", LoginInfomayi.zhognshangToken);
        params.put("cid", LoginInfomayi.channel);
        params.put("gid", LoginInfomayi.gameId);
        params.put("pid", LoginInfomayi.plamId);
        params.put("pkid", LoginInfomayi.pkid);
        params.put("pcid", GameInfo.getInstance().getPcId());
        if (RedPacketBenefitsData.getInstance().isEntranceOpen()) {
            params.put("is_web", 1);
        }
        // If building the JSON throws, update_info stays "" and the request is still sent, without
        // the name and id card.
        JSONObject jsonObject = new JSONObject();
        String update_info = "";
        try {
            jsonObject.put("update_type", 2);
            jsonObject.put("real_name", realname);
            jsonObject.put("id_card", etIdentifier);
            update_info = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("update_info", update_info);
        LogUtil.d("实名认证：" + params);
        sendRequest(OutilString.UpdatePWS, params, requeseCallback, isRequstCode);
    }

    /**
     * Unlike realname, a JSONException here is not caught and goes to the caller before anything
     * is sent. update_type comes from the caller, and both the old and the new password are
     * encrypted with OutilTool.encryptByPublic before they go into update_info.
     */
    public void changePwd(String updateType, String oldPwd, String newPwd, boolean isRequstCode, RequestCallBack requeseCallback) throws JSONException {
        RequestParams params = new RequestParams();
        params.put("account", LoginInfomayi.zhognshangAccount);
        params.put("uid", LoginInfomayi.zhognshangUid);
        params.put("token", LoginInfomayi.zhognshangToken);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("update_type", updateType);
        jsonObject.put("old_pwd", OutilTool.encryptByPublic(oldPwd));
        jsonObject.put("new_pwd", OutilTool.encryptByPublic(newPwd));
        params.put("update_info", jsonObject.toString());
        LogUtil.d("悬浮框修改密码" + params);
        sendRequest(OutilString.UpdatePWS, params, requeseCallback, isRequstCode);
    }

    /**
     * The argument named osid is sent as "pid", and the "osid" field comes from GameInfo; the test
     * switch uses the multi-config "test" property.
     */
    public void get_qq_vip_weburl(String uid, String gid, String osid, String roleid, String role, String server, String accessToken, String openId, String gameOrder, RequestCallBack requestCallback, boolean isSave) {
        RequestParams params = new RequestParams();
        params.put("gameorder", gameOrder);
        params.put("uid", uid);
        params.put("gid", gid);
        params.put("pid", osid);
        params.put("osid", GameInfo.getInstance().getOsid());
        params.put("roleid", roleid);
        params.put("role", role);
        params.put("server", server);
        params.put("access_token", accessToken);
        params.put("openid", openId);
        LogUtil.d("获取qq会员weburl验证码" + params);
        Properties properties = MultiConfigHelper.getMultiFile(this.mContext);
        String test = properties.getProperty("test", "");
        if (test.equals("1")) {
            sendRequest(OutilString.ApiGetQQvipPagetest, params, requestCallback, isSave);
        } else {
            sendRequest(OutilString.ApiGetQQvipPage, params, requestCallback, isSave);
        }
    }

    /**
     * First handshake with the union backend. The game id is sent twice, as gid and as appkey, the
     * device id comes from OutilInfo.getZsAndroidId, and the APK signature digest goes in as
     * apksignmd5. The dialog always shows, whatever isSave says.
     */
    public void initRequest(String signture, RequestCallBack callBack, boolean isSave) {
        RequestParams params = new RequestParams();
        params.put("appid", GameInfo.getInstance().getAppId());
        params.put("pid", GameInfo.getInstance().getPlatform());
        params.put("gid", GameInfo.getInstance().getGameId());
        params.put("cid", GameInfo.getInstance().getChannel());
        params.put("aid", GameInfo.getInstance().getAdId());
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("sdkver", GameInfo.getInstance().getVersion());
        params.put("areaid", GameInfo.getInstance().getArea());
        params.put("did", OutilInfo.getZsAndroidId());
        params.put("appkey", GameInfo.getInstance().getGameId());
        params.put("pcid", GameInfo.getInstance().getPcId());
        params.put("osid", GameInfo.getInstance().getOsid());
        params.put("code", OutilInfo.getZsGameVercode(this.mContext));
        params.put("apksignmd5", signture);
        LogUtil.d("登录验证" + params);
        Properties properties = MultiConfigHelper.getMultiFile(this.mContext);
        String test = properties.getProperty("test", "");
        if (test.equals("1")) {
            sendRequest(OutilString.UNIONINITTEST, params, callBack, true);
        } else {
            sendRequest(OutilString.UNIONINIT, params, callBack, true);
        }
    }

    /**
     * Same fields and same CheckToken endpoint as checkToken; the only difference is that this one
     * always shows the wait dialog and checkToken never does. In both, the isSave argument has no
     * effect.
     */
    public void loginAuto(UserInfo userInfo, RequestCallBack callBack, boolean isSave) {
        RequestParams params = new RequestParams();
        params.put("uid", userInfo.getUid());
        params.put("token", userInfo.getToken());
        params.put("pid", GameInfo.getInstance().getPlatform());
        params.put("gid", GameInfo.getInstance().getGameId());
        params.put("cid", GameInfo.getInstance().getChannel());
        params.put("aid", GameInfo.getInstance().getAdId());
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("sdkver", GameInfo.getInstance().getVersion());
        params.put("areaid", GameInfo.getInstance().getArea());
        params.put("appkey", GameInfo.getInstance().getGameId());
        params.put("appid", GameInfo.getInstance().getAppId());
        // Simulator detection is reported as 1 or 0 so the server can treat emulator logins
        // separately.
        params.put("is_simulator", OutilTool.isSimulator(this.mContext) ? 1 : 0);
        LogUtil.d("自动登录验证" + params);
        sendRequest(OutilString.CheckToken, params, callBack, true);
    }

    /**
     * Validates a stored uid and token without a dialog; is_simulator is sent as 1 or 0.
     */
    public void checkToken(UserInfo userInfo, RequestCallBack callBack, boolean isSave) {
        RequestParams params = new RequestParams();
        params.put("uid", userInfo.getUid());
        params.put("token", userInfo.getToken());
        params.put("pid", GameInfo.getInstance().getPlatform());
        params.put("gid", GameInfo.getInstance().getGameId());
        params.put("cid", GameInfo.getInstance().getChannel());
        params.put("aid", GameInfo.getInstance().getAdId());
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("sdkver", GameInfo.getInstance().getVersion());
        params.put("areaid", GameInfo.getInstance().getArea());
        params.put("appkey", GameInfo.getInstance().getGameId());
        params.put("appid", GameInfo.getInstance().getAppId());
        params.put("is_simulator", OutilTool.isSimulator(this.mContext) ? 1 : 0);
        LogUtil.d("token验证" + params);
        sendRequest(OutilString.CheckToken, params, callBack, false);
    }

    /**
     * Fills a new LoginInfomayi from GameInfo, then runs the third-party login flow with the
     * WeChat login type and no dialog. In loginThirdRequst the signture argument ends up in the
     * "appid" field.
     */
    public void getWeixinAccessToken(String authCode, String signture, String appId, RequestCallBack callBack) {
        LoginInfomayi loginInfomayi = new LoginInfomayi();
        loginInfomayi.putthisIp(GameInfo.getInstance().getWifiIp());
        loginInfomayi.putgameId(GameInfo.getInstance().getGameId());
        loginInfomayi.putplamId(GameInfo.getInstance().getPlatform());
        loginInfomayi.putareaId(GameInfo.getInstance().getArea());
        loginInfomayi.putchannel(GameInfo.getInstance().getChannel());
        loginInfomayi.putAid(GameInfo.getInstance().getAdId());
        RequestParams params = new RequestParams();
        loginThirdRequst(params, signture, OutilString.THIRD_LOGIN_WX, authCode, loginInfomayi, callBack, false, this.mContext);
    }

    /**
     * Computes pdata first and stores it on loginInfomayi, then reads it back for the request, so
     * the same snapshot is sent and kept.
     */
    public void loginThirdRequst(RequestParams params, String signture, String login_type, String authCode, LoginInfomayi loginInfomayi, RequestCallBack callBack, boolean isSave, Context context) {
        String pdata = OutilTool.addcommantinfo(context, GameInfo.getInstance().getWifiIp(), GameInfo.getInstance().getVersion());
        loginInfomayi.putPdata(pdata);
        params.put("login_type", login_type);
        params.put("ip", loginInfomayi.getthisIp());
        params.put("gameid", loginInfomayi.getgameId());
        params.put("pid", GameInfo.getInstance().getPlatform());
        params.put("areaid", loginInfomayi.getareaId());
        params.put("aid", GameInfo.getInstance().getAdId());
        params.put("adtype", GameInfo.getInstance().getAdType());
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("pdata", loginInfomayi.getPdata());
        params.put("pcid", GameInfo.getInstance().getPcId());
        params.put("lid", GameInfo.getInstance().getLid());
        params.put("code", authCode);
        params.put("appid", signture);
        params.put("is_simulator", OutilTool.isSimulator(this.mContext) ? 1 : 0);
        // A short summary of who is logging in. It mirrors a subset of params; if a put throws,
        // the part built so far is still stored.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ip", loginInfomayi.getthisIp());
            jsonObject.put("gameid", loginInfomayi.getgameId());
            jsonObject.put("pid", loginInfomayi.getplamId());
            jsonObject.put("areaid", loginInfomayi.getareaId());
            jsonObject.put("cid", loginInfomayi.getchannel());
            jsonObject.put("aid", LoginInfomayi.getAid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // GameInfo.setInfo keeps only the latest login summary; statisticsLoginPower later reports
        // it as the gdata field "in".
        GameInfo.getInstance().setInfo(jsonObject.toString());
        LogUtil.d("第三方登录上传服务器" + params);
        sendRequest(OutilString.LOGIN_THIRD_ACCOUNT, params, callBack, isSave);
    }

    /**
     * The caller may pass params that already hold fields; this adds the platform account as puid,
     * ptoken and paccount. idfa carries GameInfo's IMEI and idfa2 its OAID.
     */
    public void loginPlatformRequst(RequestParams params, String uid, String token, String account, LoginInfomayi loginInfomayi, RequestCallBack requestCallback, boolean isSave) {
        params.put("puid", uid);
        params.put("ptoken", token);
        params.put("paccount", account);
        params.put("ip", loginInfomayi.getthisIp());
        params.put("gameid", loginInfomayi.getgameId());
        params.put("pid", loginInfomayi.getplamId());
        params.put("areaid", loginInfomayi.getareaId());
        params.put("cid", loginInfomayi.getchannel());
        params.put("pcid", GameInfo.getInstance().getPcId());
        params.put("aid", LoginInfomayi.getAid());
        params.put("did", OutilInfo.getZsAndroidId());
        params.put("adtype", GameInfo.getInstance().getAdType());
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("appid", GameInfo.getInstance().getAppId());
        params.put("idfa", GameInfo.getInstance().getImei());
        params.put("idfa2", GameInfo.getInstance().getOaId());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("puid", uid);
            jsonObject.put("ip", loginInfomayi.getthisIp());
            jsonObject.put("gameid", loginInfomayi.getgameId());
            jsonObject.put("pid", loginInfomayi.getplamId());
            jsonObject.put("areaid", loginInfomayi.getareaId());
            jsonObject.put("cid", loginInfomayi.getchannel());
            jsonObject.put("aid", LoginInfomayi.getAid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same login-summary bookkeeping as the other login methods, here with the platform uid
        // included.
        GameInfo.getInstance().setInfo(jsonObject.toString());
        LogUtil.d("登录上传服务器" + params);
        Properties properties = MultiConfigHelper.getMultiFile(this.mContext);
        String test = properties.getProperty("test", "");
        if (test.equals("1")) {
            // requestCallback must not be null: this wrapper is never null, so the null check
            // inside sendRequest does not cover it, and forwarding the response would throw.
            sendRequest(OutilString.LOGINUNIONtest, params, new RequestCallBack() {
                @Override
                public void onRequestSuccess(String respone) {
                    requestCallback.onRequestSuccess(respone);
                }

                @Override
                public void onRequestError(String respone) {
                    requestCallback.onRequestError(respone);
                }

                @Override
                public void onRequestTimeout(String respone) {
                    requestCallback.onRequestTimeout(respone);
                }
            }, isSave);
        } else {
            sendRequest(OutilString.LOGINUNION, params, new RequestCallBack() {
                @Override
                public void onRequestSuccess(String respone) {
                    requestCallback.onRequestSuccess(respone);
                }

                @Override
                public void onRequestError(String respone) {
                    requestCallback.onRequestError(respone);
                }

                @Override
                public void onRequestTimeout(String respone) {
                    requestCallback.onRequestTimeout(respone);
                }
            }, isSave);
        }
    }

    /**
     * Every value comes from hashMap by fixed keys. pid, areaid, cid, aid and "atype" are parsed
     * with Integer.parseInt, so a missing key or a non-numeric value throws before anything is
     * sent. Some wire names differ from the map keys: goodsName is read from "goodName", adtype
     * from "atype", and both role_id and roleid carry "roleid".
     */
    public void payPlatformRequst(RequestParams params, HashMap<String, String> hashMap, RequestCallBack requestCallback, boolean isSave) {
        params.put("gameOrder", hashMap.get("gameOrder"));
        params.put("game", hashMap.get("game"));
        params.put("server", hashMap.get("server"));
        params.put("money", hashMap.get("money"));
        params.put("role", hashMap.get("rolename"));
        params.put("role_id", hashMap.get("roleid"));
        params.put("roleid", hashMap.get("roleid"));
        params.put("uid", hashMap.get("uid"));
        params.put("userIP", hashMap.get("userIP"));
        params.put("pid", Integer.parseInt(hashMap.get("pid")));
        params.put("areaid", Integer.parseInt(hashMap.get("areaid")));
        params.put("token", hashMap.get("token"));
        params.put("roleLevel", hashMap.get("roleLevel"));
        params.put("goodsId", hashMap.get("goodsId"));
        params.put("goodsNum", hashMap.get("goodsNum"));
        params.put("goodsName", hashMap.get("goodName"));
        params.put("pdata", hashMap.get("pdata"));
        params.put("cid", Integer.parseInt(hashMap.get("cid")));
        params.put("aid", Integer.parseInt(hashMap.get("aid")));
        params.put("adtype", Integer.parseInt(hashMap.get("atype")));
        params.put("vipLevel", hashMap.get("vipLevel"));
        params.put("pkid", hashMap.get("pkid"));
        params.put("mac", hashMap.get("mac"));
        params.put("appid", GameInfo.getInstance().getAppId());
        LogUtil.d("支付上传服务器" + params);
        Properties properties = MultiConfigHelper.getMultiFile(this.mContext);
        String test = properties.getProperty("test", "");
        if (test.equals("1")) {
            sendRequest(OutilString.PAYURLUNIONtest, params, requestCallback, isSave);
        } else {
            LogUtil.d("我进入请求联运的支付了");
            sendRequest(OutilString.PAYURLUNION, params, requestCallback, isSave);
        }
    }

    /**
     * login_type 2 adds phone (the same value as account) and the SMS code; 3 adds the id token;
     * any other value sends neither. Here the test/live switch reads GameInfo.getTest() instead of
     * the multi-config property.
     */
    public void loginRequst(LoginInfomayi loginInfomayi, int login_type, String captcha, String idtoken, RequestCallBack requestCallback, boolean isSave) {
        RequestParams params = new RequestParams();
        params.put("account", loginInfomayi.getUserName());
        params.put("password", loginInfomayi.getpwWord());
        params.put("ip", loginInfomayi.getthisIp());
        params.put("gameid", loginInfomayi.getgameId());
        params.put("pid", GameInfo.getInstance().getPlatform());
        params.put("areaid", loginInfomayi.getareaId());
        params.put("aid", GameInfo.getInstance().getAdId());
        params.put("adtype", GameInfo.getInstance().getAdType());
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("cid", loginInfomayi.getchannel());
        params.put("pcid", GameInfo.getInstance().getPcId());
        params.put("osid", GameInfo.getInstance().getOsid());
        params.put("did", OutilInfo.getZsAndroidId());
        params.put("appid", GameInfo.getInstance().getAppId());
        params.put("is_simulator", OutilTool.isSimulator(this.mContext) ? 1 : 0);
        params.put("pdata", loginInfomayi.getPdata());
        params.put("login_type", login_type);
        if (login_type == 2) {
            params.put("phone", loginInfomayi.getUserName());
            params.put("code", captcha);
        } else if (login_type == 3) {
            params.put("token", idtoken);
        }
        // The stored summary takes the IP from GameInfo's wifi IP, while the request itself sends
        // loginInfomayi's IP.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", loginInfomayi.getUserName());
            jsonObject.put("ip", GameInfo.getInstance().getWifiIp());
            jsonObject.put("gameid", loginInfomayi.getgameId());
            jsonObject.put("pid", loginInfomayi.getplamId());
            jsonObject.put("areaid", loginInfomayi.getareaId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GameInfo.getInstance().setInfo(jsonObject.toString());
        LogUtil.d("登录上传服务器" + params);
        if (GameInfo.getInstance().getTest() == 1) {
            sendRequest(OutilString.LOGIN_ACCOUNT_TEST, params, requestCallback, isSave);
        } else {
            sendRequest(OutilString.LOGIN_ACCOUNT, params, requestCallback, isSave);
        }
    }

    /**
     * The request sends a freshly computed pdata; the pdata argument only goes into the summary
     * stored through GameInfo.setInfo. showWait is a Boolean that gets unboxed later, so it must
     * not be null.
     */
    public void regist(String pdata, String uid, String openId, String token, RequestCallBack requestCallback, Boolean showWait) {
        RequestParams params = new RequestParams();
        params.put("gameid", GameInfo.getInstance().getGameId());
        params.put("pid", GameInfo.getInstance().getPlatform());
        params.put("areaid", GameInfo.getInstance().getArea());
        params.put("cid", GameInfo.getInstance().getChannel());
        params.put("aid", GameInfo.getInstance().getAdId());
        params.put("adtype", GameInfo.getInstance().getAdType());
        params.put("pdata", OutilTool.addcommantinfo(this.mContext, GameInfo.getInstance().getWifiIp(), GameInfo.getInstance().getVersion()));
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("appid", GameInfo.getInstance().getAppId());
        params.put("uid", uid);
        params.put("openid", openId);
        params.put("token", token);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gameid", GameInfo.getInstance().getGameId());
            jsonObject.put("pid", GameInfo.getInstance().getPlatform());
            jsonObject.put("areaid", GameInfo.getInstance().getArea());
            jsonObject.put("cid", GameInfo.getInstance().getChannel());
            jsonObject.put("aid", GameInfo.getInstance().getAdId());
            jsonObject.put("adtype", GameInfo.getInstance().getAdType());
            jsonObject.put("pdata", pdata);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GameInfo.getInstance().setInfo(jsonObject.toString());
        LogUtil.d("应用宝登录后注册" + params);
        Properties properties = MultiConfigHelper.getMultiFile(this.mContext);
        String test = properties.getProperty("test", "");
        if (test.equals("1")) {
            sendRequest(OutilString.RegistTemp, params, requestCallback, showWait);
        } else {
            sendRequest(OutilString.RegistTemp, params, requestCallback, showWait);
        }
    }

    /**
     * One-tap login with the phone number known to the device: no account is sent, only
     * phone_token plus the usual identity fields, always without a dialog.
     */
    public void phoneAuthLogin(LoginInfomayi loginInfomayi, String token, RequestCallBack requestCallback) {
        RequestParams params = new RequestParams();
        params.put("password", loginInfomayi.getpwWord());
        params.put("ip", loginInfomayi.getthisIp());
        params.put("gameid", loginInfomayi.getgameId());
        params.put("pid", GameInfo.getInstance().getPlatform());
        params.put("areaid", loginInfomayi.getareaId());
        params.put("aid", GameInfo.getInstance().getAdId());
        params.put("adtype", GameInfo.getInstance().getAdType());
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("cid", loginInfomayi.getchannel());
        params.put("pcid", GameInfo.getInstance().getPcId());
        params.put("osid", GameInfo.getInstance().getOsid());
        params.put("did", OutilInfo.getZsAndroidId());
        params.put("appid", GameInfo.getInstance().getAppId());
        params.put("is_simulator", OutilTool.isSimulator(this.mContext) ? 1 : 0);
        params.put("pdata", loginInfomayi.getPdata());
        params.put("phone_token", token);
        JSONObject jsonObject = new JSONObject();
        try {
            // The summary still records loginInfomayi's user name, even though the request does
            // not send it.
            jsonObject.put("account", loginInfomayi.getUserName());
            jsonObject.put("ip", GameInfo.getInstance().getWifiIp());
            jsonObject.put("gameid", loginInfomayi.getgameId());
            jsonObject.put("pid", loginInfomayi.getplamId());
            jsonObject.put("areaid", loginInfomayi.getareaId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GameInfo.getInstance().setInfo(jsonObject.toString());
        LogUtil.d("本机号码一键登录上传服务器" + params);
        sendRequest(OutilString.PHONE_AUTH_LOGIN, params, requestCallback, false);
    }

    /**
     * Checks the login phone of the current uid; the callback is passed straight through, with no
     * dialog.
     */
    public void checkUserLoginPhone(RequestCallBack back) {
        RequestParams params = new RequestParams();
        params.put("uid", LoginInfomayi.zhognshangUid);
        params.put("pid", GameInfo.getInstance().getPlatform());
        params.put("gid", GameInfo.getInstance().getGameId());
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("osid", GameInfo.getInstance().getOsid());
        LogUtil.d("检测" + params.toString());
        sendRequest(OutilString.CheckUserLoginPhone, params, back, false);
    }

    /**
     * Does nothing when no uid is logged in, so no callback runs either.
     */
    public void getMessageUnread(RequestCallBack back) {
        if (TextUtils.isEmpty(LoginInfomayi.zhognshangUid)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uid", LoginInfomayi.zhognshangUid);
        params.put("pid", GameInfo.getInstance().getPlatform());
        params.put("gid", GameInfo.getInstance().getGameId());
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("osid", GameInfo.getInstance().getOsid());
        LogUtil.d("检测未读消息" + params.toString());
        // This endpoint answers with a bare number. On success it is stored in
        // BaseZHwanCore.unreadCount and the float view is shown again to refresh its badge; a
        // non-numeric body is caught and the old count stays. Errors and timeouts are ignored.
        sendNotJsonRequest(OutilString.GetGameMessageNum, params, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String respone) {
                try {
                    BaseZHwanCore.unreadCount = Integer.parseInt(respone);
                    FloatViewManager.getFloatManager(RequestManager.this.mContext).showFloatView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestError(String respone) {
            }

            @Override
            public void onRequestTimeout(String respone) {
            }
        }, false);
    }

    /**
     * Fire-and-forget: the callback is null, so the response is only logged.
     */
    public void ignoreUserLoginDays() {
        RequestParams params = new RequestParams();
        params.put("uid", LoginInfomayi.zhognshangUid);
        params.put("pid", GameInfo.getInstance().getPlatform());
        params.put("gid", GameInfo.getInstance().getGameId());
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("osid", GameInfo.getInstance().getOsid());
        sendRequest(OutilString.IgnoreUserLoginDays, params, null, false);
    }

    /**
     * Phone registration: the user name is sent as "phone" together with the SMS code; the test
     * switch uses GameInfo.getTest().
     */
    public void loginRegist(LoginInfomayi loginInfomayi, String captcha, RequestCallBack requestCallback, boolean isSave) {
        RequestParams params = new RequestParams();
        params.put("phone", loginInfomayi.getUserName());
        params.put("password", loginInfomayi.getpwWord());
        params.put("code", captcha);
        params.put("ip", loginInfomayi.getthisIp());
        params.put("gameid", loginInfomayi.getgameId());
        params.put("pid", loginInfomayi.getplamId());
        params.put("areaid", loginInfomayi.getareaId());
        params.put("adtype", GameInfo.getInstance().getAdType());
        params.put("pdata", loginInfomayi.getPdata());
        params.put("aid", GameInfo.getInstance().getAdId());
        params.put("cid", loginInfomayi.getchannel());
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("pcid", GameInfo.getInstance().getPcId());
        params.put("appid", GameInfo.getInstance().getAppId());
        params.put("is_simulator", OutilTool.isSimulator(this.mContext) ? 1 : 0);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", loginInfomayi.getUserName());
            jsonObject.put("ip", GameInfo.getInstance().getWifiIp());
            jsonObject.put("gameid", loginInfomayi.getgameId());
            jsonObject.put("pid", loginInfomayi.getplamId());
            jsonObject.put("areaid", loginInfomayi.getareaId());
            jsonObject.put("pdata", loginInfomayi.getPdata());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GameInfo.getInstance().setInfo(jsonObject.toString());
        LogUtil.d("注册上传服务器" + params);
        if (GameInfo.getInstance().getTest() == 1) {
            sendRequest(OutilString.ACCOUNT_REGISTER_PHONE_TEST, params, requestCallback, isSave);
        } else {
            sendRequest(OutilString.ACCOUNT_REGISTER_PHONE, params, requestCallback, isSave);
        }
    }

    /**
     * Account registration: ignore_account_unique goes out as 1 or 0 from the flag; apart from
     * that the fields match the phone variant, except phone and code.
     */
    public void loginRegist(LoginInfomayi loginInfomayi, RequestCallBack requestCallback, boolean isSave, boolean ignoredUnique) {
        RequestParams params = new RequestParams();
        params.put("account", loginInfomayi.getUserName());
        params.put("password", loginInfomayi.getpwWord());
        params.put("ip", loginInfomayi.getthisIp());
        params.put("gameid", loginInfomayi.getgameId());
        params.put("pid", loginInfomayi.getplamId());
        params.put("areaid", loginInfomayi.getareaId());
        params.put("adtype", GameInfo.getInstance().getAdType());
        params.put("pdata", loginInfomayi.getPdata());
        params.put("aid", GameInfo.getInstance().getAdId());
        params.put("cid", loginInfomayi.getchannel());
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("pcid", GameInfo.getInstance().getPcId());
        params.put("appid", GameInfo.getInstance().getAppId());
        params.put("ignore_account_unique", ignoredUnique ? 1 : 0);
        params.put("is_simulator", OutilTool.isSimulator(this.mContext) ? 1 : 0);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", loginInfomayi.getUserName());
            jsonObject.put("ip", GameInfo.getInstance().getWifiIp());
            jsonObject.put("gameid", loginInfomayi.getgameId());
            jsonObject.put("pid", loginInfomayi.getplamId());
            jsonObject.put("areaid", loginInfomayi.getareaId());
            jsonObject.put("pdata", loginInfomayi.getPdata());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GameInfo.getInstance().setInfo(jsonObject.toString());
        LogUtil.d("注册上传服务器" + params);
        if (GameInfo.getInstance().getTest() == 1) {
            sendRequest(OutilString.ACCOUNT_REGISTER_TEST, params, requestCallback, isSave);
        } else {
            sendRequest(OutilString.ACCOUNT_REGISTER, params, requestCallback, isSave);
        }
    }

    /**
     * Copies every entry into params and escapes only &, # and ?, so for example "a&b#c?" becomes
     * "a%26b%23c%3F". A null value throws a NullPointerException before anything is sent.
     */
    public void payRegist(HashMap<String, String> hashMap, RequestCallBack requestCallback, boolean isSave) {
        RequestParams params = new RequestParams();
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            params.put(entry.getKey(), entry.getValue().replace("&", "%26").replace("#", "%23").replace("?", "%3F"));
        }
        LogUtil.d("支付上传服务器" + params);
        // Constant.payUrl grows by one GET-style URL per call, separated by blank lines; it always
        // uses the live PAYURL text, even when the test endpoint is chosen below.
        Constant.payUrl = Constant.payUrl + "\n\n" + OutilString.PAYURL + "?" + params;
        Properties properties = MultiConfigHelper.getMultiFile(this.mContext);
        String test = properties.getProperty("test", "");
        if (test.equals("1")) {
            sendRequest(OutilString.PAYURLtest, params, requestCallback, isSave);
        } else {
            sendRequest(OutilString.PAYURL, params, requestCallback, isSave);
        }
    }

    /**
     * Only the token is sent; the test switch uses the multi-config property.
     */
    public void logout(String token, RequestCallBack requestCallback, boolean isSave) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        LogUtil.d("退出上传服务器" + params);
        Properties properties = MultiConfigHelper.getMultiFile(this.mContext);
        String test = properties.getProperty("test", "");
        if (test.equals("1")) {
            sendRequest(OutilString.LOGOUTtest, params, requestCallback, isSave);
        } else {
            sendRequest(OutilString.LOGOUT, params, requestCallback, isSave);
        }
    }

    /**
     * Creates the custom dialog once and reuses it; it shows it only when it is not already
     * showing, so repeated calls do not stack dialogs. It must run on the UI thread.
     */
    public void showWaitingDialog() {
        if (this.customWaitDialog == null) {
            this.customWaitDialog = new RyWaitProgressDialog(this.mContext);
        }
        if (!this.customWaitDialog.isShowing()) {
            this.customWaitDialog.show();
        }
    }

    /**
     * A no-op when the dialog was never created or is already hidden.
     */
    public void hideWaitingDialog() {
        if (this.customWaitDialog != null && this.customWaitDialog.isShowing()) {
            this.customWaitDialog.dismiss();
        }
    }

    /**
     * Formats URL, params and response into one block; the result is used for the info log and as
     * the text passed to sendHttpError.
     */
    private String getRequestLogResult(String url, RequestParams params, String response) {
        return " \n--------\n请求：" + url + "?" + params.toString() + "\n响应：" + response + "\n--------";
    }

    /**
     * Same flow as the four-argument overload, except that headers go along with the post;
     * uploadForumImg uses it to pass its md5 header.
     */
    public void sendRequest(String url, Map<String, String> headers, final RequestParams params, final RequestCallBack requestCallBack, Boolean showWaitDialog) {
        // An empty URL is reported straight away on the caller's thread; no dialog is shown and
        // nothing is posted.
        if (TextUtils.isEmpty(url)) {
            if (requestCallBack != null) {
                requestCallBack.onRequestError("请求URL为空");
                return;
            }
            return;
        }
        // showWaitDialog is a Boolean and is unboxed here, so callers must not pass null.
        if (showWaitDialog) {
            if (this.waitDialog == null) {
                this.waitDialog = new RyWaitProgressDialog(this.mContext);
            }
            if (!this.waitDialog.isShowing()) {
                this.waitDialog.show();
            }
        }
        // The host is swapped through HostChecker before posting, so the logs and sendHttpError
        // show the URL that was actually used.
        final String replacedUrl = HostChecker.INSTANCE.replaceHost(url);
        // The Handler is bound to the main looper, so handleMessage runs on the UI thread
        // whichever thread made the call; that matters because it dismisses the dialog and
        // callbacks may touch views.
        AppClientmayi.postAbsoluterUrl(replacedUrl, headers, params, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (RequestManager.this.waitDialog != null && RequestManager.this.waitDialog.isShowing()) {
                    RequestManager.this.waitDialog.dismiss();
                }
                String respone = RequestManager.encodingToStr(msg.obj.toString());
                String result = RequestManager.this.getRequestLogResult(replacedUrl, params, respone);
                LogUtil.i(result);
                // -1 gives the error callback the fixed network-error prefix plus the body, then
                // logs through sendHttpError; 1 gives the success callback. 0 and any other code
                // return without calling the callback.
                switch (msg.what) {
                    case -1:
                        if (requestCallBack != null) {
                            requestCallBack.onRequestError("网络异常，请稍候再试" + respone);
                        }
                        RequestManager.this.sendHttpError(result);
                        return;
                    case 0:
                    default:
                        return;
                    case 1:
                        if (requestCallBack != null) {
                            requestCallBack.onRequestSuccess(respone);
                            return;
                        }
                        return;
                }
            }
        });
    }

    /**
     * The overload most methods here use: no headers and no resend queue. It follows the same
     * steps as the header variant.
     */
    public void sendRequest(String url, final RequestParams params, final RequestCallBack requestCallBack, Boolean showWaitDialog) {
        if (TextUtils.isEmpty(url)) {
            if (requestCallBack != null) {
                requestCallBack.onRequestError("请求URL为空");
                return;
            }
            return;
        }
        if (showWaitDialog) {
            if (this.waitDialog == null) {
                this.waitDialog = new RyWaitProgressDialog(this.mContext);
            }
            if (!this.waitDialog.isShowing()) {
                this.waitDialog.show();
            }
        }
        final String replacedUrl = HostChecker.INSTANCE.replaceHost(url);
        AppClientmayi.postAbsoluterUrl(replacedUrl, params, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (RequestManager.this.waitDialog != null && RequestManager.this.waitDialog.isShowing()) {
                    RequestManager.this.waitDialog.dismiss();
                }
                String respone = RequestManager.encodingToStr(msg.obj.toString());
                String result = RequestManager.this.getRequestLogResult(replacedUrl, params, respone);
                LogUtil.i(result);
                switch (msg.what) {
                    case -1:
                        if (requestCallBack != null) {
                            requestCallBack.onRequestError("网络异常，请稍候再试" + respone);
                        }
                        RequestManager.this.sendHttpError(result);
                        return;
                    case 0:
                    default:
                        return;
                    case 1:
                        if (requestCallBack != null) {
                            requestCallBack.onRequestSuccess(respone);
                            return;
                        }
                        return;
                }
            }
        });
    }

    /**
     * Same steps as the four-argument sendRequest. Callers use it for endpoints that answer with
     * plain text or whose body they do not parse as JSON, such as the unread count, the IP lookup
     * and most statistics events.
     */
    private void sendNotJsonRequest(String url, final RequestParams params, final RequestCallBack requestCallBack, Boolean showWaitDialog) {
        if (TextUtils.isEmpty(url)) {
            if (requestCallBack != null) {
                requestCallBack.onRequestError("请求URL为空");
                return;
            }
            return;
        }
        if (showWaitDialog) {
            if (this.waitDialog == null) {
                this.waitDialog = new RyWaitProgressDialog(this.mContext);
            }
            if (!this.waitDialog.isShowing()) {
                this.waitDialog.show();
            }
        }
        final String replacedUrl = HostChecker.INSTANCE.replaceHost(url);
        AppClientmayi.postAbsoluterUrl(replacedUrl, params, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (RequestManager.this.waitDialog != null && RequestManager.this.waitDialog.isShowing()) {
                    RequestManager.this.waitDialog.dismiss();
                }
                String respone = RequestManager.encodingToStr(msg.obj.toString());
                String result = RequestManager.this.getRequestLogResult(replacedUrl, params, respone);
                LogUtil.i(result);
                switch (msg.what) {
                    case -1:
                        if (requestCallBack != null) {
                            requestCallBack.onRequestError("网络异常，请稍候再试" + respone);
                        }
                        RequestManager.this.sendHttpError(result);
                        return;
                    case 0:
                    default:
                        return;
                    case 1:
                        if (requestCallBack != null) {
                            requestCallBack.onRequestSuccess(respone);
                            return;
                        }
                        return;
                }
            }
        });
    }

    /**
     * The only overload where isSave really means saving: failed or non-"200" results are turned
     * into RunTask entries through saveLogInfo instead of only being logged.
     */
    public void sendRequest(String url, final RequestParams params, final RequestCallBack requestCallBack, Boolean showWaitDialog, final boolean isSave) {
        if (TextUtils.isEmpty(url)) {
            if (requestCallBack != null) {
                requestCallBack.onRequestError("请求URL为空");
                return;
            }
            return;
        }
        if (showWaitDialog) {
            if (this.waitDialog == null) {
                this.waitDialog = new RyWaitProgressDialog(this.mContext);
            }
            if (!this.waitDialog.isShowing()) {
                this.waitDialog.show();
            }
        }
        final String replacedUrl = HostChecker.INSTANCE.replaceHost(url);
        AppClientmayi.postAbsoluterUrl(replacedUrl, params, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (RequestManager.this.waitDialog != null && RequestManager.this.waitDialog.isShowing()) {
                    RequestManager.this.waitDialog.dismiss();
                }
                String respone = RequestManager.encodingToStr(msg.obj.toString());
                String result = RequestManager.this.getRequestLogResult(replacedUrl, params, respone);
                LogUtil.i(result);
                switch (msg.what) {
                    case -1:
                        // A network failure is saved or logged before the error callback, so the
                        // RunTask is queued even if the callback throws.
                        if (isSave) {
                            RequestManager.this.saveLogInfo(replacedUrl, params);
                        } else {
                            RequestManager.this.sendHttpError(result);
                        }
                        if (requestCallBack != null) {
                            requestCallBack.onRequestError("网络异常，请稍候再试" + respone);
                            return;
                        }
                        return;
                    // The success callback always runs first. After that, only the exact body
                    // "200" counts as accepted; any other body, for example a JSON object, is
                    // queued (isSave) or logged, even though the caller was already told of
                    // success.
                    case 1:
                        if (requestCallBack != null) {
                            requestCallBack.onRequestSuccess(respone);
                        }
                        if (!"200".equals(respone)) {
                            if (isSave) {
                                RequestManager.this.saveLogInfo(replacedUrl, params);
                                return;
                            } else {
                                RequestManager.this.sendHttpError(result);
                                return;
                            }
                        }
                        return;
                    // Codes other than -1 and 1, including 0, get no callback but are still saved
                    // or logged, unlike the other overloads.
                    default:
                        if (isSave) {
                            RequestManager.this.saveLogInfo(replacedUrl, params);
                        } else {
                            RequestManager.this.sendHttpError(result);
                        }
                        return;
                }
            }
        });
    }

    /**
     * Fire-and-forget: it shows no dialog and never calls the callback, even on failure, apart
     * from the empty-URL case. It still dismisses the shared waitDialog when its response arrives.
     */
    public void sendRequest(String url, final RequestParams params, final RequestCallBack requestCallBack) {
        if (TextUtils.isEmpty(url)) {
            if (requestCallBack != null) {
                requestCallBack.onRequestError("请求URL为空");
                return;
            }
            return;
        }
        final String replacedUrl = HostChecker.INSTANCE.replaceHost(url);
        AppClientmayi.postAbsoluterUrl(replacedUrl, params, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (RequestManager.this.waitDialog != null && RequestManager.this.waitDialog.isShowing()) {
                    RequestManager.this.waitDialog.dismiss();
                }
                String respone = RequestManager.encodingToStr(msg.obj.toString());
                String result = RequestManager.this.getRequestLogResult(replacedUrl, params, respone);
                LogUtil.i(result);
            }
        });
    }

    /**
     * Probes a candidate domain. index -1 probes baseUrl as it is; 0 to length-1 replaces
     * OutilString.BASE_DOMAIN with hostArray[index]. If any guard fails, for example index 3 with
     * 3 hosts, the method returns without calling the callback.
     */
    public void checkHost(String baseUrl, final String[] hostArray, final int index, final RequestCallBack requestCallBack) {
        if (!TextUtils.isEmpty(baseUrl) && requestCallBack != null && hostArray != null && hostArray.length > 0 && index >= -1 && index < hostArray.length) {
            if (index >= 0) {
                baseUrl = baseUrl.replace(OutilString.BASE_DOMAIN, hostArray[index]);
            }
            final String finalUrl = baseUrl;
            // Posts with null params, and HostChecker is skipped here on purpose, so the literal
            // candidate host is what gets tested.
            AppClientmayi.postAbsoluterUrl(finalUrl, null, new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    String respone = RequestManager.encodingToStr(msg.obj.toString());
                    LogUtil.d("域名检测：" + finalUrl + "\n 响应：" + respone);
                    switch (msg.what) {
                        case -1:
                            requestCallBack.onRequestError("网络异常，请稍候再试" + respone);
                            return;
                        case 0:
                        default:
                            return;
                        case 1:
                            requestCallBack.onRequestSuccess(respone);
                            return;
                    }
                }
            });
        }
    }

    /**
     * Same guards and host substitution as checkHost, but as a GET.
     */
    public void checkHostByGet(String baseUrl, final String[] hostArray, final int index, final RequestCallBack requestCallBack) {
        if (!TextUtils.isEmpty(baseUrl) && requestCallBack != null && hostArray != null && hostArray.length > 0 && index >= -1 && index < hostArray.length) {
            if (index >= 0) {
                baseUrl = baseUrl.replace(OutilString.BASE_DOMAIN, hostArray[index]);
            }
            final String finalUrl = baseUrl;
            AppClientmayi.getAbsoluterUrl(finalUrl, null, new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    String respone = RequestManager.encodingToStr(msg.obj.toString());
                    LogUtil.d("域名检测：" + finalUrl + "\n 响应：" + respone);
                    switch (msg.what) {
                        case -1:
                            requestCallBack.onRequestError("网络异常，请稍候再试" + respone);
                            return;
                        case 0:
                        default:
                            return;
                        case 1:
                            requestCallBack.onRequestSuccess(respone);
                            return;
                    }
                }
            });
        }
    }

    /**
     * Failures are only logged here; nothing is sent.
     */
    public void sendHttpError(String relust) {
        LogUtil.d("请求发生错误", relust);
    }

    /**
     * Wraps the failed URL and params in a RunTask stamped with the current time and adds it to
     * the shared static BaseZHwanCore.runTasks list; the list is drained elsewhere.
     */
    private void saveLogInfo(String urlPath, RequestParams params) {
        RunTask runTask = new RunTask(urlPath, params, System.currentTimeMillis(), 1, "日志");
        BaseZHwanCore.runTasks.add(runTask);
    }

    // Turns \\uXXXX escape sequences in the response back into characters
    public static String encodingToStr(String oldstr) {
        Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
        Matcher matcher = pattern.matcher(oldstr);
        while (matcher.find()) {
            char ch = (char) Integer.parseInt(matcher.group(2), 16);
            oldstr = oldstr.replace(matcher.group(1), ch + "");
        }
        return oldstr;
    }

    /**
     * Plain-text IP lookup with empty params; the Boolean named isSave controls only the wait
     * dialog.
     */
    public void getWIFItimeip(RequestCallBack requestCallBack, Boolean isSave) {
        RequestParams requestParams = new RequestParams();
        sendNotJsonRequest(OutilString.IP, requestParams, requestCallBack, isSave);
    }

    /**
     * Asks whether the float window should be shown for this game and package; the context
     * argument is used only to read the app version.
     */
    public void initPlatformFloatWindow(RequestCallBack requestCallback, Context context) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("gid", GameInfo.getInstance().getGameId());
        requestParams.put("pid", GameInfo.getInstance().getPlatform());
        requestParams.put("osid", OutilInfo.getZsSystemType());
        requestParams.put("pkid", GameInfo.getInstance().getPkId());
        requestParams.put("appver", OutilInfo.getZsGameVersion(context));
        requestParams.put("sdkver", GameInfo.getInstance().getVersion());
        requestParams.put("dev", OutilInfo.getZsDev());
        sendRequest(OutilString.FLOAT_WINDOW_Ctl, requestParams, requestCallback, false);
    }

    /**
     * 0 once isInit is true; otherwise 3000, the delay the event reports wait before posting.
     */
    private int getDelayMillis() {
        return isInit ? 0 : 3000;
    }

    /**
     * When the OAID is already known, the open event is sent now. Otherwise it is sent once after
     * delayMillis (3000 ms), whether or not the OAID has arrived by then.
     */
    public void statisticsInit(final RequestCallBack requestCallback, String code, final boolean isSave) {
        LogUtil.e("open report", "statisticsInit oaidComplete = " + OaIdHelper.oaidComplete);
        if (OaIdHelper.oaidComplete) {
            statisticsInitImpl(requestCallback, isSave);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    RequestManager.this.statisticsInitImpl(requestCallback, isSave);
                }
            }, this.delayMillis);
        }
    }

    /**
     * Parses the common pdata JSON and replaces its idfa with GameInfo's IMEI. If pdata is not
     * valid JSON the exception is caught and the original string is both sent and signed.
     */
    private void statisticsInitImpl(RequestCallBack requestCallback, boolean isSave) {
        String pdata = OutilTool.addcommantinfo(this.mContext, GameInfo.getInstance().getWifiIp(), GameInfo.getInstance().getVersion());
        RequestParams params = new RequestParams();
        try {
            JSONObject jsonObject = new JSONObject(pdata);
            jsonObject.put("idfa", GameInfo.getInstance().getImei());
            pdata = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("pdata", pdata);
        // Platform, channel, ad id, game, area and ad type are parsed to int, so a non-numeric
        // value throws a NumberFormatException and no event is sent.
        HashMap<String, Object> gdataSource = new HashMap<>();
        gdataSource.put("pid", Integer.parseInt(GameInfo.getInstance().getPlatform()));
        gdataSource.put("cid", Integer.parseInt(GameInfo.getInstance().getChannel()));
        gdataSource.put("aid", Integer.parseInt(GameInfo.getInstance().getAdId()));
        gdataSource.put("game", Integer.parseInt(GameInfo.getInstance().getGameId()));
        gdataSource.put("areaId", Integer.parseInt(GameInfo.getInstance().getArea()));
        gdataSource.put("adtype", Integer.parseInt(GameInfo.getInstance().getAdType()));
        params.put("gdata", gdataGet(gdataSource));
        // java.sql.Date is used only to read the current millis; the same value goes out as
        // rectime and ends the signature string, so the two must stay equal.
        Date date = new Date(System.currentTimeMillis());
        params.put("rectime", date.getTime());
        params.put("type", "open");
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("pcid", GameInfo.getInstance().getPcId());
        params.put("lid", GameInfo.getInstance().getLid());
        params.put("mac", GameInfo.getInstance().getMac());
        params.put("appid", GameInfo.getInstance().getAppId());
        params.put("idfa2", GameInfo.getInstance().getOaId());
        // yinghe_adid is added only when the stored adId is present and is neither "0" nor empty;
        // it is not part of the signature.
        Object adId = SPUtils.get(this.mContext, "adId", "0");
        if (adId != null && !adId.equals("0") && !adId.equals("")) {
            params.put("yinghe_adid", adId);
        }
        // Each entry must be the exact key and value sent in gdata, followed by "&".
        // signGdataStringmayi sorts them, so these six come out as adtype, aid, areaId, cid, game,
        // pid.
        List<String> signGdata = new ArrayList<>();
        signGdata.add("pid=" + GameInfo.getInstance().getPlatform() + "&");
        signGdata.add("cid=" + GameInfo.getInstance().getChannel() + "&");
        signGdata.add("aid=" + GameInfo.getInstance().getAdId() + "&");
        signGdata.add("game=" + GameInfo.getInstance().getGameId() + "&");
        signGdata.add("areaId=" + GameInfo.getInstance().getArea() + "&");
        signGdata.add("adtype=" + GameInfo.getInstance().getAdType() + "&");
        // sign = MD5 of the sorted pdata pairs, then the sorted gdata pairs, then rectime as
        // digits; changing one gdata field without its entry here breaks the server's check.
        params.put("sign", getMd5(signPdataStringmayi(pdata) + signGdataStringmayi(signGdata) + date.getTime()));
        // The event is sent only when the splash page has not already sent it and server debug is
        // 1. Platform "1" uses the single-platform endpoint, anything else the union endpoint. The
        // five-argument call with isSave true queues failures as RunTasks.
        if (!isSave && GameInfo.getInstance().getServerDebug() == 1) {
            DebugUtils.putStatisticsStatus("open", params);
            if (GameInfo.getInstance().getPlatform().equals("1")) {
                LogUtil.d("统计初始化单", params.toString());
                if (GameInfo.getInstance().getTest() == 1) {
                    sendRequest(OutilString.TONGJItest, params, requestCallback, false, true);
                } else {
                    sendRequest(OutilString.TONGJI, params, requestCallback, false, true);
                }
            } else {
                LogUtil.d("统计初始化多", params.toString());
                if (GameInfo.getInstance().getTest() == 1) {
                    sendRequest(OutilString.TONGJIUNIONTEST, params, requestCallback, false, true);
                } else {
                    sendRequest(OutilString.TONGJIUNION, params, requestCallback, false, true);
                }
            }
            // From here on getDelayMillis returns 0 and statisticsNode stops queueing. When the
            // debug switch is off and isSave is false, isInit stays false, so nodes keep queueing
            // and reports keep their 3 s delay.
            isInit = true;
        } else if (isSave) {
            isInit = true; // the splash page has already sent the open
        }
        // When the multi-config "appinfo" is "1", the installed-app list is uploaded every time
        // this runs.
        Properties properties = MultiConfigHelper.getMultiFile(this.mContext);
        String appInfo = properties.getProperty("appinfo", "");
        if ("1".equals(appInfo)) {
            sendAppList();
        }
    }

    /**
     * Unlike the open event, only pid is parsed to int; the other gdata values go out as strings,
     * and the signature sorts uid and server in with the rest.
     */
    public void statisticsLoginEntryBefore(RequestCallBack requestCallback, String code) {
        RequestParams params = new RequestParams();
        String pdata = OutilTool.addcommantinfo(this.mContext, GameInfo.getInstance().getWifiIp(), GameInfo.getInstance().getVersion());
        params.put("pdata", pdata);
        HashMap<String, Object> gdataSource = new HashMap<>();
        gdataSource.put("pid", Integer.parseInt(GameInfo.getInstance().getPlatform()));
        gdataSource.put("uid", LoginInfomayi.zhognshangUid);
        gdataSource.put("cid", GameInfo.getInstance().getChannel());
        gdataSource.put("aid", GameInfo.getInstance().getAdId());
        gdataSource.put("game", GameInfo.getInstance().getGameId());
        gdataSource.put("areaId", GameInfo.getInstance().getArea());
        gdataSource.put("server", GameInfo.getInstance().getServer());
        gdataSource.put("adtype", GameInfo.getInstance().getAdType());
        params.put("gdata", gdataGet(gdataSource));
        Date date = new Date(System.currentTimeMillis());
        params.put("rectime", date.getTime());
        params.put("type", "entry_before");
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("pcid", GameInfo.getInstance().getPcId());
        params.put("lid", GameInfo.getInstance().getLid());
        params.put("mac", GameInfo.getInstance().getMac());
        params.put("appid", GameInfo.getInstance().getAppId());
        List<String> signGdata = new ArrayList<>();
        signGdata.add("pid=" + GameInfo.getInstance().getPlatform() + "&");
        signGdata.add("uid=" + LoginInfomayi.zhognshangUid + "&");
        signGdata.add("cid=" + GameInfo.getInstance().getChannel() + "&");
        signGdata.add("aid=" + GameInfo.getInstance().getAdId() + "&");
        signGdata.add("game=" + GameInfo.getInstance().getGameId() + "&");
        signGdata.add("areaId=" + GameInfo.getInstance().getArea() + "&");
        signGdata.add("server=" + GameInfo.getInstance().getServer() + "&");
        signGdata.add("adtype=" + GameInfo.getInstance().getAdType() + "&");
        params.put("sign", getMd5(signPdataStringmayi(pdata) + signGdataStringmayi(signGdata) + date.getTime()));
        // params is built now but posted later on the main looper, after getDelayMillis (3000 ms
        // before init, 0 after). This uses sendNotJsonRequest, so failures are not queued for
        // resending.
        if (GameInfo.getInstance().getServerDebug() == 1) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    DebugUtils.putStatisticsStatus("entry_before", params);
                    if (GameInfo.getInstance().getPlatform().equals("1")) {
                        LogUtil.d("统计entry_before单", params.toString());
                        if (GameInfo.getInstance().getTest() == 1) {
                            RequestManager.this.sendNotJsonRequest(OutilString.TONGJItest, params, requestCallback, false);
                            return;
                        } else {
                            RequestManager.this.sendNotJsonRequest(OutilString.TONGJI, params, requestCallback, false);
                            return;
                        }
                    }
                    LogUtil.d("统计entry_before多", params.toString());
                    if (GameInfo.getInstance().getTest() == 1) {
                        RequestManager.this.sendNotJsonRequest(OutilString.TONGJIUNIONTEST, params, requestCallback, false);
                    } else {
                        RequestManager.this.sendNotJsonRequest(OutilString.TONGJIUNION, params, requestCallback, false);
                    }
                }
            }, getDelayMillis());
        }
    }

    /**
     * Event "game_view": besides the entry fields, it adds the role id under the key "role" and
     * the role level, and signs both.
     */
    public void statisticsLogingame_view(RequestCallBack requestCallback, String code) {
        RequestParams params = new RequestParams();
        String pdata = OutilTool.addcommantinfo(this.mContext, GameInfo.getInstance().getWifiIp(), GameInfo.getInstance().getVersion());
        params.put("pdata", pdata);
        HashMap<String, Object> gdataSource = new HashMap<>();
        gdataSource.put("pid", Integer.parseInt(GameInfo.getInstance().getPlatform()));
        gdataSource.put("uid", LoginInfomayi.zhognshangUid);
        gdataSource.put("cid", GameInfo.getInstance().getChannel());
        gdataSource.put("aid", GameInfo.getInstance().getAdId());
        gdataSource.put("game", GameInfo.getInstance().getGameId());
        gdataSource.put("areaId", GameInfo.getInstance().getArea());
        gdataSource.put("server", GameInfo.getInstance().getServer());
        gdataSource.put("adtype", GameInfo.getInstance().getAdType());
        gdataSource.put("role", GameInfo.getInstance().getRoleId());
        gdataSource.put("roleLevel", GameInfo.getInstance().getRoleLevel());
        params.put("gdata", gdataGet(gdataSource));
        Date date = new Date(System.currentTimeMillis());
        params.put("rectime", date.getTime());
        params.put("type", "game_view");
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("pcid", GameInfo.getInstance().getPcId());
        params.put("lid", GameInfo.getInstance().getLid());
        params.put("mac", GameInfo.getInstance().getMac());
        params.put("appid", GameInfo.getInstance().getAppId());
        List<String> signGdata = new ArrayList<>();
        signGdata.add("pid=" + GameInfo.getInstance().getPlatform() + "&");
        signGdata.add("uid=" + LoginInfomayi.zhognshangUid + "&");
        signGdata.add("cid=" + GameInfo.getInstance().getChannel() + "&");
        signGdata.add("aid=" + GameInfo.getInstance().getAdId() + "&");
        signGdata.add("game=" + GameInfo.getInstance().getGameId() + "&");
        signGdata.add("areaId=" + GameInfo.getInstance().getArea() + "&");
        signGdata.add("server=" + GameInfo.getInstance().getServer() + "&");
        signGdata.add("adtype=" + GameInfo.getInstance().getAdType() + "&");
        signGdata.add("role=" + GameInfo.getInstance().getRoleId() + "&");
        signGdata.add("roleLevel=" + GameInfo.getInstance().getRoleLevel() + "&");
        params.put("sign", getMd5(signPdataStringmayi(pdata) + signGdataStringmayi(signGdata) + date.getTime()));
        // Posted after the same isInit-dependent delay, through the plain-text sender without a
        // resend queue.
        if (GameInfo.getInstance().getServerDebug() == 1) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    DebugUtils.putStatisticsStatus("game_view", params);
                    if (GameInfo.getInstance().getPlatform().equals("1")) {
                        LogUtil.d("统计gameview单", params.toString());
                        if (GameInfo.getInstance().getTest() == 1) {
                            RequestManager.this.sendNotJsonRequest(OutilString.TONGJItest, params, requestCallback, false);
                            return;
                        } else {
                            RequestManager.this.sendNotJsonRequest(OutilString.TONGJI, params, requestCallback, false);
                            return;
                        }
                    }
                    LogUtil.d("统计gameview多", params.toString());
                    if (GameInfo.getInstance().getTest() == 1) {
                        RequestManager.this.sendNotJsonRequest(OutilString.TONGJIUNIONTEST, params, requestCallback, false);
                    } else {
                        RequestManager.this.sendNotJsonRequest(OutilString.TONGJIUNION, params, requestCallback, false);
                    }
                }
            }, getDelayMillis());
        }
    }

    /**
     * Posts caller-built params with the three-argument overload: no dialog and no callback; the
     * response is only logged.
     */
    public void uploadTestLogDataTrack(RequestParams params) {
        sendRequest(OutilString.TRACK_LOG_URL, params, null);
    }

    /**
     * Event "login_view". The isSave argument is passed to sendNotJsonRequest as showWaitDialog,
     * so true shows a dialog when the delayed post fires.
     */
    public void statisticsLoginView(RequestCallBack requestCallback, String code, boolean isSave) {
        RequestParams params = new RequestParams();
        String pdata = OutilTool.addcommantinfo(this.mContext, GameInfo.getInstance().getWifiIp(), GameInfo.getInstance().getVersion());
        params.put("pdata", pdata);
        HashMap<String, Object> gdataSource = new HashMap<>();
        gdataSource.put("pid", Integer.parseInt(GameInfo.getInstance().getPlatform()));
        gdataSource.put("cid", Integer.parseInt(GameInfo.getInstance().getChannel()));
        gdataSource.put("aid", Integer.parseInt(GameInfo.getInstance().getAdId()));
        gdataSource.put("game", Integer.parseInt(GameInfo.getInstance().getGameId()));
        gdataSource.put("areaId", Integer.parseInt(GameInfo.getInstance().getArea()));
        gdataSource.put("adtype", Integer.parseInt(GameInfo.getInstance().getAdType()));
        params.put("gdata", gdataGet(gdataSource));
        Date date = new Date(System.currentTimeMillis());
        params.put("rectime", date.getTime());
        params.put("type", "login_view");
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("pcid", GameInfo.getInstance().getPcId());
        params.put("lid", GameInfo.getInstance().getLid());
        params.put("mac", GameInfo.getInstance().getMac());
        params.put("appid", GameInfo.getInstance().getAppId());
        List<String> signGdata = new ArrayList<>();
        signGdata.add("pid=" + GameInfo.getInstance().getPlatform() + "&");
        signGdata.add("cid=" + GameInfo.getInstance().getChannel() + "&");
        signGdata.add("aid=" + GameInfo.getInstance().getAdId() + "&");
        signGdata.add("game=" + GameInfo.getInstance().getGameId() + "&");
        signGdata.add("areaId=" + GameInfo.getInstance().getArea() + "&");
        signGdata.add("adtype=" + GameInfo.getInstance().getAdType() + "&");
        params.put("sign", getMd5(signPdataStringmayi(pdata) + signGdataStringmayi(signGdata) + date.getTime()));
        if (GameInfo.getInstance().getServerDebug() == 1) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    DebugUtils.putStatisticsStatus("login_view", params);
                    if (GameInfo.getInstance().getPlatform().equals("1")) {
                        LogUtil.d("统计登录界面单", params.toString());
                        if (GameInfo.getInstance().getTest() == 1) {
                            RequestManager.this.sendNotJsonRequest(OutilString.TONGJItest, params, requestCallback, isSave);
                            return;
                        } else {
                            RequestManager.this.sendNotJsonRequest(OutilString.TONGJI, params, requestCallback, isSave);
                            return;
                        }
                    }
                    LogUtil.d("统计登录界面多", params.toString());
                    if (GameInfo.getInstance().getTest() == 1) {
                        RequestManager.this.sendNotJsonRequest(OutilString.TONGJIUNIONTEST, params, requestCallback, isSave);
                    } else {
                        RequestManager.this.sendNotJsonRequest(OutilString.TONGJIUNION, params, requestCallback, isSave);
                    }
                }
            }, getDelayMillis());
        }
    }

    /**
     * Login performance event. cost_time is logintime2 minus logintime1 (for example 1850 - 1200 =
     * 650), memory is the memory difference as a string, "in" is the login summary kept by
     * GameInfo.setInfo and "out" is getOufo.
     */
    public void statisticsLoginPower(RequestCallBack requestCallback, String code) {
        RequestParams params = new RequestParams();
        String pdata = OutilTool.addcommantinfo(this.mContext, GameInfo.getInstance().getWifiIp(), GameInfo.getInstance().getVersion());
        params.put("pdata", pdata);
        HashMap<String, Object> gdataSource = new HashMap<>();
        gdataSource.put("pid", Integer.parseInt(GameInfo.getInstance().getPlatform()));
        gdataSource.put("cid", Integer.parseInt(GameInfo.getInstance().getChannel()));
        gdataSource.put("aid", Integer.parseInt(GameInfo.getInstance().getAdId()));
        gdataSource.put("type", 1);
        gdataSource.put("uid", LoginInfomayi.zhognshangUid);
        // GameInfo.getStatus must be numeric, or Integer.parseInt throws before the event is
        // built.
        gdataSource.put("status", Integer.parseInt(GameInfo.getInstance().getStatus()));
        gdataSource.put("cost_time", GameInfo.getInstance().getLogintime2() - GameInfo.getInstance().getLogintime1());
        gdataSource.put("memory", "" + (GameInfo.getInstance().getLoginmemory2() - GameInfo.getInstance().getLoginmemory1()));
        gdataSource.put("request_time", GameInfo.getInstance().getLogintime1());
        gdataSource.put("in", GameInfo.getInstance().getInfo());
        gdataSource.put("out", GameInfo.getInstance().getOufo());
        gdataSource.put("extrainfo", "");
        params.put("gdata", gdataGet(gdataSource));
        Date date = new Date(System.currentTimeMillis());
        params.put("rectime", date.getTime());
        params.put("type", "login_monitor");
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("pcid", GameInfo.getInstance().getPcId());
        params.put("lid", GameInfo.getInstance().getLid());
        params.put("mac", GameInfo.getInstance().getMac());
        params.put("roleid", GameInfo.getInstance().getRoleId());
        params.put("appid", GameInfo.getInstance().getAppId());
        List<String> signGdata = new ArrayList<>();
        signGdata.add("pid=" + GameInfo.getInstance().getPlatform() + "&");
        signGdata.add("cid=" + GameInfo.getInstance().getChannel() + "&");
        signGdata.add("aid=" + GameInfo.getInstance().getAdId() + "&");
        signGdata.add("type=1&");
        signGdata.add("uid=" + LoginInfomayi.zhognshangUid + "&");
        signGdata.add("status=" + GameInfo.getInstance().getStatus() + "&");
        signGdata.add("cost_time=" + (GameInfo.getInstance().getLogintime2() - GameInfo.getInstance().getLogintime1()) + "&");
        signGdata.add("memory=" + (GameInfo.getInstance().getLoginmemory2() - GameInfo.getInstance().getLoginmemory1()) + "&");
        signGdata.add("request_time=" + GameInfo.getInstance().getLogintime1() + "&");
        // The raw in and out JSON text enters the signature as it is, so the server must hash the
        // same strings it receives in gdata.
        signGdata.add("in=" + GameInfo.getInstance().getInfo() + "&");
        signGdata.add("out=" + GameInfo.getInstance().getOufo() + "&");
        signGdata.add("extrainfo=&");
        params.put("sign", getMd5(signPdataStringmayi(pdata) + signGdataStringmayi(signGdata) + date.getTime()));
        LogUtil.e("zss", "Power is init: " + isInit);
        if (GameInfo.getInstance().getServerDebug() == 1) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    DebugUtils.putStatisticsStatus("login_monitor", params);
                    if (GameInfo.getInstance().getPlatform().equals("1")) {
                        LogUtil.d("统计登录性能单", params.toString());
                        if (GameInfo.getInstance().getTest() == 1) {
                            RequestManager.this.sendNotJsonRequest(OutilString.TONGJItest, params, requestCallback, false);
                            return;
                        } else {
                            RequestManager.this.sendNotJsonRequest(OutilString.TONGJI, params, requestCallback, false);
                            return;
                        }
                    }
                    LogUtil.d("统计登录性能多", params.toString());
                    if (GameInfo.getInstance().getTest() == 1) {
                        RequestManager.this.sendNotJsonRequest(OutilString.TONGJIUNIONTEST, params, requestCallback, false);
                    } else {
                        RequestManager.this.sendNotJsonRequest(OutilString.TONGJIUNION, params, requestCallback, false);
                    }
                }
            }, getDelayMillis());
        }
    }

    /**
     * Login success event. It is posted through the five-argument overload with isSave true, so
     * failures are queued as RunTasks; like the open event it adds yinghe_adid and may upload the
     * app list.
     */
    public void statisticsLoginInfo(RequestCallBack requestCallback, String code) {
        RequestParams params = new RequestParams();
        String pdata = OutilTool.addcommantinfo(this.mContext, GameInfo.getInstance().getWifiIp(), GameInfo.getInstance().getVersion());
        params.put("pdata", pdata);
        HashMap<String, Object> gdataSource = new HashMap<>();
        gdataSource.put("pid", Integer.parseInt(GameInfo.getInstance().getPlatform()));
        gdataSource.put("uid", LoginInfomayi.zhognshangUid);
        gdataSource.put("cid", Integer.parseInt(GameInfo.getInstance().getChannel()));
        gdataSource.put("aid", Integer.parseInt(GameInfo.getInstance().getAdId()));
        gdataSource.put("game", Integer.parseInt(GameInfo.getInstance().getGameId()));
        gdataSource.put("areaId", Integer.parseInt(GameInfo.getInstance().getArea()));
        gdataSource.put("adtype", Integer.parseInt(GameInfo.getInstance().getAdType()));
        params.put("gdata", gdataGet(gdataSource));
        Date date = new Date(System.currentTimeMillis());
        params.put("rectime", date.getTime());
        params.put("type", "login");
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("pcid", GameInfo.getInstance().getPcId());
        params.put("lid", GameInfo.getInstance().getLid());
        params.put("mac", GameInfo.getInstance().getMac());
        params.put("roleid", GameInfo.getInstance().getRoleId());
        params.put("appid", GameInfo.getInstance().getAppId());
        Object adId = SPUtils.get(this.mContext, "adId", "0");
        if (adId != null && !adId.equals("0") && !adId.equals("")) {
            params.put("yinghe_adid", adId);
        }
        List<String> signGdata = new ArrayList<>();
        signGdata.add("pid=" + GameInfo.getInstance().getPlatform() + "&");
        signGdata.add("uid=" + LoginInfomayi.zhognshangUid + "&");
        signGdata.add("cid=" + GameInfo.getInstance().getChannel() + "&");
        signGdata.add("aid=" + GameInfo.getInstance().getAdId() + "&");
        signGdata.add("game=" + GameInfo.getInstance().getGameId() + "&");
        signGdata.add("areaId=" + GameInfo.getInstance().getArea() + "&");
        signGdata.add("adtype=" + GameInfo.getInstance().getAdType() + "&");
        params.put("sign", getMd5(signPdataStringmayi(pdata) + signGdataStringmayi(signGdata) + date.getTime()));
        if (GameInfo.getInstance().getServerDebug() == 1) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    DebugUtils.putStatisticsStatus("login", params);
                    if (GameInfo.getInstance().getPlatform().equals("1")) {
                        LogUtil.d("统计登录成功信息单", params.toString());
                        if (GameInfo.getInstance().getTest() == 1) {
                            RequestManager.this.sendRequest(OutilString.TONGJItest, params, requestCallback, false, true);
                            return;
                        } else {
                            RequestManager.this.sendRequest(OutilString.TONGJI, params, requestCallback, false, true);
                            return;
                        }
                    }
                    LogUtil.d("统计登录成功信息多", params.toString());
                    if (GameInfo.getInstance().getTest() == 1) {
                        RequestManager.this.sendRequest(OutilString.TONGJIUNIONTEST, params, requestCallback, false, true);
                    } else {
                        RequestManager.this.sendRequest(OutilString.TONGJIUNION, params, requestCallback, false, true);
                    }
                }
            }, getDelayMillis());
        }
        Properties properties = MultiConfigHelper.getMultiFile(this.mContext);
        String appInfo = properties.getProperty("appinfo", "");
        if ("1".equals(appInfo)) {
            sendAppList();
        }
    }

    /**
     * Server-entry event. roleLevel is parsed to int, so it must be numeric, while server stays a
     * string; it is sent with resend-on-failure.
     */
    public void statisticsLoginEntry(RequestCallBack requestCallback, String code) {
        RequestParams params = new RequestParams();
        String pdata = OutilTool.addcommantinfo(this.mContext, GameInfo.getInstance().getWifiIp(), GameInfo.getInstance().getVersion());
        params.put("pdata", pdata);
        HashMap<String, Object> gdataSource = new HashMap<>();
        gdataSource.put("pid", Integer.parseInt(GameInfo.getInstance().getPlatform()));
        gdataSource.put("uid", LoginInfomayi.zhognshangUid);
        gdataSource.put("cid", Integer.parseInt(GameInfo.getInstance().getChannel()));
        gdataSource.put("aid", Integer.parseInt(GameInfo.getInstance().getAdId()));
        gdataSource.put("game", Integer.parseInt(GameInfo.getInstance().getGameId()));
        gdataSource.put("areaId", Integer.parseInt(GameInfo.getInstance().getArea()));
        gdataSource.put("server", GameInfo.getInstance().getServer());
        gdataSource.put("roleLevel", Integer.parseInt(GameInfo.getInstance().getRoleLevel()));
        gdataSource.put("adtype", Integer.parseInt(GameInfo.getInstance().getAdType()));
        params.put("gdata", gdataGet(gdataSource));
        Date date = new Date(System.currentTimeMillis());
        params.put("rectime", date.getTime());
        params.put("type", "entry");
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("pcid", GameInfo.getInstance().getPcId());
        params.put("lid", GameInfo.getInstance().getLid());
        params.put("mac", GameInfo.getInstance().getMac());
        params.put("roleid", GameInfo.getInstance().getRoleId());
        params.put("appid", GameInfo.getInstance().getAppId());
        List<String> signGdata = new ArrayList<>();
        signGdata.add("pid=" + GameInfo.getInstance().getPlatform() + "&");
        signGdata.add("uid=" + LoginInfomayi.zhognshangUid + "&");
        signGdata.add("cid=" + GameInfo.getInstance().getChannel() + "&");
        signGdata.add("aid=" + GameInfo.getInstance().getAdId() + "&");
        signGdata.add("game=" + GameInfo.getInstance().getGameId() + "&");
        signGdata.add("areaId=" + GameInfo.getInstance().getArea() + "&");
        signGdata.add("server=" + GameInfo.getInstance().getServer() + "&");
        signGdata.add("roleLevel=" + GameInfo.getInstance().getRoleLevel() + "&");
        signGdata.add("adtype=" + GameInfo.getInstance().getAdType() + "&");
        params.put("sign", getMd5(signPdataStringmayi(pdata) + signGdataStringmayi(signGdata) + date.getTime()));
        if (GameInfo.getInstance().getServerDebug() == 1) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    DebugUtils.putStatisticsStatus("entry", params);
                    if (GameInfo.getInstance().getPlatform().equals("1")) {
                        LogUtil.d("统计选服信息单", params.toString());
                        if (GameInfo.getInstance().getTest() == 1) {
                            RequestManager.this.sendRequest(OutilString.TONGJItest, params, requestCallback, false, true);
                            return;
                        } else {
                            RequestManager.this.sendRequest(OutilString.TONGJI, params, requestCallback, false, true);
                            return;
                        }
                    }
                    LogUtil.d("统计选服信息多", params.toString());
                    if (GameInfo.getInstance().getTest() == 1) {
                        RequestManager.this.sendRequest(OutilString.TONGJIUNIONTEST, params, requestCallback, false, true);
                    } else {
                        RequestManager.this.sendRequest(OutilString.TONGJIUNION, params, requestCallback, false, true);
                    }
                }
            }, getDelayMillis());
        }
    }

    /**
     * Role creation event. Here the gdata key "role" carries the role name, whereas game_view puts
     * the role id under the same key.
     */
    public void statisticsCreateRole(RequestCallBack requestCallback, String code) {
        RequestParams params = new RequestParams();
        String pdata = OutilTool.addcommantinfo(this.mContext, GameInfo.getInstance().getWifiIp(), GameInfo.getInstance().getVersion());
        params.put("pdata", pdata);
        HashMap<String, Object> gdataSource = new HashMap<>();
        gdataSource.put("pid", Integer.parseInt(GameInfo.getInstance().getPlatform()));
        gdataSource.put("uid", LoginInfomayi.zhognshangUid);
        gdataSource.put("cid", Integer.parseInt(GameInfo.getInstance().getChannel()));
        gdataSource.put("aid", Integer.parseInt(GameInfo.getInstance().getAdId()));
        gdataSource.put("game", Integer.parseInt(GameInfo.getInstance().getGameId()));
        gdataSource.put("areaId", Integer.parseInt(GameInfo.getInstance().getArea()));
        gdataSource.put("server", GameInfo.getInstance().getServer());
        gdataSource.put("role", GameInfo.getInstance().getRoleName());
        gdataSource.put("adtype", Integer.parseInt(GameInfo.getInstance().getAdType()));
        params.put("gdata", gdataGet(gdataSource));
        Date date = new Date(System.currentTimeMillis());
        params.put("rectime", date.getTime());
        params.put("type", "role");
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("pcid", GameInfo.getInstance().getPcId());
        params.put("lid", GameInfo.getInstance().getLid());
        params.put("mac", GameInfo.getInstance().getMac());
        params.put("roleid", GameInfo.getInstance().getRoleId());
        params.put("appid", GameInfo.getInstance().getAppId());
        List<String> signGdata = new ArrayList<>();
        signGdata.add("pid=" + GameInfo.getInstance().getPlatform() + "&");
        signGdata.add("uid=" + LoginInfomayi.zhognshangUid + "&");
        signGdata.add("cid=" + GameInfo.getInstance().getChannel() + "&");
        signGdata.add("aid=" + GameInfo.getInstance().getAdId() + "&");
        signGdata.add("game=" + GameInfo.getInstance().getGameId() + "&");
        signGdata.add("areaId=" + GameInfo.getInstance().getArea() + "&");
        signGdata.add("server=" + GameInfo.getInstance().getServer() + "&");
        signGdata.add("role=" + GameInfo.getInstance().getRoleName() + "&");
        signGdata.add("adtype=" + GameInfo.getInstance().getAdType() + "&");
        params.put("sign", getMd5(signPdataStringmayi(pdata) + signGdataStringmayi(signGdata) + date.getTime()));
        if (GameInfo.getInstance().getServerDebug() == 1) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    DebugUtils.putStatisticsStatus("role", params);
                    if (GameInfo.getInstance().getPlatform().equals("1")) {
                        LogUtil.d("统计创建角色信息单", params.toString());
                        if (GameInfo.getInstance().getTest() == 1) {
                            RequestManager.this.sendRequest(OutilString.TONGJItest, params, requestCallback, false, true);
                            return;
                        } else {
                            RequestManager.this.sendRequest(OutilString.TONGJI, params, requestCallback, false, true);
                            return;
                        }
                    }
                    LogUtil.d("统计创建角色信息多", params.toString());
                    if (GameInfo.getInstance().getTest() == 1) {
                        RequestManager.this.sendRequest(OutilString.TONGJIUNIONTEST, params, requestCallback, false, true);
                    } else {
                        RequestManager.this.sendRequest(OutilString.TONGJIUNION, params, requestCallback, false, true);
                    }
                }
            }, getDelayMillis());
        }
    }

    /**
     * Role level event. Unlike the other events it is sent at once, without the isInit delay,
     * through the plain-text sender.
     */
    public void StatisticsLevel(RequestCallBack requestCallback, String code) {
        RequestParams params = new RequestParams();
        String pdata = OutilTool.addcommantinfo(this.mContext, GameInfo.getInstance().getWifiIp(), GameInfo.getInstance().getVersion());
        params.put("pdata", pdata);
        HashMap<String, Object> gdataSource = new HashMap<>();
        gdataSource.put("pid", Integer.parseInt(GameInfo.getInstance().getPlatform()));
        gdataSource.put("uid", LoginInfomayi.zhognshangUid);
        gdataSource.put("cid", Integer.parseInt(GameInfo.getInstance().getChannel()));
        gdataSource.put("aid", Integer.parseInt(GameInfo.getInstance().getAdId()));
        gdataSource.put("game", Integer.parseInt(GameInfo.getInstance().getGameId()));
        gdataSource.put("areaId", Integer.parseInt(GameInfo.getInstance().getArea()));
        gdataSource.put("server", GameInfo.getInstance().getServer());
        gdataSource.put("role", GameInfo.getInstance().getRoleName());
        gdataSource.put("roleLevel", Integer.parseInt(GameInfo.getInstance().getRoleLevel()));
        gdataSource.put("adtype", Integer.parseInt(GameInfo.getInstance().getAdType()));
        params.put("gdata", gdataGet(gdataSource));
        Date date = new Date(System.currentTimeMillis());
        params.put("rectime", date.getTime());
        params.put("type", "level");
        params.put("appid", GameInfo.getInstance().getAppId());
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("pcid", GameInfo.getInstance().getPcId());
        params.put("lid", GameInfo.getInstance().getLid());
        params.put("mac", GameInfo.getInstance().getMac());
        params.put("roleid", GameInfo.getInstance().getRoleId());
        List<String> signGdata = new ArrayList<>();
        signGdata.add("pid=" + GameInfo.getInstance().getPlatform() + "&");
        signGdata.add("uid=" + LoginInfomayi.zhognshangUid + "&");
        signGdata.add("cid=" + GameInfo.getInstance().getChannel() + "&");
        signGdata.add("aid=" + GameInfo.getInstance().getAdId() + "&");
        signGdata.add("game=" + GameInfo.getInstance().getGameId() + "&");
        signGdata.add("areaId=" + GameInfo.getInstance().getArea() + "&");
        signGdata.add("server=" + GameInfo.getInstance().getServer() + "&");
        signGdata.add("role=" + GameInfo.getInstance().getRoleName() + "&");
        signGdata.add("roleLevel=" + GameInfo.getInstance().getRoleLevel() + "&");
        signGdata.add("adtype=" + GameInfo.getInstance().getAdType() + "&");
        params.put("sign", getMd5(signPdataStringmayi(pdata) + signGdataStringmayi(signGdata) + date.getTime()));
        if (GameInfo.getInstance().getServerDebug() == 1) {
            DebugUtils.putStatisticsStatus("level", params);
            if (GameInfo.getInstance().getPlatform().equals("1")) {
                LogUtil.d("统计角色等级单", params.toString());
                if (GameInfo.getInstance().getTest() == 1) {
                    sendNotJsonRequest(OutilString.TONGJItest, params, requestCallback, false);
                    return;
                } else {
                    sendNotJsonRequest(OutilString.TONGJI, params, requestCallback, false);
                    return;
                }
            }
            LogUtil.d("统计角色等级多", params.toString());
            if (GameInfo.getInstance().getTest() == 1) {
                sendNotJsonRequest(OutilString.TONGJIUNIONTEST, params, requestCallback, false);
            } else {
                sendNotJsonRequest(OutilString.TONGJIUNION, params, requestCallback, false);
            }
        }
    }

    // Nodes reported before initialization are queued and flushed once init is done
    public void statisticsNode(int node) {
        // Reads ZsPlatform.pdata before GameInfo is checked, so pdata must not be null.
        LogUtil.e("node", "node = " + node + "\n pdata = " + ZsPlatform.pdata + "\n init = " + GameInfo.getInstance() + "\n isInit = " + isInit);
        // A node is held back while pdata is empty, GameInfo is missing or the open event has not
        // gone out. For example, nodes 3 and 5 reported before init and 7 after it are all
        // scheduled in the order 3, 5, 7 by the call for 7.
        if (ZsPlatform.pdata.equals("") || GameInfo.getInstance() == null || !isInit) {
            nodeList.add(node);
            LogUtil.e("&type=node add node " + node);
            return;
        }
        for (Integer nd : nodeList) {
            LogUtil.e("&type=node for node " + nd);
            statisticsNodeImpl(nd);
        }
        statisticsNodeImpl(node);
        // The list is cleared only after the replay; a node reported again during the loop would
        // be lost with the rest.
        nodeList.clear();
    }

    /**
     * Builds and signs one "node" event. Apart from pid, the gdata values are strings; the signed
     * string is logged before hashing, and the post has no callback.
     */
    private void statisticsNodeImpl(final int node) {
        RequestParams params = new RequestParams();
        String pdata = OutilTool.addcommantinfo(this.mContext, GameInfo.getInstance().getWifiIp(), GameInfo.getInstance().getVersion());
        params.put("pdata", pdata);
        HashMap<String, Object> gdataSource = new HashMap<>();
        gdataSource.put("pid", Integer.parseInt(GameInfo.getInstance().getPlatform()));
        gdataSource.put("cid", GameInfo.getInstance().getChannel());
        gdataSource.put("aid", GameInfo.getInstance().getAdId());
        gdataSource.put("game", GameInfo.getInstance().getGameId());
        gdataSource.put("areaId", GameInfo.getInstance().getArea());
        gdataSource.put("adtype", GameInfo.getInstance().getAdType());
        gdataSource.put("node", node);
        params.put("gdata", gdataGet(gdataSource));
        Date date = new Date(System.currentTimeMillis());
        params.put("rectime", date.getTime());
        params.put("type", "node");
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("pcid", GameInfo.getInstance().getPcId());
        params.put("lid", GameInfo.getInstance().getLid());
        params.put("mac", GameInfo.getInstance().getMac());
        params.put("appid", GameInfo.getInstance().getAppId());
        List<String> signGdata = new ArrayList<>();
        signGdata.add("pid=" + GameInfo.getInstance().getPlatform() + "&");
        signGdata.add("cid=" + GameInfo.getInstance().getChannel() + "&");
        signGdata.add("aid=" + GameInfo.getInstance().getAdId() + "&");
        signGdata.add("game=" + GameInfo.getInstance().getGameId() + "&");
        signGdata.add("areaId=" + GameInfo.getInstance().getArea() + "&");
        signGdata.add("adtype=" + GameInfo.getInstance().getAdType() + "&");
        signGdata.add("node=" + node + "&");
        String signStr = signPdataStringmayi(pdata) + signGdataStringmayi(signGdata) + date.getTime();
        LogUtil.e("&type=node sign == " + signStr);
        params.put("sign", getMd5(signStr));
        // Posted after getDelayMillis, which is 0 here because statisticsNode only calls this once
        // isInit is true.
        if (GameInfo.getInstance().getServerDebug() == 1) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    DebugUtils.putStatisticsStatus("node", params);
                    if (GameInfo.getInstance().getPlatform().equals("1")) {
                        LogUtil.d("节点上报", params.toString());
                        if (GameInfo.getInstance().getTest() == 1) {
                            RequestManager.this.sendNotJsonRequest(OutilString.TONGJItest, params, null, false);
                            return;
                        } else {
                            RequestManager.this.sendNotJsonRequest(OutilString.TONGJI, params, null, false);
                            return;
                        }
                    }
                    LogUtil.d("节点上报", params.toString());
                    if (GameInfo.getInstance().getTest() == 1) {
                        RequestManager.this.sendNotJsonRequest(OutilString.TONGJIUNIONTEST, params, null, false);
                    } else {
                        RequestManager.this.sendNotJsonRequest(OutilString.TONGJIUNION, params, null, false);
                    }
                }
            }, getDelayMillis());
        }
    }

    /**
     * Sends splash-built params to the single endpoint when platform is 1 and to the union
     * endpoint otherwise. It always uses the live URLs, whatever the test setting, and failures
     * are queued as RunTasks.
     */
    public void statisticsSplashInit(int platform, RequestParams params, RequestCallBack requestCallBack) {
        if (platform == 1) {
            sendRequest(OutilString.TONGJI, params, requestCallBack, false, true);
        } else {
            sendRequest(OutilString.TONGJIUNION, params, requestCallBack, false, true);
        }
    }

    /**
     * Posts to the live customer-service endpoint used by getFloatKefuInfo, with osid fixed to 1
     * and no dialog.
     */
    public void getRegisterPictureInfo(String gid, RequestCallBack requesetCallback) {
        RequestParams params = new RequestParams();
        params.put("gid", gid);
        params.put("osid", 1);
        params.put("appid", GameInfo.getInstance().getAppId());
        sendRequest(OutilString.FloatKefu, params, requesetCallback, false);
    }

    /**
     * Starts or stops the online statistics service only when server debug is 1. On start it
     * copies the current identity into the service's static fields before startService, and only
     * if the service is not already running.
     */
    public void statisticsOnline(Boolean status, Context context) {
        try {
            if (GameInfo.getInstance() != null && GameInfo.getInstance().getServerDebug() == 1) {
                if (status) {
                    if (!ZS_tongji_onlie_server.isServiceRunning()) {
                        LogUtil.d("统计五分钟一次在线" + GameInfo.getInstance());
                        Intent intent = new Intent(context.getApplicationContext(), ZS_tongji_onlie_server.class);
                        intent.setPackage(context.getPackageName());
                        ZS_tongji_onlie_server.pid = GameInfo.getInstance().getPlatform();
                        ZS_tongji_onlie_server.uid = LoginInfomayi.zhognshangUid;
                        ZS_tongji_onlie_server.cid = GameInfo.getInstance().getChannel();
                        ZS_tongji_onlie_server.aid = GameInfo.getInstance().getAdId();
                        ZS_tongji_onlie_server.game = GameInfo.getInstance().getGameId();
                        ZS_tongji_onlie_server.areaId = GameInfo.getInstance().getArea();
                        ZS_tongji_onlie_server.server = GameInfo.getInstance().getServer();
                        ZS_tongji_onlie_server.role = GameInfo.getInstance().getRoleName();
                        ZS_tongji_onlie_server.roleLevel = GameInfo.getInstance().getRoleLevel();
                        ZS_tongji_onlie_server.adtype = GameInfo.getInstance().getAdType();
                        ZS_tongji_onlie_server.wifi = GameInfo.getInstance().getWifiIp();
                        ZS_tongji_onlie_server.version = GameInfo.getInstance().getVersion();
                        ZS_tongji_onlie_server.pkid = GameInfo.getInstance().getPkId();
                        context.startService(intent);
                    } else {
                        LogUtil.d("------------------->服务已经启动，不重新启动");
                    }
                } else {
                    if (ZS_tongji_onlie_server.isServiceRunning()) {
                        LogUtil.d("停止统计" + GameInfo.getInstance());
                        context.stopService(new Intent(context.getApplicationContext(), ZS_tongji_onlie_server.class));
                    }
                }
            } else {
                LogUtil.d("------------------->getserverDebug==0");
            }
        } catch (Exception e) {
            // Any exception is logged, including the IllegalStateException that startService can
            // throw when the app is in the background on newer Android versions.
            LogUtil.e("tag", e.getMessage() + "-------统计---------->" + e.getLocalizedMessage());
        }
    }

    /**
     * Scans up to 100 running services for an exact class-name match. It returns false when the
     * ActivityManager is missing or nothing matches; recent Android versions return only this
     * app's own services from getRunningServices.
     */
    public boolean isServiceWork(Context mContext, String serviceName) {
        List<ActivityManager.RunningServiceInfo> myList = null;
        ActivityManager myManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (myManager != null) {
            myList = myManager.getRunningServices(100);
        }
        boolean isWork = false;
        if (myList != null && myList.size() > 0) {
            int i = 0;
            while (true) {
                if (i >= myList.size()) {
                    break;
                } else if (myList.get(i).service.getClassName().equals(serviceName)) {
                    isWork = true;
                    break;
                } else {
                    i++;
                }
            }
        }
        return isWork;
    }

    /**
     * The arguments are the values copied into the service; when GameInfo already has a role
     * level, role and roleLevel are replaced with the current ones and the extra identity fields
     * are added.
     */
    public void onlineSend(String pid, String uid, String cid, String aid, String game, String areaId, String server, String role, String roleLevel, String adtype, String wifi, String version, String pkid, RequestCallBack requestCallback) {
        RequestParams params = new RequestParams();
        if (GameInfo.getInstance() != null && !TextUtils.isEmpty(GameInfo.getInstance().getRoleLevel())) {
            roleLevel = GameInfo.getInstance().getRoleLevel();
            role = GameInfo.getInstance().getRoleName();
            params.put("pcid", GameInfo.getInstance().getPcId());
            params.put("lid", GameInfo.getInstance().getLid());
            params.put("mac", GameInfo.getInstance().getMac());
            params.put("roleid", GameInfo.getInstance().getRoleId());
            params.put("appid", GameInfo.getInstance().getAppId());
        }
        // GameInfo is dereferenced here without the null check above, so this method needs
        // GameInfo to be set.
        String pdata = OutilTool.addcommantinfo(this.mContext, GameInfo.getInstance().getWifiIp(), GameInfo.getInstance().getVersion());
        params.put("pdata", pdata);
        HashMap<String, Object> gdataSource = new HashMap<>();
        gdataSource.put("uid", uid);
        gdataSource.put("pid", pid);
        gdataSource.put("cid", cid);
        gdataSource.put("aid", aid);
        gdataSource.put("game", game);
        gdataSource.put("areaId", areaId);
        gdataSource.put("server", server);
        gdataSource.put("role", role);
        gdataSource.put("roleLevel", roleLevel);
        gdataSource.put("adtype", adtype);
        params.put("gdata", gdataGet(gdataSource));
        Date date = new Date(System.currentTimeMillis());
        params.put("rectime", date.getTime());
        params.put("type", "online");
        params.put("pkid", pkid);
        List<String> signGdata = new ArrayList<>();
        signGdata.add("pid=" + pid + "&");
        signGdata.add("uid=" + uid + "&");
        signGdata.add("cid=" + cid + "&");
        signGdata.add("aid=" + aid + "&");
        signGdata.add("game=" + game + "&");
        signGdata.add("areaId=" + areaId + "&");
        signGdata.add("server=" + server + "&");
        signGdata.add("role=" + role + "&");
        signGdata.add("roleLevel=" + roleLevel + "&");
        signGdata.add("adtype=" + adtype + "&");
        // The signature uses the possibly replaced role and roleLevel, so the signature and gdata
        // always agree.
        params.put("sign", getMd5(signPdataStringmayi(pdata) + signGdataStringmayi(signGdata) + date.getTime()));
        Properties properties = MultiConfigHelper.getMultiFile(this.mContext);
        String serverDebug = properties.getProperty("serverdebug", "");
        // This method is gated by the multi-config "serverdebug" property instead of GameInfo, and
        // a pid of "" counts as single-platform like "1".
        if (serverDebug.equals("1")) {
            DebugUtils.putStatisticsStatus("online", params);
            if (pid.equals("") || pid.equals("1")) {
                LogUtil.d("统计角色在线单", params.toString());
                String test = properties.getProperty("test", "");
                if (test.equals("1")) {
                    sendNotJsonRequest(OutilString.TONGJItest, params, requestCallback, false);
                } else {
                    sendNotJsonRequest(OutilString.TONGJI, params, requestCallback, false);
                }
            } else {
                LogUtil.d("统计角色在线多", params.toString());
                String test2 = properties.getProperty("test", "");
                if (test2.equals("1")) {
                    sendNotJsonRequest(OutilString.TONGJIUNIONTEST, params, requestCallback, false);
                } else {
                    sendNotJsonRequest(OutilString.TONGJIUNION, params, requestCallback, false);
                }
            }
            // The same params go a second time to mSecondUrlStat through the four-argument
            // overload, so the callback can run once per post.
            sendRequest(this.mSecondUrlStat, params, requestCallback, false);
        }
    }

    /**
     * Builds an sdk_error report as a plain map for the caller to send. Without GameInfo it falls
     * back to appId "1", an empty pid and "0" for the numeric ids, and pdata is built with empty
     * IP and version.
     */
    public HashMap<String, String> statisticsSdkBug(String stackTrace) {
        String pid;
        String cid;
        String aid;
        String gid;
        String area;
        String server;
        String pkid;
        String appId;
        String signPdate;
        String pdate;
        String mac = DeviceInfoUtils.getMacAddress(this.mContext);
        if (GameInfo.getInstance() != null) {
            pid = GameInfo.getInstance().getPlatform();
            cid = GameInfo.getInstance().getChannel();
            aid = GameInfo.getInstance().getAdId();
            gid = GameInfo.getInstance().getGameId();
            area = GameInfo.getInstance().getArea();
            server = GameInfo.getInstance().getServer();
            pkid = GameInfo.getInstance().getPkId();
            appId = GameInfo.getInstance().getAppId();
            signPdate = signPdataStringmayi(Readdcommantinfo(this.mContext, GameInfo.getInstance().getWifiIp(), GameInfo.getInstance().getVersion()));
            pdate = Readdcommantinfo(this.mContext, GameInfo.getInstance().getWifiIp(), GameInfo.getInstance().getVersion());
        } else {
            signPdate = signPdataStringmayi(Readdcommantinfo(this.mContext, "", ""));
            pdate = Readdcommantinfo(this.mContext, "", "");
            appId = "1";
            pid = "";
            cid = "0";
            aid = "0";
            gid = "0";
            area = "0";
            server = "0";
            pkid = "0";
        }
        HashMap<String, Object> gdataSource = new HashMap<>();
        gdataSource.put("pid", pid);
        gdataSource.put("cid", cid);
        gdataSource.put("aid", aid);
        gdataSource.put("game", gid);
        gdataSource.put("areaId", area);
        gdataSource.put("plugin_type", 1);
        // The stack trace is URL-encoded inside gdata but enters the signature raw, so the server
        // has to decode it before checking.
        gdataSource.put("error", URLEncoder.encode(stackTrace));
        gdataSource.put("server", server);
        gdataSource.put("uid", LoginInfomayi.zhognshangUid);
        HashMap<String, String> params = new HashMap<>();
        params.put("pdata", pdate);
        params.put("gdata", gdataGet(gdataSource));
        Date date = new Date(System.currentTimeMillis());
        params.put("rectime", date.getTime() + "");
        params.put("type", "sdk_error");
        params.put("pkid", pkid);
        params.put("pcid", "1");
        params.put("lid", "1");
        params.put("mac", mac);
        params.put("appid", appId);
        // Only this map variant carries test=1; statisticsHttpError builds the same fields without
        // it.
        params.put("test", "1");
        List<String> signGdata = new ArrayList<>();
        signGdata.add("pid=" + pid + "&");
        signGdata.add("cid=" + cid + "&");
        signGdata.add("aid=" + aid + "&");
        signGdata.add("game=" + gid + "&");
        signGdata.add("areaId=" + area + "&");
        signGdata.add("plugin_type=1&");
        signGdata.add("error=" + stackTrace + "&");
        signGdata.add("server=" + server + "&");
        signGdata.add("uid=" + LoginInfomayi.zhognshangUid + "&");
        params.put("sign", getMd5(signPdate + signGdataStringmayi(signGdata) + date.getTime()));
        LogUtil.d("up参数" + params);
        LogUtil.d("dowm参数" + pdate);
        return params;
    }

    /**
     * Same sdk_error content as statisticsSdkBug, returned as RequestParams so it can go straight
     * to sendErrorLog.
     */
    public RequestParams statisticsHttpError(String stackTrace) {
        String pid;
        String cid;
        String aid;
        String gid;
        String area;
        String server;
        String pkid;
        String appId;
        String signPdate;
        String pdate;
        String mac = DeviceInfoUtils.getMacAddress(this.mContext);
        if (GameInfo.getInstance() != null) {
            pid = GameInfo.getInstance().getPlatform();
            cid = GameInfo.getInstance().getChannel();
            aid = GameInfo.getInstance().getAdId();
            gid = GameInfo.getInstance().getGameId();
            area = GameInfo.getInstance().getArea();
            server = GameInfo.getInstance().getServer();
            pkid = GameInfo.getInstance().getPkId();
            appId = GameInfo.getInstance().getAppId();
            signPdate = signPdataStringmayi(Readdcommantinfo(this.mContext, GameInfo.getInstance().getWifiIp(), GameInfo.getInstance().getVersion()));
            pdate = Readdcommantinfo(this.mContext, GameInfo.getInstance().getWifiIp(), GameInfo.getInstance().getVersion());
        } else {
            signPdate = signPdataStringmayi(Readdcommantinfo(this.mContext, "", ""));
            pdate = Readdcommantinfo(this.mContext, "", "");
            appId = "1";
            pid = "";
            cid = "0";
            aid = "0";
            gid = "0";
            area = "0";
            server = "0";
            pkid = "0";
        }
        RequestParams params = new RequestParams();
        params.put("pdata", pdate);
        HashMap<String, Object> gdataSource = new HashMap<>();
        gdataSource.put("pid", pid);
        gdataSource.put("cid", cid);
        gdataSource.put("aid", aid);
        gdataSource.put("game", gid);
        gdataSource.put("areaId", area);
        gdataSource.put("plugin_type", 1);
        gdataSource.put("error", URLEncoder.encode(stackTrace));
        gdataSource.put("server", server);
        gdataSource.put("uid", LoginInfomayi.zhognshangUid);
        params.put("gdata", gdataGet(gdataSource));
        Date date = new Date(System.currentTimeMillis());
        params.put("rectime", date.getTime() + "");
        params.put("type", "sdk_error");
        params.put("pkid", pkid);
        params.put("pcid", "1");
        params.put("lid", "1");
        params.put("mac", mac);
        params.put("appid", appId);
        List<String> signGdata = new ArrayList<>();
        signGdata.add("pid=" + pid + "&");
        signGdata.add("cid=" + cid + "&");
        signGdata.add("aid=" + aid + "&");
        signGdata.add("game=" + gid + "&");
        signGdata.add("areaId=" + area + "&");
        signGdata.add("plugin_type=1&");
        signGdata.add("error=" + stackTrace + "&");
        signGdata.add("server=" + server + "&");
        signGdata.add("uid=" + LoginInfomayi.zhognshangUid + "&");
        params.put("sign", getMd5(signPdate + signGdataStringmayi(signGdata) + date.getTime()));
        LogUtil.d("up参数" + params);
        LogUtil.d("dowm参数" + pdate);
        return params;
    }

    /**
     * Records the report in DebugUtils.errorInfo and picks the single endpoint for appId "1" and
     * the union endpoint otherwise. Only the exact reply "200" clears the stored SDK error, so any
     * other reply leaves it for another attempt.
     */
    public void sendErrorLog(final Context context, String appId, RequestParams params) {
        LogUtil.i("\n上报异常信息------------------------------------------》" + params.toString());
        DebugUtils.errorInfo.append("\n\n").append(params);
        String url = OutilString.TONGJI;
        if (!appId.equals("1")) {
            url = OutilString.TONGJIUNION;
        }
        sendRequest(url, params, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String respone) {
                if (!TextUtils.isEmpty(respone) && "200".equals(respone)) {
                    SPUtils.clearSdkError(context);
                }
            }

            @Override
            public void onRequestError(String respone) {
            }

            @Override
            public void onRequestTimeout(String respone) {
            }
        }, false);
    }

    /**
     * Sorts the caller's list in place by String order and concatenates it, so the list's order
     * changes after the call; an empty list returns "".
     */
    public String signGdataStringmayi(List<String> mlist) {
        String str = "";
        StringBuilder sb = new StringBuilder();
        Collections.sort(mlist, new Comparator<String>() {
            public int compare(String arg0, String arg1) {
                return arg0.compareTo(arg1);
            }
        });
        for (int i = 0; i < mlist.size(); i++) {
            str = sb.append(mlist.get(i)).toString();
        }
        return str;
    }

    // Builds the sorted key=value& string of the pdata fields used for signing
    public String signPdataStringmayi(String pdata) {
        // An empty pdata signs as "". If any of the 13 keys is missing, the JSONException is
        // caught and "" is returned, and the signature then covers only gdata and the time.
        String str = "";
        if (pdata.equals("")) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(pdata);
            String ip = jsonObject.getString("ip");
            String did = jsonObject.getString("did");
            String appver = jsonObject.getString("appver");
            String sdkver = jsonObject.getString("sdkver");
            // osid is read as an int, so "1" and 1 in the JSON both sign as "osid=1&".
            int osid = jsonObject.getInt("osid");
            String os = jsonObject.getString("os");
            String osver = jsonObject.getString("osver");
            String dev = jsonObject.getString("dev");
            String devtype = jsonObject.getString("devtype");
            String screen = jsonObject.getString("screen");
            String mno = jsonObject.getString("mno");
            String nm = jsonObject.getString("nm");
            String idfa = jsonObject.getString("idfa");
            List<String> pdatalist = new ArrayList<>();
            pdatalist.add("ip=" + ip + "&");
            pdatalist.add("did=" + did + "&");
            pdatalist.add("appver=" + appver + "&");
            pdatalist.add("sdkver=" + sdkver + "&");
            pdatalist.add("osid=" + osid + "&");
            pdatalist.add("os=" + os + "&");
            pdatalist.add("osver=" + osver + "&");
            pdatalist.add("dev=" + dev + "&");
            pdatalist.add("devtype=" + devtype + "&");
            pdatalist.add("screen=" + screen + "&");
            pdatalist.add("mno=" + mno + "&");
            pdatalist.add("nm=" + nm + "&");
            pdatalist.add("idfa=" + idfa + "&");
            StringBuffer sb = new StringBuffer();
            // After sorting, the order starts appver, did, dev, devtype, idfa, ip; the "&" after
            // each key-value pair is part of the string the server must rebuild.
            Collections.sort(pdatalist, new Comparator<String>() {
                public int compare(String arg0, String arg1) {
                    return arg0.compareTo(arg1);
                }
            });
            for (int i = 0; i < pdatalist.size(); i++) {
                sb.append(pdatalist.get(i));
            }
            str = sb.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * All gdata JSON comes from OutilTool.mapToJson, so key order is whatever that helper emits;
     * the signature does not depend on it.
     */
    public static String gdataGet(HashMap hashMap) {
        return OutilTool.mapToJson(hashMap);
    }

    /**
     * Hashes the string with the platform default charset. Each byte becomes two lowercase hex
     * digits, for example -1 becomes 255, then "ff", and 10 becomes "0a". It returns null only if
     * MD5 is unavailable.
     */
    public static String getMd5(String instr) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(instr.getBytes());
            byte[] byteArray = messageDigest.digest();
            StringBuilder md5StrBuff = new StringBuilder("");
            for (byte byteChar : byteArray) {
                int byteValue = byteChar;
                // Java bytes are signed; adding 256 maps -128..-1 onto 128..255 before the hex
                // conversion.
                if (byteValue < 0) {
                    byteValue += 256;
                }
                // Integer.toHexString drops leading zeros, so values below 16 get a "0" in front
                // to keep 32 characters.
                if (byteValue < 16) {
                    md5StrBuff.append("0");
                }
                md5StrBuff.append(Integer.toHexString(byteValue));
            }
            return md5StrBuff.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Local copy of the pdata builder used for error reports. osid is fixed at 1, screen comes
     * from the static OutilTool.screen, and idfa is GameInfo's idfa or "" when GameInfo is
     * missing; the 13 keys match what signPdataStringmayi reads.
     */
    public String Readdcommantinfo(Context mContext, String wifi, String version) {
        String did = OutilInfo.getZsAndroidId();
        String appver = OutilInfo.getZsGameVersion(mContext);
        int osid = 1;
        String os = OutilInfo.getZsSystemType();
        String osver = OutilInfo.getZsSystemVersion();
        String dev = OutilInfo.getZsDev();
        String devtype = OutilInfo.getZsDevType();
        String screen = OutilTool.screen + "";
        String mno = OutilInfo.getZsMno(mContext);
        String nm = OutilInfo.getNm(mContext);
        String imei = GameInfo.getInstance() == null ? "" : GameInfo.getInstance().getIdfa();
        HashMap<String, Object> pdataMap = new HashMap<>();
        pdataMap.put("ip", wifi);
        pdataMap.put("sdkver", version);
        pdataMap.put("did", did);
        pdataMap.put("appver", appver);
        pdataMap.put("osid", osid);
        pdataMap.put("os", os);
        pdataMap.put("osver", osver);
        pdataMap.put("dev", dev);
        pdataMap.put("devtype", devtype);
        pdataMap.put("screen", screen);
        pdataMap.put("mno", mno);
        pdataMap.put("nm", nm);
        pdataMap.put("idfa", imei);
        return OutilTool.mapToJson(pdataMap);
    }

    /**
     * Asks the server which SDK mode to use for this platform, game and package; osid is fixed to
     * "1".
     */
    public void initPlatformByNet(RequestCallBack requestCallBack) {
        RequestParams params = new RequestParams();
        params.put("pid", GameInfo.getInstance().getPlatform());
        params.put("gid", GameInfo.getInstance().getGameId());
        params.put("osid", "1");
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("sdkver", GameInfo.getInstance().getVersion());
        sendRequest(OutilString.SWITCHSDK, params, requestCallBack, false);
    }

    /**
     * Password recovery by phone and SMS code; the Context argument is not read, and the request
     * runs without a dialog.
     */
    public void findPwd(Context mContext, String phone, String pwd, String code, RequestCallBack requestCallBack) {
        RequestParams params = new RequestParams();
        params.put("code", code);
        params.put("password", pwd);
        params.put("phone", phone);
        LogUtil.d("找回密码" + params);
        sendRequest(OutilString.FIND_PWD, params, requestCallBack, false);
    }

    /**
     * Sends a queued request again without a dialog through the four-argument overload, so
     * failures are not queued a second time.
     */
    public void sendRequestQueus(String url, RequestParams params, RequestCallBack requestCallback) {
        LogUtil.d("补发=" + url + params);
        sendRequest(url, params, requestCallback, false);
    }

    /**
     * isComplete true asks the share endpoint and, when the JSON status is true, opens the welfare
     * web page. false sends the same report with no callback.
     */
    public void sendShareSuccess(boolean isComplete) {
        RequestParams params = new RequestParams();
        params.put("gid", GameInfo.getInstance().getGameId());
        params.put("uid", LoginInfomayi.zhognshangUid);
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("pid", GameInfo.getInstance().getPlatform());
        params.put("appid", GameInfo.getInstance().getAppId());
        LogUtil.d("sendShareSeccess" + params);
        if (isComplete) {
            sendRequest(OutilString.ApiSetShare, params, new RequestCallBack() {
                @Override
                public void onRequestSuccess(String respone) {
                    try {
                        JSONObject jsonObject = new JSONObject(respone);
                        // getBoolean throws when "status" is missing; the JSONException is caught
                        // and no page opens.
                        if (jsonObject.getBoolean("status")) {
                            RyWebViewDialog ryWebViewDialog = new RyWebViewDialog(RequestManager.this.mContext);
                            // The page URL carries the session token and identity in plain query
                            // parameters and ends with the fixed ac=Weal action.
                            String url = OutilString.WebViewUrl + "?uid=" + LoginInfomayi.zhognshangUid + "&token=" + LoginInfomayi.zhognshangToken + "&aid=" + GameInfo.getInstance().getAdId() + "&cid=" + GameInfo.getInstance().getChannel() + "&pid=" + GameInfo.getInstance().getPlatform() + "&pkid=" + GameInfo.getInstance().getPkId() + "&did=" + OutilInfo.getZsAndroidId() + "&gid=" + GameInfo.getInstance().getGameId() + "&appid=" + GameInfo.getInstance().getAppId() + "&osid=1&ac=Weal";
                            LogUtil.d(OutilString.WebViewUrl);
                            ryWebViewDialog.setWebUrl(url, "福利");
                            ryWebViewDialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRequestError(String respone) {
                }

                @Override
                public void onRequestTimeout(String respone) {
                }
            }, false);
        } else {
            sendRequest(OutilString.ApiSetShare, params, null, false);
        }
    }

    /**
     * Uploads the installed-app list from DeviceInfoUtils with a millisecond timestamp,
     * fire-and-forget; callers gate it on the "appinfo" property.
     */
    public void sendAppList() {
        RequestParams params = new RequestParams();
        params.put("time", System.currentTimeMillis());
        params.put("type", "applist");
        params.put("gid", GameInfo.getInstance().getGameId());
        params.put("uid", LoginInfomayi.zhognshangUid);
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("pid", GameInfo.getInstance().getPlatform());
        params.put("applist", DeviceInfoUtils.getAppList(this.mContext));
        LogUtil.d("applist" + params);
        sendRequest(OutilString.Collect, params, null, false);
    }

    /**
     * The timestamp is in seconds, and the sign is the MD5 of "time=<t>&uid=<uid>" followed by a
     * fixed suffix, so time and uid must be sent exactly as hashed.
     */
    public void getUserAge(final Context context, final String uid) {
        RequestParams params = new RequestParams();
        long timestamp = System.currentTimeMillis() / 1000;
        params.put("time", String.valueOf(timestamp));
        params.put("uid", uid);
        params.put("sign", getMd5("time=" + timestamp + "&uid=" + uid + "SIGN_SALT_PLACEHOLDER"));
        sendRequest(OutilString.GET_USER_AGE, params, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String respone) {
                Activity activity;
                try {
                    JSONObject jsonObject = new JSONObject(respone);
                    if (jsonObject.optBoolean("status")) {
                        JSONObject infoObj = new JSONObject(jsonObject.optString("info"));
                        // Without real-name data the age becomes -1 and no device binding happens.
                        boolean isReal = infoObj.optBoolean("is_realname");
                        if (isReal) {
                            int age = infoObj.getInt("age");
                            LoginInfomayi.age = age;
                            // Adults get AGE_ADULT in the per-user preferences file
                            // "game_time_data_<uid>", which GameTimeStatisticUtil reads for
                            // play-time limits.
                            if (age >= 18) {
                                SharedPreferences sp = context.getSharedPreferences("game_time_data_" + uid, Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putInt("age_certification", GameTimeStatisticUtil.AGE_ADULT);
                                edit.apply();
                            }
                            // Binding runs only when the device uid list exists and does not yet
                            // contain this uid. The activity is taken from the context argument,
                            // then this manager's context, then the top activity, then
                            // ReflectionUtils.getActivity.
                            if (RyLoginPresenter.deviceUidList != null && !RyLoginPresenter.deviceUidList.contains(uid)) {
                                if (context instanceof Activity) {
                                    activity = (Activity) context;
                                } else if (RequestManager.this.mContext instanceof Activity) {
                                    activity = (Activity) RequestManager.this.mContext;
                                } else if (OutilTool.getTopActivityInstance() != null) {
                                    activity = OutilTool.getTopActivityInstance();
                                } else {
                                    activity = ReflectionUtils.getActivity();
                                }
                                RequestManager.this.bindAccountWithDevice(activity, uid, LoginInfomayi.zhognshangToken);
                            }
                        } else {
                            LoginInfomayi.age = -1;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestError(String respone) {
            }

            @Override
            public void onRequestTimeout(String respone) {
            }
        }, false);
    }

    /**
     * Nothing is sent when the last login was by QR code. The activity must be non-null, because
     * its window manager supplies the screen metrics.
     */
    public void bindAccountWithDevice(Activity context, String uid, String token) {
        if (GlobalVar.isLastLoginQRCodeLogin) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("token", token);
        params.put("did", OutilInfo.getZsAndroidId());
        params.put("model", Build.MODEL.replace(" ", "-"));
        params.put("device", Build.DEVICE);
        params.put("brand", Build.BRAND);
        params.put("board", Build.BOARD);
        params.put("manufacturer", Build.MANUFACTURER);
        params.put("product", Build.HARDWARE);
        params.put("host", Build.HOST);
        // Height is the larger and width the smaller dimension, so a landscape 2400x1080 screen
        // still reports height 2400 and width 1080.
        params.put("screen_height", Math.max(dm.widthPixels, dm.heightPixels));
        params.put("screen_width", Math.min(dm.widthPixels, dm.heightPixels));
        params.put("cpu_core_num", DeviceInfoUtils.getCpuCoresNum());
        params.put("ram_size", DeviceInfoUtils.getRamSize(context));
        params.put("rom_size", DeviceInfoUtils.getRomSize());
        params.put("is_simulator", OutilTool.isSimulator(this.mContext) ? 1 : 0);
        // Three-argument send: no dialog and no callback; the response is only logged.
        sendRequest(OutilString.BIND_ACCOUNT_WITH_DEVICE, params, null);
    }

    /**
     * Same device fingerprint as bindAccountWithDevice, without uid and token, asking which
     * accounts belong to this device.
     */
    public void getAccountByDevice(Activity context, RequestCallBack callBack) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        RequestParams params = new RequestParams();
        params.put("did", OutilInfo.getZsAndroidId());
        params.put("model", Build.MODEL.replace(" ", "-"));
        params.put("device", Build.DEVICE);
        params.put("brand", Build.BRAND);
        params.put("board", Build.BOARD);
        params.put("manufacturer", Build.MANUFACTURER);
        params.put("product", Build.HARDWARE);
        params.put("host", Build.HOST);
        params.put("screen_height", Math.max(dm.widthPixels, dm.heightPixels));
        params.put("screen_width", Math.min(dm.widthPixels, dm.heightPixels));
        params.put("cpu_core_num", DeviceInfoUtils.getCpuCoresNum());
        params.put("ram_size", DeviceInfoUtils.getRamSize(context));
        params.put("rom_size", DeviceInfoUtils.getRomSize());
        params.put("is_simulator", OutilTool.isSimulator(this.mContext) ? 1 : 0);
        sendRequest(OutilString.GET_ACCOUNT_BY_DEVICE, params, callBack, false);
    }

    /**
     * Checks whether a complaint got a reply; it uses LoginInfomayi.gameId, so it needs a
     * completed login.
     */
    public void checkComplainReply(RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("uid", LoginInfomayi.zhognshangUid);
        params.put("gid", LoginInfomayi.gameId);
        params.put("pkid", GameInfo.getInstance().getPkId());
        sendRequest(OutilString.CHECK_COMPLAIN_REPLY, params, callBack, false);
    }

    /**
     * Plain-text ban check by uid and device id.
     */
    public void checkBanOff(RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("uid", LoginInfomayi.zhognshangUid);
        params.put("did", OutilInfo.getZsAndroidId());
        sendNotJsonRequest(OutilString.CHECK_BAN_OFF, params, callBack, false);
    }

    /**
     * The benefit calls below share the same identity block: uid, token, static game id, package,
     * role and server, with osid "1".
     */
    public void getRedPacketBenefitsInfo(RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("uid", LoginInfomayi.zhognshangUid);
        params.put("token", LoginInfomayi.zhognshangToken);
        params.put("gid", LoginInfomayi.gameId);
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("osid", "1");
        params.put("roleid", GameInfo.getInstance().getRoleId());
        params.put("server", GameInfo.getInstance().getServer());
        sendRequest(OutilString.RED_PACKET_BENEFITS_LIST, params, callBack, false);
    }

    /**
     * The rrId argument is sent under the field name aid.
     */
    public void joinBenefit(int rrId, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("uid", LoginInfomayi.zhognshangUid);
        params.put("token", LoginInfomayi.zhognshangToken);
        params.put("gid", LoginInfomayi.gameId);
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("osid", "1");
        params.put("roleid", GameInfo.getInstance().getRoleId());
        params.put("server", GameInfo.getInstance().getServer());
        params.put("sdkver", GameInfo.getInstance().getVersion());
        params.put("aid", rrId);
        sendRequest(OutilString.JOIN_BENEFIT, params, callBack, false);
    }

    /**
     * Wire names differ from argument names: rrid is sent as cid and link as did.
     */
    public void getReward(int aid, int rrid, String link, int rewardType, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("uid", LoginInfomayi.zhognshangUid);
        params.put("token", LoginInfomayi.zhognshangToken);
        params.put("gid", LoginInfomayi.gameId);
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("osid", "1");
        params.put("roleid", GameInfo.getInstance().getRoleId());
        params.put("server", GameInfo.getInstance().getServer());
        params.put("aid", aid);
        params.put("cid", rrid);
        params.put("did", link);
        params.put("reward_type", rewardType);
        sendRequest(OutilString.GET_REWARD, params, callBack, false);
    }

    /**
     * Shows the wait dialog while the cash-out options load.
     */
    public void getCashOutConfig(int rrid, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("uid", LoginInfomayi.zhognshangUid);
        params.put("token", LoginInfomayi.zhognshangToken);
        params.put("gid", LoginInfomayi.gameId);
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("osid", "1");
        params.put("roleid", GameInfo.getInstance().getRoleId());
        params.put("server", GameInfo.getInstance().getServer());
        params.put("id", rrid);
        sendRequest(OutilString.CASH_OUT_CONFIG, params, callBack, true);
    }

    /**
     * rrid travels as payid and type as paytype; the wait dialog shows.
     */
    public void submitCashOut(int type, int rrid, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("uid", LoginInfomayi.zhognshangUid);
        params.put("token", LoginInfomayi.zhognshangToken);
        params.put("gid", LoginInfomayi.gameId);
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("osid", "1");
        params.put("roleid", GameInfo.getInstance().getRoleId());
        params.put("server", GameInfo.getInstance().getServer());
        params.put("payid", rrid);
        params.put("paytype", type);
        sendRequest(OutilString.CASH_OUT, params, callBack, true);
    }

    public void getAlipayAccount(RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("uid", LoginInfomayi.zhognshangUid);
        params.put("token", LoginInfomayi.zhognshangToken);
        sendRequest(OutilString.GET_ALIPAY_ACCOUNT, params, callBack, true);
    }

    /**
     * Binds a payout account under alipay_account and nickname, with the wait dialog shown.
     */
    public void bindAlipayAccount(String account, String name, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("uid", LoginInfomayi.zhognshangUid);
        params.put("token", LoginInfomayi.zhognshangToken);
        params.put("alipay_account", account);
        params.put("nickname", name);
        sendRequest(OutilString.BIND_ALIPAY_ACCOUNT, params, callBack, true);
    }

    public void getMessageList(RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("uid", LoginInfomayi.zhognshangUid);
        params.put("gid", LoginInfomayi.gameId);
        params.put("roleid", GameInfo.getInstance().getRoleId());
        sendRequest(OutilString.GET_MESSAGE_LIST, params, callBack, false);
    }

    /**
     * Writes uid, token and osid into the caller's params object, which is then sent as it is.
     */
    @Deprecated
    public void getMiniGame(RequestParams params, RequestCallBack callBack) {
        params.put("uid", LoginInfomayi.zhognshangUid);
        params.put("token", LoginInfomayi.zhognshangToken);
        params.put("osid", 1);
        sendRequest(OutilString.H5_MINI_GAME, params, callBack, false);
    }

    /**
     * gdata is sent as "mode"; osid here is the string "1" rather than the integer used by the
     * older overload.
     */
    public void getMiniGame(String gdata, RequestParams params, RequestCallBack callBack) {
        params.put("mode", gdata);
        params.put("osid", "1");
        sendRequest(OutilString.SPLASH_MINI_GAME, params, callBack, false);
    }

    /**
     * The JSONArray is put as a single param value; how it is serialized depends on RequestParams.
     */
    public void uploadDeviceMonitorInfo(JSONArray array) {
        RequestParams params = new RequestParams();
        params.put("device_monitor", array);
        sendRequest(OutilString.UPLOAD_DEVICE_INFO, params, null, false);
    }

    /**
     * Requests the key for one-tap phone login with version "2", with the wait dialog shown.
     */
    public void getAliPhoneAuthKey(String packageName, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("packageName", packageName);
        params.put("version", "2");
        sendRequest(OutilString.GET_ALI_PHONE_LOGIN_AUTH_KEY, params, callBack, true);
    }

    /**
     * Conversion event sent as plain text with no callback; etype goes out as "event".
     */
    public void sendConversionData(String uid, String time, int etype) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("time", time);
        params.put("event", etype);
        params.put("did", OutilInfo.getZsAndroidId());
        params.put("gid", GameInfo.getInstance().getGameId());
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("aid", GameInfo.getInstance().getAdId());
        sendNotJsonRequest(OutilString.ConversionTemp, params, null, false);
    }

    public void checkVipUpload(RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("gid", GameInfo.getInstance().getGameId());
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("sdkver", GameInfo.getInstance().getVersion());
        params.put("roleid", GameInfo.getInstance().getRoleId());
        params.put("server", GameInfo.getInstance().getServer());
        params.put("uid", LoginInfomayi.zhognshangUid);
        params.put("osid", 1);
        sendRequest(OutilString.CHECK_VIP_UPLOAD, params, callBack, false);
    }

    /**
     * type 1 stores the URL in ZsPlatform, sets openVipUrl and refreshes the float menu's red dot
     * if the menu is showing. type 2 opens a half-screen web dialog that gets this manager. Any
     * other type, or a missing "info", does nothing.
     */
    public void getVipUrl() {
        RequestParams params = new RequestParams();
        params.put("gid", LoginInfomayi.gameId);
        params.put("uid", LoginInfomayi.zhognshangUid);
        params.put("token", LoginInfomayi.zhognshangToken);
        params.put("server", GameInfo.getInstance().getServer());
        params.put("roleid", GameInfo.getInstance().getRoleId());
        params.put("osid", 1);
        final RequestManager manager = this;
        sendRequest(OutilString.GET_MANUAL_VIP, params, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String respone) {
                try {
                    JSONObject jsonObject = new JSONObject(respone);
                    if (jsonObject.optBoolean("status")) {
                        JSONObject info = jsonObject.optJSONObject("info");
                        if (info == null) {
                            return;
                        }
                        int type = info.optInt("type");
                        String vipUrl = info.optString("url");
                        if (type != 1) {
                            if (type == 2) {
                                RyHalfScreenWebDialog dialog = new RyHalfScreenWebDialog(RequestManager.this.mContext, vipUrl, manager);
                                if (!dialog.isShowing()) {
                                    dialog.show();
                                }
                            }
                        } else {
                            ZsPlatform.vipUrl = vipUrl;
                            ZsPlatform.openVipUrl = true;
                            if (FloatViewManager.getFloatManager(RequestManager.this.mContext).isShowing()) {
                                FloatMenuView.updateRedDot(LoginInfomayi.zhognshangUid, RequestManager.this.mContext);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestError(String respone) {
            }

            @Override
            public void onRequestTimeout(String respone) {
            }
        }, false);
    }

    /**
     * isGetGameUrl is a Boolean and is unboxed, so it must not be null; "is_h5" is sent only when
     * it is true.
     */
    public void getMarketGameUrl(Boolean isGetGameUrl, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("gid", GameInfo.getInstance().getGameId());
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("aid", GameInfo.getInstance().getAdId());
        params.put("pcid", GameInfo.getInstance().getPcId());
        params.put("osid", "1");
        params.put("cid", GameInfo.getInstance().getChannel());
        params.put("sdkver", GameInfo.getInstance().getVersion());
        if (isGetGameUrl) {
            params.put("is_h5", "1");
        }
        sendRequest(OutilString.MARKET_GAME_URL, params, callBack, false);
    }

    public void getSDKPicturePoster(RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("uid", LoginInfomayi.zhognshangUid);
        params.put("gid", GameInfo.getInstance().getGameId());
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("osid", "1");
        params.put("roleid", GameInfo.getInstance().getRoleId());
        // The server id is sent under the field name sid.
        params.put("sid", GameInfo.getInstance().getServer());
        sendRequest(OutilString.GET_SDK_PICTURE_POSTER, params, callBack, false);
    }

    public void getNewSDKPicturePoster(RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("uid", LoginInfomayi.zhognshangUid);
        params.put("gid", GameInfo.getInstance().getGameId());
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("osid", "1");
        params.put("roleid", GameInfo.getInstance().getRoleId());
        sendRequest(OutilString.GET_NEW_SDK_PICTURE_POSTER, params, callBack, false);
    }

    /**
     * Multi-poster variant: adds platform and device id to the single-poster fields and leaves out
     * the server.
     */
    public void getNewSDKPictureMultiPoster(RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("uid", LoginInfomayi.zhognshangUid);
        params.put("gid", GameInfo.getInstance().getGameId());
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("pid", GameInfo.getInstance().getPlatform());
        params.put("osid", "1");
        params.put("roleid", GameInfo.getInstance().getRoleId());
        params.put("did", OutilInfo.getZsAndroidId());
        sendRequest(OutilString.GET_NEW_SDK_PICTURE_MULTI_POSTER, params, callBack, false);
    }

    public void getVIPSdkInfo(RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("uid", LoginInfomayi.zhognshangUid);
        params.put("token", LoginInfomayi.zhognshangToken);
        params.put("server", GameInfo.getInstance().getServer());
        params.put("pkid", GameInfo.getInstance().getPkId());
        params.put("gid", GameInfo.getInstance().getGameId());
        params.put("roleid", GameInfo.getInstance().getRoleId());
        // Only the role name is URL-encoded, with the platform default charset, because it may
        // contain spaces or non-ASCII text; the other values go as they are.
        params.put("roleName", URLEncoder.encode(GameInfo.getInstance().getRoleName()));
        params.put("roleLevel", GameInfo.getInstance().getRoleLevel());
        params.put("pid", GameInfo.getInstance().getPlatform());
        params.put("appid", GameInfo.getInstance().getAppId());
        params.put("cid", GameInfo.getInstance().getChannel());
        params.put("pcid", GameInfo.getInstance().getPcId());
        params.put("sdkver", GameInfo.getInstance().getVersion());
        params.put("did", OutilInfo.getZsAndroidId());
        params.put("messageApi", OutilString.MESSAGE_API);
        params.put("tourist_pay_type", GameTimeStatisticUtil.antiAddictionPayType);
        params.put("agreement_type", GameInfo.getInstance().getCoSuffix());
        params.put("osid", "1");
        sendRequest(OutilString.GET_VIP_SDK_INFO, params, callBack, false);
    }

    public void getOAIDCertByPackageName(RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("package_name", this.mContext.getPackageName());
        sendRequest(OutilString.GET_OAID_CERT_BY_PACKAGE_NAME, params, callBack, false);
    }

    /**
     * type 1 writes an amount and type 2 in getBanshufuData reads it back, both on the same
     * endpoint.
     */
    public void setBanshufuData(double money, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("type", "1");
        params.put("uid", LoginInfomayi.zhognshangUid);
        params.put("money", money);
        sendRequest(OutilString.BANSHUFU_DATA, params, callBack, false);
    }

    public void getBanshufuData(RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("uid", LoginInfomayi.zhognshangUid);
        params.put("type", "2");
        sendRequest(OutilString.BANSHUFU_DATA, params, callBack, false);
    }

    public void uploadForumImg(InputStream inputStream, String md5, RequestCallBack callBack) {
        long time = System.currentTimeMillis();
        RequestParams params = new RequestParams();
        params.put("img", inputStream);
        params.put("uid", LoginInfomayi.zhognshangUid);
        params.put("token", LoginInfomayi.zhognshangToken);
        params.put("time", time);
        HashMap<String, String> headerParams = new HashMap<>();
        // The header digest is the MD5 of the lowercased text: file md5 + uid + a fixed suffix +
        // token + time. The same time value is also sent as a param, so the server can recompute
        // it.
        headerParams.put("md5", getMd5((md5 + LoginInfomayi.zhognshangUid + "UPLOAD_SALT_PLACEHOLDER" + LoginInfomayi.zhognshangToken + time).toLowerCase(Locale.ROOT)));
        // Uses the header overload without a dialog; uploadPhoto's own custom dialog covers the
        // whole run.
        sendRequest(OutilString.UPLOAD_FORUM_IMG, headerParams, params, callBack, false);
    }

    public void uploadPhoto(Context context, Uri[] uris) {
        // Shows the custom dialog on the calling thread, which must be the UI thread, then starts
        // the first step on a worker thread; later steps continue on the thread where each
        // compression or HTTP callback arrives.
        showWaitingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadPhotoImpl(context, uris, 0);
            }
        }).start();
    }

    // Compresses and uploads the images one by one, then reports all results together
    private void uploadPhotoImpl(final Context context, final Uri[] uris, final int position) {
        try {
            // Position 0 begins a new run, so results of an earlier run are dropped.
            if (position == 0) {
                this.uploadPhotoResultJson = new JSONArray();
            }
            // Past the last Uri, for example position 3 with three images, it hides the dialog,
            // shows a toast and passes the collected JSON to ImagePickerHelper.
            if (position >= uris.length) {
                LogUtil.d("uploadPhoto over", "size = " + uris.length);
                hideWaitingDialog();
                ToastUtils.showToast(context, "上传成功");
                ImagePickerHelper.imagePickSuccess(this.uploadPhotoResultJson.toString().replace("\\", ""));
                return;
            }
            Uri uri = uris[position];
            LogUtil.d("uploadPhoto start", "uri -- " + uri + " position -- " + position);
            // ignoreBy(0) compresses images of any size, while the filter skips compression for
            // GIFs and empty paths; launchBAOS delivers the result as a ByteArrayOutputStream.
            Luban.with(context).load(uri).ignoreBy(0).filter(new CompressionPredicate() {
                @Override
                public boolean apply(String path) {
                    return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                }
            }).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(Object o) {
                    try {
                        ByteArrayOutputStream bos = (ByteArrayOutputStream) o;
                        byte[] bs = bos.toByteArray();
                        LogUtil.e("bytes -- " + bs.length);
                        ByteArrayInputStream in1 = new ByteArrayInputStream(bs);
                        // The MD5 of the compressed bytes feeds the md5 header that uploadForumImg
                        // computes.
                        String md5 = Md5Utils.md5(bs);
                        RequestManager.this.uploadForumImg(in1, md5, new RequestCallBack() {
                            @Override
                            public void onRequestSuccess(String respone) {
                                try {
                                    JSONObject jsonObject = new JSONObject(respone);
                                    // Only replies whose status is true add their "info" to the
                                    // results; either way the next image follows.
                                    if (jsonObject.optBoolean("status")) {
                                        RequestManager.this.uploadPhotoResultJson.put(jsonObject.opt("info"));
                                    }
                                    RequestManager.this.uploadPhotoImpl(context, uris, position + 1);
                                } catch (Exception e) {
                                    LogUtil.e("imageLuban", "jsonObject error", e);
                                    RequestManager.this.uploadPhotoImpl(context, uris, position + 1);
                                }
                            }

                            @Override
                            public void onRequestError(String respone) {
                                RequestManager.this.uploadPhotoImpl(context, uris, position + 1);
                            }

                            @Override
                            public void onRequestTimeout(String respone) {
                                // A timeout retries the same image at the same position, while
                                // errors move on to the next one.
                                RequestManager.this.uploadPhotoImpl(context, uris, position);
                            }
                        });
                    } catch (Exception e1) {
                        LogUtil.e("imageLuban", "onSuccess", e1);
                        RequestManager.this.uploadPhotoImpl(context, uris, position + 1);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.e("imageLuban", "onError", e);
                    // A compression failure skips the image, so the final result can hold fewer
                    // entries than the Uris given.
                    RequestManager.this.uploadPhotoImpl(context, uris, position + 1);
                }
            }).launchBAOS();
        } catch (Exception e1) {
            LogUtil.e("imageLuban", "before", e1);
            // Any exception before compression starts also skips to the next position, so the run
            // still ends by reaching the final step.
            uploadPhotoImpl(context, uris, position + 1);
        }
    }
}
