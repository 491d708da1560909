/*
 * Shows an order map's goodName and money, e.g. GameActivity.order() gives 商品：60元宝 and 金额：6 元; a
 * missing key shows as null. Each button closes the dialog and then calls the listener with every
 * order field copied into a Bundle.
 */
package com.calleVik.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calleVik.view.com.RyComDialog;
import com.peltetra.msdk.api.listener.FakePayResultListener;
import com.peltetra.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 模拟支付：显示订单的商品与金额，“支付成功”/“支付失败”两个按钮各自关闭弹窗并回调监听（带上订单字段）。不可取消。
 */
public class RyFakePayDialog extends RyComDialog {

    /**
     * Read each time orderBundle runs, so it reports the map as it stands at the tap.
     */
    private final HashMap<String, String> mPayMap;
    private final FakePayResultListener mListener;

    public RyFakePayDialog(Context context, HashMap<String, String> payMap, FakePayResultListener listener) {
        super(context);
        mPayMap = payMap;
        mListener = listener;
        // Not cancelable, so back presses leave it open and the result comes from one of the two
        // buttons.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentByName("ry_fake_pay_dialog");
        ((TextView) viewByName("tv_fake_pay_goods")).setText("商品：" + mPayMap.get("goodName"));
        ((TextView) viewByName("tv_fake_pay_money")).setText("金额：" + mPayMap.get("money") + " 元");
        viewByName("btn_fake_pay_success").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("模拟支付成功");
                dismiss();
                mListener.onPaySuccess(orderBundle());
            }
        });
        viewByName("btn_fake_pay_fail").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("模拟支付失败");
                dismiss();
                Bundle bundle = orderBundle();
                // The failure bundle holds the order fields plus errorMessage.
                bundle.putString("errorMessage", "模拟支付失败");
                mListener.onPayFail(bundle);
            }
        });
    }

    /**
     * Builds a new Bundle on every call and leaves the map unchanged.
     */
    private Bundle orderBundle() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : mPayMap.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }
}
