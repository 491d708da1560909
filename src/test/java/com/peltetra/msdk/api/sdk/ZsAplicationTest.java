/*
 * Tests the application class declared in the manifest: it must be ZsAplication, and the multi
 * config and GameInfo must read the expected channel, game id and platform. The crash test checks
 * that the handler stores an uncaught exception, passes it to the previous handler, and sends it
 * when init runs with the server up. It swaps the default handler and the private previousHandler
 * by reflection and restores both in finally, so later tests see the handler as it was.
 */
package com.peltetra.msdk.api.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.peltetra.TestEnv;
import com.peltetra.means.SPUtils;
import com.peltetra.means.ZS_tongji_post_serverExcep;
import com.soldano.common.GameInfo;
import com.soldano.common.MultiConfigHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ZsAplicationTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void applicationFromManifestReadsBothConfigs() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ZsAplication);
        assertEquals("quicksdk", MultiConfigHelper.getMultiFile(app).getProperty("channel_type"));
        // GameInfo must be initialised from the app before its values are read.
        GameInfo.initGameInfo(app);
        assertEquals("1001", GameInfo.getInstance().getGameId());
        assertEquals("2", GameInfo.getInstance().getPlatform());
    }

    @Test
    public void crashIsStoredPassedOnAndSentOnNextStart() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The app must already have installed the singleton as the default handler.
        assertSame(ZS_tongji_post_serverExcep.getInstance(), handler);
        Field previous = ZS_tongji_post_serverExcep.class.getDeclaredField("previousHandler");
        previous.setAccessible(true);
        Object original = previous.get(handler);
        final Throwable[] passedOn = new Throwable[1];
        // A recording handler is made the default before init, so init keeps it as the previous
        // handler and the crash can be seen being passed on.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
        try {
            ZS_tongji_post_serverExcep.getInstance().init(app);
            IllegalStateException crash = new IllegalStateException("boom");
            // The crash goes through the default handler that init installed; it must reach the
            // recording handler unchanged and leave an error stored in SPUtils.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, passedOn[0]);
            assertNotNull(SPUtils.getSdkError(app));
            // next start with the server up: sent, "200", cleared
            TestEnv.startServer();
            // A second init with the server running sends the stored error, and the wait ends once
            // nothing is stored.
            ZS_tongji_post_serverExcep.getInstance().init(app);
            TestEnv.waitFor(() -> SPUtils.getSdkError(app) == null);
        } finally {
            // Restoring both the field and the default handler undoes the swap even when an
            // assertion fails.
            previous.set(handler, original);
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}
