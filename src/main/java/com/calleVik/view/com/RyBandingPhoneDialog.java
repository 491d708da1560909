/*
 * Prompts for a phone number and code to bind a phone, with three buttons. "Get code" checks that
 * the trimmed phone is 11 characters long, and confirm also requires a non-empty code. Both then
 * call Smcode or Smbangding on a RequestManager created in onCreate, for
 * LoginInfomayi.zhognshangAccount and OutilInfo.getZsAndroidId. Replies go to Answer: a successful
 * bind stores the phone and dismisses, and a code reply only toasts. Skip dismisses, and it also
 * calls ignoreUserLoginDays when setOpenType(1) was called first.
 */
package com.calleVik.view.com;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.means.OutilInfo;
import com.peltetra.msdk.api.LoginInfomayi;
import com.peltetra.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 绑定手机提示：输入手机号取验证码（Smcode）后绑定（Smbangding）；可跳过，登录后自动弹出（openType 1）时跳过会告知服务器暂不提醒。
 */
public class RyBandingPhoneDialog extends RyComDialog {

    /**
     * Defaults to 0, so skip notifies the server only after setOpenType(1) has been called.
     */
    private int mOpenType;
    private EditText etPhone;
    private EditText etCode;

    public RyBandingPhoneDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    public void setOpenType(int openType) {
        mOpenType = openType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentByName("ry_banding_phone_dialog");
        // Created in each onCreate from this dialog's context, shared by the three click handlers.
        final RequestManager requestManager = new RequestManager(getContext());
        etPhone = viewByName("et_banding_phone");
        etCode = viewByName("et_banding_code");
        viewByName("btn_banding_get_code").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked, not the characters: "12345678901" passes, and so
                // would eleven letters, while a ten-digit "1381234567" fails.
                if (phone().length() != 11) {
                    ToastUtils.showToast(getContext(), "请输入正确的手机号");
                    return;
                }
                requestManager.Smcode(LoginInfomayi.zhognshangAccount, phone(), OutilInfo.getZsAndroidId(), "2",
                        new Answer(false), true);
            }
        });
        viewByName("btn_banding_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = etCode.getText().toString().trim();
                if (phone().length() != 11 || code.isEmpty()) {
                    ToastUtils.showToast(getContext(), "请输入手机号和验证码");
                    return;
                }
                requestManager.Smbangding(code, LoginInfomayi.zhognshangAccount, phone(), OutilInfo.getZsAndroidId(),
                        new Answer(true), true);
            }
        });
        viewByName("btn_banding_skip").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOpenType == 1) {
                    // No callback is passed, so the dialog closes at once without waiting for the
                    // server's answer.
                    requestManager.ignoreUserLoginDays();
                }
                dismiss();
            }
        });
    }

    private String phone() {
        return etPhone.getText().toString().trim();
    }

    /** 服务器应答：提示 info；绑定成功时记下手机号并关闭 */
    private class Answer implements RequestCallBack {
        /**
         * True for the bind request and false for the code request; it decides whether a
         * successful reply closes the dialog.
         */
        private final boolean mBind;

        Answer(boolean bind) {
            mBind = bind;
        }

        @Override
        public void onRequestSuccess(String response) {
            try {
                JSONObject json = new JSONObject(response);
                boolean ok = json.optBoolean("status");
                String info = json.optString("info");
                if (ok && mBind) {
                    // Reads the field again when the reply arrives, so a number edited while the
                    // request was in flight is the one that gets stored.
                    LoginInfomayi.zhognshangPhone = phone();
                    ToastUtils.showToast(getContext(), "绑定成功");
                    dismiss();
                } else {
                    // A successful code request shows the "code sent" text; any failure shows the
                    // server's info, which is empty when the key is missing.
                    ToastUtils.showToast(getContext(), ok ? "验证码已发送" : info);
                }
            } catch (Exception e) {
                // A reply that is not valid JSON is reported to the user as a network error.
                ToastUtils.showToast(getContext(), "网络错误");
            }
        }

        @Override
        public void onRequestError(String msg) {
            ToastUtils.showToast(getContext(), "网络错误");
        }

        @Override
        public void onRequestTimeout(String msg) {
            ToastUtils.showToast(getContext(), "网络请求超时");
        }
    }
}
