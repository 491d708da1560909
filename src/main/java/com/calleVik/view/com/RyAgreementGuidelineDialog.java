/*
 * Shows a non-cancelable first-launch guideline. A JavaScript-enabled WebView loads the page from
 * Constant.getGuidelineUrl, and two buttons decide the outcome. Both buttons dismiss the dialog
 * before invoking the callback: agree calls onAgree and disagree calls onCancel. Taps on the title
 * go to BaseZHwanCore.copyBaseInfoByMultiClick, which tracks the repeated clicks.
 */
package com.calleVik.view.com;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peltetra.msdk.BaseZHwanCore;
import com.soldano.common.Constant;

/**
 * 首次打开时的隐私指引：页面显示指引内容，“同意”继续初始化（onAgree），“不同意”交给 onCancel。只能二选一，不可取消。
 */
public class RyAgreementGuidelineDialog extends RyComDialog {

    public interface AgreementGuidelineCallback {
        void onAgree();

        void onCancel();
    }

    /**
     * Called without a null check from both buttons, so the callback passed in must be non-null.
     */
    private final AgreementGuidelineCallback mCallback;

    public RyAgreementGuidelineDialog(Context context, AgreementGuidelineCallback callback) {
        super(context);
        mCallback = callback;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentByName("ry_agreement_guideline_dialog");
        // 连点标题 12 次复制包体信息与协议地址
        viewByName("tv_guideline_title").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseZHwanCore.copyBaseInfoByMultiClick(getContext());
            }
        });
        WebView webView = viewByName("wv_guideline");
        webView.getSettings().setJavaScriptEnabled(true);
        // Keeps page navigation inside this WebView rather than passing links to an outside
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Constant.getGuidelineUrl(getContext()));
        viewByName("btn_guideline_agree").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mCallback.onAgree();
            }
        });
        viewByName("btn_guideline_disagree").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mCallback.onCancel();
            }
        });
    }
}
