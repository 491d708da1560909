package com.peltetra.msdk.api.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.beltavo.rongyaoaz.example.GameActivity;
import com.calleVik.view.RyTestHintDialog;
import com.peltetra.TestEnv;
import com.peltetra.core.floatview.view.FloatViewManager;
import com.peltetra.means.OutilTool;
import com.peltetra.means.HeartbeatService;
import com.peltetra.means.SPUtils;
import com.peltetra.means.ZS_tongji_onlie_server;
import com.peltetra.msdk.BaseZHwanCore;
import com.peltetra.msdk.ZSwanCore;
import com.peltetra.msdk.api.LoginInfomayi;
import com.quicksdk.User;
import com.soldano.common.DebugUtils;
import com.soldano.common.GameInfo;
import com.soldano.common.InfoConfigHelper;
import com.soldano.common.MultiConfigHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RoleEventTest {

    private final Bundle gameInfo = InfoConfigHelper.getGameInfo(RuntimeEnvironment.getApplication());
    private final String serverDebug = gameInfo.getString("serverdebug");
    private final String test = MultiConfigHelper.getMultiFile(RuntimeEnvironment.getApplication()).getProperty("test");

    @After
    public void tearDown() {
        StubServer.stop();
        gameInfo.putString("serverdebug", serverDebug);
        MultiConfigHelper.getMultiFile(RuntimeEnvironment.getApplication()).setProperty("test", test);
    }

    /** The game started as a returning player (guideline and permission hint agreed before), SDK init done. */
    public static ActivityController<GameActivity> startGame() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, "first_open", false);
        SPUtils.put(app, "agree_hint_permission", true);
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        TestEnv.startServer();
        GameActivity.CALLBACKS.clear();
        BaseZHwanCore.sdkapi = null; // a new process: no platform and no session yet
        LoginInfomayi.zhognshangUid = "";
        LoginInfomayi.zhognshangToken = "";
        ZsPlatform.dialogs.clear();
        Field floatBall = FloatViewManager.class.getDeclaredField("instance");
        floatBall.setAccessible(true);
        floatBall.set(null, null);
        final ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        TestEnv.waitFor(() -> {
            Dialog hint = ShadowDialog.getLatestDialog();
            if (hint instanceof RyTestHintDialog && hint.isShowing()) { // test mode: the user reads the hint
                hint.findViewById(OutilTool.getIdByName("btn_test_hint_confirm", "id", app)).performClick();
            }
            ShadowActivity.PermissionsRequest asked = shadowOf(game.get()).getLastRequestedPermission();
            if (asked != null && app.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // the user allows what the SDK asks
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                game.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            }
            return GameActivity.CALLBACKS.contains("InitCallback 1 Bundle[{}]");
        });
        return game;
    }

    /** startGame, then the channel login through QuickSDK and the server's exchange. */
    public static ActivityController<GameActivity> loggedIn() throws Exception {
        ActivityController<GameActivity> game = startGame();
        ZSwanCore.getInstance().login(game.get());
        TestEnv.waitFor(() -> GameActivity.CALLBACKS.size() > 1);
        assertTrue(GameActivity.CALLBACKS.toString(), GameActivity.CALLBACKS.get(1).startsWith("LoginCallback 1 "));
        return game;
    }

    public static HashMap<String, String> role() {
        HashMap<String, String> role = new HashMap<>();
        role.put("serverId", "1");
        role.put("serverName", "一区");
        role.put("roleid", "10001");
        role.put("rolename", "勇者");
        role.put("roleLevel", "3");
        role.put("roleCTime", "1700000000");
        return role;
    }

    @Test
    public void roleEventsReachStatisticsQuickSdkAndStartTheOnlineService() throws Exception {
        gameInfo.putString("serverdebug", "1");
        loggedIn();
        Application app = RuntimeEnvironment.getApplication();
        DebugUtils.statisticsStatus.clear();
        while (shadowOf(app).getNextStartedService() != null) {
        }
        ZSwanCore.getInstance().sendInfoAboutGame("createRoleInfo", role());
        TestEnv.waitFor(() -> DebugUtils.statisticsStatus.containsKey("role"));
        assertTrue(User.getInstance().isCreateRole());
        assertEquals("勇者", User.getInstance().getGameRoleInfo().getGameRoleName());

        ZSwanCore.getInstance().sendInfoAboutGame("loginServer", role());
        ZSwanCore.getInstance().sendInfoAboutGame("enterGameView", role());
        TestEnv.waitFor(() -> DebugUtils.statisticsStatus.containsKey("game_view"));
        // VIP: entering the server after a login reports the role
        TestEnv.waitFor(() -> ShadowLog.getLogsForTag("zssdk_m").stream().anyMatch(i -> i.msg.contains("ApiCheckJfVipUploadStatus.php")));
        assertEquals("3", User.getInstance().getGameRoleInfo().getGameUserLevel());
        assertEquals("10001", GameInfo.getInstance().getRoleId());
        Intent online = shadowOf(app).getNextStartedService();
        assertEquals(ZS_tongji_onlie_server.class.getName(), online.getComponent().getClassName());
        assertEquals(LoginInfomayi.zhognshangUid, ZS_tongji_onlie_server.uid);
    }

    @Test
    public void testModeRefusesARoleEventMissingAKey() throws Exception {
        MultiConfigHelper.getMultiFile(RuntimeEnvironment.getApplication()).setProperty("test", "1");
        startGame();
        HashMap<String, String> role = role();
        role.remove("rolename");
        ZSwanCore.getInstance().sendInfoAboutGame("loginServer", role);
        try {
            TestEnv.waitFor(() -> false);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("rolename"));
        }
    }

    @Test
    public void lifecycleAndResultsReachPlatformReportAndQuickSdk() throws Exception {
        ActivityController<GameActivity> game = loggedIn();
        Application app = RuntimeEnvironment.getApplication();
        ShadowLog.clear();
        game.pause().stop().restart().start().resume().newIntent(new Intent());
        ZSwanCore.getInstance().onActivityResult(8988, Activity.RESULT_OK, null);
        ZSwanCore.getInstance().onRequestPermissionsResult(1003, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        TestEnv.waitFor(() -> quickSdkLog().contains("onRequestPermissionsResult 1003"));
        assertTrue(quickSdkLog().toString(), quickSdkLog().containsAll(Arrays.asList("onPause", "onStop", "onRestart", "onStart",
                "onResume", "onNewIntent", "onActivityResult 8988 -1")));
        assertEquals("缺少相机权限,无法打开相机", ShadowToast.getTextOfLatestToast());
        // logged in: the play-time heartbeat stops with the game and starts again in front
        assertEquals(HeartbeatService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!HeartbeatService.class.getName().equals(started.getComponent().getClassName()));
    }

    private static List<String> quickSdkLog() {
        List<String> msgs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("quicksdk")) {
            msgs.add(item.msg);
        }
        return msgs;
    }
}
