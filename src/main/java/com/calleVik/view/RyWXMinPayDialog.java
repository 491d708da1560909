/*
 * Starts an Ipaynow mini-program payment as soon as the dialog is constructed, and turns the
 * plugin's result into a platform callback. The constructor binds the plugin singleton to the
 * context and applies the theme, then hands the JSON response string to toWXMinpay. toWXMinpay
 * reads the order id and the pay string from that JSON and registers this dialog as the result
 * receiver. The plugin later calls onIpaynowTransResult, which reports success or failure to the
 * listener, records a statistic on success, and sends a pay report when the config flag asks for
 * one. orderId is the state these two steps share.
 */
package com.calleVik.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.view.IpaynowLoading;
import com.soldano.common.DebugUtils;
import com.soldano.common.MultiConfigHelper;
import com.soldano.report.ReportData;
import com.peltetra.means.OutilString;
import com.peltetra.means.OutilTool;
import com.peltetra.msdk.api.listener.TgPlatFormListener;
import com.peltetra.msdk.http.RequestParams;
import com.peltetra.utils.LogUtil;
import com.peltetra.utils.ToastUtils;
import com.calleVik.view.com.RyComDialog;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class RyWXMinPayDialog extends RyComDialog implements ReceivePayResult {

    private Context mContext;// 上下文
    private IpaynowPlugin mIpaynowplugin;// 支付插件
    private IpaynowLoading mLoadingDialog;// 支付加载样式
    private TgPlatFormListener tgPlatFormListener;// 支付回调监听
    private HashMap<String, String> reqParams = new HashMap<String, String>();
    private HashMap<String, String> payInfo;
    /**
     * Set from the response in toWXMinpay and read only by the result callback's report, so it
     * stays "" when parsing fails before it is assigned.
     */
    private String orderId = "";

    public RyWXMinPayDialog(Context context, HashMap<String, String> payInfo, String data,
                            TgPlatFormListener tgPlatFormListener) {
        super(context);
        this.payInfo = payInfo;
        this.tgPlatFormListener = tgPlatFormListener;
        mContext = context;
        // The loading view taken from this instance is the one handed back to setCustomLoading in
        // toWXMinpay.
        mIpaynowplugin = IpaynowPlugin.getInstance().init(mContext);
        // 取消支付环境检查
        mIpaynowplugin.unCkeckEnvironment();
        // 获取默认loading
        mLoadingDialog = mIpaynowplugin.getDefaultLoading();

        // The theme is set before the payment call, because the constructor itself starts the
        // payment rather than waiting for show().
        int resStyle = OutilTool.getIdByName("ry_min_pay", "style", context.getPackageName(), context);
        getContext().setTheme(resStyle);
        toWXMinpay(data);
    }

    /**
     * 微信小程序支付
     */
    private void toWXMinpay(String data) {
        try {
            // The expected shape is {"orderID":"…","data":{"res":{"data":"…"}}}. optString yields
            // "" when orderID is missing, while a missing data, res or inner data field throws
            // JSONException into the catch below.
            orderId = new JSONObject(data).optString("orderID");
            String mallUserName = new JSONObject(data).getJSONObject("data").getJSONObject("res").getString("data");
            LogUtil.d("目标" + mallUserName);
            String mhtReserved = reqParams.get("mhtReserved");
            if (!TextUtils.isEmpty(mhtReserved) && mallUserName.contains(mhtReserved)) {
                // Only the occurrences of mhtReserved inside the pay string are replaced by their
                // URL-encoded form. The one-argument encode uses the platform default charset.
                mallUserName = mallUserName.replace(mhtReserved, URLEncoder.encode(mhtReserved));
            }
            // Passing this dialog as the receiver is what routes the plugin's answer into
            // onIpaynowTransResult.
            mIpaynowplugin.setMiniProgramEnv(0).setCustomLoading(mLoadingDialog)
                    // 设置返回监听
                    .setCallResultReceiver(RyWXMinPayDialog.this)
                    // 发起支付
                    .pay(mallUserName);// mallUserName为后台返回的data字段
        } catch (Exception e) {
            // The platform listener gets a failure (2), and the user sees the toast.
            dismiss();
            e.printStackTrace();
            LogUtil.d("发生异常" + e.getMessage() + e.getLocalizedMessage());
            ToastUtils.showToast(mContext, "支付出错，请重试!");
            tgPlatFormListener.payCallback(OutilString.PLATFORM_FAIL, new Bundle());
        }
    }

    @Override
    public void onIpaynowTransResult(ResponseParams response) {
        this.dismiss();
        String respCode = response.respCode;
        String errorCode = response.errorCode;
        String respMsg = response.respMsg;
        StringBuilder sb = new StringBuilder();
        // Switching on a String requires respCode to be non-null, or the switch throws. Codes
        // other than the four listed are logged raw.
        switch (respCode) {
            case "00":
                sb.append("交易状态:成功");
                break;
            case "02":
                sb.append("交易状态:取消");
                break;
            case "01":
                sb.append("交易状态:失败").append("\n").append("错误码:")
                        .append(errorCode).append("原因:").append(respMsg);
                break;
            case "03":
                sb.append("交易状态:未知").append("\n").append("原因:").append(respMsg);
                break;
            default:
                sb.append("respCode=").append(respCode).append("\n")
                        .append("respMsg=").append(respMsg);
                break;
        }
        LogUtil.d(sb.toString());
        // Only "00" counts as success, so cancel ("02"), failure ("01"), unknown ("03") and any
        // other code all reach the listener as PLATFORM_FAIL.
        tgPlatFormListener.payCallback(respCode.equals("00") ? OutilString.PLATFORM_SUCCESS : OutilString.PLATFORM_FAIL,
                new Bundle());
        if (respCode.equals("00")) {
            RequestParams params = new RequestParams();
            params.put("rectime", System.currentTimeMillis());
            DebugUtils.putStatisticsStatus("payfinish", params);
        }
        // The report depends only on the isReport property, which defaults to "0". When it is "1",
        // the report is sent after every result, including failures.
        String value = MultiConfigHelper.getMultiFile(mContext).getProperty("isReport", "0");
        if ("1".equals(value)) {
            ReportData reportData = new ReportData();
            reportData.sendReportPay(mContext, payInfo, "微信小程序-现在", orderId);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
