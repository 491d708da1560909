/*
 * Shows a web page under a title bar. setWebUrl must be called before the first show, because
 * onCreate reads mUrl and mTitle once to set the title and load the page through RYDialog.loadWeb.
 * The load uses the shared ZsPlatform.requestManager with cancelable set to true. The window is
 * then sized to 90% of the screen in both directions.
 */
package com.calleVik.view;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import com.calleVik.view.com.RYDialog;
import com.peltetra.msdk.api.sdk.ZsPlatform;

/**
 * 带标题栏的网页弹窗（如分享成功后的“福利”页），关闭按钮关闭。
 */
public class RyWebViewDialog extends RYDialog {

    private String mUrl = "";
    private String mTitle = "";

    public RyWebViewDialog(Context context) {
        super(context);
    }

    /**
     * Calls made after the dialog is created do not change the page or title already shown.
     */
    public void setWebUrl(String url, String title) {
        mUrl = url;
        mTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentByName("ry_web_view_dialog");
        ((TextView) viewByName("tv_web_title")).setText(mTitle);
        closeButton();
        loadWeb(viewByName("wv_web"), mUrl, ZsPlatform.requestManager, true);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Example: a 1080x2340 display gives a 972x2106 window, with the int cast dropping any
        // fraction.
        lp.width = (int) (dm.widthPixels * 0.9);
        lp.height = (int) (dm.heightPixels * 0.9);
        getWindow().setAttributes(lp);
    }
}
