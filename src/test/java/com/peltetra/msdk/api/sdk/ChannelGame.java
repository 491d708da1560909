package com.peltetra.msdk.api.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;

import com.beltavo.rongyaoaz.example.GameActivity;
import com.peltetra.TestEnv;
import com.peltetra.core.floatview.view.FloatViewManager;
import com.peltetra.msdk.BaseZHwanCore;
import com.peltetra.msdk.api.LoginInfomayi;
import com.peltetra.msdk.api.listener.ZSSdkInterface;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.StubServer;

/** The example game started as a user does on a first open: guideline, permission hint, permissions, init. */
final class ChannelGame {

    private ChannelGame() {
    }

    private static ZSSdkInterface saved;
    private static int cursor;

    /** Starts the game in a fresh process: no platform from an earlier run. */
    static GameActivity start() throws Exception {
        GameActivity.CALLBACKS.clear();
        cursor = 0;
        saved = BaseZHwanCore.sdkapi;
        BaseZHwanCore.sdkapi = null;
        noFloatBall();
        ZsPlatform.dialogs.clear();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        click("btn_guideline_agree");
        click("btn_permission_hint_agree");
        String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        game.onRequestPermissionsResult(1025, perms, new int[]{0, 0});
        next("InitCallback");
        return game;
    }

    /** Ends the run: the server down, the session and platform as before it. */
    static void stop() throws Exception {
        noFloatBall();
        StubServer.stop();
        BaseZHwanCore.sdkapi = saved;
        LoginInfomayi.zhognshangUid = "";
        LoginInfomayi.zhognshangToken = "";
        LoginInfomayi.zhognshangAccount = "";
        LoginInfomayi.zhognshangPhone = "";
        ZsPlatform.dialogs.clear();
    }

    /** The float ball manager keeps the first activity it was given; a new process has none. */
    private static void noFloatBall() throws Exception {
        Field f = FloatViewManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        if (f.get(null) != null) {
            ((FloatViewManager) f.get(null)).releaseFloatView();
            f.set(null, null);
        }
    }

    /** Waits for the game's next callback of that name, after those already returned ("Name code data"). */
    static String next(final String name) throws Exception {
        TestEnv.waitFor(() -> find(name) >= 0);
        int i = find(name);
        cursor = i + 1;
        return GameActivity.CALLBACKS.get(i);
    }

    private static int find(String name) {
        List<String> got = GameActivity.CALLBACKS;
        for (int i = cursor; i < got.size(); i++) {
            if (got.get(i).startsWith(name + " ")) {
                return i;
            }
        }
        return -1;
    }

    /** Clicks a view (by id name) of the latest shown dialog, once it is there. */
    static void click(final String id) throws Exception {
        TestEnv.waitFor(() -> view(ShadowDialog.getLatestDialog(), id) != null);
        view(ShadowDialog.getLatestDialog(), id).performClick();
    }

    static View view(Dialog d, String id) {
        if (d == null || !d.isShowing()) {
            return null;
        }
        return d.findViewById(d.getContext().getResources().getIdentifier(id, "id", d.getContext().getPackageName()));
    }
}
