/*
 * Shows a full-screen web page dialog. The cancelable flag given at construction controls back-key
 * cancelling, the close button's visibility and the value handed to the RyWebScriptInterface
 * bridge through loadWeb. The three-argument constructor defaults it to true, and outside taps
 * never cancel the dialog. The window is stretched to match its parent after the content is set.
 */
package com.calleVik.view.com;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.peltetra.core.RequestManager;

/**
 * 全屏 H5 页面（强制实名、游客限时）。不可取消时没有关闭按钮、返回键无效，只能由页面（H5 桥）关闭。
 */
public class RyFullScreenWebDialog extends RYDialog {

    private final String mUrl;
    private final RequestManager mRequestManager;
    private final boolean mCancelable;

    public RyFullScreenWebDialog(Context context, String url, RequestManager requestManager) {
        this(context, url, requestManager, true);
    }

    public RyFullScreenWebDialog(Context context, String url, RequestManager requestManager, boolean cancelable) {
        super(context);
        mUrl = url;
        mRequestManager = requestManager;
        mCancelable = cancelable;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentByName("ry_full_screen_web_dialog");
        closeButton().setVisibility(mCancelable ? View.VISIBLE : View.GONE);
        loadWeb(viewByName("full_screen_web_view"), mUrl, mRequestManager, mCancelable);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
}
