/*
 * A full overlay inflated from ry_welcome_page. Because it is clickable it consumes touches, so
 * views under it get none. While it holds focus, dispatchKeyEvent swallows every key, the back key
 * included.
 */
package com.calleVik.view.com;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.peltetra.means.ResourceUtil;

/**
 * 启动闪屏：盖在游戏界面上（健康游戏忠告），显示期间拦下触摸与按键，由调用方按时移除。
 */
public class Ry_WelcomePage extends RelativeLayout {

    public Ry_WelcomePage(Activity activity) {
        super(activity);
        LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "ry_welcome_page"), this, true);
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return true;
    }
}
