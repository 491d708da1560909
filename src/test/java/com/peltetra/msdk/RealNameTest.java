/*
 * Covers real-name certification. It opens the half-screen real-name page for the logged-in user
 * and closes it through its script bridge, and it checks that the certified flag and age follow
 * the server after a submission. certify is public and static, so other tests can certify a player
 * at a chosen age.
 */
package com.peltetra.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.beltavo.rongyaoaz.example.GameActivity;
import com.calleVik.view.com.RyHalfScreenWebDialog;
import com.calleVik.view.com.RyWebScriptInterface;
import com.peltetra.TestEnv;
import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.msdk.api.LoginInfomayi;
import com.peltetra.msdk.api.sdk.ZsPlatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    /** What the real-name page submits for the logged-in user: a name and an id card of the given age. */
    public static void certify(GameActivity game, int age) throws Exception {
        // A one-element array lets the anonymous callback hand back a value. Whichever of success,
        // error or timeout arrives first fills it, and the wait below polls it.
        final String[] answer = new String[1];
        // The birth year is the current year minus age, with a first-of-January birthday. For age
        // 16 this is sixteen years back, so the person has turned 16 on any day of the current
        // year.
        String id = "110101" + (Calendar.getInstance().get(Calendar.YEAR) - age) + "0101" + "1234";
        new RequestManager(game).realname("张三", id, false, new RequestCallBack() {
            public void onRequestSuccess(String s) { answer[0] = s; }
            public void onRequestError(String s) { answer[0] = s; }
            public void onRequestTimeout(String s) { answer[0] = s; }
        });
        TestEnv.waitFor(() -> answer[0] != null);
        // The reply must hold the age as a JSON number; an error or timeout text fails here.
        assertTrue(answer[0], answer[0].contains("\"age\":" + age));
    }

    @Test
    public void realNameCertificationOpensTheHalfScreenPageWithTheBridge() throws Exception {
        GameActivity game = TestEnv.loggedIn();
        // The zone name arrives URL-encoded in the page URL, as the check at the next lines shows,
        // with server and role id appended.
        ZSwanCore.getInstance().realNameCertification(game, "一区", "1", "10001");
        TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RyHalfScreenWebDialog);
        final RyHalfScreenWebDialog page = (RyHalfScreenWebDialog) ShadowDialog.getLatestDialog();
        // The open page is tracked in ZsPlatform.dialogs, and it must leave that set once the
        // bridge dismisses it.
        assertTrue(page.isShowing() && ZsPlatform.dialogs.contains(page));
        WebView web = page.findViewById(TestEnv.id("half_screen_web_view"));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("realNameBind.html?uid=" + LoginInfomayi.zhognshangUid + "&token=" + LoginInfomayi.zhognshangToken));
        assertTrue(url, url.contains("&zoneName=%E4%B8%80%E5%8C%BA&server=1&roleid=10001"));
        // the page closes itself through the bridge
        ((RyWebScriptInterface) shadowOf(web).getJavascriptInterface("android")).dismissDialog();
        TestEnv.waitFor(() -> !page.isShowing());
        assertFalse(ZsPlatform.dialogs.contains(page));
    }

    @Test
    public void hasCertifiedFollowsTheServersAgeAfterUpdate() throws Exception {
        GameActivity game = TestEnv.loggedIn();
        // Before any certification the SDK reports not certified and an age of -1.
        assertFalse(ZSwanCore.getInstance().hasCertified());
        assertEquals(-1, ZSwanCore.getInstance().getUserAge());
        certify(game, 16);
        // The SDK's flag and age are checked only after updateCertificationStatus asks the server
        // again following the submission.
        ZSwanCore.getInstance().updateCertificationStatus(game);
        TestEnv.waitFor(() -> ZSwanCore.getInstance().hasCertified());
        assertEquals(16, ZSwanCore.getInstance().getUserAge());
    }
}
