/*
 * Fills the ry_red_packet_detail_dialog layout from the Bundle passed to the constructor. It shows
 * the money with a 元 suffix, a title, some content and an official account name, and wires a copy
 * button and a close button. Each view is found by resource name through OutilTool.getIdByName
 * under the inflated root.
 */
package com.calleVik.view.com;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peltetra.means.OutilTool;
import com.peltetra.utils.ToastUtils;

/**
 * 红包详情：金额、标题、说明和公众号名（可复制）。
 */
public class RyRedPacketDetailDialog extends RYDialog {

    /**
     * Read with the keys money, detail_title, detail_content and official_account. A missing key
     * gives null, which the concatenation turns into the text "null元" for the money and which
     * setText shows as empty for the others.
     */
    private final Bundle mData;

    public RyRedPacketDetailDialog(Context context, Bundle data) {
        super(context);
        mData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Context ctx = getContext();
        View root = setContentByName("ry_red_packet_detail_dialog");
        ((TextView) root.findViewById(OutilTool.getIdByName("tv_money", "id", ctx))).setText(mData.getString("money") + "元");
        ((TextView) root.findViewById(OutilTool.getIdByName("tv_detail_title", "id", ctx))).setText(mData.getString("detail_title"));
        ((TextView) root.findViewById(OutilTool.getIdByName("tv_detail_content", "id", ctx))).setText(mData.getString("detail_content"));
        // Held in a final local, so the copy button always copies the value read when the dialog
        // was created.
        final String account = mData.getString("official_account");
        ((TextView) root.findViewById(OutilTool.getIdByName("tv_official_account", "id", ctx))).setText(account);
        root.findViewById(OutilTool.getIdByName("btn_copy_account", "id", ctx)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip is labelled official_account and holds the account text exactly as
                // displayed.
                cm.setPrimaryClip(ClipData.newPlainText("official_account", account));
                ToastUtils.showToast(ctx, "公众号已复制");
            }
        });
        root.findViewById(OutilTool.getIdByName("btn_close", "id", ctx)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
