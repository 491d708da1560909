/*
 * Holds the endpoint addresses, host names, request codes and string keys that the rest of the
 * program reads as static fields. It also offers a string check and three methods that build URLs
 * from the current game info. Most address fields are public and non-final, so any code may
 * reassign them at runtime. Fields derived from a host, such as the domain-check addresses and the
 * finals near the end, are computed once during class initialization in declaration order. They do
 * not follow later host changes. The three URL-building methods instead read their fields and the
 * GameInfo singleton on each call, so they reflect the values current at that moment.
 */
package com.peltetra.means;

import com.soldano.common.GameInfo;

/**
 * Every member is static, so callers reach them through the class name and no instance state is
 * kept.
 */
public class OutilString {
    // 非空、非""且不为"null"时返回 true
    public static boolean isEmpty(String val){
        // The && chain tests null first, so neither equals call ever runs on a null value, and
        // each equals uses the literal as receiver. Traced: isEmpty("abc") gives true, while
        // isEmpty(null), isEmpty("") and isEmpty("null") give false. A blank " " gives true,
        // because nothing is trimmed before comparing.
        return val!=null && !"".equals(val) && !"null".equals(val);
    }
    //============================================================
    final public static int singleDenglu = 1;
    /**
     * These three permission-named codes hold distinct hex values 0x401, 0x402 and 0x403 (1025,
     * 1026 and 1027 in decimal), so a result tagged with one can be told apart from the other two.
     */
    public final static int READ_EXTERNAL_STORAGE = 0x402;
    public final static int REQUEST_READ_PHONE_STATE = 0x401;
    public final static int WRITE_EXTERNAL_STORAGE = 0x403;

    public  final static int   	singleChange = 2;
    public final static String  TEST = "test11";
    /**
     * API2_BASE_URL and API2_BASE_URL_TEST hold identical strings, so picking either one yields
     * the same base address.
     */
    public static final String API2_BASE_URL = "https://user.cn.sy.vendor.example/app/";
    public static final String API2_BASE_URL_TEST = "https://user.cn.sy.vendor.example/app/";
    /**
     * From here on most addresses are non-final statics. Any code can overwrite them at runtime,
     * and every reader sees whatever value was assigned last.
     */
    public static String CHECK_VIP_UPLOAD = "https://manage.cn.sy.vendor.example/app/data/api/ApiCheckJfVipUploadStatus.php";
    public static String GET_MANUAL_VIP = "https://manage.cn.sy.vendor.example/app/data/api/ApiGetManualVipContactImg.php";
    public static String WebViewUrl = "https://manage.cn.sy.vendor.example/app/static/html/swindown/index.html";
    public static String MANUAL_SERVICE_H5 = "https://manage.cn.sy.vendor.example/app/static/html/swindown/new_swindown/customerCenterAlone/customerCenterAlone.html";
    public static String MESSAGE_CENTER_H5 = "https://manage.cn.sy.vendor.example/app/static/html/swindown/new_swindown/messageCenter/messageCenter.html";
    public static String REAL_NAME_CERTIFICATION_H5 = "https://manage.cn.sy.vendor.example/app/static/html/swindown/new_swindown/realNameBind/realNameBind.html";
    public static String REAL_NAME_CERTIFICATION_FULL_SCREEN_H5  = "https://manage.cn.sy.vendor.example/app/static/html/swindown/new_swindown/addictionPrevention/addictionPrevention.html";
    public static String HOST_MANAGE = "manage.cn.sy.vendor.example";
    /**
     * The address is concatenated from HOST_MANAGE during class initialization, so it captures the
     * host's initial value, and reassigning HOST_MANAGE later leaves it as it was. The same holds
     * for each CHECK_HOST_*_HIJACK field below and the host it is built from. Each host field must
     * stay declared above its check field, because initialization runs in textual order.
     */
    public static String CHECK_HOST_MANAGE_HIJACK = "https://"+HOST_MANAGE+"/app/data/api/ApiCheckDomain.php";
    public static String HOST_USER = "user.cn.sy.vendor.example";
    public static String CHECK_HOST_USER_HIJACK = "https://"+HOST_USER+"/app/main/api2/ApiCheckDomain.php";
    public static String HOST_API = "api.basedata.sy.vendor.example";
    public static String CHECK_HOST_API_HIJACK = "https://"+HOST_API+"/ApiCheckDomain.php";
    public static String HOST_MESSAGE = "message.cn.sy.vendor.example";
    public static String CHECK_HOST_MESSAGE_HIJACK = "https://"+HOST_MESSAGE+"/app/message/api/ApiCheckDomain.php";
    public static String HOST_PAY = "pay.cn.sy.vendor.example";
    public static String CHECK_HOST_PAY_HIJACK = "https://"+HOST_PAY+"/app/main/api/ApiCheckDomain.php";
    public static String HOST_WEIXIN = "weixin.vendor.example";
    public static String CHECK_HOST_WEIXIN_HIJACK = "https://"+HOST_WEIXIN+"/data/api/ApiCheckDomain.php";
    public static String HOST_UNION_USER = "user.cn.union.vendor.example";
    public static String CHECK_HOST_UNION_USER_HIJACK = "https://"+HOST_UNION_USER+"/app/main/api/ApiCheckDomain.json";

    public static String HOST_UNION_PAY = "pay.cn.union.vendor.example";
    public static String CHECK_HOST_UNION_PAY_HIJACK = "https://"+HOST_UNION_PAY+"/app/main/api/ApiCheckDomain.php";

    public static String BASE_DOMAIN = "vendor.example";
    //游客与账号关联
    public static String BIND_ACCOUNT_WITH_DEVICE = "https://user.cn.sy.vendor.example/app/main/api2/ApiSetDeviceUid.php";
    //通过游客获取账号
    public static String GET_ACCOUNT_BY_DEVICE = "https://user.cn.sy.vendor.example/app/main/api2/ApiGetDeviceUid.php";
    //小游戏地址
    @Deprecated
    public static String H5_MINI_GAME = "https://h5sdk.gamehub.example/data/api/ApiGetAndroidH5Url.php";
    //小游戏市场
    public static String SPLASH_MINI_GAME = "https://h5sdk.gamehub.example/data/api/ApiGetMarketUrl.php";
    //订单回传
    public static String SHOULD_PAY_REPORT = "https://pay.cn.sy.vendor.example/app/main/api/ApiGetOrderPostBack.php";


    //直接投诉地址
    public static String COMPLAIN_WEB_VIEW_URL = "https://manage.cn.sy.vendor.example/app/static/html/swindown/complaints_list.html";

    public static String CheckLogin = "https://user.cn.sy.vendor.example/app/main/api/ApiCheckLogin.php";
    public static String CheckToken = "https://user.cn.sy.vendor.example/app/main/api/ApiCheckToken.php";
    public static String PAY_TYPE_SWITCH = "https://pay.cn.sy.vendor.example/app/main/api/ApiMobilePGMind3.php";
    public static String PAY_TYPE_SWITCH_TEST = "https://pay.cn.sy.vendor.example/app/main/api/ApiMobilePGMindtest.php";
    public static String ApiSetShare = "https://manage.cn.sy.vendor.example/app/data/swindownapi/ApiSetShare.php";
    public static String ApiGetPage = "https://page.vendor.example/api/ApiGetPage.php";

    //————————————————————————————————————————————————————————————————————
    public static String CP_GAME_ACTIVITY_META_KEY = "ry.game.activity";
    /**
     * This field holds a file name rather than a URL, even though it sits among the addresses.
     */
    public static String CONFIG_FILE= "RZSmultil";//配置文件名
    /**
     * 注册
     */
    public static String  REGIST = "https://user.cn.sy.vendor.example/app/main/api/ApiRegister.php";
    /**
     * 普通登陆
     */
    public static String  LOGIN = "https://user.cn.sy.vendor.example/app/main/api/ApiLogin.php";

    /**
     * CP支付
     */
    public static String  PAYURL = "https://pay.cn.sy.vendor.example/app/main/api/ApiMobilePay.php";

    /**
     * 退出登陆
     */
    public static String  LOGOUT = "https://user.cn.sy.vendor.example/app/main/api/ApiLoginOut.php";
    /**
     * 一键注册，分配账号
     */
    public static String  LOGINAUTO = "https://user.cn.sy.vendor.example/app/main/api/ApiQuickRegister.php";
    /**
     * 根据当前设备获取用户账号信息
     */
    public static String  RegistTemp = "https://user.cn.sy.vendor.example/app/main/api/ApiUnionToSyAccount.php";
    /**
     * Unlike its neighbours, this field is final, so this address cannot be reassigned at runtime
     * the way the surrounding fields can.
     */
    public static final String LoginTemp = "https://user.cn.sy.vendor.example/app/main/api/ApiRegisterTemp.php";


    /**
     * 统计API
     */
    public static String   TONGJI = "https://api.basedata.sy.vendor.example";
    /**
     * 检查用户是否被封号
     */
    public static String   CHECK_BAN_OFF="https://user.cn.sy.vendor.example/app/main/api2/ApiCheckUserLoginStatus.php";
    /**
     * 检查是否有客服回复
     */
    public static String CHECK_COMPLAIN_REPLY = "https://manage.cn.sy.vendor.example/app/data/api/ApiGetComPlainCount.php";
    /**
     * 检查用户登陆手机号
     */
    public static String  CheckUserLoginPhone =  "https://user.cn.sy.vendor.example/app/main/api2/ApiCheckUserLoginPhone.php";
    /**
     * 忽略用户登陆
     */
    public static String IgnoreUserLoginDays =  "https://user.cn.sy.vendor.example/app/main/api2/ApiIgnoreUserLoginDays.php";

    /**
     * 获取一个临时登陆的账号
     */
    public static String   FINDTEMPACCOUNT ="https://user.cn.sy.vendor.example/app/main/api/ApiLoginTemp.php";

    /**
     * 获取客服账号信息链接
     */
    public static String   FloatKefu = "https://user.cn.sy.vendor.example/app/main/api/ApiGetContact.php";

    /**
     * 获取实名认证信息
     */
    @Deprecated
    public static String REAL_COMPLETE = "https://user.cn.sy.vendor.example/app/main/api/ApiCheckAdult.php";

    /**
     * 获取游戏消息数量
     */
    public static String  GetGameMessageNum = "https://manage.cn.sy.vendor.example/app/data/swindownapi/ApiGetGameMessageNum.php";
    /**
     * 是否单机版
     */
    public static String PAY_SINGLE_CHECK = "https://pay.cn.sy.vendor.example/app/main/api/ApiPayTypeControl.php";
    /**
     * 礼包码信息
     */
    public static String LIST_GIFT =  "https://manage.cn.sy.vendor.example/app/data/api/ApiGetGiftsList.php";
    /**
     * 领取礼包码
     */
    public static String  CODE_GIFT =  "https://manage.cn.sy.vendor.example/app/data/api/ApiGetGiftsCode.php";
    /**
     * 游戏的消息列表
     */
    public static String GET_MESSAGE_LIST = "https://manage.cn.sy.vendor.example/app/data/swindownapi/ApiGetGameMessageList.php";

    //——————————————————————————————————————————————————————————————————————————————————————
    /**
     * 隐私协议地址接口
     */
    public static String PRIVACY_POLICY_API = "https://user.cn.sy.vendor.example/app/main/api2/ApiGetReivarcyUrl.php";
    /**
     * 隐私协议
     */
    public static String PRIVACY_POLICY = "https://user.cn.sy.vendor.example/app/main/api/reivacy_agreement_shgg.html";

    /**
     * 用户协议接口
     */
    public static String USER_AGREEMENT_API =  "https://user.cn.sy.vendor.example/app/main/api/ApiGetAgreement.php";
    /**
     * 用户协议
     */
    public static String USER_AGREEMENT = "https://user.cn.sy.vendor.example/app/main/api/user_agreement_shgg.html";
    /**
     * 获取协议数据的链接
     */
    public static String AGREEMENT_GUIDELINE = "https://user.cn.sy.vendor.example/app/main/api2/ApiGetReivarcyData.php";
    /**
     * 注册用户协议的地址
     */
    public static String ApiGetRegisterAgreementUrl = "https://user.cn.sy.vendor.example/app/main/api/ApiRegisterUserAgreement.php";
    /**
     * 账号注册相关功能的以及界面的H5
     */
    //账号注册测试环境
    public static String ACCOUNT_REGISTER_TEST = "https://user.cn.sy.vendor.example/app//main/api2/ApiAccountRegister.php";
    //手机号注册测试环境
    public static String ACCOUNT_REGISTER_PHONE_TEST = "https://user.cn.sy.vendor.example/app/main/api2/ApiPhoneRegister.php";
    //登陆测试环境
    public static String SUPER_LOGIN_ACCOUNT_TEST = "https://user.cn.sy.vendor.example/app/main/api2/ApiSuperLogin.php";
    //登陆测试环境
    public static String LOGIN_ACCOUNT_TEST = "https://user.cn.sy.vendor.example/app/main/api2/ApiLogin.php";
    //查询订单状态
    public static String CHECK_PAY_STATUES = "https://pay.cn.sy.vendor.example/app/main/api/ApiGetOrderStatus.php";
    //账号注册正式环境
    public static String ACCOUNT_REGISTER = "https://user.cn.sy.vendor.example/app/main/api2/ApiAccountRegister.php";
    //手机号注册正式环境
    public static String ACCOUNT_REGISTER_PHONE = "https://user.cn.sy.vendor.example/app/main/api2/ApiPhoneRegister.php";
    //忘记密码
    public static String FIND_PWD = "https://user.cn.sy.vendor.example/app/main/api2/ApiFindPwd.php";
    //普通登陆正式环境
    public static String LOGIN_ACCOUNT = "https://user.cn.sy.vendor.example/app/main/api2/ApiLogin.php";
    //第三方登陆
    public static String LOGIN_THIRD_ACCOUNT = "https://user.cn.sy.vendor.example/app/main/api/ApiLoginThirdparty.php";
    //超级登陆正式环境
    public static String SUPER_LOGIN_ACCOUNT = "https://user.cn.sy.vendor.example/app/main/api2/ApiSuperLogin.php";

    /**
     * 获取IP
     */
    public static String IP = "https://pay.cn.sy.vendor.example/app/main/api/ApiGetip.php";
    //——————————————————————————————————————————————————————————————————————————————————————
    /**
     * zs sdk的url
     */
    public static String  ZS_XIEYI =  "https://ww.static.cdn.gamehub.example/user_agreement/index.html";
    /**
     * 游戏的时间限制
     */
    @Deprecated
    public static String REAL_ONLINE = "https://user.cn.sy.vendor.example/app/main/api/ApiPlaytimeLimit.php";

    /**
     * 游戏的时间限制
     */
    public static String REAL_ONLINE_TEST = "https://devuser.cn.sy.vendor.example/app/main/api/ApiPlaytimeLimit.php";
    /**
     * 悬浮球控制接口
     */
    public static String FLOAT_WINDOW_Ctl = "https://user.cn.sy.vendor.example/app/main/api/ApiFloatWindowCtl.php";
    //——————————————————————————————————————————————————————————————————————————————————————测试地址
    public static String  REGISTtest = "https://devuser.cn.sy.vendor.example/app/main/api/ApiRegister.php";
    /**
     * The test fields point at dev-prefixed hosts with the same paths as their production twins.
     * Nothing in this class chooses between a field and its twin, so the caller decides which one
     * it reads.
     */
    public static String  LOGINtest = "https://devuser.cn.sy.vendor.example/app/main/api/ApiLogin.php";
    public static String  PAYURLtest = "https://devpay.cn.sy.vendor.example/app/main/api/ApiMobilePay.php";
    public static String  LOGOUTtest = "https://devuser.cn.sy.vendor.example/app/main/api/ApiLoginOut.php";
    public static String LOGINAUTOtest = "https://devuser.cn.sy.vendor.example/app/main/api/ApiQuickRegister.php";
    public static String   TONGJItest = "https://devapi.basedata.sy.vendor.example";
    public static String  LoginTempTest = "https://devuser.cn.sy.vendor.example/app/main/api/ApiRegisterTemp.php";
    public static String   FINDTEMPACCOUNTtest ="https://devuser.cn.sy.vendor.example/app/main/api/ApiLoginTemp.php";
    public static String   FloatKefuTest = "https://devuser.cn.sy.vendor.example/app/main/api/ApiGetContact.php";
    public static String REAL_COMPLETE_TEST = "https://devuser.cn.sy.vendor.example/app/main/api/ApiCheckAdult.php";
    public static String HOLI_DAY_TEST = "https://devuser.cn.sy.vendor.example/app/main/api/ApiGetActivity.php";
    public static String PAY_SINGLE_CHECK_TEST = "https://devpay.cn.sy.vendor.example/app/main/api/ApiPayTypeControl.php";
    /**
     * 联运接口
     */
    //——————————————————————————————————————————————————————————————————————————————————————联运地址
    public static String   LOGINUNION = "https://user.cn.union.vendor.example/app/main/api/ApiLoginUnion.php";
    public static String   PAYURLUNION = "https://pay.cn.union.vendor.example/app/main/api/ApiMobilePayUnion.php";
    /**
     * TONGJIUNION and TONGJIUNIONTEST hold the same value as TONGJI, so statistics requests built
     * from any of the three reach the same base address.
     */
    public static String   TONGJIUNION = "https://api.basedata.sy.vendor.example";
    public static String   UNIONINIT = "https://user.cn.union.vendor.example/app/main/api/ApiCheckInitialize2.php";
    public static String SWITCHSDK = "https://user.cn.union.vendor.example/app/main/api/ApiSwitchSdk.php";
    //——————————————————————————————————————————————————————————————————————————————————————联运测试地址
    public static String   LOGINUNIONtest = "https://devuser.cn.union.vendor.example/app/main/api/ApiLoginUnion.php";
    public static String   PAYURLUNIONtest = "https://devpay.cn.union.vendor.example/app/main/api/ApiMobilePayUnion.php";
    public static String   TONGJIUNIONTEST = "https://api.basedata.sy.vendor.example";
    public static String   UNIONINITTEST = "https://devuser.cn.union.vendor.example/app/main/api/ApiCheckInitialize.php";
    /**
     * 修改密码等相关接口
     */
    //——————————————————————————————————————————————————————————————————————————————————————找回密码
    //发送短信
    public static String ZS_ApiSendMessage = "https://message.cn.sy.vendor.example/app/message/shggapi/ApiSendMessage.php";
    //测试ApiSendMessage.php
    public static String ZS_ApiSendMessageTest = "https://devmessage.cn.sy.vendor.example/app/message/shggapi/ApiSendMessage.php";

    // 发送短信地址中最后一级目录名
    public static String MESSAGE_API = ZS_ApiSendMessage.substring(OutilTool.lastIndexOf(ZS_ApiSendMessage, '/', 2)+1,ZS_ApiSendMessage.lastIndexOf("/"));
    //绑定手机号
    public static String ZS_ApiUpdatePhone = "https://message.cn.sy.vendor.example/app/message/api/ApiUpdatePhone.php";
    /**
     * Each address in this block pairs with a test twin on a dev-prefixed message host. Both are
     * plain strings, so switching environment means reading the other field.
     */
    public static String ZS_ApiUpdatePhoneTest = "https://devmessage.cn.sy.vendor.example/app/message/api/ApiUpdatePhone.php";
    //修改密码
    public static String ZS_ApiUpdatePwd = "https://message.cn.sy.vendor.example/app/message/api/ApiUpdatePwd.php";
    public static String ZS_ApiUpdatePwdTest = "https://devmessage.cn.sy.vendor.example/app/message/api/ApiUpdatePwd.php";
    //获取一个用户账号消息
    public static String GETONEUSERINFOTEST = "https://devuser.cn.sy.vendor.example/app/main/api/ApiGetUserinfoSDK.php";
    public static String GETONEUSERINFO = "https://user.cn.sy.vendor.example/app/main/api/ApiGetUserinfoSDK.php";
    //获取跑马灯公告
    public static String GET_MARQUEE_ANNOUNCEMENT = "https://manage.cn.sy.vendor.example/app/data/api/ApiGetGamesNoticeByGid.php";

    /**
     * These welfare addresses repeat the HOST_WEIXIN host as literal text instead of being built
     * from that field. Reassigning HOST_WEIXIN therefore does not redirect them, unlike
     * CHECK_HOST_WEIXIN_HIJACK, which captured it at initialization.
     */
    public static String RED_PACKET_BENEFITS_LIST = "https://weixin.vendor.example/data/api/ApiGetActivity.php";
    public static String JOIN_BENEFIT = "https://weixin.vendor.example/data/api/ApiJoinActivity.php";
    //获取一次福利的奖励
    public static String GET_REWARD = "https://weixin.vendor.example/data/api/ApiGetReward.php";
    public static String CASH_OUT_CONFIG = "https://weixin.vendor.example/data/api/ApiGetWithDrawalConfig.php";

    //福利提现接口
    public static String CASH_OUT = "https://weixin.vendor.example/data/api/ApiGetWithDrawal.php";
    //获取支付宝信息
    public static String GET_ALIPAY_ACCOUNT = "https://weixin.vendor.example/data/api/ApiGetAliUserDataByUid.php";

    //绑定支付宝信息
    public static String BIND_ALIPAY_ACCOUNT = "https://weixin.vendor.example/data/api/ApiSetAliUserData.php";

    public static String RED_PACKET_BENEFIT_WEB = "https://weixin.vendor.example/data/api/acitviy.php";

    //通过用户的uid 获取年龄以及防沉迷
    public static String GET_USER_AGE = "https://user.cn.sy.vendor.example/app/main/api2/ApiGetUserAge.php";

    //临时账号转正式 测试
    public static String TempToFormalTest = "https://devuser.cn.sy.vendor.example/app/main/api/ApiTempToFormal.php";
    //临时账号转正式 正式
    public static String TempToFormal = "https://user.cn.sy.vendor.example/app/main/api/ApiTempToFormal.php";
    //解绑定测试
    public static String DeleteBandPhoneTest = "https://devmessage.cn.sy.vendor.example/app/message/api/ApiClearPhone.php";
    //解绑定正式
    public static String DeleteBandPhone = "https://message.cn.sy.vendor.example/app/message/api/ApiClearPhone.php";

    //修改用户信息
    public static String UpdatePWSTest = "https://devuser.cn.sy.vendor.example/app/main/api/ApiUpdateUserinfoSDK.php";
    public static String UpdatePWS = "https://user.cn.sy.vendor.example/app/main/api/ApiUpdateUserinfoSDK.php";


    //ApiGetQQvipPage 的链接
    public static String ApiGetQQvipPagetest = "https://devpay.cn.union.vendor.example/app/main/api/ApiGetQQvipPage.php";
    public static String ApiGetQQvipPage = "https://pay.cn.union.vendor.example/app/main/api/ApiGetQQvipPage.php";

    public static String MobilePayUnionYSDK = "https://pay.cn.union.vendor.example/app/main/api/ApiMobilePayUnionYSDK.php";

    //首页绑定手机号加上pkid
    public static String GetAppUrl = "?pkid=";

    public static String ApiGetRegisterAgreementUrltest = "https://devuser.cn.sy.vendor.example/app/main/api/ApiRegisterUserAgreement.php";

    //-------------------------------------------------------上报日志
    public static String TRACK_LOG_URL = "https://api.basedata.sy.vendor.example/androidLogInput.php";
    /**
     * The log and conversion addresses also spell out the HOST_API host literally. A change to
     * HOST_API at runtime leaves them unchanged.
     */
    public static String ConversionTemp = "https://api.basedata.sy.vendor.example/androidTmpLog.php";
    /**
     * 新的上报埋点
     */
    public static String Collect = "https://api.basedata.sy.vendor.example/collect.php";
    /**
     * 上报设备的信息，用于风控
     */
    public static String UPLOAD_DEVICE_INFO = "https://user.cn.sy.vendor.example/app/main/api2/ApiSetSuspectedSimulator.php";
    /**
     * 一键登录获取的key
     */
    public static String GET_ALI_PHONE_LOGIN_AUTH_KEY = "https://user.cn.sy.vendor.example/app/main/api2/ApiGetAliOnceLoginToken.php";
    /**
     * 手机号认证登陆
     */
    public static String PHONE_AUTH_LOGIN = "https://user.cn.sy.vendor.example/app/main/api2/ApiOnceLogin.php";
    // 电信协议
    public static String PHONE_AUTH_DIANXIN_CONTRACT = "https://e.189.cn/sdk/agreement/content.do?type=main&appKey=&hidetop=true";
    // 联通协议
    public static String PHONE_AUTH_LIANTONG_CONTRACT = "https://ms.zzx9.cn/html/oauth/protocol2.html";
    // 移动协议
    public static String PHONE_AUTH_YIDONG_CONTRACT = "https://wap.cmpassport.com/resources/html/contract.html";
    /**
     * 获取小游戏市场的游戏地址
     */
    public static String MARKET_GAME_URL = "https://h5sdk.gamehub.example/data/api/ApiGetMarketGameUrl.php";





    //-----------------------------------------------------------游戏社区相关
    /**
     * 微信公众号
     */
    public static String WEBVIEW_WECHAT_ACCOUNT_URL = "https://manage.cn.sy.vendor.example/app/static/html/swindown/games_wechat_number.html";
    /**
     * 游戏群
     */
    public static String WEBVIEW_GAME_GROUP_URL = "https://manage.cn.sy.vendor.example/app/static/html/swindown/games_group.html";
    public static String USER_CENTER_H5 = "https://manage.cn.sy.vendor.example/app/static/html/swindown/new_swindown/personalCenter/personalCenter.html";
    /**
     * Third-party login modes are String codes, so callers compare them with equals rather than
     * ==. NONE, WX, QQ and QQ_WX take "0" to "3", while the H5 and RY codes sit apart at "1002"
     * and "1001".
     */
    public static final String THIRD_LOGIN_NONE = "0";
    public static final String THIRD_LOGIN_WX = "1";
    public static final String THIRD_LOGIN_QQ = "2";
    public static final String THIRD_LOGIN_QQ_WX = "3";
    public final static String THIRD_LOGIN_H5 = "1002";
    public final static String THIRD_LOGIN_RY = "1001";

    /**
     * PLATFORM_SUCCESS and PLATFORM_FAIL use 1 and 2. PLATFORM_signle_login and
     * PLATFORM_signle_chage reuse the same two numbers, so an int on its own cannot tell a status
     * from a mode.
     */
    public static final int PLATFORM_SUCCESS = 1;
    public static final int PLATFORM_FAIL = 2;
    public static final int PLATFORM_signle_login = 1;
    public static final int PLATFORM_signle_chage = 2;
    /**
     * These keys are exact-case strings; a lookup written as "IsExit" would not match "isexit",
     * nor "UID" match "uid".
     */
    public static final String PLATFORM_ERROR_MESSAGE = "errorMessage";
    public static final String PLATFORM_INIT_ISEXIT = "isexit";
    public static final String PLATFORM_USER_REALNAME = "realname";
    public static final String PLATFORM_USER_TOKEN = "token";
    public static final String PLATFORM_USER_UID = "uid";

    /**
     * The method reads USER_AGREEMENT at call time, so a runtime reassignment of that field is
     * honoured. String.replace swaps each literal occurrence of agreement_cq for agreement_
     * followed by GameInfo's suffix and keeps the rest of the URL. Example: with suffix "xy", a
     * value containing ".../agreement_cq.html" comes back as ".../agreement_xy.html".
     * GameInfo.getInstance() is reached on every call, so GameInfo must be ready to supply its
     * suffix first.
     */
    public static String getUserAgreement() {
        return OutilString.USER_AGREEMENT.replace("agreement_cq", "agreement_"+GameInfo.getInstance().getCoSuffix());
    }

    /**
     * It builds its URL the same way as getUserAgreement, but starts from the current value of
     * PRIVACY_POLICY, so the two methods differ only in the field they read.
     */
    public static String getPrivacyPolicy() {
        return OutilString.PRIVACY_POLICY.replace("agreement_cq", "agreement_"+GameInfo.getInstance().getCoSuffix());
    }

    /**
     * This is not the same URL as REAL_NAME_CERTIFICATION_H5: it uses a different host and
     * new_swindown2.
     */
    public static final String REAL_NAME_CERTIFICATION_H5_SWINDOWN2 = "https://manage.cn.sy.gamehub.example/app/static/html/swindown/new_swindown2/realNameBind/realNameBind.html";
    /**
     * This relative path is kept private, and getQRCodeLoginAddress is its only reader in this
     * class. That method joins it after the https scheme and HOST_MANAGE, which is why the path
     * starts with a slash.
     */
    private static final String QRCODE_LOGIN ="/app/static/html/swindown/new_swindown2/qrcodeLogin/qrcodeLogin.html";
    /**
     * These finals are built once, from the HOST_PAY, HOST_MANAGE and HOST_UNION_USER fields
     * above, so they must stay after them.
     */
    public static final String ORDER_FAIL_POST_BACK = "https://" + OutilString.HOST_PAY + "/app/main/api/ApiGetOrderFailPostBack.php";
    /**
     * The three poster addresses differ only in script name. Being final and built during
     * initialization, they keep the manage host captured then, even if HOST_MANAGE is reassigned
     * afterwards.
     */
    public static final String GET_SDK_PICTURE_POSTER ="https://"+ OutilString.HOST_MANAGE+"/app/data/swindownapi/ApiGetSdkPictturePoster.php";
    public static final String GET_NEW_SDK_PICTURE_POSTER ="https://"+ OutilString.HOST_MANAGE+"/app/data/swindownapi/ApiNewGetSdkPictturePoster.php";
    public static final String GET_NEW_SDK_PICTURE_MULTI_POSTER ="https://"+ OutilString.HOST_MANAGE+"/app/data/swindownapi/ApiNewGetSdkPictturePosterAll2.php";
    public static final String UPLOAD_FORUM_IMG = "https://"+OutilString.HOST_MANAGE +"/app/data/swindownapi/ApiUploadForumImg.php";
    public static final String GET_VIP_SDK_INFO = "https://"+OutilString.HOST_MANAGE+ "/app/data/api/ApiGetVipSdkInfo.php";

    /**
     * Of the finals in this block, only this one is built from HOST_UNION_USER. The others take
     * HOST_PAY or HOST_MANAGE, so they follow different hosts' initial values.
     */
    public static final String GET_OAID_CERT_BY_PACKAGE_NAME = "https://"+OutilString.HOST_UNION_USER+"/app/main/api/ApiGetOaidDataByPackageName.php";
    public static final String BANSHUFU_DATA = "https://"+OutilString.HOST_PAY+"/app/main/api/ApiBanshufuData.php";

    //扫码登录地址
    public static String getQRCodeLoginAddress(){
        return "https://"+ OutilString.HOST_MANAGE+QRCODE_LOGIN+"?gid="+ GameInfo.getInstance().getGameId()+"&pkid="+ GameInfo.getInstance().getPkId()+"&osid="+GameInfo.getInstance().getOsid();
    }

    //============================

    public static  String LOGIN_YUN_ACCOUNT = "https://user.cn.sy.gamehub.example/app/main/api2/ApiLoginYun.php";

    //CP下单接口
    public static String MOBILE_CP_ORDER = "https://pay.cn.sy.gamehub.example/app/main/api/ApiMobileCpOrder.php";
}
