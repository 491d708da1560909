/*
 * Explains the anti-addiction system, and its single confirm button dismisses the dialog. It
 * inflates its layout by name through OutilTool.getIdByName instead of the base setContentByName,
 * so the ry_style_dialog theme that helper applies is not set here.
 */
package com.calleVik.view.com;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.peltetra.means.OutilTool;

/**
 * 防沉迷系统说明弹窗，按钮“我知道了”关闭。
 */
public class RyAntiAddictionSystemDialog extends RyComDialog {

    public RyAntiAddictionSystemDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context ctx = getContext();
        View root = View.inflate(ctx, OutilTool.getIdByName("ry_anti_addiction_system_dialog", "layout", ctx), null);
        setContentView(root);
        root.findViewById(OutilTool.getIdByName("btn_anti_addiction_confirm", "id", ctx)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
