/*
 * Robolectric tests of the login flow through ZSwanCore against the stub server. They cover a
 * channel login that gets a server session and saves a new account once, and the steps after a
 * login: the first-user flag, the heartbeat service and the bind-phone prompt. They also cover the
 * online check logging out a banned user, the intercept dialog for a refused init, failure reports
 * when the server is down, and the one-tap login result. Results are read from the game's recorded
 * callbacks, LoginInfomayi's static session fields and the latest dialog Robolectric shadows.
 */
package com.peltetra.msdk.api.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.beltavo.rongyaoaz.example.GameActivity;
import com.calleVik.view.com.RyBandingPhoneDialog;
import com.calleVik.view.com.dialog.SdkDialog_LoginPay_intercept;
import com.calleVik.view.com.dialog.ry_sdk_dialog_typeone;
import com.peltetra.TestEnv;
import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.means.HeartbeatService;
import com.peltetra.means.SPUtils;
import com.peltetra.msdk.ZSwanCore;
import com.peltetra.msdk.api.LoginInfomayi;
import com.peltetra.msdk.api.UserInfo;
import com.soldano.common.Constant;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void tearDown() throws Exception {
        TestEnv.stop();
    }

    /**
     * Shorthand for the singleton, so the tests read as calls on the SDK.
     */
    private static ZSwanCore sdk() {
        return ZSwanCore.getInstance();
    }

    @Test
    public void channelLoginGetsServerSessionAndRegistersNewUserOnce() throws Exception {
        TestEnv.startServer();
        GameActivity game = TestEnv.start();
        sdk().login(game);
        String login = TestEnv.next("LoginCallback");
        assertTrue(login, login.startsWith("LoginCallback 1 ") && login.contains("uid=" + LoginInfomayi.zhognshangUid + ","));
        // the token is the server's session for that uid
        final String[] check = new String[1];
        // checkToken is called directly with the uid and token the login left in LoginInfomayi.
        // All three outcomes store their text, and the reply's status must be true.
        new RequestManager(game).checkToken(new UserInfo("0", LoginInfomayi.zhognshangUid, LoginInfomayi.zhognshangToken, ""), new RequestCallBack() {
            public void onRequestSuccess(String s) { check[0] = s; }
            public void onRequestError(String s) { check[0] = s; }
            public void onRequestTimeout(String s) { check[0] = s; }
        }, false);
        TestEnv.waitFor(() -> check[0] != null);
        assertTrue(check[0], new JSONObject(check[0]).getBoolean("status"));
        // a new channel user (is_new 1) gets an SDK account, saved on the device
        TestEnv.waitFor(() -> !LoginInfomayi.zhognshangAccount.isEmpty());
        String account = LoginInfomayi.zhognshangAccount;
        assertEquals(account, SPUtils.getUserToList(game).get(0).getAccount());
        // the same channel user again keeps the uid and is not registered again
        String uid = LoginInfomayi.zhognshangUid;
        // zhuxiao logs out, and its callback is consumed so the next LoginCallback read belongs to
        // the second login.
        sdk().zhuxiao(game);
        TestEnv.next("LoginOutCallback");
        Thread.sleep(3000);
        sdk().login(game);
        assertTrue(TestEnv.next("LoginCallback").contains("uid=" + uid + ","));
        // A single saved user after the second login shows the returning channel user was not
        // registered again.
        assertEquals(1, SPUtils.getUserToList(game).size());
    }

    @Test
    public void loggedInWithFloatBallRunsTheLoginStepsAndAsksToBindPhone() throws Exception {
        GameActivity game = TestEnv.loggedIn();
        // The first login's callback is kept so the test can show that a second login while still
        // logged in reports the same callback.
        String first = GameActivity.CALLBACKS.get(1);
        sdk().showFolatcent();
        sdk().login(game);
        assertEquals(first, TestEnv.next("LoginCallback"));
        // The first-user flag, read with a default of true, must have been cleared by the login
        // steps.
        assertFalse((Boolean) SPUtils.get(game, Constant.SP_IS_FIRST_RY_USER, true));
        // The next started service must be the heartbeat service.
        Intent started = shadowOf(game.getApplication()).getNextStartedService();
        assertEquals(HeartbeatService.class.getName(), started.getComponent().getClassName());
        // no phone known and the server's is_cue is 1: the bind-phone prompt
        TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RyBandingPhoneDialog);
        // The code typed in is the one the stub server recorded as sent to this number, so the
        // bind works only if the get-code request reached the server.
        String phone = "13800138000";
        Dialog bind = ShadowDialog.getLatestDialog();
        ((EditText) TestEnv.view("et_banding_phone")).setText(phone);
        TestEnv.click("btn_banding_get_code");
        TestEnv.waitFor(() -> StubServer.sentCode(phone) != null);
        ((EditText) TestEnv.view("et_banding_code")).setText(StubServer.sentCode(phone));
        TestEnv.click("btn_banding_confirm");
        TestEnv.waitFor(() -> phone.equals(LoginInfomayi.zhognshangPhone));
        // A successful bind stores the phone in LoginInfomayi and closes the prompt.
        assertFalse(bind.isShowing());
    }

    @Test
    public void bannedAccountIsLoggedOutByTheOnlineCheck() throws Exception {
        TestEnv.loggedIn();
        StubServer.ban(LoginInfomayi.zhognshangUid);
        // After the ban no SDK call is made; only the looper advances, so the log-out must come
        // from the scheduled check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5)); // the init config's online_detection
        assertEquals("LoginOutCallback 1 Bundle[{}]", TestEnv.next("LoginOutCallback"));
        assertEquals("", LoginInfomayi.zhognshangToken);
    }

    @Test
    public void refusedInitShowsTheInterceptDialog() throws Exception {
        // Starting the server for another game makes init refuse, so login shows the intercept
        // dialog with a contact-support line instead of reporting a login.
        StubServer.start("another-game");
        GameActivity game = TestEnv.start();
        sdk().login(game);
        TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SdkDialog_LoginPay_intercept);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) TestEnv.view("tv_dialog_message")).getText().toString().contains("\n请联系客服"));
        TestEnv.click("btn_dialog_confirm");
        assertFalse(d.isShowing());
        // Confirming the intercept dialog closes it and reports no LoginCallback at all, neither
        // success nor failure.
        assertFalse(GameActivity.CALLBACKS.toString().contains("LoginCallback"));
    }

    /** The channel reports a switch, or a login after its logout, while the SDK's server is unreachable. */
    @Test
    public void channelLoginWithTheServerDownReportsLoginFailure() throws Exception {
        GameActivity game = TestEnv.loggedIn();
        StubServer.stop();
        // The quicksdk User is driven directly. A login while still logged in, and then a fresh
        // login after a logout, must each end in code 2 with the network error message because the
        // server cannot be reached.
        com.quicksdk.User.getInstance().login(game);
        assertEquals("LoginCallback 2 Bundle[{errorMessage=网络请求错误}]", TestEnv.next("LoginCallback"));
        com.quicksdk.User.getInstance().logout(game);
        TestEnv.next("LoginOutCallback 1");
        com.quicksdk.User.getInstance().login(game);
        assertEquals("LoginCallback 2 Bundle[{errorMessage=网络请求错误}]", TestEnv.next("LoginCallback"));
    }

    /** The one-tap phone login's result (7076) reports the login once. */
    @Test
    public void oneTapLoginResultReportsTheLoginOnce() throws Exception {
        TestEnv.startServer();
        TestEnv.start();
        Intent data = new Intent().putExtra("uid", "200001").putExtra("account", "13800000000").putExtra("token", "t200001")
                .putExtra("realNameLimitData", "{\"status\":1,\"is_ext\":1,\"is_realname\":1,\"is_force_check\":1,"
                        + "\"msg\":{\"msg1\":\"\",\"msg2\":\"\"}}");
        // This request code with RESULT_OK and the uid, account, token and real-name extras is
        // handled as a completed one-tap login.
        sdk().onActivityResult(Constant.AR_REQUEST_ONE_CLICK_LOGIN, Activity.RESULT_OK, data);
        TestEnv.next("LoginCallback 1");
        // After half a second of idling, TestEnv.loggedIn(1) must still hold, which the test uses
        // to catch a second report of the same login.
        TestEnv.idleFor(500);
        assertTrue(GameActivity.CALLBACKS.toString(), TestEnv.loggedIn(1));
    }

    @Test
    public void serverDownEndsInLoginFailureThroughTheErrorDialog() throws Exception {
        // No server is started here, so the login request fails.
        GameActivity game = TestEnv.start();
        sdk().login(game);
        TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ry_sdk_dialog_typeone);
        // The error dialog must not be cancelable, so its confirm button is the only way out, and
        // that is what reports LoginCallback 2.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        TestEnv.click("btn_dialog_confirm");
        assertTrue(TestEnv.next("LoginCallback").startsWith("LoginCallback 2 "));
    }
}
