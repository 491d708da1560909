/*
 * Serves as the base for SDK page dialogs, built with the ry_style_dialog style. show, dismiss and
 * close re-post themselves to the main thread when called from elsewhere, so ZsPlatform.dialogs is
 * changed only on the main thread. A shown dialog is added to that list once and removed on
 * dismiss or close. Subclasses build content with setContentByName and viewByName, wire the shared
 * btn_web_close button with closeButton, and use loadWeb to open a page in a WebView with the
 * RyWebScriptInterface bridge.
 */
package com.calleVik.view.com;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peltetra.core.RequestManager;
import com.peltetra.means.OutilTool;
import com.peltetra.means.ResourceUtil;
import com.peltetra.msdk.api.sdk.ZsPlatform;

/**
 * SDK 页面弹窗基类：显示时登记到 ZsPlatform.dialogs，关闭时移除。
 * show/dismiss/close 可在任意线程调用，实际操作都转到主线程执行。
 */
public class RYDialog extends Dialog {

    /**
     * One handler, shared by all instances, used to hop onto the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public RYDialog(Context context) {
        super(context, OutilTool.getIdByName("ry_style_dialog", "style", context));
    }

    public RYDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private static boolean onMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    public void show() {
        if (!onMain()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    // Re-enters show on the main thread, where the onMain check now passes.
                    show();
                }
            });
            return;
        }
        super.show();
        // The contains check keeps the list free of duplicates when show runs again on a dialog
        // that is already registered.
        if (!ZsPlatform.dialogs.contains(this)) {
            ZsPlatform.dialogs.add(this);
        }
    }

    @Override
    public void dismiss() {
        if (!onMain()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            return;
        }
        ZsPlatform.dialogs.remove(this);
        super.dismiss();
    }

    /** 关闭弹窗；未显示或已关闭时不做任何事 */
    public void close() {
        if (!onMain()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    close();
                }
            });
            return;
        }
        // When the dialog is not showing, only its list entry is dropped, so a registered but
        // hidden dialog is still cleaned out.
        if (isShowing()) {
            dismiss();
        } else {
            ZsPlatform.dialogs.remove(this);
        }
    }

    /** 按名称加载布局并设为内容 */
    protected View setContentByName(String layout) {
        View root = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(), layout), null);
        setContentView(root);
        return root;
    }

    /**
     * Returns null when the id is not in the current content; callers use the result without a
     * check, so the layout must contain the view.
     */
    protected <T extends View> T viewByName(String id) {
        return findViewById(ResourceUtil.getViewId(getContext(), id));
    }

    /** 关闭按钮 btn_web_close：点击关闭弹窗 */
    protected View closeButton() {
        // Any layout that uses this must contain a view named btn_web_close.
        View close = viewByName("btn_web_close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return close;
    }

    /** 打开 H5 页面，并装上 H5 桥 RyWebScriptInterface（JS 对象名 "android"，与闪屏页一致） */
    protected void loadWeb(WebView webView, String url, RequestManager requestManager, boolean cancelable) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // The bridge receives this dialog and the cancelable flag, so the page can act on the
        // dialog that hosts it.
        webView.addJavascriptInterface(new RyWebScriptInterface(this, requestManager, cancelable), "android");
        webView.loadUrl(url);
    }
}
