/*
 * A wait dialog with no title that cannot be cancelled, inflated from the layout
 * ry_wait_progress_dialog. show() and dismiss() check the calling thread. Off the main thread they
 * post the real call to a shared main-looper Handler and return at once.
 */
package com.calleVik.view.com;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import com.peltetra.means.OutilTool;

/**
 * 请求进行中的等待框，不可取消。show/dismiss 可在任意线程调用（转到主线程）。
 */
public class RyWaitProgressDialog extends Dialog {

    /**
     * One Handler is shared by every instance. A show followed by a dismiss posted from the same
     * worker thread therefore runs on the main thread in that order.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public RyWaitProgressDialog(Context context) {
        super(context);
        // A window feature must be requested before any content is set, which is why this runs in
        // the constructor, ahead of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context ctx = getContext();
        setContentView(View.inflate(ctx, OutilTool.getIdByName("ry_wait_progress_dialog", "layout", ctx), null));
        // The transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    RyWaitProgressDialog.super.show();
                }
            });
            // Returns before the dialog is shown, so isShowing() can still be false right after a
            // call from a worker thread.
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    RyWaitProgressDialog.super.dismiss();
                }
            });
            return;
        }
        super.dismiss();
    }
}
