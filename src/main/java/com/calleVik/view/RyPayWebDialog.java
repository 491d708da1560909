/*
 * Creates the order and shows its payment page full screen, sending at most one payCallback from
 * this dialog. onCreate registers the PayBridge before payRegist so the page can call it once
 * loaded. A good reply stores the order id in the pay map and loads the returned URL; any failure
 * shows a toast, reports and closes. mReported is the shared guard: report, the dismiss listener
 * and wxMinPay all check or set it, so whichever outcome comes first is the one the game sees.
 */
package com.calleVik.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.calleVik.view.com.RYDialog;
import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.means.OutilString;
import com.peltetra.msdk.BaseZHwanCore;
import com.peltetra.msdk.api.listener.TgPlatFormListener;
import com.peltetra.msdk.http.RequestParams;
import com.peltetra.utils.LogUtil;
import com.peltetra.utils.ToastUtils;
import com.soldano.common.DebugUtils;
import com.soldano.common.MultiConfigHelper;
import com.soldano.report.ReportData;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 单平台支付页：订单经 payRegist 提交到支付服务器，返回的支付页（info.url，订单号 info.order）在 WebView 中打开。
 * 页面经桥 "androidPay" 回报结果（payResult）或转微信小程序支付（wxMinPay）；未支付就关闭回调 payCallback(2)。
 * 显示期间 BaseZHwanCore.isShowPayView 为 true。
 */
public class RyPayWebDialog extends RYDialog {

    private final RequestManager mRequestManager;
    private final HashMap<String, String> mPayMap;
    private final TgPlatFormListener mListener;
    /**
     * Set by the first report or by wxMinPay. After that every report, including the dismiss
     * listener's, returns early.
     */
    private boolean mReported;
    /**
     * Empty until payRegist succeeds. This is the order id passed to sendReportPay.
     */
    private String mOrderId = "";

    public RyPayWebDialog(Context context, RequestManager requestManager, HashMap<String, String> payMap,
                          TgPlatFormListener listener) {
        super(context);
        mRequestManager = requestManager;
        mPayMap = payMap;
        mListener = listener;
        setCanceledOnTouchOutside(false);
        // Runs on every close, so closing before any result reports FAIL with 取消支付. Once a result
        // has been reported, it is ignored.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                report(OutilString.PLATFORM_FAIL, "取消支付");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentByName("ry_pay_web_dialog");
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        closeButton();
        final WebView webView = viewByName("wv_pay");
        webView.addJavascriptInterface(new PayBridge(), "androidPay");
        mRequestManager.payRegist(mPayMap, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.optBoolean("status")) {
                        JSONObject info = json.getJSONObject("info");
                        mOrderId = info.optString("order");
                        // Written into the caller's own map, so the reporting calls and
                        // RyWXMinPayDialog see the order id.
                        mPayMap.put("order", mOrderId);
                        loadWeb(webView, info.getString("url"), mRequestManager, true);
                        return;
                    }
                    // A false status uses the server's info text, or 下单失败. A missing info object
                    // or url lands in the catch as 支付异常.
                    fail(json.optString("info", "下单失败"));
                } catch (Exception e) {
                    fail("支付异常");
                }
            }

            @Override
            public void onRequestError(String msg) {
                fail(msg);
            }

            @Override
            public void onRequestTimeout(String msg) {
                fail(msg);
            }
        }, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // True from onStart until onStop, while the dialog is on screen.
        BaseZHwanCore.isShowPayView = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        BaseZHwanCore.isShowPayView = false;
    }

    private void fail(String message) {
        ToastUtils.showToast(getContext(), message);
        // Reported before dismissing, so the game gets this message rather than the dismiss
        // listener's 取消支付.
        report(OutilString.PLATFORM_FAIL, message);
        // 应答可能在 show() 尚未完成时到达，关闭放到之后
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    /** 只回调一次 */
    private void report(int code, String errorMessage) {
        if (mReported) {
            return;
        }
        mReported = true;
        LogUtil.d("支付页结果：" + code);
        Bundle bundle = new Bundle();
        // A success bundle stays empty; only failures carry errorMessage.
        if (code == OutilString.PLATFORM_SUCCESS) {
            RequestParams params = new RequestParams();
            params.put("rectime", System.currentTimeMillis());
            DebugUtils.putStatisticsStatus("payfinish", params);
            // Payment data is reported only when the multi config's isReport is 1; a missing
            // property counts as 0.
            if ("1".equals(MultiConfigHelper.getMultiFile(getContext()).getProperty("isReport", "0"))) {
                // 上报前先存一条，上报确认后由 sendReportPay 按游戏订单号删除
                ReportData.saveReportData(getContext(), mPayMap, "官方支付", mPayMap.get("gameOrder"));
                // The save uses the game order id, while the send uses the server order id.
                new ReportData().sendReportPay(getContext(), mPayMap, "官方支付", mOrderId);
            }
        } else {
            bundle.putString("errorMessage", errorMessage);
        }
        mListener.payCallback(code, bundle);
    }

    /** 支付页的 JS 桥（H5 桥线程调用，界面操作转主线程） */
    private class PayBridge {

        /** code：1 成功，其他为失败 */
        @JavascriptInterface
        public void payResult(final int code, final String message) {
            // Bridge calls arrive off the main thread, so the dialog work is posted to the decor
            // view.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    // Any code other than 1 is a failure, and an empty message becomes 支付失败.
                    // report runs before dismiss so that the dismiss listener finds mReported set.
                    report(code == 1 ? OutilString.PLATFORM_SUCCESS : OutilString.PLATFORM_FAIL,
                            TextUtils.isEmpty(message) ? "支付失败" : message);
                    dismiss();
                }
            });
        }

        /** 转微信小程序支付：RyWXMinPayDialog 创建时即发起支付，结果由它回调 */
        @JavascriptInterface
        public void wxMinPay(final String data) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    // Marked as reported without calling report, so dismissing stays silent and
                    // the result comes only from RyWXMinPayDialog.
                    mReported = true;
                    dismiss();
                    new RyWXMinPayDialog(getContext(), mPayMap, data, mListener);
                }
            });
        }
    }
}
