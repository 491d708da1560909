/*
 * Singleton that keeps the uid and an application Context and stores the VIP float state in
 * SPUtils under SP_VIP_FLOAT_ENTITY, where the float ball reads it. A login loads the state and
 * asks for the page through ZsPlatform.requestManager. Role events use the RequestManager the
 * caller passes. A logout clears the uid and the stored state. onApplicationCreate must run first
 * so that a context exists while ZsPlatform.context is still null.
 */
package com.peltetra.msdk.api.vip;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.means.SPUtils;
import com.peltetra.msdk.api.sdk.ZsPlatform;
import com.peltetra.utils.LogUtil;
import com.soldano.common.Constant;
import com.soldano.entity.VipFloatEntity;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Membership (VIP) service of the logged-in role. Entering the game view refreshes the role's VIP
 * float icons (getVIPSdkInfo, kept as VipFloatEntity) and asks for the VIP page (getVipUrl);
 * entering a server or creating a role reports the role (checkVipUpload) and, when the server
 * accepts it, asks for the VIP page again; logging out drops the stored icons.
 */
public class VipHelper {

    private static final VipHelper INSTANCE = new VipHelper();

    /**
     * Set only by onApplicationCreate; context() falls back to it when ZsPlatform.context is null.
     */
    private Context appContext;
    private String uid;

    public static VipHelper getInstance() {
        return INSTANCE;
    }

    public void onApplicationCreate(Application application) {
        appContext = application.getApplicationContext();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("VipHelper onActivityResult " + requestCode + " " + resultCode);
    }

    public void onLoginRsp(String uid) {
        this.uid = uid;
        RequestManager rm = ZsPlatform.requestManager;
        // Without the platform's RequestManager nothing is loaded, but the uid is still recorded.
        if (rm == null) {
            return;
        }
        // context() may be null. loadVipSdkInfo then returns at once, but getVipUrl is still
        // requested.
        loadVipSdkInfo(context(), rm);
        rm.getVipUrl();
    }

    public void eventEnterServer(HashMap<String, String> roleInfo, RequestManager rm) {
        reportRole("进入服务器", roleInfo, rm);
    }

    public void eventCreateRole(HashMap<String, String> roleInfo, RequestManager rm) {
        reportRole("创建角色", roleInfo, rm);
    }

    public void onLogout() {
        LogUtil.d("VipHelper 退出登录：" + uid);
        uid = null;
        Context context = context();
        if (context != null) {
            // Writes null in place of the entity. When no context is available this step is
            // skipped and the old icons stay stored.
            SPUtils.put(context, Constant.SP_VIP_FLOAT_ENTITY, null);
        }
    }

    /**
     * roleInfo is only logged; checkVipUpload builds the upload itself. A true status asks for the
     * VIP page again, while a false status, an error or a timeout leaves the page as it was.
     */
    private void reportRole(final String event, HashMap<String, String> roleInfo, final RequestManager rm) {
        LogUtil.d("VipHelper " + event + "：" + roleInfo);
        rm.checkVipUpload(new RequestCallBack() {
            @Override
            public void onRequestSuccess(String response) {
                try {
                    // A reply that is not JSON falls into the catch and is only logged.
                    if (new JSONObject(response).optBoolean("status")) {
                        rm.getVipUrl();
                    }
                } catch (Exception e) {
                    LogUtil.d("VipHelper " + event + " 返回异常：" + response);
                }
            }

            @Override
            public void onRequestError(String msg) {
                LogUtil.d("VipHelper " + event + " 失败：" + msg);
            }

            @Override
            public void onRequestTimeout(String msg) {
            }
        });
    }

    /**
     * Asks the server for the role's VIP float icons ({"status":true,"info":{"aInfo":{jump_url,
     * img_url},"bInfo":{...}}}) and keeps them as the VipFloatEntity the float ball reads; an icon
     * already clicked stays hidden while its link is the same. A refusal drops the stored icons.
     */
    public void loadVipSdkInfo(final Context context, RequestManager rm) {
        // A null context returns before any request is sent.
        if (context == null) {
            return;
        }
        rm.getVIPSdkInfo(new RequestCallBack() {
            @Override
            public void onRequestSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject info = json.optJSONObject("info");
                    // A false status or a missing info object clears the store. An error or
                    // timeout leaves the previous entity in place.
                    if (!json.optBoolean("status") || info == null) {
                        SPUtils.put(context, Constant.SP_VIP_FLOAT_ENTITY, null);
                        return;
                    }
                    // The stored text is a new object holding info and the two click flags. The
                    // flags are written only when an old entity exists; otherwise they are left
                    // out.
                    JSONObject entity = new JSONObject();
                    entity.put("info", info);
                    VipFloatEntity old = SPUtils.get(context, Constant.SP_VIP_FLOAT_ENTITY, VipFloatEntity.class);
                    if (old != null && old.getInfo() != null) {
                        // Each flag is worked out again from the old entity, so a click stays in
                        // effect only while that icon's link is unchanged.
                        entity.put("floatAClickFlag", clicked(old.needShowAIcon(), old.getInfo().getaInfo(), info.optJSONObject("aInfo")));
                        entity.put("floatBClickFlag", clicked(old.needShowBIcon(), old.getInfo().getbInfo(), info.optJSONObject("bInfo")));
                    }
                    SPUtils.put(context, Constant.SP_VIP_FLOAT_ENTITY, entity.toString());
                    LogUtil.d("VIP 悬浮球信息：" + entity);
                } catch (Exception e) {
                    LogUtil.d("VIP 信息解析失败：" + response);
                }
            }

            @Override
            public void onRequestError(String msg) {
                LogUtil.d("VIP 信息获取失败：" + msg);
            }

            @Override
            public void onRequestTimeout(String msg) {
            }
        });
    }

    /**
     * True when the old icon was hidden, had an image, and the new item has the same jump_url. For
     * example, old A hidden with jump_url "x" and a new aInfo with "x" gives true, so A stays
     * hidden. A new "y" gives false, and A shows again.
     */
    private static boolean clicked(boolean oldShown, VipFloatEntity.Item oldItem, JSONObject item) {
        return !oldShown && oldItem != null && !TextUtils.isEmpty(oldItem.getImg_url()) && item != null
                && TextUtils.equals(oldItem.getJump_url(), item.optString("jump_url"));
    }

    private Context context() {
        // Uses the platform's current context first, then the application context; the result is
        // null if neither is set.
        return ZsPlatform.context != null ? ZsPlatform.context : appContext;
    }
}
