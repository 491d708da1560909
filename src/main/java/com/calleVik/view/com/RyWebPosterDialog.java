/*
 * Shows a web page in a dialog sized from the screen. scale times the screen width in portrait, or
 * the height in landscape, gives one side, and the ratio pair gives the other. The page is loaded
 * through loadWeb with ZsPlatform.requestManager. The close button is shown or hidden by the
 * showClose flag.
 */
package com.calleVik.view.com;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.peltetra.msdk.api.sdk.ZsPlatform;

/**
 * 海报/二维码展示：按屏幕比例缩放的网页弹窗。
 * scale：竖屏占屏宽、横屏占屏高的比例；高:宽 竖屏为 portraitHeight:portraitWidth，横屏为 landHeight:landWidth。
 */
public class RyWebPosterDialog extends RYDialog {

    private final String mUrl;
    private final boolean mCancelable;
    private final boolean mShowClose;
    private final double mScale;
    private final int mPortraitHeight, mPortraitWidth, mLandHeight, mLandWidth;

    public RyWebPosterDialog(Context context, String url) {
        // Defaults: cancelable, close button shown, scale 0.8, portrait height to width 4:3,
        // landscape height to width 3:4.
        this(context, url, true, true, 0.8, 4, 3, 3, 4);
    }

    /**
     * @param cancelable 点击外部或返回键可关闭，并传给 H5 桥
     * @param showClose  显示关闭按钮
     */
    public RyWebPosterDialog(Context context, String url, boolean cancelable, boolean showClose, double scale,
                             int portraitHeight, int portraitWidth, int landHeight, int landWidth) {
        super(context);
        mUrl = url;
        mCancelable = cancelable;
        mShowClose = showClose;
        mScale = scale;
        mPortraitHeight = portraitHeight;
        mPortraitWidth = portraitWidth;
        mLandHeight = landHeight;
        mLandWidth = landWidth;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentByName("ry_web_poster_dialog");
        closeButton().setVisibility(mShowClose ? View.VISIBLE : View.GONE);
        WebView webView = viewByName("wv_poster");
        webView.setBackgroundColor(Color.TRANSPARENT);
        loadWeb(webView, mUrl, ZsPlatform.requestManager, mCancelable);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Orientation is read only here, so the size is fixed at creation. Example, portrait on a
        // 1080 px wide screen: width = 864 and height = 864 * 4 / 3 = 1152.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.height = (int) (dm.heightPixels * mScale);
            // Multiplying before dividing keeps integer precision. Example, landscape on a 1080 px
            // high screen: height = 864 and width = 864 * 4 / 3 = 1152. mLandHeight and
            // mPortraitWidth must be non-zero, or the integer division throws ArithmeticException.
            lp.width = lp.height * mLandWidth / mLandHeight;
        } else {
            lp.width = (int) (dm.widthPixels * mScale);
            lp.height = lp.width * mPortraitHeight / mPortraitWidth;
        }
        getWindow().setAttributes(lp);
        // The transparent background leaves the page and the layout as the only visible content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
