package com.peltetra.means;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.beltavo.rongyaoaz.example.GameActivity;
import com.peltetra.GameRun;
import com.peltetra.TestEnv;
import com.peltetra.msdk.ZSwanCore;
import com.peltetra.msdk.api.LoginInfomayi;
import com.soldano.common.InfoConfigHelper;
import com.soldano.common.MultiConfigHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineServiceTest {

    private final Bundle gameInfo = InfoConfigHelper.getGameInfo(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        gameInfo.putString("serverdebug", "0");
        MultiConfigHelper.getMultiFile(RuntimeEnvironment.getApplication()).setProperty("serverdebug", "0");
        LoginInfomayi.zhognshangToken = "";
        StubServer.stop();
    }

    private static boolean sent() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains("在线统计 200")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void enteringTheGameStartsTheServiceWhichSendsOnline() throws Exception {
        TestEnv.startServer();
        gameInfo.putString("serverdebug", "1");
        MultiConfigHelper.getMultiFile(RuntimeEnvironment.getApplication()).setProperty("serverdebug", "1");
        GameActivity game = GameRun.startAndLogin();
        ZSwanCore.getInstance().sendInfoAboutGame("enterGameView", GameRun.role());
        TestEnv.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertTrue(intent.getComponent().getClassName().endsWith("ZS_tongji_onlie_server"));
        assertTrue(LoginInfomayi.zhognshangUid.equals(ZS_tongji_onlie_server.uid));

        ServiceController<ZS_tongji_onlie_server> service = Robolectric.buildService(ZS_tongji_onlie_server.class, intent).create();
        assertTrue(ZS_tongji_onlie_server.isServiceRunning());
        TestEnv.waitFor(OnlineServiceTest::sent);
        service.destroy();
        assertFalse(ZS_tongji_onlie_server.isServiceRunning());
    }
}
