/*
 * Shows a two-button alert. setMessage, setPositiveButton and setNegativeButton store texts and
 * listeners that onCreate applies once, so they must be called before the first show. Each button
 * runs its listener if one was given, otherwise it closes the dialog. A given listener is not
 * followed by close, so it must dismiss the dialog itself if that is wanted. The back key and
 * outside taps never cancel it.
 */
package com.calleVik.view.com;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 提示框：一段提示与两个按钮；按钮监听为 null 时点击只关闭提示框。不可取消。
 */
public class RyAlertDialog extends RYDialog {

    /**
     * Defaults used when the matching setter is never called: an empty message and the default
     * confirm and cancel labels.
     */
    private String mMessage = "";
    private String mPositiveText = "确定";
    private String mNegativeText = "取消";
    private View.OnClickListener mPositiveListener;
    private View.OnClickListener mNegativeListener;

    public RyAlertDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        mPositiveText = text;
        mPositiveListener = listener;
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        mNegativeText = text;
        mNegativeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentByName("ry_alert_dialog");
        ((TextView) viewByName("tv_alert_message")).setText(mMessage);
        bind(viewByName("btn_alert_positive"), mPositiveText, mPositiveListener);
        bind(viewByName("btn_alert_negative"), mNegativeText, mNegativeListener);
    }

    /**
     * The listener is captured when onCreate runs, so setting a new one later does not rebind an
     * already created button.
     */
    private void bind(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    close();
                }
            }
        });
    }
}
