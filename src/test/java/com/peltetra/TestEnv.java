/*
 * Stands in for the host app and the user around the SDK in Robolectric tests. start() and
 * loggedIn() build on launch(), which resets the SDK's static state through field writes and
 * reflection before starting GameActivity. They also rely on waitFor(), which runs the main looper
 * while other threads answer. Callbacks recorded in GameActivity.CALLBACKS are read in order
 * through a shared cursor, so next() never returns an entry already consumed. set() and multi()
 * record an undo step for each change, and stop() replays these newest first, so a test that
 * changes settings relies on stop() being called when it ends.
 */
package com.peltetra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.beltavo.rongyaoaz.example.GameActivity;
import com.calleVik.view.RyRegisterViewDialog;
import com.calleVik.view.RyTraditionalLoginDialog;
import com.peltetra.core.floatview.view.FloatMenuView;
import com.peltetra.core.floatview.view.FloatViewManager;
import com.peltetra.means.ResourceUtil;
import com.peltetra.msdk.BaseZHwanCore;
import com.peltetra.msdk.ZSwanCore;
import com.peltetra.msdk.api.LoginInfomayi;
import com.peltetra.msdk.api.sdk.ZsPlatform;
import com.soldano.common.InfoConfigHelper;
import com.soldano.common.MultiConfigHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import stubserver.StubServer;

/**
 * What the host and the user do around the SDK in tests: the backend stand-in up, the main looper run, the
 * example game started as in a new process (the user agreeing to what the SDK shows and allowing what it asks),
 * the login, and the settings a test changed put back.
 */
public final class TestEnv {

    /** The game the latest start() runs. */
    public static ActivityController<GameActivity> running;
    /** What stop() puts back, in reverse. */
    public static final List<Runnable> undo = new ArrayList<>();
    /**
     * The permission request already answered, so answer() grants each request only once; launch()
     * resets it.
     */
    private static Object asked;
    /**
     * Index in GameActivity.CALLBACKS from which find() searches; next() moves it past what it
     * returns, and launch() resets it to 0.
     */
    private static int cursor;

    private TestEnv() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the backend stand-in, knowing the game id of the shipped game-info config. */
    public static void startServer() {
        // The stub is given the game id it accepts; RequestManagerHttpTest shows a server started
        // for another id refusing the game.
        StubServer.start(InfoConfigHelper.getGameInfo(app()).getString(InfoConfigHelper.CONFIG_NODE_GAMEID));
    }

    /** Sets a game-info value until stop(). */
    public static void set(String key, String value) {
        Bundle info = InfoConfigHelper.getGameInfo(app());
        String old = info.getString(key);
        // The old value is captured before the write; if the key was absent, the undo step puts
        // null under it.
        undo.add(() -> info.putString(key, old));
        info.putString(key, value);
    }

    /** Sets a multi-config value until stop(). */
    public static void multi(String key, String value) {
        Properties multi = MultiConfigHelper.getMultiFile(app());
        String old = multi.getProperty(key);
        undo.add(() -> {
            // Properties cannot hold null, so a key that was absent is removed instead of
            // restored.
            if (old == null) {
                multi.remove(key);
            } else {
                multi.setProperty(key, old);
            }
        });
        multi.setProperty(key, value);
    }

    /** The server down and the settings back. */
    public static void stop() {
        StubServer.stop();
        // Undo runs newest first, so two changes to one key end with the value from before the
        // first change.
        for (int i = undo.size() - 1; i >= 0; i--) {
            undo.get(i).run();
        }
        undo.clear();
    }

    /** Runs the main looper until the condition holds; fails after 20 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls about every 20 ms, idling the main looper before each check so posted work runs.
        // After the deadline a final check turns a timeout into a failure with the message "timed
        // out".
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    /** Runs the main looper for this many milliseconds of real time, while answers from other threads come in. */
    public static void idleFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // The condition turns true only after the given time, so the looper keeps running for the
        // whole span.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Starts the game as a new process would: no platform, session, float ball or views from before. */
    public static ActivityController<GameActivity> launch() throws Exception {
        // The float view manager is a static singleton; releasing its view and nulling the field
        // makes the next use build a new one.
        Field f = FloatViewManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        if (f.get(null) != null) {
            ((FloatViewManager) f.get(null)).releaseFloatView();
            f.set(null, null);
        }
        // Static view references kept from an earlier launch are nulled.
        for (String name : new String[]{"testView", "mDecorView"}) {
            f = BaseZHwanCore.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        f = FloatMenuView.class.getDeclaredField("isRecursiving");
        f.setAccessible(true);
        f.set(null, false);
        FloatMenuView.isRedPacketIcon = false;
        // The remaining static SDK and session state is reset by plain writes: no platform object,
        // a zero count, an empty login, no platform dialogs and no recorded callbacks.
        BaseZHwanCore.sdkapi = null;
        BaseZHwanCore.count = 0;
        LoginInfomayi.zhognshangUid = "";
        LoginInfomayi.zhognshangToken = "";
        LoginInfomayi.zhognshangAccount = "";
        LoginInfomayi.zhognshangPhone = "";
        ZsPlatform.dialogs.clear();
        GameActivity.CALLBACKS.clear();
        // Only these are granted up front; the runtime permissions the SDK requests wait for
        // answer().
        shadowOf(app()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE); // at install
        cursor = 0;
        asked = null;
        // setup() takes the activity through create, start, postCreate, resume and visible.
        running = Robolectric.buildActivity(GameActivity.class).setup();
        return running;
    }

    /** launch(), the user answering, until InitCallback 1. */
    public static GameActivity start() throws Exception {
        launch();
        waitFor(() -> {
            // Hint dialogs and permission requests can follow one another during init, so answer()
            // runs on every pass.
            answer();
            return find("InitCallback 1") >= 0;
        });
        // Moves the cursor past InitCallback 1 so that later next() calls only see callbacks after
        // init.
        next("InitCallback 1");
        return running.get();
    }

    /** The server up, start(), and the game's login through the channel until LoginCallback 1 and the new user's account. */
    public static GameActivity loggedIn() throws Exception {
        startServer();
        GameActivity game = start();
        ZSwanCore.getInstance().login(game);
        next("LoginCallback 1");
        // The account can still be empty when the login callback arrives, hence this extra wait.
        waitFor(() -> !LoginInfomayi.zhognshangAccount.isEmpty());
        return game;
    }

    /** The user agrees on the SDK's hint dialogs and allows what it asks for. */
    public static void answer() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A button is clicked only if the latest dialog is showing and contains it, so calling
        // answer() when nothing is asked does nothing.
        for (String id : new String[]{"btn_guideline_agree", "btn_permission_hint_agree", "btn_test_hint_confirm"}) {
            View v = d != null && d.isShowing() ? d.findViewById(id(id)) : null;
            if (v != null) {
                v.performClick();
            }
        }
        ShadowActivity.PermissionsRequest r = shadowOf(running.get()).getLastRequestedPermission();
        // Comparing with the last answered request keeps one request from being granted and
        // reported twice.
        if (r != null && r != asked) {
            asked = r;
            shadowOf(app()).grantPermissions(r.requestedPermissions);
            // The results array is all zeros, which is PERMISSION_GRANTED for each permission,
            // matching the grant just made on the shadow application.
            running.get().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[r.requestedPermissions.length]);
        }
    }

    public static int id(String name) {
        return ResourceUtil.getViewId(app(), name);
    }

    /** The view named id in the latest showing dialog that has it, once it shows. */
    public static View view(String id) throws Exception {
        waitFor(() -> shown(id) != null);
        return shown(id);
    }

    private static View shown(String id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches the newest shown dialog first and skips dismissed ones, so the topmost live
        // dialog with that id wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            View v = shown.get(i).isShowing() ? shown.get(i).findViewById(id(id)) : null;
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    public static void click(String id) throws Exception {
        view(id).performClick();
    }

    public static boolean got(String callback) {
        // Matches against the whole list as one string and ignores the cursor.
        return GameActivity.CALLBACKS.toString().contains(callback);
    }

    /** Waits for the game's next callback starting so, after those already returned ("Name code data"). */
    public static String next(String name) throws Exception {
        // Finds the first match at or after the cursor. With the cursor at 2 and a match at index
        // 5, the cursor becomes 6 and entries 2–4 are skipped for good.
        waitFor(() -> find(name) >= 0);
        int i = find(name);
        cursor = i + 1;
        return GameActivity.CALLBACKS.get(i);
    }

    private static int find(String name) {
        for (int i = cursor; i < GameActivity.CALLBACKS.size(); i++) {
            if (GameActivity.CALLBACKS.get(i).startsWith(name)) {
                return i;
            }
        }
        return -1;
    }

    /** The game calls login; a fresh player registers on the SDK's screens (own accounts). Returns the account. */
    public static String register(Activity game) throws Exception {
        ZSwanCore.getInstance().login(game);
        // Registration starts from the traditional login dialog, so the wait is for that dialog to
        // be the latest.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RyTraditionalLoginDialog);
        String account = registerOnScreen();
        // Done once exactly one LoginCallback 1 names the new uid.
        waitFor(() -> loggedIn(1));
        return account;
    }

    /** From the login form shown, a fresh player registers. Returns the account. */
    public static String registerOnScreen() throws Exception {
        click("btn_switch");
        // btn_switch must lead from the login form to the register dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RyRegisterViewDialog);
        // A name built from the nanosecond clock mod 100000000: "p" followed by at most 8 digits,
        // so each run is likely to try a new account.
        String account = "p" + System.nanoTime() % 100000000;
        submit(account, "secret123");
        return account;
    }

    /** The game got LoginCallback 1 for the current uid so many times. */
    public static boolean loggedIn(int times) {
        int n = 0;
        for (String c : GameActivity.CALLBACKS) {
            // Counts successful login callbacks that name the current uid; an empty uid makes the
            // result false whatever the count.
            n += c.startsWith("LoginCallback 1 ") && c.contains("uid=" + LoginInfomayi.zhognshangUid) ? 1 : 0;
        }
        return n == times && !LoginInfomayi.zhognshangUid.isEmpty();
    }

    public static void submit(String account, String password) throws Exception {
        ((EditText) view("et_account")).setText(account);
        ((EditText) view("et_password")).setText(password);
        click("btn_submit");
    }

    /** How many statistics of this type the stand-in answered "200", as the SDK's request log shows. */
    public static int statistics(String type) {
        // The request and its response sit in one log item. type must be a whole query parameter,
        // followed by & or a line break, and (?s) lets the match cross lines to the later response
        // 200.
        Pattern sent = Pattern.compile("请求：https://api\\.basedata\\.sy\\.vendor\\.example\\?(.*&)?type=" + type + "[&\\n](?s).*响应：200");
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("zssdk_m")) {
            n += sent.matcher(item.msg).find() ? 1 : 0;
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, String> example(String name) throws Exception {
        // Calls a private static no-argument method of GameActivity by name, so tests use the same
        // role and order maps the example game builds.
        Method m = GameActivity.class.getDeclaredMethod(name);
        m.setAccessible(true);
        return (HashMap<String, String>) m.invoke(null);
    }

    /** The example game's role, level 3, created at a time. */
    public static HashMap<String, String> role() throws Exception {
        HashMap<String, String> role = example("role");
        // Level and creation time are fixed so every test sends the same role values.
        role.put("roleLevel", "3");
        role.put("roleCTime", "1700000000");
        return role;
    }

    /** An order as the example game builds it. */
    public static HashMap<String, String> order(String gameOrder) throws Exception {
        HashMap<String, String> order = example("order");
        order.put("gameOrder", gameOrder);
        return order;
    }
}
