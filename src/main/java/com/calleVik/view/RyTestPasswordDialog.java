/*
 * Guards a debug feature with a password prompt. On confirm it reads the expected value of
 * Constant.RM_DEBUG from MultiConfigHelper's properties and compares it with the trimmed input. A
 * match hands this dialog to the listener, which must dismiss it; a mismatch shows a toast and
 * leaves the dialog open. The cancel button dismisses it, but tapping outside does not.
 */
package com.calleVik.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.calleVik.view.com.RYDialog;
import com.peltetra.utils.LogUtil;
import com.peltetra.utils.ToastUtils;
import com.soldano.common.Constant;
import com.soldano.common.MultiConfigHelper;

/**
 * 调试入口密码框。密码是多渠道配置里 debug 项（Constant.RM_DEBUG）的值，未配置时任何输入都不通过；
 * 输对后交给监听（由监听关闭本框并打开调试面板）。
 */
public class RyTestPasswordDialog extends RYDialog {

    public interface ActionListener {
        void authSuccess(RYDialog dialog);
    }

    private final ActionListener mListener;

    public RyTestPasswordDialog(Context context, ActionListener listener) {
        super(context);
        mListener = listener;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentByName("ry_test_password_dialog");
        final EditText etPassword = viewByName("et_test_password");
        viewByName("btn_test_password_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on every click rather than once, so a changed config takes effect without
                // recreating the dialog; the "" default means an unset key can never match.
                String password = MultiConfigHelper.getMultiFile(getContext()).getProperty(Constant.RM_DEBUG, "");
                // Example: config "abc" accepts input " abc " after trimming, while an empty
                // config rejects every input, even an empty one, because isEmpty is checked first.
                if (!TextUtils.isEmpty(password) && password.equals(etPassword.getText().toString().trim())) {
                    LogUtil.d("调试密码验证通过");
                    // Passes this dialog without dismissing it, so closing it is left to the
                    // listener.
                    mListener.authSuccess(RyTestPasswordDialog.this);
                } else {
                    ToastUtils.showToast(getContext(), "密码错误");
                }
            }
        });
        viewByName("btn_test_password_cancel").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
