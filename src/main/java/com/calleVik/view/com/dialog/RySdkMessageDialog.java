/*
 * Base for the SDK message dialogs. Subclasses only choose the title, message, button texts and
 * whether the dialog can be cancelled. onCreate inflates ry_sdk_message_dialog, fills in the texts
 * and wires the buttons to report(). report() dismisses the dialog and then calls the listener
 * with the button's code and an empty Bundle.
 */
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
 * ry_sdk_message_dialog 提示弹窗：标题、内容、确认按钮（关闭并回调 1）；otherText 不为空时另有一个按钮（关闭并回调 2）。
 */
abstract class RySdkMessageDialog extends RyComDialog {

    /**
     * May be null, in which case the buttons only close the dialog.
     */
    private final TgSdkResultListener mListener;
    private final String mTitle;
    private final String mMessage;
    private final String mButtonText;
    private final String mOtherText;

    RySdkMessageDialog(Context context, TgSdkResultListener listener, boolean cancelable, String title,
                       String message, String buttonText, String otherText) {
        super(context);
        mListener = listener;
        mTitle = title;
        mMessage = message;
        mButtonText = buttonText;
        mOtherText = otherText;
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context ctx = getContext();
        // The content must be set before viewByName, which finds views inside it.
        View root = View.inflate(ctx, OutilTool.getIdByName("ry_sdk_message_dialog", "layout", ctx), null);
        setContentView(root);
        ((TextView) viewByName("tv_dialog_title")).setText(mTitle);
        ((TextView) viewByName("tv_dialog_message")).setText(mMessage);
        Button confirm = viewByName("btn_dialog_confirm");
        confirm.setText(mButtonText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report(1);
            }
        });
        // With null other text, the second button keeps whatever the layout defines and gets no
        // click listener.
        if (mOtherText != null) {
            Button other = viewByName("btn_dialog_other");
            other.setText(mOtherText);
            other.setVisibility(View.VISIBLE);
            other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    report(2);
                }
            });
        }
    }

    /**
     * Always dismisses, even with a null listener. The callback comes after the dismiss, with code
     * 1 for confirm, 2 for the other button and a new empty Bundle each time.
     */
    private void report(int code) {
        dismiss();
        if (mListener != null) {
            mListener.onCallback(code, new Bundle());
        }
    }
}
