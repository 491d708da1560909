package com.peltetra.msdk.api.sdk;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.beltavo.rongyaoaz.example.GameActivity;
import com.peltetra.GameRun;
import com.peltetra.TestEnv;
import com.peltetra.msdk.ZSwanCore;
import com.peltetra.msdk.api.LoginInfomayi;
import com.peltetra.msdk.api.listener.FakePayResultListener;
import com.quicksdk.Payment;
import com.quicksdk.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelPayTest {

    @Before
    public void setUp() {
        TestEnv.startServer();
        LoginInfomayi.zhognshangToken = "";
    }

    @After
    public void tearDown() {
        Payment.setPaidForTest(false);
        LoginInfomayi.zhognshangToken = "";
        StubServer.stop();
    }

    @Test
    public void channelPayNeedsLoginThenAnswersUnpaidOrPaid() throws Exception {
        GameActivity a = GameRun.start();
        ZSwanCore.getInstance().pay(a, GameRun.order("cp1"));
        TestEnv.waitFor(() -> GameRun.got("payCallback 2"));
        assertEquals("请先登录账号", ShadowToast.getTextOfLatestToast());

        ZSwanCore.getInstance().login(a);
        TestEnv.waitFor(() -> GameRun.got("LoginCallback 1"));
        ZSwanCore.getInstance().sendInfoAboutGame("enterGameView", GameRun.role());
        TestEnv.waitFor(() -> User.getInstance().getGameRoleInfo() != null
                && "勇者".equals(User.getInstance().getGameRoleInfo().getGameRoleName()));

        GameActivity.CALLBACKS.clear();
        ZSwanCore.getInstance().pay(a, GameRun.order("cp2"));
        TestEnv.waitFor(() -> GameRun.got("payCallback"));
        assertEquals("[payCallback 2 Bundle[{errorMessage=未支付}]]", GameActivity.CALLBACKS.toString());

        Payment.setPaidForTest(true);
        ZSwanCore.getInstance().pay(a, GameRun.order("cp3"));
        TestEnv.waitFor(() -> GameRun.got("payCallback 1"));
    }

    @Test
    public void fakePayReportsEachButton() throws Exception {
        GameActivity a = GameRun.start();
        final List<String> results = new ArrayList<>();
        FakePayResultListener listener = new FakePayResultListener() {
            @Override
            public void onPaySuccess(Bundle data) {
                results.add("success " + data.getString("gameOrder"));
            }

            @Override
            public void onPayFail(Bundle data) {
                results.add("fail " + data.getString("gameOrder"));
            }
        };
        ZSwanCore.getInstance().fakePay(a, GameRun.order("f1"), listener);
        GameRun.view("btn_fake_pay_success").performClick();
        ZSwanCore.getInstance().fakePay(a, GameRun.order("f2"), listener);
        GameRun.view("btn_fake_pay_fail").performClick();
        TestEnv.waitFor(() -> results.size() == 2);
        assertEquals("[success f1, fail f2]", results.toString());
    }
}
