/*
 * Follows the session statistics from login to the online service. Reporting the server login and
 * the game view sends the open, entry and game_view statistics once each, and starts
 * ZS_tongji_onlie_server holding the logged-in uid. The test then creates the service directly,
 * detects its report in the captured log, and checks that the service's static running flag
 * follows create and destroy.
 */
package com.peltetra.means;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.peltetra.TestEnv;
import com.peltetra.msdk.ZSwanCore;
import com.peltetra.msdk.api.LoginInfomayi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;


@RunWith(RobolectricTestRunner.class)
public class OnlineServiceTest {

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    /**
     * Scans every captured log line, whatever its tag, for the service's success message, and
     * returns true at the first match.
     */
    private static boolean sent() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains("在线统计 200")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void shippedSettingsSendTheStatisticsAndEnteringTheGameStartsTheOnlineService() throws Exception {
        TestEnv.loggedIn();
        ZSwanCore.getInstance().sendInfoAboutGame("loginServer", TestEnv.role());
        ZSwanCore.getInstance().sendInfoAboutGame("enterGameView", TestEnv.role());
        // Each statistic must be counted exactly once; a second send of any of them keeps this
        // condition false.
        TestEnv.waitFor(() -> TestEnv.statistics("open") == 1 && TestEnv.statistics("entry") == 1 && TestEnv.statistics("game_view") == 1);
        // The start request is only recorded by the shadow application; Robolectric does not
        // create the service, so the test does that below.
        TestEnv.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertTrue(intent.getComponent().getClassName().endsWith("ZS_tongji_onlie_server"));
        // The uid is a static field of the service, and it must equal the logged-in uid by the
        // time the start request is recorded.
        assertTrue(LoginInfomayi.zhognshangUid.equals(ZS_tongji_onlie_server.uid));

        ServiceController<ZS_tongji_onlie_server> service = Robolectric.buildService(ZS_tongji_onlie_server.class, intent).create();
        assertTrue(ZS_tongji_onlie_server.isServiceRunning());
        // The report is sent after create, so the test waits for its log line before destroying
        // the service.
        TestEnv.waitFor(OnlineServiceTest::sent);
        service.destroy();
        assertFalse(ZS_tongji_onlie_server.isServiceRunning());
    }
}
