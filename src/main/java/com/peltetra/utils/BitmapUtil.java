/*
 * Writes a Bitmap into the shared image collection through MediaStore and returns the new entry's
 * content Uri, or null when anything fails.
 */
package com.peltetra.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.OutputStream;

public class BitmapUtil {
    /**
     * 把图片以 JPEG 存入相册，返回相册中的 Uri；图片为空或保存失败时返回 null。可在工作线程调用。
     */
    public static Uri saveImageToAlbum2(Activity activity, String fileName, Bitmap bitmap) {
        if (activity == null || bitmap == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // RELATIVE_PATH exists only from Android Q, so on older systems the row is inserted with
        // just the display name and MIME type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        try {
            // Inserting the row first produces the Uri that the JPEG bytes are then streamed into;
            // a null Uri or a null stream ends the call with null.
            Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            OutputStream os = activity.getContentResolver().openOutputStream(uri);
            if (os == null) {
                return null;
            }
            // Quality 100 is the top of JPEG's 0–100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.close();
            LogUtil.d("图片已保存到相册：" + uri);
            return uri;
        } catch (Exception e) {
            LogUtil.e("saveImageToAlbum2 " + e);
            return null;
        }
    }
}
