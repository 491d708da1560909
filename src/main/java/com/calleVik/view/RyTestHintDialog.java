/*
 * Shows a non-cancelable notice that the build runs in a test environment. Its only button, bound
 * through RyComDialog.setContentByName, first dismisses the dialog and then calls the listener's
 * authSuccess, so the caller's flow continues only after the user confirms.
 */
package com.calleVik.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.calleVik.view.com.RyComDialog;

/**
 * 测试包提示：说明当前为测试环境，点“我知道了”后关闭并继续初始化（authSuccess）。不可取消。
 */
public class RyTestHintDialog extends RyComDialog {

    /**
     * Called once per confirm click without a null check, so callers must pass a non-null
     * listener.
     */
    public interface ActionListener {
        void authSuccess();
    }

    private final ActionListener mListener;

    public RyTestHintDialog(Context context, ActionListener listener) {
        super(context);
        mListener = listener;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentByName("ry_test_hint_dialog", "btn_test_hint_confirm", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.authSuccess();
            }
        });
    }
}
