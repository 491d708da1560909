/*
 * Tests of the payment entry points. pay refuses until the player is logged in and then answers
 * according to Payment's paid flag. fakePay shows buttons that report success or failure to a
 * listener. setUp starts the stub server before each test, and tearDown resets the paid flag and
 * stops the environment so a test that sets paid to true cannot affect the next.
 */
package com.peltetra.msdk.api.sdk;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.beltavo.rongyaoaz.example.GameActivity;
import com.peltetra.TestEnv;
import com.peltetra.msdk.ZSwanCore;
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


@RunWith(RobolectricTestRunner.class)
public class ChannelPayTest {

    @Before
    public void setUp() {
        TestEnv.startServer();
    }

    @After
    public void tearDown() {
        Payment.setPaidForTest(false);
        TestEnv.stop();
    }

    @Test
    public void channelPayNeedsLoginThenAnswersUnpaidOrPaid() throws Exception {
        GameActivity a = TestEnv.start();
        // Before any login the pay call fails with code 2 and a toast asking the player to log in
        // first.
        ZSwanCore.getInstance().pay(a, TestEnv.order("cp1"));
        TestEnv.waitFor(() -> TestEnv.got("payCallback 2"));
        assertEquals("请先登录账号", ShadowToast.getTextOfLatestToast());

        ZSwanCore.getInstance().login(a);
        TestEnv.waitFor(() -> TestEnv.got("LoginCallback 1"));
        // enterGameView hands a role to the channel; the wait checks that the role name from
        // TestEnv.role reached the quicksdk User before the second pay is made.
        ZSwanCore.getInstance().sendInfoAboutGame("enterGameView", TestEnv.role());
        TestEnv.waitFor(() -> User.getInstance().getGameRoleInfo() != null
                && "勇者".equals(User.getInstance().getGameRoleInfo().getGameRoleName()));

        // Clearing the callbacks lets the next assertion compare the whole list, so exactly one
        // payCallback, code 2 with errorMessage 未支付, must be recorded for cp2.
        GameActivity.CALLBACKS.clear();
        ZSwanCore.getInstance().pay(a, TestEnv.order("cp2"));
        TestEnv.waitFor(() -> TestEnv.got("payCallback"));
        assertEquals("[payCallback 2 Bundle[{errorMessage=未支付}]]", GameActivity.CALLBACKS.toString());

        // With the paid flag set, the same pay path answers with code 1.
        Payment.setPaidForTest(true);
        ZSwanCore.getInstance().pay(a, TestEnv.order("cp3"));
        TestEnv.waitFor(() -> TestEnv.got("payCallback 1"));
    }

    @Test
    public void fakePayReportsEachButton() throws Exception {
        GameActivity a = TestEnv.start();
        // The listener records each result with its gameOrder in arrival order, so the expected
        // list also proves which order each button answered.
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
        ZSwanCore.getInstance().fakePay(a, TestEnv.order("f1"), listener);
        // Each fakePay is answered by clicking one button before the next fakePay starts, so f1
        // gets success and f2 gets fail.
        TestEnv.click("btn_fake_pay_success");
        ZSwanCore.getInstance().fakePay(a, TestEnv.order("f2"), listener);
        TestEnv.click("btn_fake_pay_fail");
        TestEnv.waitFor(() -> results.size() == 2);
        assertEquals("[success f1, fail f2]", results.toString());
    }
}
