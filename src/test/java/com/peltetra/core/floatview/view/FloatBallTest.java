/*
 * Exercises the floating menu ball that appears after a login on platform "1". setUp starts the
 * stub server, logs in, and waits until the float manager reports it is showing. It then reads the
 * manager's private mFloatMenuView by reflection, so the tests can dispatch touches to that view
 * directly. The tests cover taps that open half-screen web pages, the unread dot and message
 * panel, hiding, showing and releasing the ball, and switching its icons. Much of this state lives
 * in statics and stored preferences, and tearDown calls TestEnv.stop after every test.
 */
package com.peltetra.core.floatview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calleVik.view.com.RyHalfScreenWebDialog;
import com.peltetra.TestEnv;
import com.peltetra.means.SPUtils;
import com.peltetra.msdk.BaseZHwanCore;
import com.peltetra.msdk.ZSwanCore;
import com.peltetra.msdk.api.LoginInfomayi;
import com.peltetra.msdk.api.sdk.ZsPlatform;
import com.soldano.entity.VipFloatEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The float ball after a login with the SDK's own accounts (platform "1"). */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    /**
     * The one ball instance held by the float manager; every touch in these tests goes straight to
     * it rather than through a window.
     */
    private FloatMenuView ball;

    @Before
    public void setUp() throws Exception {
        TestEnv.startServer();
        // Set before TestEnv.start, so the launched game already runs on platform "1".
        TestEnv.set("platform", "1");
        TestEnv.register(TestEnv.start());
        // getFloatManager(null) fetches the existing manager. Waiting for isShowing first means
        // the reflective read below finds a view that the assertion can check is attached.
        TestEnv.waitFor(() -> FloatViewManager.getFloatManager(null).isShowing());
        // The field is private, so setAccessible is required; renaming mFloatMenuView in
        // FloatViewManager makes this throw NoSuchFieldException.
        Field f = FloatViewManager.class.getDeclaredField("mFloatMenuView");
        f.setAccessible(true);
        ball = (FloatMenuView) f.get(FloatViewManager.getFloatManager(null));
        assertTrue(ball.isAttachedToWindow());
    }

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    /** Taps the ball (a tap within 2 s of the last one is dropped) until a half-screen page opens; its URL. */
    private String tap() throws Exception {
        // Counts the dialogs already shown, so that a dialog open before the tap is never taken as
        // its result.
        final int shown = ShadowDialog.getShownDialogs().size();
        // Each poll sends a full down/up pair at (10, 10). Because a tap soon after the previous
        // one is dropped, the loop keeps tapping until one lands and a new RyHalfScreenWebDialog
        // becomes the latest dialog.
        TestEnv.waitFor(() -> {
            ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
            return ShadowDialog.getShownDialogs().size() > shown && ShadowDialog.getLatestDialog() instanceof RyHalfScreenWebDialog;
        });
        shadowOf(Looper.getMainLooper()).idle(); // the ball's layout after the last touch
        Dialog page = ShadowDialog.getLatestDialog();
        // The result is the last URL the page's WebView loaded, found through its resource name
        // via TestEnv.id.
        return shadowOf((WebView) page.findViewById(TestEnv.id("half_screen_web_view"))).getLastLoadedUrl();
    }

    @Test
    public void tapOpensTheUserCentreThenAStoredVipBPage() throws Exception {
        // With no VIP entity stored, the first tap opens the user centre. Its URL carries uid and
        // token as query parameters followed by more parameters, hence the trailing "&".
        String url = tap();
        assertTrue(url, url.contains("?uid=" + LoginInfomayi.zhognshangUid + "&token=" + LoginInfomayi.zhognshangToken + "&"));

        String jump = "https://manage.cn.sy.vendor.example/app/static/html/vip/service.html?uid=" + LoginInfomayi.zhognshangUid;
        // A stored entity with only bInfo set makes the next tap open its jump_url exactly as
        // stored, instead of the user centre.
        SPUtils.put(RuntimeEnvironment.getApplication(), "vip_float_entity", "{\"info\":{\"bInfo\":{\"img_url\":"
                + "\"https://ww.static.cdn.gamehub.example/static/icon/vip_b.png\",\"jump_url\":\"" + jump + "\"}}}");
        assertEquals(jump, tap());
        // Read back after the B page opened, the stored entity no longer asks for the B icon.
        VipFloatEntity entity = SPUtils.get(RuntimeEnvironment.getApplication(), "vip_float_entity", VipFloatEntity.class);
        assertFalse(entity.needShowBIcon());
    }

    @Test
    public void unreadDotMessagePanelAndHide() throws Exception {
        // The unread count comes from the server after login, so the test waits until it is
        // positive and the right-hand red dot is visible.
        TestEnv.waitFor(() -> BaseZHwanCore.unreadCount > 0
                && ball.findViewById(TestEnv.id("iv_float_menu_new_right")).getVisibility() == View.VISIBLE);

        // showFloatMsg fills the ball's title and text views. hideFloatMsg then hides the text
        // with GONE, not INVISIBLE.
        BaseZHwanCore.showFloatMsg("新消息", "您有一个礼包待领取");
        TextView title = (TextView) ball.findViewById(TestEnv.id("tv_title"));
        TextView text = (TextView) ball.findViewById(TestEnv.id("tv_text"));
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("新消息", title.getText().toString());
        assertEquals("您有一个礼包待领取", text.getText().toString());
        BaseZHwanCore.hideFloatMsg();
        assertEquals(View.GONE, text.getVisibility());

        // Hiding detaches the ball (its parent becomes null) but keeps the same instance, which is
        // why the later isAttachedToWindow check on that same object works after showFolatcent.
        ZSwanCore.getInstance().hideFolatcent();
        TestEnv.waitFor(() -> !FloatViewManager.getFloatManager(null).isShowing());
        assertNull(ball.getParent());
        ZSwanCore.getInstance().showFolatcent();
        TestEnv.waitFor(() -> ball.isAttachedToWindow());

        // released, the ball shows again for the next activity
        FloatViewManager.getFloatManager(null).releaseFloatView();
        // After the release, passing a fresh activity returns a manager that must be shown
        // explicitly with showFloatView before isShowing turns true.
        FloatViewManager next = FloatViewManager.getFloatManager(Robolectric.buildActivity(Activity.class).setup().get());
        next.showFloatView();
        TestEnv.waitFor(next::isShowing);
    }

    @Test
    public void redPacketIconGoesOffAndVipIconRotatesInOneChain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(ZsPlatform.iconUrl.isEmpty()); // the init config's remote icon
        // The red-packet icon is switched on and then off through the static setter. The static
        // flag isRedPacketIcon keeps the last value, which is false.
        FloatMenuView.setFloatIconView(app, true);
        FloatMenuView.setFloatIconView(app, false);
        assertFalse(FloatMenuView.isRedPacketIcon);

        // Only aInfo is stored, with an empty jump_url, so the VIP A icon is the one the ball
        // rotates.
        SPUtils.put(app, "vip_float_entity", "{\"info\":{\"aInfo\":{\"img_url\":"
                + "\"https://ww.static.cdn.gamehub.example/static/icon/vip_a.png\",\"jump_url\":\"\"}}}");
        // Three down events with no ups. The check below expects exactly one pending rotation
        // step, so repeated touches must not queue extra rotations.
        for (int i = 0; i < 3; i++) {
            ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        }
        assertEquals(1, rotationSteps());
    }

    /** The VIP icon rotation's steps waiting on the main looper. */
    private static int rotationSteps() throws Exception {
        // Walks the main looper's pending messages through the private MessageQueue.mMessages head
        // and Message.next links, read by reflection on framework fields.
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        int n = 0;
        for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
            // A message counts when its callback Runnable is a nested or anonymous class of
            // FloatMenuView. For example, a callback of class FloatMenuView$1 counts, while a
            // message with no callback or one from another class adds 0.
            n += m.getCallback() != null && m.getCallback().getClass().getName().startsWith(FloatMenuView.class.getName() + "$") ? 1 : 0;
        }
        return n;
    }
}
