package com.soldano.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.peltetra.msdk.api.sdk.ZsPlatform;
import com.peltetra.utils.LogUtil;

import org.json.JSONObject;

import java.util.List;

/**
 * 网页选图：拍照（1002）、相册多选（1001），上传结果交回发起选图的网页（JS 函数 imagePickSuccess）。
 */
public class ImagePickerHelper {
    public static int MAX_COUNT = 9;
    public static Uri lastPhotoUri;

    public static void takePhoto(Activity activity) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "ry_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        lastPhotoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, lastPhotoUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, Constant.AR_REQUEST_TAKE_PHOTO);
    }

    public static void selectImageFromAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, MAX_COUNT > 1);
        activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), Constant.AR_REQUEST_CHOOSE_PHOTO);
    }

    public static void imagePickSuccess(final String json) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<? extends Dialog> dialogs = ZsPlatform.dialogs;
                for (int i = dialogs.size() - 1; i >= 0; i--) {
                    Dialog dialog = dialogs.get(i);
                    WebView webView = dialog.isShowing() && dialog.getWindow() != null ? findWebView(dialog.getWindow().getDecorView()) : null;
                    if (webView != null) {
                        webView.evaluateJavascript("imagePickSuccess(" + JSONObject.quote(json) + ")", null);
                        return;
                    }
                }
                LogUtil.e("imagePickSuccess: 没有可接收结果的网页");
            }
        });
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
