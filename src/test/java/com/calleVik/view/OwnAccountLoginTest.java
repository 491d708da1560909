package com.calleVik.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.beltavo.rongyaoaz.example.GameActivity;
import com.calleVik.view.com.RyHalfScreenWebDialog;
import com.calleVik.view.com.RyWebScriptInterface;
import com.calleVik.view.com.dialog.ry_hxmayi_SdkDialog_logout;
import com.peltetra.TestEnv;
import com.peltetra.means.OutilTool;
import com.peltetra.means.SPUtils;
import com.peltetra.msdk.RealNameTest;
import com.peltetra.msdk.ZSwanCore;
import com.peltetra.msdk.api.LoginInfomayi;
import com.calleVik.view.presenter.RyLoginPresenter;
import com.soldano.common.LiveEventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Login with the SDK's own accounts (platform "1"). */
@RunWith(RobolectricTestRunner.class)
public class OwnAccountLoginTest {

    @Before
    public void setUp() {
        TestEnv.startServer();
        TestEnv.set("platform", "1");
    }

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    @Test
    public void freshUserRegistersAndLogsInAgainOnTheNextStart() throws Exception {
        GameActivity game = TestEnv.start();
        String account = TestEnv.register(game);
        String uid = LoginInfomayi.zhognshangUid;
        assertEquals(false, SPUtils.get(RuntimeEnvironment.getApplication(), "isFristRyUser", true));
        assertTrue(RyLoginPresenter.deviceUidList != null);
        assertTrue(ShadowToast.showedToast("账号密码已截图保存到相册"));

        game = TestEnv.start();
        int dialogs = ShadowDialog.getShownDialogs().size();
        ZSwanCore.getInstance().login(game);
        TestEnv.waitFor(() -> TestEnv.loggedIn(1));
        assertEquals(uid, LoginInfomayi.zhognshangUid);
        assertEquals(account, LoginInfomayi.zhognshangAccount);
        for (Dialog d : ShadowDialog.getShownDialogs().subList(dialogs, ShadowDialog.getShownDialogs().size())) {
            assertFalse(d.toString(), d instanceof RyBaseDialog);
        }
    }

    @Test
    public void thirdPartyUserIsRefreshedOnTheNextStart() throws Exception {
        TestEnv.register(TestEnv.start());
        String uid = LoginInfomayi.zhognshangUid;
        // as a QQ login stores its session
        OutilTool.setLoginInfo(RuntimeEnvironment.getApplication(), "2", uid, LoginInfomayi.zhognshangToken, LoginInfomayi.zhognshangAccount);

        GameActivity game = TestEnv.start();
        ZSwanCore.getInstance().login(game);
        TestEnv.waitFor(() -> TestEnv.loggedIn(1));
        assertEquals(uid, LoginInfomayi.zhognshangUid);
        assertEquals("2", OutilTool.getUserInfo(RuntimeEnvironment.getApplication()).getLoginType());
        assertFalse(ShadowDialog.getLatestDialog() instanceof RyBaseDialog);
    }

    /** The player logs out; a later login shows the saved accounts, and "other account" leads to the form. */
    private static void logOutAndOpenTheForm(GameActivity game) throws Exception {
        ZSwanCore.getInstance().zhuxiao(game);
        TestEnv.waitFor(() -> LoginInfomayi.zhognshangUid.isEmpty());
        TestEnv.waitFor(() -> {
            ZSwanCore.getInstance().login(game);
            return ShadowDialog.getLatestDialog() instanceof RyAccountLoginViewDialog;
        });
        TestEnv.click("btn_other_account");
    }

    @Test
    public void wrongPasswordAndEmptyFieldStayOnTheScreen() throws Exception {
        GameActivity game = TestEnv.start();
        String account = TestEnv.register(game);
        logOutAndOpenTheForm(game);
        final Dialog form = ShadowDialog.getLatestDialog();
        TestEnv.submit("", "secret123");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        TestEnv.submit(account, "wrong123");
        TestEnv.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isShowing());
        assertTrue(LoginInfomayi.zhognshangUid.isEmpty());
    }

    @Test
    public void postedQrTokenLogsInOnceAfterTwoLogins() throws Exception {
        TestEnv.register(TestEnv.start());
        GameActivity game = TestEnv.start();
        ZSwanCore.getInstance().login(game);
        TestEnv.waitFor(() -> TestEnv.loggedIn(1));
        String uid = LoginInfomayi.zhognshangUid;
        int dialogs = ShadowDialog.getShownDialogs().size();
        LiveEventBus.get().with("EVENT_QRCODE_LOGIN_SUCCESS").postValue(LoginInfomayi.zhognshangToken);
        TestEnv.waitFor(() -> TestEnv.loggedIn(2));
        TestEnv.idleFor(1000);
        assertTrue(TestEnv.loggedIn(2));
        assertEquals(uid, LoginInfomayi.zhognshangUid);
        assertEquals(1, SPUtils.getAccountTokenToList(RuntimeEnvironment.getApplication()).size());
        for (Dialog d : ShadowDialog.getShownDialogs().subList(dialogs, ShadowDialog.getShownDialogs().size())) {
            assertFalse(d.toString(), d instanceof RyBaseDialog);
        }
    }

    /** The real-name page a login has to pass, once it shows: the user can't close it. Returns its bridge. */
    private static RyWebScriptInterface realNamePage() throws Exception {
        TestEnv.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof RyHalfScreenWebDialog && d.isShowing()));
        Dialog page = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RyHalfScreenWebDialog && d.isShowing()).findFirst().get();
        page.onBackPressed();
        TestEnv.waitFor(() -> true);
        assertTrue(page.isShowing());
        WebView web = page.findViewById(TestEnv.id("half_screen_web_view"));
        return (RyWebScriptInterface) shadowOf(web).getJavascriptInterface("android");
    }

    @Test
    public void serverAskingForRealNameHoldsTheLoginUntilCertified() throws Exception {
        StubServer.askRealName(true);
        GameActivity game = TestEnv.start();
        ZSwanCore.getInstance().login(game);
        TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RyTraditionalLoginDialog);
        TestEnv.registerOnScreen();
        RyWebScriptInterface page = realNamePage();
        assertFalse(TestEnv.got("LoginCallback"));
        RealNameTest.certify(game, 20); // what the page submits, then tells the SDK
        page.updateAntiAddictionInfo(LoginInfomayi.zhognshangUid, true, "", 0);
        page.dismissDialog();
        TestEnv.waitFor(() -> TestEnv.loggedIn(1));

        // a second user: the page closes itself without a certificate
        logOutAndOpenTheForm(game);
        TestEnv.registerOnScreen();
        realNamePage().dismissDialog();
        TestEnv.next("LoginCallback 2");
        assertTrue(TestEnv.loggedIn(0));
    }

    @Test
    public void antiAddictionExitEndsInExitCallback() throws Exception {
        GameActivity game = TestEnv.start();
        TestEnv.register(game);
        ZSwanCore.getInstance().gameAntiAddiction_realname();
        TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ry_hxmayi_SdkDialog_logout);
        TestEnv.click("btn_dialog_confirm");
        assertTrue(GameActivity.CALLBACKS.contains("ExitCallback 1 Bundle[{}]"));
        assertTrue(LoginInfomayi.zhognshangUid.isEmpty());
    }
}
