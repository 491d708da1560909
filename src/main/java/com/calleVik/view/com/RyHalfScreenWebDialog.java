/*
 * Shows a half-screen web page dialog whose size is chosen once in onCreate from the orientation,
 * with the result copied into the static originWidth and originHeight. Closing depends on
 * mUserCancelable, which starts from the constructor flag and changes through setUserCancelable,
 * and on an optional mCloseListener. The close button and the back key both go through onClose: it
 * uses the listener first, else dismisses only when user-cancelable, else does nothing.
 * mCancelable never changes and is the value the web bridge receives.
 */
package com.calleVik.view.com;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.peltetra.core.RequestManager;
import com.peltetra.means.OutilTool;

/**
 * 半屏 H5 页面（实名认证、用户中心、消息中心、VIP 等）：竖屏贴底占半屏高，横屏居中占半屏宽。
 * 不可取消时关闭按钮隐藏，返回键无效，只能由页面（H5 桥）关闭；设置了关闭监听时，关闭按钮与返回键都交给监听处理。
 */
public class RyHalfScreenWebDialog extends RYDialog {

    /** 窗口初始宽高，H5 调整窗口后据此还原 */
    public static int originWidth;
    /**
     * Static, so both fields hold the size of the most recently created instance and are shared by
     * all instances.
     */
    public static int originHeight;

    private final String mUrl;
    private final RequestManager mRequestManager;
    private final boolean mCancelable;
    private boolean mUserCancelable;
    private View.OnClickListener mCloseListener;
    /**
     * Null until onCreate; setters called earlier only update fields, and the updateCloseView call
     * in onCreate then applies them.
     */
    private View mCloseView;

    public RyHalfScreenWebDialog(Context context, String url, RequestManager requestManager) {
        this(context, url, requestManager, true);
    }

    public RyHalfScreenWebDialog(Context context, String url, RequestManager requestManager, boolean cancelable) {
        super(context);
        mUrl = url;
        mRequestManager = requestManager;
        mCancelable = cancelable;
        // A changeable copy of the constructor flag, while mCancelable keeps the value as passed.
        mUserCancelable = cancelable;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentByName("ry_half_screen_web_dialog");
        mCloseView = viewByName("btn_web_close");
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose(v);
            }
        });
        updateCloseView();
        loadWeb(viewByName("half_screen_web_view"), mUrl, mRequestManager, mCancelable);

        Window window = getWindow();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (OutilTool.isPortrait(getContext())) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Example: portrait 1080x2340 gives full width by 1170 high, anchored to the bottom;
            // landscape 2340x1080 gives 1170 wide by full height, centered. MATCH_PARENT is stored
            // in the origin fields as -1.
            lp.height = dm.heightPixels / 2;
            lp.gravity = Gravity.BOTTOM;
        } else {
            lp.width = dm.widthPixels / 2;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;
        }
        window.setAttributes(lp);
        originWidth = lp.width;
        originHeight = lp.height;
    }

    /** 关闭按钮的处理交给调用方（不再直接关闭） */
    public void setCloseListener(View.OnClickListener listener) {
        mCloseListener = listener;
        updateCloseView();
    }

    /** 实名完成后页面允许用户自行关闭；可在 H5 桥线程调用 */
    public void setUserCancelable(final boolean cancelable) {
        mUserCancelable = cancelable;
        setCancelable(cancelable);
        if (mCloseView != null) {
            // The update is posted to the view, which runs it on the UI thread, because this
            // setter may be called from the bridge's thread; before onCreate only the field
            // changes.
            mCloseView.post(new Runnable() {
                @Override
                public void run() {
                    updateCloseView();
                }
            });
        }
    }

    private void updateCloseView() {
        if (mCloseView != null) {
            // The button is visible when either the user may close the dialog or a listener will
            // handle the click.
            mCloseView.setVisibility(mUserCancelable || mCloseListener != null ? View.VISIBLE : View.GONE);
        }
    }

    private void onClose(View v) {
        if (mCloseListener != null) {
            mCloseListener.onClick(v);
        } else if (mUserCancelable) {
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling, so back follows the same rules as the close button;
        // with no listener and user-cancel off, back does nothing.
        onClose(mCloseView);
    }
}
