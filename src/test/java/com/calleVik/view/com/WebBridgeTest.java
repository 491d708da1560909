/*
 * Drives the JavaScript bridge that the real-name half-screen dialog registers under the name
 * "android", calling its methods directly as page script would. Each test then checks what follows
 * on the game activity, its dialogs, files, preferences and started intents. Every test begins
 * logged in, with the real-name page open, so the bridge, its WebView and that dialog are fields
 * set in setUp. Results that come from other threads are awaited with TestEnv.waitFor, which also
 * runs the main looper. tearDown destroys any heartbeat service a test built and stops the backend
 * stub while undoing changed settings.
 */
package com.calleVik.view.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.TextView;

import com.beltavo.rongyaoaz.example.GameActivity;
import com.calleVik.view.RyH5PopWebViewDialog;
import com.calleVik.view.RyQRCodeDialog;
import com.calleVik.view.RyWebViewDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.peltetra.TestEnv;
import com.peltetra.means.HeartbeatService;
import com.peltetra.msdk.ZSwanCore;
import com.peltetra.msdk.api.LoginInfomayi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import stubserver.StubServer;

/** The page bridge installed on an SDK web dialog, called as the page calls it. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    private GameActivity game;
    private RyWebScriptInterface bridge;
    private WebView page;
    /**
     * The dialog opened in setUp; tests compare against it to tell a newly opened half-screen
     * dialog from this one.
     */
    private Dialog realName;
    /**
     * Set only by the download test, which builds the service itself; tearDown destroys it when
     * present.
     */
    private ServiceController<HeartbeatService> heartbeat;

    /** The game starts and logs in (agreeing, granting what it asks), then opens the real-name page. */
    @Before
    public void setUp() throws Exception {
        game = TestEnv.loggedIn();
        ZSwanCore.getInstance().realNameCertification(game, "一区", "1", "10001");
        // The dialog opens asynchronously, so the looper runs until the latest dialog is the
        // half-screen web dialog.
        TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RyHalfScreenWebDialog);
        realName = ShadowDialog.getLatestDialog();
        page = realName.findViewById(TestEnv.id("half_screen_web_view"));
        // Robolectric's WebView shadow keeps the objects given to addJavascriptInterface; the
        // bridge is the one added under "android", the name page script calls.
        bridge = (RyWebScriptInterface) shadowOf(page).getJavascriptInterface("android");
    }

    @After
    public void tearDown() {
        if (heartbeat != null) {
            heartbeat.destroy();
        }
        // apkInfoList is static, so clearing it keeps one test's download list out of the next
        // test.
        HeartbeatService.apkInfoList = null;
        TestEnv.stop();
    }

    /** The activity the SDK started last (of those not yet taken), past the system's permission prompts. */
    private Intent started() {
        Intent i;
        // Each check of the condition removes one intent, newest first. Those whose action ends in
        // REQUEST_PERMISSIONS are dropped and the empty loop goes on, so the first other intent,
        // or null when none are left, is returned.
        while ((i = shadowOf(game).getNextStartedActivity()) != null && String.valueOf(i.getAction()).endsWith("REQUEST_PERMISSIONS")) {
        }
        return i;
    }

    private static String md5(File f) throws Exception {
        // Hashes the whole file in memory. BigInteger with signum 1 reads the digest as unsigned,
        // and %032X pads to 32 upper-case hex digits, so a digest starting with byte 0x0A still
        // begins with "0A".
        byte[] d = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath()));
        return String.format("%032X", new BigInteger(1, d));
    }

    /** The image the user picks in the album: the result of the request the SDK made. */
    private void pick(Bitmap image, int requestCode) throws Exception {
        // PNG is lossless, so the quality 100 has no effect and the pixels reach the SDK
        // unchanged.
        File file = new File(game.getCacheDir(), "picked.png");
        Uri uri = Uri.fromFile(file);
        OutputStream out = new java.io.FileOutputStream(file);
        image.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Takes the pending startActivityForResult request and checks its request code before
        // answering, so a pick meant for another request fails here.
        ShadowActivity.IntentForResult asked = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(requestCode, asked.requestCode);
        // Answers RESULT_OK with the file Uri as data, the way an album picker returns the chosen
        // image.
        shadowOf(game).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void downloadFromTheStandInIsFinishedAndItsMd5Checked() throws Exception {
        // download returns true when the bridge accepts the request; the URL is served by the
        // backend stub.
        assertTrue(bridge.download("https://api.basedata.sy.vendor.example/download/game.apk", "com.ry.game", "game.apk"));
        // back in the game, the SDK asks for its heartbeat service and the host starts it
        TestEnv.running.pause().resume();
        // A one-element array lets the lambda record the matched intent.
        final Intent[] asked = new Intent[1];
        TestEnv.waitFor(() -> {
            // Drains started services one at a time until the heartbeat service's intent appears;
            // other services are discarded along the way.
            for (Intent i; asked[0] == null && (i = shadowOf(game.getApplication()).getNextStartedService()) != null; ) {
                asked[0] = i.getComponent().getClassName().equals(HeartbeatService.class.getName()) ? i : null;
            }
            return asked[0] != null;
        });
        // Robolectric does not run started services, so the test creates the service itself from
        // the intent the SDK sent.
        heartbeat = Robolectric.buildService(HeartbeatService.class, asked[0]).create();
        // getDownloadState is matched as JSON text; state 5 at progress 100 is what the test
        // expects once the file is fully written.
        TestEnv.waitFor(() -> bridge.getDownloadState().contains("\"state\":5,\"progress\":100"));
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "games/game.apk");

        // With the file's real MD5 the state is expected to become 8. A mismatched hash ("0123")
        // is expected to give 4 at progress 0, and once the file is deleted, 0.
        bridge.fileAlreadyDownloaded("com.ry.game", "game.apk", md5(apk));
        assertTrue(bridge.getDownloadState(), bridge.getDownloadState().contains("\"state\":8,\"progress\":100"));
        Thread.sleep(600); // a heartbeat sync keeps the page's state
        assertTrue(bridge.getDownloadState().contains("\"state\":8"));
        bridge.fileAlreadyDownloaded("com.ry.game", "game.apk", "0123");
        assertTrue(bridge.getDownloadState().contains("\"state\":4,\"progress\":0"));
        assertTrue(bridge.install("game.apk"));
        // The installer is expected to be opened with the file Uri of Downloads/games/game.apk.
        assertEquals(Uri.fromFile(apk), started().getData());
        apk.delete();
        bridge.fileAlreadyDownloaded("com.ry.game", "game.apk", "0123");
        assertTrue(bridge.getDownloadState().contains("\"state\":0,\"progress\":0"));
    }

    @Test
    public void qrCodeFromTheAlbumOpensItsPage() throws Exception {
        // The SDK may ask for permissions before the QR dialog, so answer() runs on each looper
        // pass until the dialog shows.
        bridge.openQRCodePage();
        TestEnv.waitFor(() -> {
            TestEnv.answer();
            return ShadowDialog.getLatestDialog() instanceof RyQRCodeDialog;
        });
        // Choosing the album makes the SDK start a picker for result, which pick answers under
        // request code 10011.
        ShadowDialog.getLatestDialog().findViewById(TestEnv.id("btn_qrcode_album")).performClick();
        String text = "https://manage.platform.example/qr/login.html?code=7f3a";
        // ZXing encodes the URL into a 200×200 module matrix, painted black on white pixel by
        // pixel so the SDK can decode it from the picked PNG.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        pick(image, 10011);
        // A new half-screen dialog, not the real-name one, must open; its URL is the decoded text
        // with the user's uid and token appended.
        TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RyHalfScreenWebDialog
                && ShadowDialog.getLatestDialog() != realName);
        WebView qrPage = ShadowDialog.getLatestDialog().findViewById(TestEnv.id("half_screen_web_view"));
        assertEquals(text + "&uid=" + LoginInfomayi.zhognshangUid + "&token=" + LoginInfomayi.zhognshangToken,
                shadowOf(qrPage).getLastLoadedUrl());
    }

    @Test
    public void pickedImageIsUploadedAndHandedToThePage() throws Exception {
        // The list item at position 1 leads to request code 1001, the album; position 0 leads to
        // 1002, the camera, as the asserts below show.
        bridge.showImageSelectorDialog(1);
        TestEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        TestEnv.waitFor(() -> {
            TestEnv.answer();
            return shadowOf(game).peekNextStartedActivityForResult() != null;
        });
        Bitmap image = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xff3366cc);
        pick(image, 1001);
        // The upload result reaches the page through evaluateJavascript; the slashes in the JSON
        // are escaped, hence upload\\/1.jpg in the Java string.
        TestEnv.waitFor(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).startsWith("imagePickSuccess("));
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("upload\\/1.jpg"));

        // the camera: asked for once (1003), the photo written where the SDK said
        bridge.showImageSelectorDialog(1);
        // On the second round the alert dialog already exists, so the wait is for it to show
        // rather than to be non-null.
        TestEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        TestEnv.waitFor(() -> {
            TestEnv.answer();
            return shadowOf(game).peekNextStartedActivityForResult() != null;
        });
        ShadowActivity.IntentForResult camera = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(1002, camera.requestCode);
        // The SDK names the photo's target through MediaStore.EXTRA_OUTPUT. The test writes a JPEG
        // there, as a camera app would, and returns a null data intent, so the SDK must read the
        // photo from that Uri.
        OutputStream out = game.getContentResolver().openOutputStream((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(game).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The second upload is expected under the next number, 2.jpg.
        TestEnv.waitFor(() -> shadowOf(page).getLastEvaluatedJavascript().contains("upload\\/2.jpg"));
    }

    @Test
    public void resizeFitsThePageToTheRatioItAsks() throws Exception {
        bridge.adjustDialogByMeasure("1600", "900");
        // A condition that is already true runs the looper exactly once, which applies the posted
        // layout changes.
        TestEnv.waitFor(() -> true);
        int width = game.getResources().getDisplayMetrics().widthPixels;
        // Integer division comes first: with a 320-pixel screen width, 320 / 9 = 35 and 35 × 16 =
        // 560 as the expected WebView height.
        assertEquals(width / 9 * 16, page.getLayoutParams().height);
        // -2 is WRAP_CONTENT, so the dialog window follows the resized content.
        assertEquals(-2, realName.getWindow().getAttributes().height);
    }

    @Test
    public void redPacketNoticeShowsTheServersTexts() throws Exception {
        bridge.showRedPacketNoticeDialog("2");
        TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RyRedPacketDetailDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        // The money, title and content texts asserted here are the ones the stub server answers
        // for notice "2".
        assertEquals("1元", ((TextView) d.findViewById(TestEnv.id("tv_money"))).getText().toString());
        assertEquals("成长红包", ((TextView) d.findViewById(TestEnv.id("tv_detail_title"))).getText().toString());
        assertEquals("角色达到30级即可领取", ((TextView) d.findViewById(TestEnv.id("tv_detail_content"))).getText().toString());
    }

    @Test
    public void antiAddictionUpdateStoresTheAgeState() throws Exception {
        String uid = LoginInfomayi.zhognshangUid;
        // With false the SDK is expected to store age_certification 1 and the limit 60 in a
        // preferences file named per uid; with true it stores 2.
        bridge.updateAntiAddictionInfo(uid, false, "未成年人每日限玩1小时", 60);
        android.content.SharedPreferences sp = game.getSharedPreferences("game_time_data_" + uid, 0);
        assertEquals(1, sp.getInt("age_certification", 0));
        assertEquals(60, sp.getInt("game_limit_time", 0));
        bridge.updateAntiAddictionInfo(uid, true, "", 0);
        assertEquals(2, sp.getInt("age_certification", 0));
    }

    @Test
    public void marketGamePopsByItselfAtMostOncePerFrequency() throws Exception {
        // With a mini game offered by the stub, an anti-addiction update can make the SDK pop the
        // H5 dialog by itself.
        StubServer.offerMiniGame(true);
        String uid = LoginInfomayi.zhognshangUid;
        bridge.updateAntiAddictionInfo(uid, true, "", 0);
        TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RyH5PopWebViewDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // A second update within the same frequency must not show the dialog again; the sleep lets
        // the server's answer arrive before the looper runs.
        bridge.updateAntiAddictionInfo(uid, true, "", 0);
        Thread.sleep(1000); // the server's answer is in
        TestEnv.waitFor(() -> true);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        bridge.showH5PopDialog(); // the page's own call has no limit
        TestEnv.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void installedGameIsListedAndLaunched() throws Exception {
        // Registers another package plus a launcher activity for it in the shadow package manager,
        // so the SDK can list it and resolve its main activity.
        android.content.pm.PackageInfo other = new android.content.pm.PackageInfo();
        other.packageName = "com.ry.othergame";
        shadowOf(game.getPackageManager()).installPackage(other);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.ry.othergame");
        android.content.pm.ResolveInfo main = new android.content.pm.ResolveInfo();
        main.activityInfo = new android.content.pm.ActivityInfo();
        main.activityInfo.packageName = "com.ry.othergame";
        main.activityInfo.name = "com.ry.othergame.Main";
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(launcher, main);
        assertTrue(bridge.getInstalledApps().contains("com.ry.othergame"));
        bridge.launchApp("com.ry.othergame");
        bridge.launchApp("com.ry.notinstalled");
        bridge.launchAppByUri("taptap://taptap.cn/app?app_id=2301"); // TapTap is not installed: its web page
        // started() takes the newest intent first: the web page from launchAppByUri, then the
        // launcher activity of the installed game.
        assertEquals("https://www.taptap.cn/app/2301/review", started().getDataString()); // latest first
        assertEquals("com.ry.othergame.Main", started().getComponent().getClassName());
    }

    @Test
    public void sharedImageIsSavedToTheAlbumAndOffered() throws Exception {
        bridge.shareImage("https://manage.platform.example/static/icon/share.png");
        final Intent[] chooser = new Intent[1];
        // The image is fetched over the network first, so the wait lasts until a started activity
        // appears.
        TestEnv.waitFor(() -> (chooser[0] = started()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        // The chooser wraps the send intent, which carries the saved image's Uri as EXTRA_STREAM;
        // decoding it through the content resolver confirms the saved file is a 48-pixel-wide
        // image.
        Uri saved = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        android.graphics.Bitmap shared = android.graphics.BitmapFactory.decodeStream(game.getContentResolver().openInputStream(saved));
        assertEquals(48, shared.getWidth());
    }

    @Test
    public void shareReturnsThroughItsResultAndOpensTheRewardPageForASession() throws Exception {
        android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing a package under the name the share targets lets shareTextToQQ start its
        // activity.
        shadowOf(game.getPackageManager()).installPackage(qq);
        // There are two rounds. In round 1 the user is logged in and the reward page must open
        // after the share; the user is then logged out, and in round 0 no reward page may show.
        for (int session = 1; session >= 0; session--) {
            bridge.shareTextToQQ("一起来玩", true);
            TestEnv.waitFor(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult share = shadowOf(game).getNextStartedActivityForResult();
            assertEquals(8988, share.requestCode);
            assertEquals("com.tencent.mobileqq", share.intent.getPackage());
            // Counts the share API's responses logged so far, so the wait below passes only when a
            // new one is logged.
            int answered = shareAnswers();
            shadowOf(game).receiveResult(share.intent, Activity.RESULT_OK, null);
            TestEnv.waitFor(() -> shareAnswers() > answered);
            // One more looper pass, so a dialog opened from that response is in place before it is
            // checked.
            TestEnv.waitFor(() -> true);
            Dialog reward = ShadowDialog.getLatestDialog();
            assertEquals(session == 1, reward instanceof RyWebViewDialog && reward.isShowing());
            if (session == 1) {
                String url = shadowOf((WebView) reward.findViewById(TestEnv.id("wv_web"))).getLastLoadedUrl();
                assertTrue(url, url.contains("?uid=" + LoginInfomayi.zhognshangUid + "&") && url.endsWith("&ac=Weal"));
                reward.dismiss();
                // zhuxiao ends the session; waiting for an empty uid makes sure it has finished
                // before the second round.
                ZSwanCore.getInstance().zhuxiao(game);
                TestEnv.waitFor(() -> LoginInfomayi.zhognshangUid.isEmpty());
            }
        }
    }

    private static int shareAnswers() {
        // Counts log items under tag zssdk_m that name ApiSetShare.php with a query and contain
        // the response marker "响应：".
        return (int) ShadowLog.getLogsForTag("zssdk_m").stream().filter(i -> i.msg.contains("ApiSetShare.php?") && i.msg.contains("响应：")).count();
    }

    @Test
    public void logoutFromThePageLogsTheGameOutAndShowsThePoster() throws Exception {
        // With posters offered by the stub, logging out should end on the poster dialog.
        StubServer.offerPosters(true);
        bridge.logout();
        // Both the game's LoginOutCallback with code 1 and the poster dialog must appear.
        TestEnv.waitFor(() -> GameActivity.CALLBACKS.toString().contains("LoginOutCallback 1")
                && ShadowDialog.getLatestDialog() instanceof RyWebPosterDialog);
        // Logging out from the page also closes the real-name dialog that hosted it.
        assertTrue(!realName.isShowing());
        WebView poster = ShadowDialog.getLatestDialog().findViewById(TestEnv.id("wv_poster"));
        // The poster page is expected to carry the game id as gid.
        assertEquals("https://manage.platform.example/poster/poster.html?gid=1001", shadowOf(poster).getLastLoadedUrl());
    }
}
