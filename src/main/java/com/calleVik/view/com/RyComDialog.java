/*
 * Serves as a plain base dialog without a title bar, constructed with the default theme.
 * setContentByName sets ry_style_dialog on the context before inflating the named layout. A
 * dismiss from a non-main thread is posted to the main thread. Unlike RYDialog, it keeps no
 * registry of shown dialogs and does not redirect show.
 */
package com.calleVik.view.com;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import com.peltetra.means.OutilTool;
import com.peltetra.means.ResourceUtil;

/**
 * SDK 普通弹窗基类（无标题）；主题与布局由子类设置。dismiss 可在任意线程调用。
 */
public class RyComDialog extends Dialog {

    public RyComDialog(Context context) {
        super(context);
        // The window feature is requested in the constructor, before onCreate sets any content,
        // which the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Calls super.dismiss directly in the posted task, because the thread check is
                    // no longer needed once it runs on the main thread.
                    RyComDialog.super.dismiss();
                }
            });
            return;
        }
        super.dismiss();
    }

    /** 套用 ry_style_dialog 主题，按名称加载布局并设为内容 */
    protected View setContentByName(String layout) {
        Context context = getContext();
        // The theme is set before inflation so that the inflated views pick up its attributes.
        context.setTheme(OutilTool.getIdByName("ry_style_dialog", "style", context));
        View root = View.inflate(context, ResourceUtil.getLayoutId(context, layout), null);
        setContentView(root);
        return root;
    }

    /** 同上，另外点 button 时关闭弹窗并交给 then */
    protected void setContentByName(String layout, String button, final View.OnClickListener then) {
        setContentByName(layout);
        viewByName(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before then runs; then is called without a null check, so it must be
                // non-null.
                dismiss();
                then.onClick(v);
            }
        });
    }

    protected <T extends View> T viewByName(String id) {
        return findViewById(ResourceUtil.getViewId(getContext(), id));
    }
}
