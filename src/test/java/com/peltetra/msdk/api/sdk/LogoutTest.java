/*
 * Tests that each way of ending a session clears LoginInfomayi's uid, token and account. session
 * concatenates the three, so an empty string means all three are empty. loggedIn also calls
 * showFolatcent, so the log-out paths run with it shown. zhuxiao and closeAccountWithUserInfo must
 * report LoginOutCallback 1, while tgreleaseResource must clear the session without adding any
 * callback.
 */
package com.peltetra.msdk.api.sdk;

import static org.junit.Assert.assertEquals;

import com.beltavo.rongyaoaz.example.GameActivity;
import com.peltetra.TestEnv;
import com.peltetra.msdk.ZSwanCore;
import com.peltetra.msdk.api.LoginInfomayi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @After
    public void tearDown() throws Exception {
        TestEnv.stop();
    }

    private static GameActivity loggedIn() throws Exception {
        GameActivity game = TestEnv.loggedIn();
        ZSwanCore.getInstance().showFolatcent();
        return game;
    }

    private static String session() {
        return LoginInfomayi.zhognshangUid + LoginInfomayi.zhognshangToken + LoginInfomayi.zhognshangAccount;
    }

    @Test
    public void logoutAtTheChannelClearsTheSession() throws Exception {
        GameActivity game = loggedIn();
        ZSwanCore.getInstance().zhuxiao(game);
        assertEquals("LoginOutCallback 1 Bundle[{}]", TestEnv.next("LoginOutCallback"));
        assertEquals("", session());
    }

    @Test
    public void closeAccountAndReleaseClearTheSession() throws Exception {
        GameActivity game = loggedIn();
        ZSwanCore.getInstance().closeAccountWithUserInfo(game, new HashMap<String, String>());
        assertEquals("LoginOutCallback 1 Bundle[{}]", TestEnv.next("LoginOutCallback"));
        assertEquals("", session());
        Thread.sleep(3000);
        ZSwanCore.getInstance().login(game);
        TestEnv.next("LoginCallback");
        // The count is taken after a fresh login, so tgreleaseResource has a session to clear and
        // any callback it added would change the size.
        int callbacks = GameActivity.CALLBACKS.size();
        ZSwanCore.getInstance().tgreleaseResource(game);
        TestEnv.waitFor(() -> session().isEmpty());
        assertEquals(callbacks, GameActivity.CALLBACKS.size());
    }
}
