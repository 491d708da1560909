/*
 * Keeps one floating menu view per Activity and adds it to, or removes it from, that Activity's
 * window through WindowManager. showFloatView builds the view and its layout params the first time
 * it is needed, sizing them from the Activity's visible decor area, then attaches the view.
 * hideFloatView detaches the view but keeps it for reuse; releaseFloatView destroys it and clears
 * the singleton. The isFloatMenuShowing flag and getParent() checks together stop the view from
 * being added or removed twice. Clicks on the menu reach the listener registered through
 * setOnFloatClickListener.
 */
package com.peltetra.core.floatview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.soldano.common.GlobalVar;
import com.peltetra.msdk.api.LoginInfomayi;
import com.peltetra.utils.LogUtil;

import java.security.InvalidParameterException;

public class FloatViewManager implements FloatMenu {
    private static FloatViewManager instance;
    /**
     * Set true only after addView succeeds in showFloatMenu; cleared by hideFloatView and
     * releaseFloatMenu.
     */
    private volatile boolean isFloatMenuShowing = false;
    private boolean isFullscreen = false;
    private FloatMenuView mFloatMenuView;
    private WindowManager mWindowManager;
    private LayoutParams mFloatMenuViewParams;
    private Context mActivity;
    private OnFloatClickListener listener;

    public static final int ONCLICK_FLOATVIEW = 1;


    public void setOnFloatClickListener(OnFloatClickListener listener) {
        this.listener = listener;
    }

    public interface OnFloatClickListener {
        void onClick(int position);
    }


    /**
     * The constructor needs this check because createFloatMenuView and showFloatMenu later cast
     * the stored context to Activity.
     */
    public void checkActivityContext(Context context){
        if(context == null || !(context instanceof Activity))
        {
            throw new InvalidParameterException("Context must be activity");
        }
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument, until the float view is released.
     */
    public static FloatViewManager getFloatManager(Context context){
        if(instance == null)
        {
            instance = new FloatViewManager(context);
        }
        return instance;
    }

    private FloatViewManager(Context context)
    {
        checkActivityContext(context);
        mActivity = context;
        isFloatMenuShowing = false;
        isFullscreen = false;

        mWindowManager = (WindowManager)mActivity.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void showFloatView() {
        // When either condition holds, nothing is created or attached and isShowing keeps its old
        // value.
        if (LoginInfomayi.zhognshangToken.isEmpty() || GlobalVar.userHideFloatView){
            return;
        }

        LogUtil.d("显示浮窗");
        //没有实例化就重新实例化
        if(mActivity != null)
        {
            // The view and params are built once and reused across hide/show cycles; only
            // releaseFloatMenu sets them back to null.
            if(mFloatMenuView == null || mFloatMenuViewParams == null)
            {
                LogUtil.d("显示浮窗--创建新浮窗");
                createFloatMenuView(mActivity,isFullscreen);
            }
        }

        if(mActivity != null){
            LogUtil.d("显示浮窗--显示已有浮窗");
            showFloatMenu(mActivity);
        }
    }

    @Override
    public void hideFloatView() {
        if(mActivity != null && isFloatMenuShowing)
        {
            LogUtil.d("隐藏浮窗");
            // The view is notified before it is detached; the getParent check skips removeView on
            // a view that is not attached, which WindowManager rejects.
            mFloatMenuView.onHideFloatMenu();
            if(mFloatMenuView.getParent()!=null){
                mWindowManager.removeView(mFloatMenuView);
            }
            isFloatMenuShowing = false;
        }
    }

    @Override
    public void releaseFloatView() {
        releaseFloatMenu();
    }

    @Override
    public boolean isShowing() {
        return isFloatMenuShowing;
    }


    /**
     * 创建浮窗
     *
     * @param mContext
     * @param isFullscreen
     */
    private void createFloatMenuView(Context mContext, boolean isFullscreen) {
        // 获取Activity内容view的宽度
        Rect outRect = new Rect();
        ((Activity) mContext).getWindow().getDecorView()
                .getGlobalVisibleRect(outRect);
        // Taken from the decor view's visible rect: for example (0,0,1080,2340) gives 1080 by
        // 2340, which FloatMenuView uses to size and bound itself.
        int activity_width = outRect.right - outRect.left;
        int activity_height = outRect.bottom - outRect.top;

        // 获取浮窗的view，并计算它的大小，用来定位浮窗在屏幕上的坐标
        mFloatMenuView = new FloatMenuView(mContext, isFullscreen, activity_width,
                activity_height);

        mFloatMenuViewParams = new LayoutParams();
        // An application window type ties the view to the Activity's window rather than needing a
        // system overlay.
        mFloatMenuViewParams.type = LayoutParams.TYPE_APPLICATION;
        mFloatMenuViewParams.format = PixelFormat.RGBA_8888;
        // NOT_FOCUSABLE leaves key input with the Activity, and NO_LIMITS lets the view sit partly
        // off screen.
        mFloatMenuViewParams.flags = LayoutParams.FLAG_FULLSCREEN
                | LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | LayoutParams.FLAG_NOT_FOCUSABLE;

        // 调整悬浮窗出位置和大小
        mFloatMenuViewParams.gravity = Gravity.LEFT | Gravity.TOP;
        mFloatMenuViewParams.width = mFloatMenuView.getViewWidth();
        mFloatMenuViewParams.height = mFloatMenuView.getViewHeight();
        // With LEFT|TOP gravity these are pixel offsets from the top-left corner, so the menu
        // starts at the left edge, 100 pixels down.
        mFloatMenuViewParams.x = 0;
        mFloatMenuViewParams.y = 100;
        mFloatMenuView.setParams(mFloatMenuViewParams);

        mFloatMenuView.setOnFloatClickListener(new FloatMenuView.OnFloatClickListener() {
            @Override
            public void onClick(int position) {
                LogUtil.e("zss","Click");
                // The listener is read at click time, so it can be registered before or after the
                // view is created.
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
    }


    /**
     * 显示浮窗
     *
     * @param mContext
     */
    private synchronized void showFloatMenu(Context mContext) {
        // The view is added only when it is neither flagged as shown nor already attached, and the
        // Activity is not finishing.
        if (!isFloatMenuShowing && mFloatMenuView.getParent() == null&&!((Activity)mContext).isFinishing()) {
            mFloatMenuView.startFadeMenuIcon2();
            mWindowManager.addView(mFloatMenuView, mFloatMenuViewParams);
            isFloatMenuShowing = true;
        }

        // Runs on every show call, even when the view was already attached, so the unread
        // indicator is refreshed each time.
        if (mFloatMenuView != null){
            mFloatMenuView.updateUnreadView();
        }

    }

    /**
     * 释放浮窗
     */
    private synchronized void releaseFloatMenu() {

        if (mFloatMenuView != null) {
            // The view releases its own resources before it is detached from the window.
            mFloatMenuView.release();
            if (mWindowManager != null) {
                if(mFloatMenuView.getParent()!=null){
                    mWindowManager.removeView(mFloatMenuView);
                }
            }
        }

        // After release, mActivity is null, so showFloatView and hideFloatView return without
        // effect on this instance; the next getFloatManager builds a new one.
        isFloatMenuShowing = false;
        instance = null;

        mWindowManager = null;
        mFloatMenuView = null;
        mFloatMenuViewParams = null;
        mActivity = null;

    }

    /**
     * This and the following pass-through methods use mFloatMenuView directly, so call them only
     * after showFloatView has created the view and before a release.
     */
    public void startFadeMenuIcon(){
        mFloatMenuView.startFadeMenuIcon2();
    }

    public void hideFloatMsg(){
        mFloatMenuView.hideFloatMsg();
    }

    public void showFloatMsg(Context mContext,String title,String sender){
        mFloatMenuView.showFloatMsg(mContext, title, sender);
    }

    public void cancelFadeMenuIcon() {
        mFloatMenuView.cancelFadeMenuIcon();
    }

}
