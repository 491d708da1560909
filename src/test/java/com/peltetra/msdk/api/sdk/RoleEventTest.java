/*
 * Tests how role events and activity lifecycle calls sent to ZSwanCore reach DebugUtils'
 * statistics map, the quicksdk User, the VIP upload request in the zssdk_m log, and the online and
 * heartbeat services. Robolectric keeps records of started and stopped services and of logs, so
 * tests clear or drain those records first and then check what their own calls add. A test-mode
 * run also checks that a role map missing a key is rejected.
 */
package com.peltetra.msdk.api.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.peltetra.TestEnv;
import com.peltetra.means.HeartbeatService;
import com.peltetra.means.ZS_tongji_onlie_server;
import com.peltetra.msdk.ZSwanCore;
import com.peltetra.msdk.api.LoginInfomayi;
import com.quicksdk.User;
import com.soldano.common.DebugUtils;
import com.soldano.common.GameInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class RoleEventTest {

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    @Test
    public void roleEventsReachStatisticsQuickSdkAndStartTheOnlineService() throws Exception {
        TestEnv.loggedIn();
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the statistics and draining the started-service queue leaves only what the role
        // events cause, so the later getNextStartedService returns the online service.
        DebugUtils.statisticsStatus.clear();
        // The empty body simply pops started services until none remain.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        // createRoleInfo must set quicksdk's create-role flag and role name, and add the role key
        // to the statistics.
        ZSwanCore.getInstance().sendInfoAboutGame("createRoleInfo", TestEnv.role());
        TestEnv.waitFor(() -> DebugUtils.statisticsStatus.containsKey("role"));
        assertTrue(User.getInstance().isCreateRole());
        assertEquals("勇者", User.getInstance().getGameRoleInfo().getGameRoleName());

        // loginServer and then enterGameView: the game_view key, the VIP request in the log, the
        // level 3 and the role id 10001 all come from TestEnv.role's map.
        ZSwanCore.getInstance().sendInfoAboutGame("loginServer", TestEnv.role());
        ZSwanCore.getInstance().sendInfoAboutGame("enterGameView", TestEnv.role());
        TestEnv.waitFor(() -> DebugUtils.statisticsStatus.containsKey("game_view"));
        // VIP: entering the server after a login reports the role
        TestEnv.waitFor(() -> ShadowLog.getLogsForTag("zssdk_m").stream().anyMatch(i -> i.msg.contains("ApiCheckJfVipUploadStatus.php")));
        assertEquals("3", User.getInstance().getGameRoleInfo().getGameUserLevel());
        assertEquals("10001", GameInfo.getInstance().getRoleId());
        Intent online = shadowOf(app).getNextStartedService();
        assertEquals(ZS_tongji_onlie_server.class.getName(), online.getComponent().getClassName());
        // The online service's static uid must match the logged-in uid.
        assertEquals(LoginInfomayi.zhognshangUid, ZS_tongji_onlie_server.uid);
    }

    @Test
    public void testModeRefusesARoleEventMissingAKey() throws Exception {
        // Setting the multi-config test key to 1 before start puts the SDK in test mode, where a
        // missing rolename is an error.
        TestEnv.multi("test", "1");
        TestEnv.startServer();
        TestEnv.start();
        HashMap<String, String> role = TestEnv.role();
        role.remove("rolename");
        ZSwanCore.getInstance().sendInfoAboutGame("loginServer", role);
        try {
            // The refusal surfaces as an IllegalArgumentException from the wait, with a message
            // ending in the missing key; fail runs only if the wait returns normally.
            TestEnv.waitFor(() -> false);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("rolename"));
        }
    }

    @Test
    public void lifecycleAndResultsReachPlatformReportAndQuickSdk() throws Exception {
        TestEnv.loggedIn();
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the log means the quicksdk messages checked below come only from these calls.
        ShadowLog.clear();
        // The running activity goes through pause, stop, restart, start, resume and a new intent,
        // and each step must be logged under quicksdk.
        TestEnv.running.pause().stop().restart().start().resume().newIntent(new Intent());
        ZSwanCore.getInstance().onActivityResult(8988, Activity.RESULT_OK, null);
        // A denied camera permission for request 1003 must also show the toast that the camera
        // cannot be opened.
        ZSwanCore.getInstance().onRequestPermissionsResult(1003, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        TestEnv.waitFor(() -> quickSdkLog().contains("onRequestPermissionsResult 1003"));
        assertTrue(quickSdkLog().toString(), quickSdkLog().containsAll(Arrays.asList("onPause", "onStop", "onRestart", "onStart",
                "onResume", "onNewIntent", "onActivityResult 8988 -1")));
        assertEquals("缺少相机权限,无法打开相机", ShadowToast.getTextOfLatestToast());
        // logged in: the play-time heartbeat stops with the game and starts again in front
        assertEquals(HeartbeatService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Other started services are skipped until the heartbeat appears; if it never does,
        // started becomes null and the loop condition throws, failing the test.
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!HeartbeatService.class.getName().equals(started.getComponent().getClassName()));
    }

    /**
     * Collects the message text of every log entry tagged quicksdk, in the order logged.
     */
    private static List<String> quickSdkLog() {
        List<String> msgs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("quicksdk")) {
            msgs.add(item.msg);
        }
        return msgs;
    }
}
