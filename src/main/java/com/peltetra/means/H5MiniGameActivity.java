/*
 * Shows a web mini game in a full-screen WebView. start stores the caller's callback in a static
 * field and launches this Activity with the URL. The page reports its result through the
 * JavaScript bridge. deliver hands a result to the stored callback and clears the field, so
 * whichever comes first, the bridge report or onDestroy, is the one the caller receives. Only one
 * callback can be pending at a time.
 */
package com.peltetra.means;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peltetra.utils.LogUtil;

/**
 * H5 小游戏页面。页面通过桥 window.android.onFinish(true|false) 报告关卡结果；
 * 未报告就关闭时回调 onFinish(false)。回调只调用一次。
 */
public class H5MiniGameActivity extends Activity {
    private static final String EXTRA_URL = "url";
    /** 回调不能放进 Intent，保存在静态字段 */
    private static H5MiniGameCallback sCallback;
    private WebView webView;

    public static void start(Activity activity, String url, H5MiniGameCallback callback) {
        // This replaces any callback still pending, and that earlier callback will then never be
        // called.
        sCallback = callback;
        Intent intent = new Intent(activity, H5MiniGameActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        // Exposes MiniGameBridge to page script as window.android. Only methods marked
        // @JavascriptInterface can be called from the page.
        webView.addJavascriptInterface(new MiniGameBridge(), "android");
        String url = getIntent().getStringExtra(EXTRA_URL);
        LogUtil.d("小游戏: " + url);
        webView.loadUrl(url);
    }

    class MiniGameBridge {
        /**
         * WebView calls bridge methods on a background thread, so the work is posted to the UI
         * thread.
         */
        @JavascriptInterface
        public void onFinish(final boolean success) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("小游戏结束: " + success);
                    // deliver runs before finish. finish leads to onDestroy, which calls
                    // deliver(false), but by then the field is null, so the reported result is
                    // kept.
                    deliver(success);
                    finish();
                }
            });
        }
    }

    private static void deliver(boolean success) {
        // The field is read and cleared before the callback is called. A later onDestroy, or a
        // callback that starts another game, therefore cannot receive this result a second time.
        H5MiniGameCallback callback = sCallback;
        sCallback = null;
        if (callback != null) {
            callback.onFinish(success);
        }
    }

    @Override
    protected void onDestroy() {
        // Covers leaving through Back or a system close without any report from the page. If the
        // bridge already reported, this does nothing.
        deliver(false);
        webView.destroy();
        super.onDestroy();
    }
}
