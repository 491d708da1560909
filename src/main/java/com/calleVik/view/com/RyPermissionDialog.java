/*
 * Shows a caller-supplied explanation after a permission was refused. The press of its single
 * confirm button goes to the listener, which decides what happens next. Because the dialog is not
 * cancelable, neither the back key nor a tap outside closes it.
 */
package com.calleVik.view.com;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 权限被拒后的说明弹窗：显示调用方给的说明，点击按钮后关闭并交给监听（去设置页或重新申请）。不可取消。
 */
public class RyPermissionDialog extends RyComDialog {

    public interface RyPermissionListener {
        void onClick(View view);
    }

    private final String mMessage;
    private final RyPermissionListener mListener;

    public RyPermissionDialog(Context context, String message, RyPermissionListener listener) {
        super(context);
        mMessage = message;
        mListener = listener;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentByName("ry_permission_dialog", "btn_permission_confirm", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must not be null, because it is called without a check. It receives
                // the clicked button view.
                mListener.onClick(v);
            }
        });
        ((TextView) viewByName("tv_permission_message")).setText(mMessage);
    }
}
