/*
 * Creates an order on the SDK pay server before a channel payment. Every payInfo entry is copied
 * into the caller's RequestParams, the request goes to MOBILE_CP_ORDER through a new
 * RequestManager, and the reply goes to the caller's callback.
 */
package com.peltetra.msdk.api.sdk;

import android.content.Context;

import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.means.OutilString;
import com.peltetra.msdk.http.RequestParams;
import com.peltetra.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * QuickSDK 渠道的下单：在 SDK 支付服务器（CP 下单接口）创建订单，
 * 回答 {status, info:{order, rate}}，之后再调用渠道的支付。
 */
public class QkSdkRequestManager {
    private static final QkSdkRequestManager INSTANCE = new QkSdkRequestManager();

    public static QkSdkRequestManager get() {
        return INSTANCE;
    }

    public void purchaseOrder(Context context, HashMap<String, String> payInfo, RequestParams params, RequestCallBack callBack, boolean showWaitDialog) {
        // Entries are added after whatever the caller already put. A payInfo key equal to an
        // existing one replaces its value, and RequestParams.put drops null keys or values.
        for (Map.Entry<String, String> entry : payInfo.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        LogUtil.d("CP下单 " + params);
        new RequestManager(context).sendRequest(OutilString.MOBILE_CP_ORDER, params, callBack, showWaitDialog);
    }
}
