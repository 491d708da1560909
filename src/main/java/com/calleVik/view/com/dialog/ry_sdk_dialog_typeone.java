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
 * 一段提示加一个按钮；按钮关闭弹窗并回调（code 1）。
 */
public class ry_sdk_dialog_typeone extends RyComDialog {

    private final TgSdkResultListener mListener;
    private final String mMessage;
    private final String mButtonText;

    public ry_sdk_dialog_typeone(Context context, TgSdkResultListener listener, String message, String buttonText) {
        super(context);
        mListener = listener;
        mMessage = message;
        mButtonText = buttonText;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context ctx = getContext();
        View root = View.inflate(ctx, OutilTool.getIdByName("ry_sdk_message_dialog", "layout", ctx), null);
        setContentView(root);
        ((TextView) root.findViewById(OutilTool.getIdByName("tv_dialog_title", "id", ctx))).setText("提示");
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
