/*
 * Shows a small non-cancelable badge with the given age rating; for example, 12 renders as "12+",
 * a line break and the notice text. Its window is pinned to the top-left corner and does not dim
 * what lies behind it. FLAG_NOT_TOUCH_MODAL and FLAG_NOT_FOCUSABLE let outside touches and key
 * input reach the window beneath. Every tap on the text is forwarded to
 * BaseZHwanCore.showDebugDialogByMultiClick, which keeps the click count.
 */
package com.calleVik.view.com;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.peltetra.msdk.BaseZHwanCore;

/**
 * 适龄提示角标：登录期间浮在左上角，不挡操作、不抢焦点（连点 12 次为调试入口）；游戏进服后由调用方关闭，可再次显示。
 */
public class RyAgeTipsFloatDialog extends RyComDialog {

    private final int mAgeTips;

    public RyAgeTipsFloatDialog(Context context, int ageTips) {
        super(context);
        mAgeTips = ageTips;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentByName("ry_age_tips_float_dialog");
        TextView tvAgeTips = viewByName("tv_age_tips");
        tvAgeTips.setText(mAgeTips + "+\n适龄提示");
        // 隐藏的调试入口：连点 12 次弹出调试密码框
        tvAgeTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseZHwanCore.showDebugDialogByMultiClick();
            }
        });
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.TOP | Gravity.START);
    }
}
