/*
 * Shows a debug panel whose text is built once in onCreate from GameInfo.toString and the
 * DebugUtils status and error fields, so reports arriving later do not update an open panel. The
 * show-log button calls setTestViewVisible and closes the panel. The copy button puts
 * Constant.payUrl on the clipboard as plain text, and close only dismisses.
 */
package com.calleVik.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calleVik.view.com.RyComDialog;
import com.peltetra.msdk.BaseZHwanCore;
import com.peltetra.utils.ToastUtils;
import com.soldano.common.Constant;
import com.soldano.common.DebugUtils;
import com.soldano.common.GameInfo;

/**
 * 调试面板：包体信息、各统计节点最后一次上报与异常日志（DebugUtils）、显示日志窗、复制支付链接。
 */
public class RyDebugDialog extends RyComDialog {

    public RyDebugDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentByName("ry_debug_dialog");
        // Captured as a final local so the click listeners can use it.
        final Context context = getContext();
        ((TextView) viewByName("tv_debug_info")).setText("游戏包体信息:\n" + GameInfo.getInstance().toString()
                + "\n\n统计节点:\n" + DebugUtils.statisticsStatus + "\n\n异常日志:" + DebugUtils.errorInfo);

        viewByName("btn_debug_show_log").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseZHwanCore.setTestViewVisible();
                dismiss();
            }
        });
        viewByName("btn_debug_copy_pay").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is text. The panel stays open after copying, so the toast shows
                // over it.
                clipboard.setPrimaryClip(ClipData.newPlainText("text", Constant.payUrl));
                ToastUtils.showToast(context, "支付链接已复制到粘贴板");
            }
        });
        viewByName("btn_debug_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
