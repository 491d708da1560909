/*
 * Robolectric tests of switching accounts through the SDK singleton. Each test starts from a
 * logged-in game from TestEnv, drives changeAccount or login, and reads the game's recorded
 * callbacks as strings such as "LoginCallback 1 ...". The stub server answers the SDK's requests,
 * so stopping it turns the same calls into failure paths. tearDown stops the environment after
 * every test so the next one starts fresh.
 */
package com.peltetra.msdk.api.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beltavo.rongyaoaz.example.GameActivity;
import com.calleVik.view.com.dialog.ry_sdk_dialog_typeone;
import com.peltetra.TestEnv;
import com.peltetra.msdk.ZSwanCore;
import com.peltetra.msdk.api.LoginInfomayi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChangeAccountTest {

    @After
    public void tearDown() throws Exception {
        TestEnv.stop();
    }

    /** On the channel, changing account logs the channel user out; the game's next login is a new session. */
    @Test
    public void changeAccountLogsOutAtTheChannelThenLogsInAgain() throws Exception {
        GameActivity game = TestEnv.loggedIn();
        // The uid and token are captured before the change because changeAccount empties the
        // token, and the later login must keep the uid but carry a different token.
        String uid = LoginInfomayi.zhognshangUid;
        String token = LoginInfomayi.zhognshangToken;
        ZSwanCore.getInstance().changeAccount(game);
        assertEquals("LoginOutCallback 1 Bundle[{}]", TestEnv.next("LoginOutCallback"));
        assertEquals("", LoginInfomayi.zhognshangToken);
        Thread.sleep(3000);
        ZSwanCore.getInstance().login(game);
        String login = TestEnv.next("LoginCallback");
        // The uid is matched with its trailing comma so that a uid that only starts with the old
        // one does not pass.
        assertTrue(login, login.startsWith("LoginCallback 1 ") && login.contains("uid=" + uid + ","));
        // The old token must not appear anywhere in the new callback, which shows a new session
        // rather than a reused one.
        assertFalse(login.contains(token));
    }

    /** The channel user is still logged in: the channel reports a switch, which the SDK exchanges and reports as a login. */
    @Test
    public void channelSwitchIsExchangedAndReportedAsLogin() throws Exception {
        GameActivity game = TestEnv.loggedIn();
        // The test relies on index 1 of CALLBACKS holding the login callback that loggedIn
        // produced, so the second login can be compared with it.
        String first = GameActivity.CALLBACKS.get(1);
        Thread.sleep(3000);
        ZSwanCore.getInstance().login(game);
        String second = TestEnv.next("LoginCallback");
        assertTrue(second, second.startsWith("LoginCallback 1 ") && !second.equals(first));
        // The reported token must be the one LoginInfomayi now holds, closed by the brace that
        // ends the Bundle, so the exchanged session is the one the game sees.
        assertTrue(second.contains("token=" + LoginInfomayi.zhognshangToken + "}"));
    }

    @Test
    public void serverDownOnChangeReportsChangeAccountFailure() throws Exception {
        GameActivity game = TestEnv.loggedIn();
        // With the server stopped the change request fails and the ry_sdk_dialog_typeone error
        // dialog appears; confirming it is what delivers ChangeAccountCallback with code 2.
        StubServer.stop();
        ZSwanCore.getInstance().changeAccount(game);
        TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ry_sdk_dialog_typeone);
        TestEnv.click("btn_dialog_confirm");
        assertTrue(TestEnv.next("ChangeAccountCallback").startsWith("ChangeAccountCallback 2 "));
    }
}
