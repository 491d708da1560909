/* Stand-in for the QuickSDK channel SDK (com.quicksdk), which no registry serves: only the members the project calls, written from its callers. */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

/**
 * 渠道支付（计费）。这里没有真实的支付通道：默认一律回答未支付（PayNotifier.onFailed），
 * 只有测试自己调用 setPaidForTest(true) 后才回答支付成功。
 */
public class Payment {
    private static final Payment INSTANCE = new Payment();
    private static volatile boolean paidForTest;

    public static Payment getInstance() {
        return INSTANCE;
    }

    /** 仅供测试：true 时 pay 回答支付成功。 */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public void pay(Activity activity, final OrderInfo orderInfo, GameRoleInfo roleInfo) {
        final boolean paid = paidForTest;
        Log.d("quicksdk", "pay cpOrderID=" + orderInfo.getCpOrderID() + " amount=" + orderInfo.getAmount() + " paid=" + paid);
        QuickSDK.onMain(new Runnable() {
            @Override
            public void run() {
                PayNotifier notifier = QuickSDK.getInstance().payNotifier;
                if (notifier == null) {
                    return;
                }
                if (paid) {
                    notifier.onSuccess("QK" + System.currentTimeMillis(), orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
                } else {
                    notifier.onFailed(orderInfo.getCpOrderID(), "未支付", "");
                }
            }
        });
    }
}
