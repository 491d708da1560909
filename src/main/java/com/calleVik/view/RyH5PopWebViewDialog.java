/*
 * Loads the given URL into a web view dialog with a close button, sized against the screen.
 */
package com.calleVik.view;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.calleVik.view.com.RYDialog;
import com.peltetra.core.RequestManager;

/**
 * 小游戏（H5）弹窗：居中显示页面，右上角可关闭，页面也可经 H5 桥 dismissH5PopDialog 关闭。
 */
public class RyH5PopWebViewDialog extends RYDialog {

    private final String mUrl;
    private final RequestManager mRequestManager;

    public RyH5PopWebViewDialog(Context context, String url, RequestManager requestManager) {
        super(context);
        mUrl = url;
        mRequestManager = requestManager;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentByName("ry_h5_pop_web_dialog");
        closeButton();
        loadWeb(viewByName("h5_pop_web_view"), mUrl, mRequestManager, true);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Uses integer arithmetic on the screen size: a 720x1280 display gives a 648x1024 window.
        getWindow().setLayout(dm.widthPixels * 9 / 10, dm.heightPixels * 8 / 10);
    }
}
