/*
 * Connects the ZsPlatform base to QuickSDK. The constructor registers QuickSDK's result notifiers
 * on the main thread, and initPaltform starts the SDK with a product code and key read from
 * manifest meta-data. When the SDK reports a login or account switch, the SDK uid and token are
 * exchanged with the backend, and doLoginCallback parses the reply; new accounts go on to
 * registerRyAccount. Payment has two stages: pay checks for a stored token, setPayMap fills the
 * order map, doPurchase places the order with the backend, and doQkSDKPay hands the returned order
 * number to QuickSDK Payment. Login state is shared through static LoginInfomayi fields that pay,
 * setPayMap and the exit notifier read or clear, and every SDK call casts the context to Activity.
 */
package com.peltetra.msdk.api.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.soldano.common.GameInfo;
import com.soldano.report.ZsReport;
import com.peltetra.core.RequestCallBack;
import com.peltetra.means.OutilInfo;
import com.peltetra.means.OutilString;
import com.peltetra.means.OutilTool;
import com.peltetra.means.SPUtils;
import com.peltetra.msdk.BaseZHwanCore;
import com.peltetra.msdk.api.LoginInfomayi;
import com.peltetra.msdk.api.listener.TgPlatFormListener;
import com.peltetra.msdk.api.listener.TgQQvipListener;
import com.peltetra.msdk.http.RequestParams;
import com.peltetra.utils.LogUtil;
import com.calleVik.view.RyBaseDialog;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QkSdkWan extends ZsPlatform {

    /**
     * Context from the constructor. Every SDK call and notifier casts it to Activity, so it must
     * be an Activity.
     */
    private Context mContext;
    /**
     * Stored by loginPaltform and passed by both the login and the switch-account notifiers to
     * loginPlatformRequst. It stays null until loginPaltform has run once.
     */
    private LoginInfomayi mLoginInfo;
    private boolean isLoginAuto = false;
    private RequestParams params;
    /**
     * Overwritten by each loginPaltform call with the caller's value.
     */
    private int isChangeAccount = 1;
    /**
     * Holds the "rate" from the most recent successful order response, parsed in doPurchase. It
     * keeps 10 until the first order succeeds.
     */
    private int payRatio = 10;
    /**
     * Holds the "puid" from the backend login reply, which doLoginCallback passes to
     * registerRyAccount for new accounts.
     */
    private String openId = "";

    /**
     * Notifier registration is posted to the main looper rather than run inline, so it takes
     * effect on a later pass of the main thread, not during construction.
     */
    public QkSdkWan(Context context, TgPlatFormListener listener) {
        super(context, listener);
        mContext = context;
        BaseZHwanCore.sendLog("聚合 SDK QkSDKWan " + mContext.getClass().getSimpleName());
        initQkNotifier(context);
    }

    /**
     * All six notifiers are registered inside one posted runnable, so they are set on the main
     * thread and share the single loginRequestParams created there.
     */
    private void initQkNotifier(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                /**
                 * SDK 初始化回调
                 */
                QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
                    @Override
                    public void onSuccess() {
                        LogUtil.d("QkSDKWan", "初始化成功");
                        // Success goes to the static initListener with an empty bundle and starts
                        // ZsReport with the captured context cast to Activity.
                        ZsPlatform.initListener.InitCallback(OutilString.PLATFORM_SUCCESS, new Bundle());
                        ZsReport.getInstance().onStart((Activity)context);
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        LogUtil.d("QkSDKWan", "初始化失败  " + message + "  " + trace);
                        Bundle bundle = new Bundle();
                        bundle.putString("errorMessage", "初始化失败");
                        // The caller always gets the fixed text "初始化失败"; the SDK's message and
                        // trace only reach the log.
                        ZsPlatform.initListener.InitCallback(OutilString.PLATFORM_FAIL, bundle);
                    }
                });
                // This params object is built once with the game version and reused by every login
                // and switch-account request for the life of the notifiers.
                final RequestParams loginRequestParams = new RequestParams();
                loginRequestParams.put("appver", OutilInfo.getZsGameVersion(context));

                /**
                 * SDK 登录回调
                 */
                QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        LogUtil.d("QkSDKWan", "登录成功  \n uid: " + userInfo.getUID());
                        // Trades the SDK uid and token for a backend session. A reply goes to
                        // doLoginCallback, while network errors and timeouts are reported through
                        // InitListenerFail with code 1 and a fixed message.
                        requestManager.loginPlatformRequst(loginRequestParams, userInfo.getUID(), userInfo.getToken(), "", mLoginInfo, new RequestCallBack() {
                            @Override
                            public void onRequestSuccess(String strBack) {
                                // 发起登录请求成功处理
                                doLoginCallback(strBack);
                            }

                            @Override
                            public void onRequestError(String strBack) {
                                InitListenerFail(initListener, OutilString.PLATFORM_FAIL, "网络请求错误", 1);
                            }

                            @Override
                            public void onRequestTimeout(String strBack) {
                                InitListenerFail(initListener, OutilString.PLATFORM_FAIL, "网络请求超时", 1);
                            }
                        }, true);
                    }

                    @Override
                    public void onCancel() {
                        // Cancel and failure are only logged, so initListener receives no
                        // LoginCallback for them.
                        LogUtil.d("QkSDKWan", "登录取消");
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        LogUtil.d("QkSDKWan", "登录失败  " + message + "  " + trace);
                    }
                });

                /**
                 *  SDK 注销回调
                 */
                QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
                    @Override
                    public void onSuccess() {
                        LogUtil.d("QkSDKWan", "注销成功");
                        // Goes to the base class's zhuxiao. This class's own override posts
                        // User.logout, so calling it here would ask the SDK to log out again.
                        QkSdkWan.super.zhuxiao(context); // 内部注销回调
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        LogUtil.d("QkSDKWan", "注销失败  " + message + "  " + trace);
                    }
                });

                /**
                 * SDK 切换账号回调
                 */
                QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        LogUtil.d("QkSDKWan", "切换账号成功");
                        // A switched account takes the same backend path as a fresh login, so
                        // doLoginCallback replaces the static token and uid with those of the new
                        // account.
                        requestManager.loginPlatformRequst(loginRequestParams, userInfo.getUID(), userInfo.getToken(), "", mLoginInfo, new RequestCallBack() {
                            @Override
                            public void onRequestSuccess(String strBack) {
                                // 发起登录请求成功处理
                                doLoginCallback(strBack);
                            }

                            @Override
                            public void onRequestError(String strBack) {
                                InitListenerFail(initListener, OutilString.PLATFORM_FAIL, "网络请求错误", 1);
                            }

                            @Override
                            public void onRequestTimeout(String strBack) {
                                InitListenerFail(initListener, OutilString.PLATFORM_FAIL, "网络请求超时", 1);
                            }
                        }, true);
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.d("QkSDKWan", "切换账号取消");
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        LogUtil.d("QkSDKWan", "切换账号失败  " + message + "  " + trace);
                    }
                });

                /**
                 * SDK 支付回调
                 */
                QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
                    @Override
                    public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                        LogUtil.d("QkSDKWan", "支付成功 sdkOrderID:" + sdkOrderID + "cpOrderID:" + cpOrderID);
                        Bundle bundle = new Bundle();
                        bundle.putString("errorMessage", "充值完成");
                        // Success is reported with the fixed text "充值完成". The SDK and CP order ids
                        // are only logged and are not passed to the caller.
                        ZsPlatform.initListener.payCallback(OutilString.PLATFORM_SUCCESS, bundle);
                    }

                    @Override
                    public void onCancel(String cpOrderID) {
                        // A cancelled payment is only logged, so no payCallback is sent for it.
                        LogUtil.d("QkSDKWan", "支付取消 cpOrderID:" + cpOrderID);
                    }

                    @Override
                    public void onFailed(String cpOrderID, String message, String trace) {
                        LogUtil.d("QkSDKWan", "支付失败 cpOrderID:" + cpOrderID + "message:" + message + "trace:" + trace);
                        Bundle bundle = new Bundle();
                        bundle.putString("errorMessage", message);
                        // On failure, the SDK's own message becomes the errorMessage the caller
                        // sees.
                        ZsPlatform.initListener.payCallback(OutilString.PLATFORM_FAIL, bundle);
                    }
                });

                /**
                 * SDK 退出游戏回调
                 */
                QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
                    @Override
                    public void onSuccess() {
                        LogUtil.d("QkSDKWan", "退出成功");
                        // The shutdown steps run in a set order. Online statistics are stopped,
                        // and the token is cleared so pay refuses until the next login. The game
                        // is then told through ExitCallback before the activity finishes and the
                        // process is killed, because nothing runs after killProcess.
                        requestManager.statisticsOnline(false, mContext);
                        LoginInfomayi.zhognshangToken = "";
                        BaseZHwanCore.sendLog("调用退出logout");
                        ZsPlatform.initListener.ExitCallback(OutilString.PLATFORM_SUCCESS, new Bundle()); // 确认退出
                        ((Activity) mContext).finish(); // 退出游戏
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        LogUtil.d("QkSDKWan", "退出失败 message:" + message + "trace:" + trace);
                    }
                });
            }
        });
    }

    /**
     * 初始化第三方平台
     */
    @Override
    protected void initPaltform(TgPlatFormListener listener, boolean isFormCoustom) {
        BaseZHwanCore.sendLog("聚合 SDK 开始初始化" + isFormCoustom);
        // Uses the base class's static context, cast to Activity, rather than mContext.
        ZsReport.getInstance().onCreate((Activity) context);
        /*1. 通过AndroidMainfest.xml文件获取productCode、productKey。 */
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // Stored values carry a key prefix that is stripped. For example,
            // "quick_product_code:abc" becomes "abc". toString lets non-string meta-data values
            // through as text.
            String productCode = applicationInfo.metaData.get("quick_product_code").toString().replace("quick_product_code:", "");
            String productKey = applicationInfo.metaData.get("quick_product_key").toString().replace("quick_product_key:", "");
            LogUtil.d("QkSDKWan", "productCode:" + productCode);
            // 初始化
            Sdk.getInstance().init((Activity)mContext, productCode, productKey);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing own package is rethrown unchecked, so the SDK is never initialised.
            throw new RuntimeException(e);
        }
    }

    /**
     * 开启第三方登录
     */
    @Override
    protected void loginPaltform(RequestParams params, final LoginInfomayi mLoginInfo,
                                 int isChangeAccount) {
        // Clears the base flag and stores the login info and account-change mode before the SDK
        // login starts, because the login notifier reads mLoginInfo when it fires.
        isInitRequesting = false;
        this.mLoginInfo = mLoginInfo;
        this.isChangeAccount = isChangeAccount;
        BaseZHwanCore.sendLog("开启 QkSDK 登录");
        // Only opens the SDK login UI; the result arrives later through the LoginNotifier
        // registered in initQkNotifier.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // SDK 登录接口
                User.getInstance().login((Activity) mContext);
            }
        });
    }

    /**
     * Expects a reply shaped like {"status":bool,"info":{"token","uid","puid","is_new"}}. The
     * login time is recorded before parsing, so it is set even when the login fails.
     */
    private void doLoginCallback(String mInfoStr) {
        Date nowDate = new Date(System.currentTimeMillis());
        GameInfo.getInstance().setLogintime2(nowDate.getTime());
        try {
            // The reply is parsed twice. A missing key or malformed text throws JSONException,
            // which is only printed, and then the game receives no LoginCallback at all.
            if (new JSONObject(mInfoStr).getBoolean("status")) {
                JSONObject info = new JSONObject(mInfoStr).getJSONObject("info");
                // These static fields become the login state. pay treats a non-empty
                // zhognshangToken as logged in, and setPayMap copies uid and token into each
                // order.
                LoginInfomayi.zhognshangToken = info.getString("token");
                LoginInfomayi.zhognshangUid = info.getString("uid");
                openId = info.getString("puid");
                Bundle bundle = new Bundle();
                bundle.putString("uid", LoginInfomayi.zhognshangUid);
                bundle.putString("token", LoginInfomayi.zhognshangToken);
                BaseZHwanCore.sendLog("---------- QkSDK 登录成功 ----------");

                GameInfo.getInstance().setOufo("多平台登陆成功" + mInfoStr);
                // The game receives the login reply's uid and token before registration runs. For
                // a new account, registerRyAccount may later overwrite the static uid, token and
                // account with the registration reply.
                initListener.LoginCallback(OutilString.PLATFORM_SUCCESS, bundle);
                // Only an is_new value of exactly 1 triggers registration; any other number skips
                // it.
                if (info.getInt("is_new") == 1) {
                    registerRyAccount(LoginInfomayi.zhognshangUid, LoginInfomayi.zhognshangToken, openId);
                }
                // 上报登录统计信息
                requestManager.statisticsLoginInfo(null, pdata);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("errorMessage", "登录失败");
                // A false status gives the caller the fixed text "登录失败", whatever the backend
                // said.
                initListener.LoginCallback(OutilString.PLATFORM_FAIL, bundle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * 注册到中山
     */
    private void registerRyAccount(String zhognshangUid, String zhognshangToken, String openId) {
        // Registers the account with the backend using the uid, openId and token from login.
        // Network errors and timeouts are ignored, so a failed registration leaves the login state
        // from doLoginCallback as it is.
        requestManager.regist(pdata, zhognshangUid, openId, zhognshangToken, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String strBack) {
                // The login time and memory are recorded on any reply, before the status is
                // checked.
                Date nowDate = new Date(System.currentTimeMillis());
                GameInfo.getInstance().setLogintime2(nowDate.getTime());
                GameInfo.getInstance().setLoginmemory2(OutilTool.getMemory(mContext));

                JSONObject json;
                try {
                    json = new JSONObject(strBack);
                    if (json.getBoolean("status")) {
                        // "1" marks a successful registration and "0" a failed one in GameInfo.
                        GameInfo.getInstance().setStatus("1");
                        JSONObject info = json.getJSONObject("info");

                        {
                            // Rebuilds a JSON copy of the reply for setOufo. It keeps status, flag
                            // and url at the top level and only uid, account, password and token
                            // inside info.
                            HashMap mapinfo = new HashMap<>();
                            mapinfo.put("uid", info.get("uid"));
                            mapinfo.put("account", info.get("account"));
                            mapinfo.put("password", info.get("password"));
                            mapinfo.put("token", info.get("token"));
                            HashMap<String, Object> mapperm = new HashMap<String, Object>();
                            mapperm.put("status", json.get("status"));
                            mapperm.put("flag", json.get("flag"));
                            mapperm.put("url", json.get("url"));
                            mapperm.put("info", mapinfo);
                            GameInfo.getInstance().setOufo(OutilTool.mapToJson(mapperm));
                        }
                        // Saves the new account and password to the stored user list.
                        SPUtils.putUserToList(mContext, info.getString("account"), info.getString("password"), true);

                        Bundle bundle = new Bundle();
                        bundle.putString("uid", "" + info.getString("uid"));
                        bundle.putString("token", "" + info.getString("token"));
                        // Replaces the static account, uid and token with the registration reply's
                        // values. In this class, the account read by setPayMap is set only here.
                        LoginInfomayi.zhognshangAccount = info.getString("account");
                        LoginInfomayi.zhognshangUid = info.getString("uid");
                        LoginInfomayi.zhognshangToken = info.getString("token");

                        // logininfo runs only when registration succeeds, while loginPower below
                        // runs in both branches.
                        logininfo(requestManager, mContext, pdata);
                    } else {
                        GameInfo.getInstance().setStatus("0");
                        GameInfo.getInstance().setOufo("" + json.getString("info"));
                        // A failed registration clears the token. pay then refuses with "请先登录账号"
                        // even though the game already received a login success.
                        LoginInfomayi.zhognshangToken = "";
                    }
                    loginPower(requestManager, mContext, pdata);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestError(String strBack) {
            }

            @Override
            public void onRequestTimeout(String strBack) {
            }
        }, false);
    }

    /**
     * 开启第三方支付
     */
    @Override
    public void pay(Context context, HashMap<String, String> payInfo) {
        // TextUtils.isEmpty treats both null and "" as not logged in. The toast and PLATFORM_FAIL
        // "未登录" are sent, and no order is placed.
        if (TextUtils.isEmpty(LoginInfomayi.zhognshangToken)) {
            Toast.makeText(context, "请先登录账号", Toast.LENGTH_LONG).show();

            Bundle bundle = new Bundle();
            bundle.putString("errorMessage", "未登录");
            initListener.payCallback(OutilString.PLATFORM_FAIL, bundle);
            return;
        }
        BaseZHwanCore.sendLog("Pay Info: " + payInfo);
        // Writes the common fields into the caller's own map before doPurchase sends it, so the
        // caller sees the added keys afterwards.
        setPayMap(payInfo);

        doPurchase(payInfo);

    }

    /**
     *  聚合支付参数
     * @param payMap
     */
    private void setPayMap(HashMap<String, String> payMap) {
        // Adds a fixed set of keys, replacing any the caller set under the same names.
        payMap.put("game", GameInfo.getInstance().getGameId());
        payMap.put("userIP", GameInfo.getInstance().getWifiIp());
        payMap.put("pid", GameInfo.getInstance().getPlatform());
        payMap.put("cid", GameInfo.getInstance().getChannel());
        payMap.put("areaid", GameInfo.getInstance().getArea());
        // pdata is built from the context, the WiFi IP and the game version.
        payMap.put("pdata", OutilTool.addcommantinfo(mContext, GameInfo.getInstance().getWifiIp(), GameInfo.getInstance().getVersion()));
        payMap.put("aid", GameInfo.getInstance().getAdId());
        payMap.put("atype", GameInfo.getInstance().getAdType());
        payMap.put("token", LoginInfomayi.zhognshangToken);
        payMap.put("account", LoginInfomayi.zhognshangAccount);
        payMap.put("uid", LoginInfomayi.zhognshangUid);
        payMap.put("kpid", GameInfo.getInstance().getPkId());
        // kpid and pkid both receive the same getPkId value.
        payMap.put("pkid", GameInfo.getInstance().getPkId());
        payMap.put("pcid", GameInfo.getInstance().getPcId());
        payMap.put("lid", GameInfo.getInstance().getLid());
        payMap.put("mac", GameInfo.getInstance().getMac());
        payMap.put("appid", GameInfo.getInstance().getAppId());
    }

    /**
     * 中山 下单方法
     * 下单成功后，再调用SDK的支付方法
     * @param payInfo
     */
    private void doPurchase(final HashMap<String, String> payInfo) {
        // Places the order with the backend using a fresh RequestParams. The reply is expected as
        // {"status":bool,"info":{"order","rate"}}, and only a non-empty order id goes on to the
        // SDK.
        QkSdkRequestManager.get().purchaseOrder(mContext, payInfo, new RequestParams(), new RequestCallBack() {
            @Override
            public void onRequestSuccess(String response) {
                BaseZHwanCore.sendLog("下单 Response：" + response);
                try {
                    JSONObject jso = new JSONObject(response);
                    // optBoolean treats a missing or non-boolean status as false, which leads to
                    // the "订单错误" branch.
                    boolean status = jso.optBoolean("status");
                    if (status) {
                        JSONObject info = jso.getJSONObject("info");
                        String order = info.optString("order");
                        String rate = info.optString("rate");
                        // rate is parsed before order is checked. A missing rate gives "" from
                        // optString, parseInt("") throws, and the catch below reports "解析错误" even
                        // when an order id is present.
                        payRatio = Integer.parseInt(rate);
                        // An empty order id cannot be passed to the SDK, so it is reported as a
                        // parse error.
                        if (TextUtils.isEmpty(order)) {
                            BaseZHwanCore.sendLog("OrderId 为空");

                            Bundle bundle = new Bundle();
                            bundle.putString("errorMessage", "解析错误");
                            ZsPlatform.initListener.payCallback(OutilString.PLATFORM_FAIL, bundle);
                        } else {
                            // The backend order id becomes the SDK's CP order id. doQkSDKPay runs
                            // inside this try block, so its number parsing errors are also caught
                            // below.
                            doQkSDKPay(order, payInfo);
                        }
                    } else {
                        BaseZHwanCore.sendLog("订单错误");
                        Bundle bundle = new Bundle();
                        bundle.putString("errorMessage", "订单错误");
                        ZsPlatform.initListener.payCallback(OutilString.PLATFORM_FAIL, bundle);
                    }
                } catch (JSONException | NumberFormatException e) {

                    Bundle bundle = new Bundle();
                    bundle.putString("errorMessage", "解析错误");
                    ZsPlatform.initListener.payCallback(OutilString.PLATFORM_FAIL, bundle);
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestError(String strBack) {
                BaseZHwanCore.sendLog("网络错误" + strBack);
                Bundle bundle = new Bundle();
                bundle.putString("errorMessage", "网络错误");
                ZsPlatform.initListener.payCallback(OutilString.PLATFORM_FAIL, bundle);
            }

            @Override
            public void onRequestTimeout(String strBack) {
                BaseZHwanCore.sendLog("超时" + strBack);
                Bundle bundle = new Bundle();
                bundle.putString("errorMessage", "下单请求超时");
                ZsPlatform.initListener.payCallback(OutilString.PLATFORM_FAIL, bundle);
            }
        }, false);
    }

    /**
     * Empty in this class; payment goes through pay, doPurchase and doQkSDKPay instead.
     */
    @Override
    protected void payPaltform(RequestParams sdkInfoRequstArgs, Context context, HashMap<String, String> payInfo, final JSONObject order) {
    }

    /**
     * 执行聚合支付接口
     * @param sdkOrderId
     * @param payInfo
     */
    private void doQkSDKPay(String sdkOrderId, final HashMap<String, String> payInfo) {
        // Role data is taken from the payInfo keys server, serverName, rolename, roleid, roleLevel
        // and vipLevel. Creation time, party name and balance are sent as fixed values.
        final GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(payInfo.get("server")); // 表示账号的区服ID。
        gameRoleInfo.setServerName(payInfo.get("serverName")); // 表示账号的区服名称。
        gameRoleInfo.setGameRoleName(payInfo.get("rolename")); // 表示账号角色名称。
        gameRoleInfo.setGameRoleID(payInfo.get("roleid")); // 表示账号角色ID。
        gameRoleInfo.setRoleCreateTime("1"); // 表示创建角色时间。
        gameRoleInfo.setGameUserLevel(payInfo.get("roleLevel")); // 表示角色当前游戏等级。
        gameRoleInfo.setVipLevel(payInfo.get("vipLevel")); // 玩家vip等级
        gameRoleInfo.setPartyName("0"); // 表示玩家所在帮派名称。
        gameRoleInfo.setGameBalance("0"); // 游戏币余额
        final OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(sdkOrderId); // CP订单号
        orderInfo.setGoodsName(payInfo.get("goodName")); // 此次交易的道具名
        // goodsNum and money must be integer strings. For example, "6.00" or a missing key makes
        // parseInt throw, and doPurchase's catch reports "解析错误".
        orderInfo.setCount(Integer.parseInt(payInfo.get("goodsNum"))); // 此次交易购买道具的数量
        // money fills both amount and price. For example, money "6" with goodsNum "2" sends count
        // 2, amount 6 and price 6.
        orderInfo.setAmount(Integer.parseInt(payInfo.get("money"))); // 金额
        orderInfo.setPrice(Integer.parseInt(payInfo.get("money"))); // 价格
        orderInfo.setGoodsID(payInfo.get("goodsId")); // 商品的id
        orderInfo.setGoodsDesc(payInfo.get("gooddescribe")); // 商品信息描述
        orderInfo.setExtrasParams(""); // 透传参数
        // The SDK pay screen is opened on the main looper, and the result comes back through the
        // PayNotifier.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Payment.getInstance().pay((Activity) mContext, orderInfo, gameRoleInfo);
            }
        });
    }



    /**
     * 暂无使用
     */
    @Override
    protected void game_more_realname() {

    }

    /**
     * 暂无使用
     */
    @Override
    protected void polling_judge() {

    }

    /**
     * 暂无使用 账号列表界面，第三方登录
     */
    @Override
    protected void chooseThirdLogin(String flag, final Bundle data, RyBaseDialog dialog) {

    }

    /**
     * 暂无使用 账号列表界面 第三方登录
     */
    @Override
    protected void game_more_realname_login(Bundle data, int flag) {

    }

    /**
     * 切换账号：注销当前 SDK 账号
     *
     * @param context
     */
    @Override
    public void changeAccount1(final Context context) {
        // The base class handles its part first. The SDK logout is then posted, and a successful
        // logout reaches the LogoutNotifier, which calls the base zhuxiao.
        super.changeAccount1(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // SDK 注销接口
                User.getInstance().logout((Activity)context);
            }
        });
    }

    /**
     * 暂无使用
     */
    @Override
    protected void overTimePlatfromDeal() {

    }

    @Override
    public void exitGame(final Context context) {
        // When the SDK provides its own exit dialog, exit is called directly. Otherwise a local
        // confirm dialog is shown first. In both cases, shutdown happens only in the
        // ExitNotifier's success callback.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // 弹出SDK退出提示框
                    Sdk.getInstance().exit((Activity)context);
                }
            });
        } else {
            // The null negative listener means "取消" only dismisses the dialog, and the game keeps
            // running.
            new AlertDialog.Builder(context)
                    .setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // 退出游戏
                                    Sdk.getInstance().exit((Activity)context);
                                }
                            });
                        }
                    }).setNegativeButton("取消", null).show();
        }
    }

    @Override
    public void zhuxiao(final Context context) {
        // Logs out with mContext rather than the context argument. The logout result arrives
        // through the LogoutNotifier.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 退出账号
                User.getInstance().logout((Activity)mContext);
            }
        });
    }

    /**
     * Empty in this class, so the listener is never called.
     */
    @Override
    public void tgpla_qq_members(final HashMap<String, String> infoMap, TgQQvipListener listener) {
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base handling runs first. The SDK forwarding is posted, so it runs on a later
        // main-looper pass with the values captured as final.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 在 onActivityResult 回调中调用 Sdk 的 onActivityResult
                Sdk.getInstance().onActivityResult((Activity)mContext, requestCode, resultCode, data);
            }
        });
    }

   @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
       // Forwards the new intent to the SDK on the main looper after the base handling.
       new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 在 onNewIntent 回调中调用 Sdk 的 onNewIntent
                Sdk.getInstance().onNewIntent(intent);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission results, with the same arrays, to the SDK on the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 在 onRequestPermissionsResult 回调中调用 Sdk 的 onRequestPermissionsResult
                Sdk.getInstance().onRequestPermissionsResult((Activity)mContext, requestCode, permissions, grantResults);
            }
        });
    }

   @Override
    public void onStart() {
        super.onStart();
       new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The lifecycle forwarders from here down pass the base class's static context to
                // ZsReport, not mContext, each after the base method and posted to the main
                // looper.
                ZsReport.getInstance().onStart((Activity)ZsPlatform.context);
            }
        });
    }

    @Override
    public void onRestart() {
        super.onRestart();
       new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ZsReport.getInstance().onRestart((Activity)ZsPlatform.context);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
       new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ZsReport.getInstance().onResume((Activity)ZsPlatform.context);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
       new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ZsReport.getInstance().onPause((Activity)ZsPlatform.context);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
       new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ZsReport.getInstance().onStop((Activity)ZsPlatform.context);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
       new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ZsReport.getInstance().onDestroy((Activity)ZsPlatform.context);
            }
        });
    }
}
