/*
 * Builds a welcome strip pinned to the top of the screen from the layout ry_login_welcome_dialog.
 * It greets the given name, or the uid when the name is missing. The window is set up so that
 * touches and keys keep reaching the screen beneath it. show() sets a 2000 ms timer on the main
 * looper that closes the strip.
 */
package com.calleVik.view.com;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 登录成功后的欢迎条：顶部显示“xxx，欢迎回来”，不挡操作，2 秒后自动关闭。
 */
public class RyLoginWelcomeDialog extends RyComDialog {

    private final String mName;
    private final String mUid;

    public RyLoginWelcomeDialog(Context context, String name, String uid) {
        super(context);
        mName = name;
        mUid = uid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentByName("ry_login_welcome_dialog");
        // The uid is used when the name is null, empty or the literal text "null", so a name of
        // "null" is never shown as a greeting.
        String name = TextUtils.isEmpty(mName) || "null".equals(mName) ? mUid : mName;
        ((TextView) viewByName("tv_welcome_name")).setText(name + "，欢迎回来");
        Window window = getWindow();
        // NOT_TOUCH_MODAL passes touches outside the strip to the window behind it, and
        // NOT_FOCUSABLE keeps key input there, so play is not blocked while the strip is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.TOP);
    }

    @Override
    public void show() {
        super.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the dismiss if the strip was already closed before the 2000 ms timer
                // fired.
                if (isShowing()) {
                    dismiss();
                }
            }
        }, 2000);
    }
}
