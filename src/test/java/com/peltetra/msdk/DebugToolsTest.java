/*
 * Tests the hidden debug entry points. With the debug password, test mode and age tips set through
 * TestEnv.multi, twelve quick clicks on the age-tips text open a password dialog, and the correct
 * entry there shows RyDebugDialog. Twelve clicks on the guideline title copy package info to the
 * clipboard. The log view Ry_TestView is found among the game window's decor children; it is
 * closed with its icon and reopened from the debug dialog.
 */
package com.peltetra.msdk;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.beltavo.rongyaoaz.example.GameActivity;
import com.calleVik.view.RyDebugDialog;
import com.calleVik.view.RyTestPasswordDialog;
import com.calleVik.view.com.Ry_TestView;
import com.peltetra.TestEnv;
import com.peltetra.utils.LogUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


@RunWith(RobolectricTestRunner.class)
public class DebugToolsTest {

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    /**
     * Returns the first dialog of the given type, in the order shown, that is still showing;
     * dismissed ones are skipped.
     */
    private static android.app.Dialog shown(Class<?> type) {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    /**
     * Fills the password field and presses confirm, both found by resource name through TestEnv.
     */
    private static void enter(String password) throws Exception {
        ((EditText) TestEnv.view("et_test_password")).setText(password);
        TestEnv.click("btn_test_password_confirm");
    }

    @Test
    public void twelveQuickTapsAndTheConfiguredPasswordOpenTheDebugDialog() throws Exception {
        // These settings are applied before loggedIn, so the game starts with them in force.
        TestEnv.multi("age_tips", "16");
        TestEnv.multi("debug", "rz-2046");
        TestEnv.multi("testMode", "1");
        final GameActivity game = TestEnv.loggedIn();
        // two quick taps on the log view's close icon take it away
        TestEnv.waitFor(() -> logView(game) != null);
        View close = logView(game).findViewById(TestEnv.id("iv_close"));
        for (int i = 0; i < 2; i++) {
            close.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            close.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        }
        TestEnv.waitFor(() -> logView(game) == null);
        ZSwanCore.getInstance().realNameCertification(game, "一区", "1", "10001"); // sends statistics node 20
        TestEnv.idleFor(5500); // the log view's poll period passes

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        View ageTips = TestEnv.view("tv_age_tips");
        // Eleven clicks leave the password dialog closed and the twelfth opens it, so the
        // threshold is exactly twelve.
        for (int i = 0; i < 11; i++) {
            ageTips.performClick();
        }
        TestEnv.waitFor(() -> true);
        assertNull(shown(RyTestPasswordDialog.class));
        ageTips.performClick();
        enter("20261216"); // a date is no password
        // A wrong entry gives the error toast and no debug dialog.
        TestEnv.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shown(RyDebugDialog.class));
        enter("rz-2046");
        TestEnv.waitFor(() -> shown(RyDebugDialog.class) != null);
        String info = ((android.widget.TextView) TestEnv.view("tv_debug_info")).getText().toString();
        // The debug info must list gameId and node, and must have no entry_before entry.
        assertTrue(info, info.contains("gameId=") && info.contains("node=") && !info.contains("entry_before="));

        // its log action shows the log view again, which goes on listing the SDK log
        TestEnv.click("btn_debug_show_log");
        // The log action closes the debug dialog and makes the log view visible again.
        TestEnv.waitFor(() -> logView(game) != null && logView(game).getVisibility() == View.VISIBLE);
        assertNull(shown(RyDebugDialog.class));
        ListView list = logView(game).findViewById(TestEnv.id("lv"));
        // A fresh log line is written after the reopen. The list must then reach at least the size
        // of BaseZHwanCore.logList, so the view keeps reading the SDK log.
        LogUtil.d("after the log view is shown again");
        int logged = BaseZHwanCore.logList.size();
        TestEnv.waitFor(() -> list.getCount() >= logged);
    }

    @Test
    public void twelveQuickTapsOnTheGuidelineTitleCopyTheBaseInfo() throws Exception {
        TestEnv.startServer();
        TestEnv.launch();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        View title = TestEnv.view("tv_guideline_title");
        // The clock was moved a second on; twelve clicks on the title then bring the copy toast,
        // and the clipboard's first item holds gameId.
        for (int i = 0; i < 12; i++) {
            title.performClick();
        }
        TestEnv.waitFor(() -> "游戏包体信息已复制到粘贴板".equals(ShadowToast.getTextOfLatestToast()));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("gameId="));
    }

    /**
     * Only direct children of the decor view are searched; the result is the first Ry_TestView
     * there, or null.
     */
    private static Ry_TestView logView(GameActivity game) {
        android.view.ViewGroup decor = (android.view.ViewGroup) game.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof Ry_TestView) {
                return (Ry_TestView) decor.getChildAt(i);
            }
        }
        return null;
    }
}
