/*
 * Decides where each navigation goes. http and https return false, so the WebView loads them
 * itself. Any other scheme, or none, is sent to the system as an ACTION_VIEW intent and reported
 * as handled.
 */
package com.calleVik.view.com;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peltetra.utils.LogUtil;

/**
 * SDK 网页的 WebViewClient：http(s) 页面留在 WebView 内打开，其它协议（如支付、应用跳转）交给系统。
 */
public class RyWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The WebView's context may not be an Activity, and starting an activity from a
            // non-Activity context requires NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("无法打开链接：" + uri);
        }
        // Returns true even when no app could open the link, so the WebView never tries to load an
        // unsupported scheme itself.
        return true;
    }
}
