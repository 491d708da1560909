package com.peltetra;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.beltavo.rongyaoaz.example.GameActivity;
import com.peltetra.msdk.BaseZHwanCore;
import com.peltetra.msdk.ZSwanCore;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/** The example game as a user runs it: start (agreeing to the guideline and the permission hint), login, an order. */
public final class GameRun {

    private GameRun() {
    }

    /** The view named id in the latest showing dialog that has it, once it shows. */
    public static View view(final String id) throws Exception {
        TestEnv.waitFor(() -> find(id) != null);
        return find(id);
    }

    private static View find(String id) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            View v = d.isShowing() ? d.findViewById(d.getContext().getResources().getIdentifier(id, "id", d.getContext().getPackageName())) : null;
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    public static boolean got(String callback) {
        return GameActivity.CALLBACKS.toString().contains(callback);
    }

    private static ActivityController<GameActivity> running;

    /** Closes the game an earlier test left open, then starts the game activity with no platform from before. */
    public static GameActivity launch() {
        if (running != null) {
            running.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
        BaseZHwanCore.sdkapi = null;
        GameActivity.CALLBACKS.clear();
        running = Robolectric.buildActivity(GameActivity.class).setup();
        return running.get();
    }

    /**
     * Starts the game activity in a fresh process (no platform from an earlier test) and lets the SDK init
     * through the first-open dialogs; the user allows the phone permission.
     */
    public static GameActivity start() throws Exception {
        final GameActivity a = launch();
        view("btn_guideline_agree").performClick();
        view("btn_permission_hint_agree").performClick();
        TestEnv.waitFor(() -> shadowOf(a).getLastRequestedPermission() != null);
        a.onRequestPermissionsResult(1025, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
        TestEnv.waitFor(() -> got("InitCallback 1"));
        return a;
    }

    public static GameActivity startAndLogin() throws Exception {
        GameActivity a = start();
        ZSwanCore.getInstance().login(a);
        TestEnv.waitFor(() -> got("LoginCallback 1"));
        return a;
    }

    public static HashMap<String, String> role() {
        HashMap<String, String> role = new HashMap<>();
        role.put("serverId", "1");
        role.put("serverName", "一区");
        role.put("roleid", "10001");
        role.put("rolename", "勇者");
        role.put("roleLevel", "1");
        role.put("vip", "0");
        return role;
    }

    /** An order as the example game builds it. */
    public static HashMap<String, String> order(String gameOrder) {
        HashMap<String, String> order = new HashMap<>();
        order.put("server", "1");
        order.put("serverName", "一区");
        order.put("roleid", "10001");
        order.put("rolename", "勇者");
        order.put("roleLevel", "1");
        order.put("vipLevel", "0");
        order.put("goodsId", "gold60");
        order.put("goodName", "60元宝");
        order.put("gooddescribe", "60元宝");
        order.put("goodsNum", "1");
        order.put("money", "6");
        order.put("gameOrder", gameOrder);
        return order;
    }
}
