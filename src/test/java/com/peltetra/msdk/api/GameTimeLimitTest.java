/*
 * Tests the play-time limits. Per-uid preferences named game_time_data_ plus the uid hold the age
 * class, limits and minutes played. The heartbeat service adds one minute per beat, and reaching a
 * limit brings up a half-screen page for minors, a full-screen page for tourists, or a dialog that
 * logs out. ownAccountLogin prepares a player through a channel login, optional certification and
 * logout. It then seeds the earlier play and starts again on platform "1", where the saved account
 * logs in by itself. Other tests build RyGameTimeLimitDialog directly and check that the heartbeat
 * resends failed requests.
 */
package com.peltetra.msdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.beltavo.rongyaoaz.example.GameActivity;
import com.calleVik.view.com.RyAlertDialog;
import com.calleVik.view.com.RyFullScreenWebDialog;
import com.calleVik.view.com.RyGameTimeLimitDialog;
import com.calleVik.view.com.RyHalfScreenWebDialog;
import com.calleVik.view.com.RyWebScriptInterface;
import com.peltetra.TestEnv;
import com.peltetra.core.RequestManager;
import com.peltetra.means.HeartbeatService;
import com.peltetra.means.SPUtils;
import com.peltetra.msdk.BaseZHwanCore;
import com.peltetra.msdk.RealNameTest;
import com.peltetra.msdk.api.sdk.ZsPlatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.function.Consumer;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GameTimeLimitTest {

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    /**
     * One preferences file per uid, so players' counts never mix; tests write to it before login
     * to fake earlier play.
     */
    private static SharedPreferences limits(String uid) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("game_time_data_" + uid, Context.MODE_PRIVATE);
    }

    /**
     * A player whose SDK account was made by a channel login, certified at the given age (or not,
     * below 0), starts the game again on the SDK's own login (platform "1"): the saved account logs
     * in automatically and the server's play-time rules are recorded. Returns the uid.
     */
    private String ownAccountLogin(int age, Consumer<SharedPreferences.Editor> playedBefore) throws Exception {
        GameActivity first = TestEnv.loggedIn();
        // The uid is kept before logout clears the static, and it is returned so callers can open
        // the same file.
        String uid = LoginInfomayi.zhognshangUid;
        TestEnv.waitFor(() -> SPUtils.getUserToList(first).size() > 0); // the new SDK account is saved
        if (age >= 0) {
            RealNameTest.certify(first, age);
        }
        sdk().zhuxiao(first); // the player logs out of the channel session
        // Waiting for the uid to clear means the logout has finished before the earlier play is
        // written.
        TestEnv.waitFor(() -> LoginInfomayi.zhognshangUid.isEmpty());
        SharedPreferences.Editor saved = limits(uid).edit();
        playedBefore.accept(saved);
        // commit writes synchronously, so the seeded values are in place before the next game
        // starts and logs in.
        saved.commit();
        // The platform is switched before TestEnv.start, so the new game uses the SDK's own login
        // with the saved account.
        TestEnv.set("platform", "1");
        GameActivity game = TestEnv.start();
        sdk().login(game);
        // The login callback's bundle must start with the same uid, proving the saved account was
        // used rather than a new one.
        TestEnv.waitFor(() -> GameActivity.CALLBACKS.toString().contains("LoginCallback 1 Bundle[{uid=" + uid));
        return uid;
    }

    private static com.peltetra.msdk.ZSwanCore sdk() {
        return com.peltetra.msdk.ZSwanCore.getInstance();
    }

    @Test
    public void minorReachingTheDayLimitGetsTheHalfScreenPage() throws Exception {
        String uid = ownAccountLogin(16, e -> { });
        // A 16-year-old certification is saved as AGE_MINOR with a 60-minute daily limit.
        assertEquals(GameTimeStatisticUtil.AGE_MINOR, limits(uid).getInt("age_certification", -1));
        assertEquals(60, limits(uid).getInt("game_limit_time", -1));
        // the login started the heartbeat service; Android creates it, then a minute passes per beat
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        // Started services are drained in order until the HeartbeatService intent comes up; other
        // services started by login are skipped.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!HeartbeatService.class.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildService(HeartbeatService.class, started).create();
        // Each beat adds one minute, so 59 minutes of idling give game_time 59, still short of the
        // limit and with no page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(59));
        assertEquals(59, limits(uid).getInt("game_time", -1));
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof RyHalfScreenWebDialog));
        // Two more minutes take the total past 60, so the page opens with timeSurplus=0 and
        // minorLimitTime=60 in its URL.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RyHalfScreenWebDialog);
        RyHalfScreenWebDialog page = (RyHalfScreenWebDialog) ShadowDialog.getLatestDialog();
        WebView web = page.findViewById(TestEnv.id("half_screen_web_view"));
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("&timeSurplus=0&minorLimitTime=60"));
        page.onBackPressed(); // not for the player to close
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isShowing());
    }

    @Test
    public void touristPastTheDayLimitGetsTheFullScreenPage() throws Exception {
        // The first tourist login is seeded sixteen days back; the login resets that date to today
        // and shows the full-screen page.
        String longAgo = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - 16L * 24 * 3600 * 1000));
        String uid = ownAccountLogin(-1, e -> e.putString("tourist_first_login_date", longAgo));
        TestEnv.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof RyFullScreenWebDialog));
        assertEquals(GameTimeStatisticUtil.AGE_UNAUTHORIZED, limits(uid).getInt("age_certification", -1));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()),
                limits(uid).getString("tourist_first_login_date", ""));
    }

    @Test
    public void touristOverTheTimeLimitGetsTheFullScreenPageAndMayLeave() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // A tourist with 60 minutes played today gets the full-screen page, whose URL ends with
        // is_twice_login=1, together with an alert.
        ownAccountLogin(-1, e -> e.putString("tourist_first_login_date", today).putInt("tourist_game_time", 60));
        TestEnv.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof RyAlertDialog));
        RyFullScreenWebDialog page = (RyFullScreenWebDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof RyFullScreenWebDialog).findFirst().get();
        WebView web = page.findViewById(TestEnv.id("full_screen_web_view"));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&is_twice_login=1"));
        Dialog alert = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RyAlertDialog).findFirst().get();
        alert.findViewById(TestEnv.id("btn_alert_negative")).performClick(); // 残忍退出
        // The negative button logs out, so the game gets LoginOutCallback and the uid is cleared.
        TestEnv.waitFor(() -> GameActivity.CALLBACKS.contains("LoginOutCallback 1 Bundle[{}]"));
        assertTrue(!alert.isShowing() && LoginInfomayi.zhognshangUid.isEmpty());
    }

    @Test
    public void touristAtTheLimitLeavingFromThePageClosesIt() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // Starting at 59 minutes, two heartbeat minutes pass the limit and bring up the
        // full-screen page.
        ownAccountLogin(-1, e -> e.putString("tourist_first_login_date", today).putInt("tourist_game_time", 59));
        Robolectric.buildService(HeartbeatService.class).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // the bind-phone prompt may come up before or after the page
        TestEnv.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof RyFullScreenWebDialog));
        Dialog page = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RyFullScreenWebDialog).findFirst().get();
        WebView web = page.findViewById(TestEnv.id("full_screen_web_view"));
        RyWebScriptInterface bridge = (RyWebScriptInterface) shadowOf(web).getJavascriptInterface("android");
        Thread bridgeThread = new Thread(bridge::dismissByAntiAddictionRule); // the page's calls come on the bridge thread
        bridgeThread.start();
        // join makes the bridge call return before the test waits on the alert it leads to.
        bridgeThread.join();
        TestEnv.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof RyAlertDialog));
        TestEnv.click("btn_alert_negative"); // 残忍退出
        TestEnv.waitFor(() -> GameActivity.CALLBACKS.contains("LoginOutCallback 1 Bundle[{}]"));
        TestEnv.waitFor(() -> !page.isShowing());
        // After the logout the page is dismissed, and no SDK dialog remains tracked.
        assertTrue(ZsPlatform.dialogs.isEmpty());
    }

    @Test
    public void heartbeatResendsSavedRequests() throws Exception {
        TestEnv.loggedIn();
        // Cleared first, so the only queued task is the one this test makes fail.
        BaseZHwanCore.runTasks.clear();
        String statistics = "api.basedata.sy.vendor.example";
        // With the statistics host down the send fails and is saved to runTasks, which the next
        // wait detects.
        StubServer.setHostDown(statistics, true);
        sdk().sendInfoAboutGame("loginServer", TestEnv.role());
        TestEnv.waitFor(() -> !BaseZHwanCore.runTasks.isEmpty());
        StubServer.setHostDown(statistics, false);
        // The log is cleared once the host is back, so only resends made by the heartbeat are
        // found.
        ShadowLog.clear();
        Robolectric.buildService(HeartbeatService.class).create();
        // each minute the heartbeat resends what is queued, also a request that failed after its last round
        TestEnv.waitFor(() -> {
            // Each round advances one minute, one beat. It then looks in the zssdk_m log for a
            // request to the host answered 200, and it also needs the queue to be empty.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            boolean resent = false;
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("zssdk_m")) {
                resent |= item.msg.contains("请求：https://" + statistics) && item.msg.contains("响应：200");
            }
            return resent && BaseZHwanCore.runTasks.isEmpty();
        });
    }

    @Test
    public void timeLimitDialogCountsDownOrLogsOut() throws Exception {
        GameActivity game = TestEnv.loggedIn();
        String uid = LoginInfomayi.zhognshangUid;
        // a tourist with minutes left is told how many and sent to the real-name page
        limits(uid).edit().putInt("age_certification", GameTimeStatisticUtil.AGE_UNAUTHORIZED).commit();
        // The int constructor takes 15 minutes left, and the message ends with that count. Confirm
        // closes it and opens the half-screen page.
        RyGameTimeLimitDialog left = new RyGameTimeLimitDialog(game, new RequestManager(game), 15, uid);
        left.show();
        TextView text = left.findViewById(TestEnv.id("tv_limit_content"));
        assertTrue(text.getText().toString().endsWith("今日剩余游戏时间还有 15 分钟。"));
        left.findViewById(TestEnv.id("btn_limit_confirm")).performClick(); // 前往认证
        TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RyHalfScreenWebDialog);
        assertTrue(!left.isShowing() && ShadowDialog.getLatestDialog().isShowing());
        // a minor at the limit is logged out
        limits(uid).edit().putInt("age_certification", GameTimeStatisticUtil.AGE_MINOR)
                .putString("game_time_limit_alert_message", "今日游戏时间已用完").commit();
        // The boolean constructor shows the saved alert message instead of a count. Confirm logs
        // the minor out, clearing the uid.
        RyGameTimeLimitDialog dialog = new RyGameTimeLimitDialog(game, new RequestManager(game), true, uid);
        dialog.show();
        TextView content = dialog.findViewById(TestEnv.id("tv_limit_content"));
        assertEquals("今日游戏时间已用完", content.getText().toString());
        dialog.findViewById(TestEnv.id("btn_limit_confirm")).performClick();
        TestEnv.waitFor(() -> GameActivity.CALLBACKS.contains("LoginOutCallback 1 Bundle[{}]"));
        assertTrue(!dialog.isShowing() && LoginInfomayi.zhognshangUid.isEmpty());
    }
}
