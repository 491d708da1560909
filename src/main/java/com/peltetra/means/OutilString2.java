package com.peltetra.means;

import com.soldano.common.GameInfo;

public class OutilString2 {

    /**
     * This swaps "agreement_cq" for "agreement_" plus the suffix, at every place it occurs. The
     * current USER_AGREEMENT ends in user_agreement_shgg.html and does not contain that text, so
     * the URL comes back unchanged. A null suffix would produce "agreement_null".
     */
    public static String getUserAgreement() {
        return OutilString.USER_AGREEMENT.replace("agreement_cq", "agreement_"+GameInfo.getInstance().getCoSuffix());
    }

    /**
     * Same rule as getUserAgreement. PRIVACY_POLICY currently ends in reivacy_agreement_shgg.html,
     * so nothing is replaced.
     */
    public static String getPrivacyPolicy() {
        return OutilString.PRIVACY_POLICY.replace("agreement_cq", "agreement_"+GameInfo.getInstance().getCoSuffix());
    }



    /**
     * This is not the same URL as OutilString.REAL_NAME_CERTIFICATION_H5: it uses a different host
     * and new_swindown2. Qualify the class name when referring to either one.
     */
    public static final String REAL_NAME_CERTIFICATION_H5 = "https://manage.cn.sy.gamehub.example/app/static/html/swindown/new_swindown2/realNameBind/realNameBind.html";
    /**
     * Path only, starting with "/" because it is appended straight after the host.
     */
    private static final String QRCODE_LOGIN ="/app/static/html/swindown/new_swindown2/qrcodeLogin/qrcodeLogin.html";
    /**
     * These finals are fixed when OutilString2 is first loaded, from the host values at that
     * moment. Later changes to OutilString.HOST_PAY, HOST_MANAGE or HOST_UNION_USER are not seen.
     */
    public static final String ORDER_FAIL_POST_BACK = "https://" + OutilString.HOST_PAY + "/app/main/api/ApiGetOrderFailPostBack.php";
    public static final String GET_SDK_PICTURE_POSTER ="https://"+ OutilString.HOST_MANAGE+"/app/data/swindownapi/ApiGetSdkPictturePoster.php";
    public static final String GET_NEW_SDK_PICTURE_POSTER ="https://"+ OutilString.HOST_MANAGE+"/app/data/swindownapi/ApiNewGetSdkPictturePoster.php";
    public static final String GET_NEW_SDK_PICTURE_MULTI_POSTER ="https://"+ OutilString.HOST_MANAGE+"/app/data/swindownapi/ApiNewGetSdkPictturePosterAll2.php";
    public static final String UPLOAD_FORUM_IMG = "https://"+OutilString.HOST_MANAGE +"/app/data/swindownapi/ApiUploadForumImg.php";
    public static final String GET_VIP_SDK_INFO = "https://"+OutilString.HOST_MANAGE+ "/app/data/api/ApiGetVipSdkInfo.php";

    public static final String GET_OAID_CERT_BY_PACKAGE_NAME = "https://"+OutilString.HOST_UNION_USER+"/app/main/api/ApiGetOaidDataByPackageName.php";
    public static final String BANSHUFU_DATA = "https://"+OutilString.HOST_PAY+"/app/main/api/ApiBanshufuData.php";

    //扫码登录地址
    public static String getQRCodeLoginAddress(){
        // GameInfo is read on every call, so the query always carries the current gid, pkid and
        // osid.
        return "https://"+ OutilString.HOST_MANAGE+QRCODE_LOGIN+"?gid="+ GameInfo.getInstance().getGameId()+"&pkid="+ GameInfo.getInstance().getPkId()+"&osid="+GameInfo.getInstance().getOsid();
    }

    //============================

    public static  String LOGIN_YUN_ACCOUNT = "https://user.cn.sy.gamehub.example/app/main/api2/ApiLoginYun.php";

    //CP下单接口
    public static String MOBILE_CP_ORDER = "https://pay.cn.sy.gamehub.example/app/main/api/ApiMobileCpOrder.php";
}
