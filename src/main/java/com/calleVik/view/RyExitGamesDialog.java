/*
 * Both buttons dismiss before anything else runs, so the game's ExitCallback or the caller's
 * cancel listener always runs with the dialog already closed.
 */
package com.calleVik.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.calleVik.view.com.RyComDialog;
import com.peltetra.means.OutilString;
import com.peltetra.msdk.api.listener.TgPlatFormListener;
import com.peltetra.msdk.api.sdk.ZsPlatformPlugin;

/**
 * 退出确认：“退出游戏”关闭弹窗并回调 ExitCallback(1)；“继续游戏”只关闭弹窗（有取消监听时再交给它）。
 */
public class RyExitGamesDialog extends RyComDialog {

    private final TgPlatFormListener mListener;
    private final View.OnClickListener mCancelListener;

    public RyExitGamesDialog(Context context, TgPlatFormListener listener, ZsPlatformPlugin plugin,
                             View.OnClickListener cancelListener) {
        super(context);
        mListener = listener;
        mCancelListener = cancelListener;
        // Only taps outside the dialog are ignored here; nothing below handles the back key.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentByName("ry_exit_games_dialog");
        viewByName("btn_exit_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The bundle is empty, so only the code carries the result.
                mListener.ExitCallback(OutilString.PLATFORM_SUCCESS, new Bundle());
            }
        });
        viewByName("btn_exit_cancel").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With a null cancel listener, cancelling only closes the dialog. Otherwise the
                // listener receives the tapped button view.
                if (mCancelListener != null) {
                    mCancelListener.onClick(v);
                }
            }
        });
    }
}
