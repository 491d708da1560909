/*
 * Runs the whole app end to end under Robolectric as one JUnit method, acting as the user. It
 * starts StubServer with the game id from the game info config and launches the package's launcher
 * activity. It then follows the activity that one starts, taps through two dialogs by view id and
 * grants the requested permission. After InitCallback arrives it taps 登录, waits for LoginCallback
 * and renders the screen to a PNG. Every wait goes through waitFor, which advances the main looper
 * while it polls, and the server is stopped in finally however the run ends.
 */
package com.beltavo.rongyaoaz.example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.soldano.common.InfoConfigHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The start command (README "Start"): boots the app in Robolectric from its manifest with the
 * backend stand-in up, as a device would: the Application, the launcher splash, the game activity
 * it opens, the SDK init (the user agrees to the privacy guideline and the permission hint and
 * grants the phone permission), then a tap on the game's login button. Prints each callback the
 * game receives and saves the screen to target/start-screen.png. Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        say("Application " + app.getClass().getName());
        // The server starts before any activity exists, so requests made while the SDK inits can
        // reach it.
        StubServer.start(InfoConfigHelper.getGameInfo(app).getString(InfoConfigHelper.CONFIG_NODE_GAMEID));
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = open(launch);
            ShadowActivity shadowSplash = shadowOf(splash);
            // The splash starts the game activity later. The run waits until the shadow has
            // recorded a started intent, then opens that intent.
            waitFor(() -> shadowSplash.peekNextStartedActivity() != null);
            final Activity game = open(shadowSplash.getNextStartedActivity());

            // The guideline dialog is answered first and the permission hint second. Each tap
            // waits until the latest showing dialog holds that id.
            clickInDialog("btn_guideline_agree");
            clickInDialog("btn_permission_hint_agree");
            waitFor(() -> shadowOf(game).getLastRequestedPermission() != null);
            ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
            say("permission request " + String.join(", ", request.requestedPermissions) + ": the user allows");
            shadowOf(app).grantPermissions(request.requestedPermissions);
            // A fresh int array is all zeros, which is PackageManager.PERMISSION_GRANTED, so every
            // requested permission is reported granted. grantPermissions runs first so that later
            // permission checks agree.
            int[] granted = new int[request.requestedPermissions.length];
            game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            waitFor(() -> has("InitCallback"));

            say("the game taps 登录");
            findButton(game.getWindow().getDecorView(), "登录").performClick();
            waitFor(() -> has("LoginCallback"));
            // Lets work queued after login run for a further 1.5 seconds before the screen is
            // drawn.
            idle(1500);
            save(game, new File("target/start-screen.png"));
        } finally {
            StubServer.stop();
        }
    }

    private static Activity open(Intent intent) throws Exception {
        // The intent must name an explicit component. setup drives the activity to a resumed,
        // visible state.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        say("start " + cls.getName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void clickInDialog(final String id) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The id is looked up by name in the app's own resources. An unknown name gives 0, no view
        // matches, and waitFor fails with timed out.
        final int viewId = app.getResources().getIdentifier(id, "id", app.getPackageName());
        waitFor(() -> find(viewId) != null);
        say("the user taps " + ((Button) find(viewId)).getText() + " in " + ShadowDialog.getLatestDialog().getClass().getSimpleName());
        find(viewId).performClick();
    }

    private static View find(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is searched, and only while it is showing.
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(viewId);
    }

    private static Button findButton(View view, String text) {
        // Searches depth-first in child order. The first button whose text equals the label
        // exactly wins, and null comes back when none does.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button b = findButton(group.getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    private static boolean has(String callback) {
        for (String line : GameActivity.CALLBACKS) {
            // Matching the name plus a space keeps one callback name from matching a longer name
            // that starts with it.
            if (line.startsWith(callback + " ")) {
                return true;
            }
        }
        return false;
    }

    /** Draws the game's window and every dialog showing over it, as the screen shows them. */
    private static void save(Activity game, File file) throws Exception {
        View root = game.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View d = dialog.getWindow().getDecorView();
                canvas.save();
                // Each showing dialog is centred over the window. With a 720x1280 decor view
                // (360x640dp at xhdpi), a 600x400 dialog is drawn at 60,440.
                canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
                d.draw(canvas);
                canvas.restore();
            }
        }
        // The path is relative to the working directory, and missing parent folders are created.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        say("screen saved to " + file.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    private static void idle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Goes through waitFor so the looper keeps running while the time passes. Asking for more
        // than 20000 ms would hit waitFor's limit and fail.
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        // Each round sleeps 20 ms of real time and then runs the main looper for 100 ms of its
        // clock, so posted and delayed work proceeds. The deadline is 20 seconds of real time.
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The condition is checked once more after the loop, so a run that met it right at the
        // deadline still passes.
        assertTrue("timed out", condition.call());
    }

    private static void say(String line) {
        System.out.println("START: " + line);
    }
}
