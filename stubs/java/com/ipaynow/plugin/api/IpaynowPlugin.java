/* Stand-in for the IPayNow payment plugin (com.ipaynow.plugin), which no registry serves: only the members the project calls. */
package com.ipaynow.plugin.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.view.IpaynowLoading;

/**
 * 小程序支付插件（计费）。这里没有真实的支付通道：pay 默认回答 respCode "02"（取消），
 * 只有测试自己调用 setRespCodeForTest 后才回答别的结果。
 */
public class IpaynowPlugin {
    private static final IpaynowPlugin INSTANCE = new IpaynowPlugin();
    private static volatile String respCodeForTest = "02";

    private ReceivePayResult receiver;

    public static IpaynowPlugin getInstance() {
        return INSTANCE;
    }

    /** 仅供测试：设置 pay 的回答（"00" 成功、"01" 失败、"02" 取消、"03" 未知）。 */
    public static void setRespCodeForTest(String respCode) {
        respCodeForTest = respCode;
    }

    public IpaynowPlugin init(Context context) {
        return this;
    }

    public IpaynowPlugin unCkeckEnvironment() {
        return this;
    }

    public IpaynowLoading getDefaultLoading() {
        return new IpaynowLoading();
    }

    public IpaynowPlugin setMiniProgramEnv(int env) {
        return this;
    }

    public IpaynowPlugin setCustomLoading(IpaynowLoading loading) {
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    public void pay(String data) {
        final ReceivePayResult target = receiver;
        final ResponseParams response = new ResponseParams();
        response.respCode = respCodeForTest;
        response.errorCode = "00".equals(response.respCode) ? "" : "PE" + response.respCode;
        response.respMsg = "00".equals(response.respCode) ? "支付成功" : "02".equals(response.respCode) ? "用户取消支付" : "支付未完成";
        Log.d("ipaynow", "pay " + data + " -> " + response.respCode);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onIpaynowTransResult(response);
                }
            }
        });
    }
}
