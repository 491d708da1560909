/*
 * Shows a dialog whose album button opens the system image picker on the held activity with
 * request code Constant.AR_REQUEST_CHOOSE_PHOTO_QRCODE. Decoded text comes back as an
 * "EVENT_QRCODE_ON_READ" event on LiveEventBus, where one process-wide forever observer receives
 * it. Text starting with "http" gets uid and token query parameters added and opens in a
 * RyHalfScreenWebDialog; any other text shows a toast. The observer is attached on the first
 * onCreate and is never removed.
 */
package com.calleVik.view;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.calleVik.view.com.RYDialog;
import com.calleVik.view.com.RyHalfScreenWebDialog;
import com.peltetra.means.OutilTool;
import com.peltetra.msdk.api.LoginInfomayi;
import com.peltetra.msdk.api.sdk.ZsPlatform;
import com.peltetra.utils.LogUtil;
import com.peltetra.utils.ToastUtils;
import com.soldano.common.Constant;
import com.soldano.common.LiveEventBus;

/**
 * 二维码扫描：从相册选取二维码图片（请求码 Constant.AR_REQUEST_CHOOSE_PHOTO_QRCODE，由 ZsPlatform.onActivityResult 关闭本窗口并识别），
 * 识别结果（EVENT_QRCODE_ON_READ）为网址时带上当前 uid/token 在半屏页打开，由该页完成扫码确认。
 */
public class RyQRCodeDialog extends RYDialog {

    /**
     * Guards observeResult so that only one forever observer is attached across all instances;
     * without it, each dialog opened would add another observer, and one scan would open several
     * web dialogs.
     */
    private static boolean sObserving = false;
    private final Activity mActivity;

    public RyQRCodeDialog(Context context) {
        super(context);
        // Falls back to OutilTool.getTopActivityInstance when the context is not an Activity,
        // because startActivityForResult needs an Activity to call it on.
        mActivity = context instanceof Activity ? (Activity) context : OutilTool.getTopActivityInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeResult();
        setContentByName("ry_qrcode_dialog");
        viewByName("btn_qrcode_album").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                mActivity.startActivityForResult(intent, Constant.AR_REQUEST_CHOOSE_PHOTO_QRCODE);
            }
        });
        closeButton();
    }

    /**
     * Static and not tied to any dialog instance, so it uses ZsPlatform.context instead of this
     * dialog's context and keeps working after the dialog is dismissed.
     */
    private static void observeResult() {
        if (sObserving) {
            return;
        }
        sObserving = true;
        LiveEventBus.get().with("EVENT_QRCODE_ON_READ").observeForever(new Observer<Object>() {
            @Override
            public void onChanged(Object obj) {
                // String.valueOf turns a null event value into "null", which then falls to the
                // unrecognised branch.
                String text = String.valueOf(obj);
                LogUtil.d("二维码内容：" + text);
                if (text.startsWith("http")) {
                    String url = text + (text.contains("?") ? "&" : "?") + "uid=" + LoginInfomayi.zhognshangUid
                            + "&token=" + LoginInfomayi.zhognshangToken;
                    new RyHalfScreenWebDialog(ZsPlatform.context, url, ZsPlatform.requestManager).show();
                } else {
                    ToastUtils.showToast(ZsPlatform.context, "无法识别的二维码");
                }
            }
        });
    }
}
