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
 * 服务器拦截登录/支付时的提示。样式 1：只有“确定”（回调 1）；样式 2：另有“前往查看”（回调 2，调用方打开链接）。
 */
public class SdkDialog_LoginPay_intercept extends RyComDialog {

    private final TgSdkResultListener mListener;
    private final int mStyle;
    private final String mMessage;

    public SdkDialog_LoginPay_intercept(Context context, TgSdkResultListener listener, int style, String message) {
        super(context);
        mListener = listener;
        mStyle = style;
        mMessage = message;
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
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report(1);
            }
        });
        Button other = root.findViewById(OutilTool.getIdByName("btn_dialog_other", "id", ctx));
        if (mStyle == 2) {
            other.setText("前往查看");
            other.setVisibility(View.VISIBLE);
            other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    report(2);
                }
            });
        }
    }

    private void report(int code) {
        dismiss();
        if (mListener != null) {
            mListener.onCallback(code, new Bundle());
        }
    }
}
