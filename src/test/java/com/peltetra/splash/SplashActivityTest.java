package com.peltetra.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.beltavo.rongyaoaz.example.GameActivity;
import com.peltetra.TestEnv;
import com.peltetra.msdk.ZSwanCore;
import com.peltetra.msdk.api.sdk.ZsPlatformPlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static final String GAME = "com.beltavo.rongyaoaz.example.GameActivity";

    @Before
    public void setUp() {
        TestEnv.startServer();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        ZsPlatformPlugin.initBySplash = false;
    }

    @Test
    public void miniGamePageShowsAndItsBridgeOpensTheGame() throws Exception {
        StubServer.offerMiniGame(true);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final WebView web = splash.findViewById(TestEnv.id("wv_mini_game"));
        TestEnv.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("mode=1"));
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, splash.findViewById(TestEnv.id("pb_splash_loading")).getVisibility());
        assertTrue(shadowOf(splash).peekNextStartedActivity() == null);
        // the page's "play" calls the bridge
        ((SplashActivity.WebScriptInterface) shadowOf(web).getJavascriptInterface("android")).launchCpGame();
        assertEquals(GAME, shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ZsPlatformPlugin.initBySplash);
        assertTrue(splash.isFinishing());
        // the game it opens sends no second "open" statistic for this launch
        GameActivity game = TestEnv.start();
        TestEnv.idleFor(1500);
        assertEquals(1, TestEnv.statistics("open"));
        // after the login, a node the game causes goes out with those queued before (3 from the page, 1 from the guideline)
        ZSwanCore.getInstance().login(game);
        TestEnv.next("LoginCallback 1");
        ZSwanCore.getInstance().realNameCertification(game, "一区", "1", "10001"); // node 20
        TestEnv.waitFor(() -> TestEnv.statistics("node") == 3);
    }

    @Test
    public void noMiniGameLaunchesTheGame() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestEnv.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(GAME, shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!ZsPlatformPlugin.initBySplash && splash.isFinishing());
    }
}
