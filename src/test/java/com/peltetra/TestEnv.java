package com.peltetra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.soldano.common.InfoConfigHelper;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** What the host does around the SDK in tests: the backend stand-in up, and the main looper run. */
public final class TestEnv {

    private TestEnv() {
    }

    /** Starts the backend stand-in, knowing the game id of the shipped game-info config. */
    public static void startServer() {
        StubServer.start(InfoConfigHelper.getGameInfo(RuntimeEnvironment.getApplication())
                .getString(InfoConfigHelper.CONFIG_NODE_GAMEID));
    }

    /** Runs the main looper until the condition holds; fails after 20 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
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
}
