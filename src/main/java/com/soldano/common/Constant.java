/*
 * Shared string keys for stored preferences and configuration, request codes, event and statistics
 * node names, and dialog priority levels, plus builders for H5 page URLs. Each URL builder first
 * reports a statistics node through a new RequestManager, then joins a base address with query
 * parameters. Most values come from the GameInfo singleton and the LoginInfomayi login fields.
 * getGuidelineUrl is the exception: it reads gid from the bundled XML config asset through
 * getGameId.
 */
package com.soldano.common;

import android.content.Context;
import android.content.res.AssetManager;

import com.peltetra.core.RequestManager;
import com.peltetra.means.OutilInfo;
import com.peltetra.means.OutilString;
import com.peltetra.msdk.api.GameTimeStatisticUtil;
import com.peltetra.msdk.api.LoginInfomayi;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Constant {
    /**
     * The persisted text is the string value, not the constant name. Changing a value such as
     * "isFristRyUser" would stop existing stored entries from being found.
     */
    public static final String SP_VIP_FLOAT_ENTITY = "vip_float_entity";

    public static final String SP_IS_FIRST_RY_USER = "isFristRyUser";

    /**
     * RM_ keys are plain strings, so equal values address the same entry; RM_REGISTER_TYPE and
     * REGISTER_TYPE both hold "registerType".
     */
    public static final String RM_IS_REPORT = "isReport";
    public static final String RM_DEBUG = "debug";
    public static final String RM_IS_FULLSCREEN = "isFullscreen";
    public static final String RM_URLP = "urlp";
    public static final String RM_URLS = "urls";
    public static final String RM_INJECT_YUN_GAME = "inject_yun_game";
    public static final String RM_APP_ID = "appId";
    public static final String RM_APP_INFO = "appinfo";
    public static final String RM_APP_NAME = "appName";
    public static final String RM_UNION_KEY = "unionkey";
    public static final String RM_WX_APP_ID = "wx_app_id";
    public static final String RM_QQ_APP_ID = "qq_app_id";
    public static final String RM_AGE_TIPS = "age_tips";
    public static final String RM_PHONE_AUTH_PACKAGE = "phone_auth_package";
    public static final String RM_TT_APPID = "tt_appId";
    public static final String RM_CONVERSION_TIME = "conversion_time";
    public static final String RM_REMOVE_PERMISSIONS = "remove_permissions";
    public static final String RM_IS_SPLASH = "issplash";

    public static final String RM_HOTFIX_VERSION = "hotfix_version";
    public static final String RM_PRIVACY_MODE = "privacy_mode";
    public static final String RM_AUDIT_MODE = "audit_mode";
    public static final String RM_IS_LAND_PRO = "islandpro";
    public static final String RM_TEST = "test";
    public static final String RM_IS_START_TT = "isStartTT";
    public static final String RM_REGISTER_TYPE = "registerType";
    public static final String RM_TEST_MODE = "testMode";
    public static final String RM_IS_EXIT = "isexit";
    public static final String RM_IS_H5 = "is_h5";
    public static final String RM_SHOW_PERMISSION_GUIDELINE = "show_permission_guideline";
    public static final String RM_PERMISSION = "permission";
    public static final String RM_FOCUS_SHOW_MESSAGE_CENTER = "focus_show_message_center";
    public static final String RM_SERVER_DEBUG = "serverdebug";
    public static final String RM_CHANNEL = "channel";
    public static final String RM_CHANNEL_TYPE = "channel_type";
    public static final String RM_IS_THIRD_LOGIN = "isThirdLogin";
    public static final String RM_LOAD_OAID_CERT = "load_oaid_cert";
    public static final String RM_SKIP_PHONE_PERMISSION = "skip_phone_permission";
    public static final String RM_OPEN_DELAY = "open_delay";

    //cp回调游戏 activity AndroidManifest
    public static final String CP_GAME_ACTIVITY_META_KEY = "ry.game.activity";

    /**
     * Register type values are the literal strings "weixin", "qq" and "mobile", compared as exact
     * text wherever they are read.
     */
    public static final String REGISTER_WX = "weixin";
    public static final String REGISTER_QQ = "qq";
    public static final String REGISTER_MOBILE = "mobile";

    /**
     * Order and payment field keys; PAY_TYPE holds "peyType" as written, and any reader must use
     * that exact spelling.
     */
    public static final String ORDER_ID = "gameOrder";
    public static final String GOOD_ID = "goodID";
    public static final String GOOD_NAME = "goodName";
    public static final String GOOD_DESC = "goodDesc";
    public static final String GOOD_PRICE = "goodPrice";
    public static final String GOOD_NUM = "goodNum";
    public static final String REGISTER_TYPE = "registerType";
    public static final String IS_REGISTER_SUCCESS = "isRegisterSuccess";
    public static final String PAY_TYPE = "peyType";
    public static final String PAY_CURRENCY = "currency";


    /**
     * 权限申请请求码
     */
    public static final int AR_REQUEST_CHOOSE_PHOTO = 1001;
    /**
     * Every request code here is distinct, which lets result callbacks tell the requests apart; a
     * new code must not reuse any of them.
     */
    public static final int AR_REQUEST_CHOOSE_PHOTO_QRCODE = 10011;
    public static final int AR_REQUEST_TAKE_PHOTO = 1002;
    public static final int PERMISSION_REQUEST_CAMERA = 1003;
    public static final int PERMISSION_REQUEST_CAMERA_QRCODE = 10031;
    public static final int PERMISSION_REQUEST_READ_EXTERNAL_STORAGE = 1004;
    public static final int AR_REQUEST_ONE_CLICK_LOGIN = 7076;// 一键登录
    public static final int AR_REQUEST_SHARE = 8988;// 分享
    public static final int AR_REQUEST_SCREEN_SHOT = 667;// 截图
    public static final int PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE = 1027;
    public static final int PERMISSION_REQUEST_READ_PHONE_STATE = 1025;

    /**
     * Keys for the stored login identity and device identifiers; each holds a distinct string so
     * entries do not overwrite one another.
     */
    public final static String SP_UID = "uid";
    public final static String SP_TOKEN = "token";
    public final static String SP_ACCOUNT = "account";
    public final static String SP_LOGIN_TYPE = "loginType";
    public final static String SP_LAST_LOGIN_TYPE = "last_login_type";
    public final static String SP_ANDROID_ID = "ry_android_id";
    public final static String SP_IMEI = "ry_imei";
    public final static String SP_MAC_ADDRESS = "ry_mac_address";
    public final static String SP_OAID = "ry_oaid";
    public final static String SP_FIRST_OPEN = "first_open";
    public final static String SP_FLAVOR_DEBUG = "flavor_debug";
    public final static String SP_AGREE_HINT_PERMISSION = "agree_hint_permission";

    public final static String SP_LAST_USER = "last_user"; //上一次登录的用户

    /**
     * Each event name's value equals its constant name, so senders and listeners match on that
     * exact text.
     */
    public static final String EVENT_WX_LOGIN_ON_RESP = "EVENT_WX_LOGIN_ON_RESP";
    public static final String EVENT_QRCODE_LOGIN_SUCCESS = "EVENT_QRCODE_LOGIN_SUCCESS";
    public static final String EVENT_QRCODE_ON_READ = "EVENT_QRCODE_ON_READ";
    public static final String EVENT_IDFA_UPDATE = "EVENT_IDFA_UPDATE";

    // 统计节点
    public static final String STATISTICS_SDK_ERROR = "sdk_error";
    public static final String STATISTICS_OPEN = "open";//打开游戏
    public static final String STATISTICS_LOGIN_MONITOR = "login_monitor";//登录前节点埋点
    public static final String STATISTICS_LOGIN_VIEW = "login_view";//进入到登录界面
    public static final String STATISTICS_LOGIN = "login";//登录节点
    public static final String STATISTICS_ENTRY_BEFORE = "entry_before";//进入游戏前节点埋点
    public static final String STATISTICS_ENTRY = "entry";//进入游戏
    public static final String STATISTICS_GAME_VIEW = "game_view";//进入到游戏界面
    public static final String STATISTICS_ONLINE = "online";//在线时长
    public static final String STATISTICS_PAY_FINISH = "payfinish";//支付完成
    public static final String STATISTICS_ROLE = "role";//角色信息
    public static final String STATISTICS_LEVEL = "level";//用户等级
    public static final String STATISTICS_NODE = "node";//默认节点

    /**
     * Public and not final, so any code can overwrite it. Its initial value is a user-facing hint
     * text, not a URL.
     */
    public static String payUrl = "请打开支付页面后重新复制";

    /**
     * Reports node 15, then builds the user-centre address. Only roleName goes through URLEncoder,
     * which throws if it is null. Every other value is appended as-is and must already be
     * URL-safe.
     */
    public static String getUserCenterUrl(Context context) {
        RequestManager requestManager = new RequestManager(context);
        requestManager.statisticsNode(15);
        return OutilString.USER_CENTER_H5 +
                "?uid=" + LoginInfomayi.zhognshangUid +
                "&token=" + LoginInfomayi.zhognshangToken +
                "&server=" + GameInfo.getInstance().getServer() +
                "&pkid=" + GameInfo.getInstance().getPkId() +
                "&gid=" + GameInfo.getInstance().getGameId() +
                "&roleid=" + GameInfo.getInstance().getRoleId() +
                "&roleName=" + URLEncoder.encode(GameInfo.getInstance().getRoleName()) +
                "&roleLevel=" + GameInfo.getInstance().getRoleLevel() +
                "&pid=" + GameInfo.getInstance().getPlatform() +
                "&appid=" + GameInfo.getInstance().getAppId() +
                "&cid=" + GameInfo.getInstance().getChannel() +
                "&pcid=" + GameInfo.getInstance().getPcId() +
                "&sdkver=" + GameInfo.getInstance().getVersion() +
                "&did=" + OutilInfo.getZsAndroidId() +
                "&messageApi=" + OutilString.MESSAGE_API +
                "&tourist_pay_type=" + GameTimeStatisticUtil.antiAddictionPayType +
                "&agreement_type=" + GameInfo.getInstance().getCoSuffix() +
                "&osid=" + GameInfo.getInstance().getOsid();
    }

    /**
     * Reports the same node 15 as the user centre. The query carries a fixed isFirstPage=1 and no
     * role name, so nothing here is URL-encoded.
     */
    public static String getMessageCenterUrl(Context context) {
        RequestManager requestManager = new RequestManager(context);
        requestManager.statisticsNode(15);
        return OutilString.MESSAGE_CENTER_H5 +
                "?uid=" + LoginInfomayi.zhognshangUid +
                "&token=" + LoginInfomayi.zhognshangToken +
                "&gid=" + GameInfo.getInstance().getGameId() +
                "&pkid=" + GameInfo.getInstance().getPkId() +
                "&pid=" + GameInfo.getInstance().getPlatform() +
                "&cid=" + GameInfo.getInstance().getChannel() +
                "&pcid=" + GameInfo.getInstance().getPcId() +
                "&appid=" + GameInfo.getInstance().getAppId() +
                "&sdkver=" + GameInfo.getInstance().getVersion() +
                "&server=" + GameInfo.getInstance().getServer() +
                "&roleid=" + GameInfo.getInstance().getRoleId() +
                "&did=" + OutilInfo.getZsAndroidId() +
                "&isFirstPage=1" +
                "&messageApi=" + OutilString.MESSAGE_API +
                "&osid=" + GameInfo.getInstance().getOsid();
    }

    /**
     * Reports node 7. The query shares its parameter set with getUserAgreementUrl and differs only
     * in the base address.
     */
    public static String getPrivacyPolicyUrl(Context context) {
        RequestManager requestManager = new RequestManager(context);
        requestManager.statisticsNode(7);
        return OutilString.PRIVACY_POLICY_API +
                "?gid=" + GameInfo.getInstance().getGameId() +
                "&pkid=" + GameInfo.getInstance().getPkId() +
                "&pcid=" + GameInfo.getInstance().getPcId() +
                "&cid=" + GameInfo.getInstance().getChannel() +
                "&aid=" + GameInfo.getInstance().getAdId() +
                "&appid=" + GameInfo.getInstance().getAppId() +
                "&osid=" + GameInfo.getInstance().getOsid() +
                "&type=" + GameInfo.getInstance().getCoSuffix();
    }

    /**
     * Reports node 1. gid comes from the config asset through getGameId rather than from GameInfo,
     * and is empty if that read fails.
     */
    public static String getGuidelineUrl(Context context) {
        RequestManager requestManager = new RequestManager(context);
        requestManager.statisticsNode(1);
        return OutilString.AGREEMENT_GUIDELINE +
                "?gid=" + getGameId(context) +
                "&osid=" + GameInfo.getInstance().getOsid() +
                "&appid=" + GameInfo.getInstance().getAppId() +
                "&pkid=" + GameInfo.getInstance().getPkId() +
                "&type=" + GameInfo.getInstance().getCoSuffix();
    }

    /**
     * Scans the config asset with a pull parser and returns the trimmed text of the first element
     * named CONFIG_NODE_GAMEID. It returns an empty string if no such element exists or parsing
     * fails.
     */
    private static String getGameId(Context context) {
        String gameId = "";
        try {
            AssetManager assetManager = context.getAssets();
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            InputStream is = assetManager.open(InfoConfigHelper.CONFIG_FILE_NAME);

            parser.setInput(is, null);
            int eventType = parser.getEventType();
            // Walks events until END_DOCUMENT, returning early on the first match, so later
            // elements with the same name are ignored.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for non-tag events, but it is only compared inside the START_TAG
                // case.
                String nodeName = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (nodeName.equals(InfoConfigHelper.CONFIG_NODE_GAMEID)) {
                            // nextText reads the element's text content; a value of " 123 "
                            // becomes "123" after trim.
                            gameId = parser.nextText().trim();
                            is.close();
                            return gameId;
                        }
                }
                eventType = parser.next();
            }
            is.close();
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        return gameId;
    }

    /**
     * Reports node 6. It builds the same query as getPrivacyPolicyUrl on a different base address.
     */
    public static String getUserAgreementUrl(Context context) {
        RequestManager requestManager = new RequestManager(context);
        requestManager.statisticsNode(6);
        return OutilString.USER_AGREEMENT_API +
                "?gid=" + GameInfo.getInstance().getGameId() +
                "&pkid=" + GameInfo.getInstance().getPkId() +
                "&pcid=" + GameInfo.getInstance().getPcId() +
                "&cid=" + GameInfo.getInstance().getChannel() +
                "&aid=" + GameInfo.getInstance().getAdId() +
                "&appid=" + GameInfo.getInstance().getAppId() +
                "&osid=" + GameInfo.getInstance().getOsid() +
                "&type=" + GameInfo.getInstance().getCoSuffix();
    }

    /**
     * Lowest of the priority values; the full order is TEST 50, LOGIN 90, POPUP 95, NORMAL 100.
     */
    public static final int DIALOG_PRIORITY_TEST = 50;

    /**
     * 弹窗优先级
     */
    public static final int DIALOG_PRIORITY_LOGIN = 90;
    public static final int DIALOG_PRIORITY_POPUP = 95;
    public static final int DIALOG_PRIORITY_NORMAL = 100;

    /**
     * Keys for popup bookkeeping in stored preferences, each with its own distinct value.
     */
    public static final String SP_H5_POP_DIALOG_FIRST = "h5_pop_dialog_first";
    public static final String SP_POPUP_FREQUENCY_TIME_TEMP = "popup_frequency_time_temp";
    public static final String SP_FIRST_OPEN_TIME = "first_open_time";
}
