package com.calleVik.view.com.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calleVik.view.com.RyComDialog;
import com.peltetra.means.OutilTool;
import com.peltetra.msdk.api.listener.TgSdkResultListener;

/**
 * 防沉迷强制退出提示：标题、内容、一个按钮；按钮关闭弹窗并回调（code 1）。forced 为 true 时不可取消。
 */
public class ry_hxmayi_SdkDialog_logout extends RyComDialog {

    private final TgSdkResultListener mListener;
    private final String mTitle;
    private final String mMessage;
    private final String mButtonText;

    public ry_hxmayi_SdkDialog_logout(Context context, TgSdkResultListener listener, boolean forced,
                                      String title, String message, String buttonText) {
        super(context);
        mListener = listener;
        mTitle = title;
        mMessage = message;
        mButtonText = buttonText;
        setCancelable(!forced);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context ctx = getContext();
        View root = View.inflate(ctx, OutilTool.getIdByName("ry_sdk_message_dialog", "layout", ctx), null);
        setContentView(root);
        ((TextView) root.findViewById(OutilTool.getIdByName("tv_dialog_title", "id", ctx))).setText(mTitle);
        ((TextView) root.findViewById(OutilTool.getIdByName("tv_dialog_message", "id", ctx))).setText(mMessage);
        Button confirm = root.findViewById(OutilTool.getIdByName("btn_dialog_confirm", "id", ctx));
        confirm.setText(mButtonText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onCallback(1, new Bundle());
                }
            }
        });
    }
}
