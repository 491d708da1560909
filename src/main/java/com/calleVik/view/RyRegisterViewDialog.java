/*
 * Builds a registration form on RyBaseDialog's shared form. On submit it fills the platform's
 * LoginInfomayi with the account, the password passed through OutilTool.encryptByPublic and a
 * pdata string, then calls RequestManager.loginRegist. A reply whose "status" is true stores the
 * plain account and password in fields, draws them onto a bitmap saved to the device's image
 * collection, and then logs in with loginByAccount. A failed save is only logged, and the login
 * still goes ahead.
 */
package com.calleVik.view;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.peltetra.core.RequestManager;
import com.peltetra.means.OutilTool;
import com.peltetra.msdk.api.LoginInfomayi;
import com.peltetra.msdk.api.sdk.ZsPlatform;
import com.peltetra.utils.LogUtil;
import com.peltetra.utils.ToastUtils;
import com.soldano.common.GameInfo;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 账号注册界面：注册成功后把账号密码截图存入相册，再用该账号登录。可转回账号密码登录。
 */
public class RyRegisterViewDialog extends RyBaseDialog {

    /**
     * Plain-text credentials of the last successful registration, read by saveImg; they stay empty
     * until a registration succeeds, so they must be set before saveImg runs.
     */
    private String mAccount = "";
    private String mPassword = "";

    public RyRegisterViewDialog(Context context, ZsPlatform platform, RequestManager requestManager, int loginType) {
        super(context, platform, requestManager, loginType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same form as RyTraditionalLoginDialog and differs only in its texts and the
        // last flag, which is false here and true there.
        setForm("注册账号", "注册并登录", "已有账号，去登录", false);
    }

    @Override
    protected void onSubmit(String account, String password) {
        register(account, password);
    }

    private void register(final String account, final String password) {
        // Writes into the platform's shared LoginInfomayi object, so these values stay set on it
        // after the request, whatever its outcome.
        LoginInfomayi loginInfo = mPlatform.loginInfo();
        loginInfo.putUserName(account);
        loginInfo.putpwWord(OutilTool.encryptByPublic(password));
        loginInfo.putPdata(OutilTool.addcommantinfo(mContext, GameInfo.getInstance().getWifiIp(),
                GameInfo.getInstance().getVersion()));
        mRequestManager.loginRegist(loginInfo, new TipsCallBack() {
            @Override
            public void onRequestSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing "status" key reads as false through optBoolean and counts as
                    // failure; the tip shows the server's "info" or the default text.
                    if (!json.optBoolean("status")) {
                        ToastUtils.showTips(mContext, json.optString("info", "注册失败"));
                        return;
                    }
                } catch (Exception e) {
                    // A reply that is not valid JSON shows the generic failure tip and stops, so
                    // neither the stored credentials nor the login state change.
                    ToastUtils.showTips(mContext, "注册失败");
                    return;
                }
                mAccount = account;
                mPassword = password;
                // The save is wrapped so that any failure, including the IOException thrown for a
                // null insert Uri, never blocks the login that follows.
                try {
                    saveImg();
                } catch (Exception e) {
                    LogUtil.d("账号保存失败..." + e);
                }
                loginByAccount(account, password);
            }
        }, true, false);
    }

    /** 把新注册的账号和密码画成图片存入相册（MediaStore） */
    public void saveImg() throws IOException {
        // Draws a 640x320 white bitmap with 36px black text at x=40 and baselines y=80, 170 and
        // 250; text wider than about 600px is cut off at the right edge.
        Bitmap bitmap = Bitmap.createBitmap(640, 320, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(36);
        canvas.drawText("请妥善保管您的账号密码", 40, 80, paint);
        canvas.drawText("账号：" + mAccount, 40, 170, paint);
        canvas.drawText("密码：" + mPassword, 40, 250, paint);

        ContentValues values = new ContentValues();
        // The file name carries the account, so account "abc" gives "ry_account_abc.png".
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "ry_account_" + mAccount + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        ContentResolver resolver = mContext.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // insert returns null when the row cannot be created; throwing here lets the catch in
        // register log the failure.
        if (uri == null) {
            throw new IOException("相册写入失败");
        }
        OutputStream out = resolver.openOutputStream(uri);
        // The finally block closes the stream even if compress throws; PNG is lossless, so the
        // quality value 100 has no effect.
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        ToastUtils.showToast(mContext, "账号密码已截图保存到相册");
    }
}
