/*
 * Checks launchMiniGame end to end. The SDK asks the host game activity to start
 * H5MiniGameActivity, the test builds that activity from the captured intent, and the page's
 * outcome reaches the H5MiniGameCallback. The callback appends every onFinish value in call order,
 * so the asserted string shows both the values and how many times the callback fired. One test
 * finishes through the page bridge and one by closing the page; another takes the path where the
 * server yields no URL.
 */
package com.peltetra.means;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.beltavo.rongyaoaz.example.GameActivity;
import com.peltetra.TestEnv;
import com.peltetra.msdk.ZSwanCore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MiniGameTest {

    /**
     * A duplicated onFinish call would show up here as an extra element in the asserted strings.
     */
    private final List<Boolean> results = new ArrayList<>();
    private final H5MiniGameCallback callback = new H5MiniGameCallback() {
        @Override
        public void onFinish(boolean success) {
            results.add(success);
        }
    };

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    /** launchMiniGame, then the host starts the activity it asked for. */
    private ActivityController<H5MiniGameActivity> launch(GameActivity game, int chapter) throws Exception {
        // The SDK only asks the game to start the activity; Robolectric records the request but
        // does not create it, so the test builds the activity from the recorded intent.
        ZSwanCore.getInstance().launchMiniGame(game, chapter, callback);
        TestEnv.waitFor(() -> miniGameIntent(game) != null);
        return Robolectric.buildActivity(H5MiniGameActivity.class, miniGameIntent(game)).setup();
    }

    /**
     * Discards queued started-activity intents that are not for H5MiniGameActivity, treating one
     * with no component as non-matching. It then only peeks at the match, so repeated calls return
     * the same intent; it returns null when none is queued.
     */
    private static Intent miniGameIntent(GameActivity game) {
        Intent intent;
        while ((intent = shadowOf(game).peekNextStartedActivity()) != null
                && !H5MiniGameActivity.class.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName())) {
            shadowOf(game).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void pageReportedFinishOrClosingFirstReachTheCallback() throws Exception {
        GameActivity game = TestEnv.loggedIn();
        ActivityController<H5MiniGameActivity> page = launch(game, 3);
        // The WebView is taken as the first child of the content frame, so the activity must
        // install it directly as its content view.
        WebView web = (WebView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL must carry mode=2, the chapter as level (3 here, bounded by "&" on both sides),
        // and a sign parameter.
        assertTrue(url, url.contains("/h5/minigame.html?mode=2") && url.contains("&level=3&") && url.contains("&sign="));
        // The bridge is registered under the name "android". Invoking its onFinish by reflection
        // makes the same call the page's script would.
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        bridge.getClass().getMethod("onFinish", boolean.class).invoke(bridge, true);
        TestEnv.waitFor(() -> page.get().isFinishing());
        page.destroy();
        assertEquals("[true]", results.toString());

        // The second launch, with chapter 4, is closed through pause, stop and destroy without the
        // page reporting anything. The callback receives false, appended after the earlier true.
        launch(game, 4).pause().stop().destroy();
        assertEquals("[true, false]", results.toString());
    }

    @Test
    public void noUrlFromTheServerFinishesFalse() throws Exception {
        TestEnv.startServer();
        GameActivity game = TestEnv.start();
        // With that host down no URL is obtained, so the callback gets false and no mini-game
        // activity is ever requested.
        StubServer.setHostDown("h5sdk.gamehub.example", true);
        ZSwanCore.getInstance().launchMiniGame(game, 1, callback);
        TestEnv.waitFor(() -> !results.isEmpty());
        assertEquals("[false]", results.toString());
        assertEquals(null, miniGameIntent(game));
    }
}
