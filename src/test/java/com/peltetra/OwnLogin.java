package com.peltetra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.beltavo.rongyaoaz.example.GameActivity;
import com.calleVik.view.RyRegisterViewDialog;
import com.calleVik.view.RyTraditionalLoginDialog;
import com.peltetra.core.floatview.view.FloatViewManager;
import com.peltetra.msdk.BaseZHwanCore;
import com.peltetra.msdk.ZSwanCore;
import com.peltetra.msdk.api.LoginInfomayi;
import com.soldano.common.InfoConfigHelper;
import com.soldano.common.MultiConfigHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Properties;

import stubserver.StubServer;

/** The game with platform "1" (the SDK's own accounts), started and logged in as a player would. */
public final class OwnLogin {

    private static String platform;

    private OwnLogin() {
    }

    /** Starts the game with platform "1", past the permission steps, until InitCallback(1). */
    public static GameActivity start() throws Exception {
        TestEnv.startServer();
        platform = InfoConfigHelper.getGameInfo(RuntimeEnvironment.getApplication()).getString("platform");
        InfoConfigHelper.getGameInfo(RuntimeEnvironment.getApplication()).putString("platform", "1");
        Properties multi = MultiConfigHelper.getMultiFile(RuntimeEnvironment.getApplication());
        multi.setProperty("show_permission_guideline", "0");
        multi.setProperty("remove_permissions", "1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        GameActivity.CALLBACKS.clear();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        TestEnv.waitFor(() -> GameActivity.CALLBACKS.contains("InitCallback 1 Bundle[{}]"));
        return game;
    }

    /** The game calls login; a fresh player registers on the SDK's screens. Returns the account. */
    public static String register(Activity game) throws Exception {
        ZSwanCore.getInstance().login(game);
        TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RyTraditionalLoginDialog);
        click(ShadowDialog.getLatestDialog(), "btn_switch");
        Dialog reg = ShadowDialog.getLatestDialog();
        assertTrue(reg instanceof RyRegisterViewDialog);
        String account = "p" + System.nanoTime() % 100000000;
        submit(reg, account, "secret123");
        TestEnv.waitFor(() -> loggedIn(1));
        return account;
    }

    public static boolean loggedIn(int times) {
        int n = 0;
        for (String c : GameActivity.CALLBACKS) {
            n += c.startsWith("LoginCallback 1 ") && c.contains("uid=" + LoginInfomayi.zhognshangUid) ? 1 : 0;
        }
        return n == times && !LoginInfomayi.zhognshangUid.isEmpty();
    }

    public static View view(Dialog d, String id) {
        return d.findViewById(d.getContext().getResources().getIdentifier(id, "id", d.getContext().getPackageName()));
    }

    public static View viewIn(View root, String id) {
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    public static void click(Dialog d, String id) {
        view(d, id).performClick();
    }

    public static void submit(Dialog d, String account, String password) {
        ((EditText) view(d, "et_account")).setText(account);
        ((EditText) view(d, "et_password")).setText(password);
        click(d, "btn_submit");
    }

    /** What a new process would hold: no session, no float ball, nothing tried yet. */
    public static void restart() throws Exception {
        Field f = FloatViewManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        if (f.get(null) != null) {
            ((FloatViewManager) f.get(null)).releaseFloatView();
            f.set(null, null);
        }
        BaseZHwanCore.count = 0;
        LoginInfomayi.zhognshangUid = "";
        LoginInfomayi.zhognshangToken = "";
        LoginInfomayi.zhognshangAccount = "";
    }

    /** Restores the settings and statics start() and the login changed. */
    public static void stop() throws Exception {
        restart();
        InfoConfigHelper.getGameInfo(RuntimeEnvironment.getApplication()).putString("platform", platform);
        Properties multi = MultiConfigHelper.getMultiFile(RuntimeEnvironment.getApplication());
        multi.setProperty("show_permission_guideline", "1");
        multi.setProperty("remove_permissions", "0");
        StubServer.stop();
    }
}
