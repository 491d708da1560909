package com.calleVik.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.webkit.WebView;

import com.beltavo.rongyaoaz.example.GameActivity;
import com.peltetra.TestEnv;
import com.peltetra.msdk.BaseZHwanCore;
import com.peltetra.msdk.api.LoginInfomayi;
import com.peltetra.msdk.api.sdk.ZsPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PayPageTest {

    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        game = TestEnv.loggedIn();
        GameActivity.CALLBACKS.clear();
    }

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    /** pay_signle with the order as a single-platform game sends it (its session included); returns the page's bridge. */
    private Object openPayPage(String gameOrder) throws Exception {
        HashMap<String, String> order = TestEnv.order(gameOrder);
        order.put("uid", LoginInfomayi.zhognshangUid);
        order.put("token", LoginInfomayi.zhognshangToken);
        ((ZsPlatform) BaseZHwanCore.sdkapi).pay_signle(game, order, 3);
        final WebView page = (WebView) TestEnv.view("wv_pay");
        TestEnv.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("pay.html?order="));
        assertTrue(BaseZHwanCore.isShowPayView);
        return shadowOf(page).getJavascriptInterface("androidPay");
    }

    private long storedPayments(String gameOrder) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(game.getDatabasePath("ry_jrtt_pay.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return android.database.DatabaseUtils.queryNumEntries(db, "jrtt_pay", "orderId = ?", new String[]{gameOrder});
        } finally {
            db.close();
        }
    }

    @Test
    public void pageReportedPaymentReachesGameAndIsReported() throws Exception {
        TestEnv.multi("isReport", "1");
        Object bridge = openPayPage("g1");
        assertTrue(StubServer.markPaid("g1"));
        bridge.getClass().getMethod("payResult", int.class, String.class).invoke(bridge, 1, "");
        TestEnv.waitFor(() -> TestEnv.got("payCallback 1"));
        assertFalse(BaseZHwanCore.isShowPayView);
        assertEquals(1, storedPayments("g1"));
        // after the 5 s wait the server confirms the order paid and the stored record goes
        TestEnv.waitFor(() -> storedPayments("g1") == 0);
    }

    @Test
    public void closingUnpaidOrMiniProgramUnpaidFails() throws Exception {
        openPayPage("g2");
        TestEnv.click("btn_web_close");
        TestEnv.waitFor(() -> TestEnv.got("payCallback 2 Bundle[{errorMessage=取消支付}]"));
        assertFalse(BaseZHwanCore.isShowPayView);

        GameActivity.CALLBACKS.clear();
        Object bridge = openPayPage("g3");
        bridge.getClass().getMethod("wxMinPay", String.class)
                .invoke(bridge, "{\"orderID\":\"g3\",\"data\":{\"res\":{\"data\":\"pages/pay?order=g3\"}}}");
        TestEnv.waitFor(() -> TestEnv.got("payCallback"));
        assertEquals("[payCallback 2 Bundle[{}]]", GameActivity.CALLBACKS.toString());
    }
}
