/*
 * Walks the SDK start-up sequence on a game launched against the stub server. The steps are the
 * agreement guideline, the permission hint, the phone-state permission request, and finally the
 * InitCallback. Stored preferences (first_open, agree_hint_permission) and TestEnv.multi settings
 * decide which steps appear. Each test checks that the init callback comes only after the steps it
 * needs. Helpers wait for a dialog type to be the latest showing one, for a permission request,
 * and for the first recorded callback.
 */
package com.peltetra.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import com.beltavo.rongyaoaz.example.GameActivity;
import com.calleVik.view.RyTestHintDialog;
import com.calleVik.view.com.RyAgeTipsFloatDialog;
import com.calleVik.view.com.RyAgreementGuidelineDialog;
import com.calleVik.view.com.RyPermissionDialog;
import com.calleVik.view.com.RyPermissionHintDialog;
import com.calleVik.view.com.Ry_TestView;
import com.calleVik.view.com.Ry_WelcomePage;
import com.peltetra.TestEnv;
import com.peltetra.means.SPUtils;
import com.soldano.common.GlobalVar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {

    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;

    @Before
    public void setUp() {
        TestEnv.startServer();
    }

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    /**
     * Waits until the latest shown dialog is of the given type and still showing, then clicks the
     * button found by resource name. It returns the dialog so callers can check its state after
     * the click.
     */
    private static Dialog tap(final Class<? extends Dialog> type, String button) throws Exception {
        TestEnv.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(TestEnv.id(button)).performClick();
        return dialog;
    }

    /**
     * A request must use code 1025 and list READ_PHONE_STATE first; further permissions may follow
     * it.
     */
    private static ShadowActivity.PermissionsRequest asked(Activity game) throws Exception {
        TestEnv.waitFor(() -> shadowOf(game).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(1025, request.requestCode);
        assertEquals(PHONE, request.requestedPermissions[0]);
        return request;
    }

    /**
     * The first callback the game records must be a successful InitCallback with an empty bundle,
     * and sdkapi must be set by then.
     */
    private static void initDone() throws Exception {
        TestEnv.waitFor(() -> !GameActivity.CALLBACKS.isEmpty());
        assertEquals("InitCallback 1 Bundle[{}]", GameActivity.CALLBACKS.get(0));
        assertTrue(BaseZHwanCore.sdkapi != null);
    }

    @Test
    public void firstOpenPassesGuidelineAndPermissionHintToInitCallback() throws Exception {
        Activity game = TestEnv.launch().get();
        Dialog guideline = tap(RyAgreementGuidelineDialog.class, "btn_guideline_agree");
        // Agreeing closes the guideline and sets the static privacy flag.
        assertTrue(!guideline.isShowing() && BaseZHwanCore.isAllowPrivacy);
        tap(RyPermissionHintDialog.class, "btn_permission_hint_agree");
        // The agreement is stored, which is what lets later tests skip this dialog by writing the
        // same key.
        assertEquals(true, SPUtils.get(game, "agree_hint_permission", false));
        asked(game);
        // Init waits on the permission answer, so no callback exists yet; TestEnv.answer supplies
        // the reply.
        assertTrue(GameActivity.CALLBACKS.isEmpty());
        TestEnv.answer();
        initDone();
        // After a completed init, first_open is stored as false.
        assertEquals(false, SPUtils.get(game, "first_open", true));
    }

    @Test
    public void testPackageShowsWelcomeTestViewAgeTipsAndTestHintFirst() throws Exception {
        TestEnv.multi("issplash", "1");
        TestEnv.multi("time", "3000");
        TestEnv.multi("testMode", "1");
        TestEnv.multi("age_tips", "16");
        TestEnv.multi("test", "1");
        // needShowTestHint is a static shared across tests, so its old value is captured and an
        // action to restore it is added to TestEnv.undo.
        Boolean savedHint = GlobalVar.needShowTestHint;
        TestEnv.undo.add(() -> GlobalVar.needShowTestHint = savedHint);
        GlobalVar.needShowTestHint = true;
        // The hint is already agreed, so after the test hint only the guideline comes before the
        // permission request.
        SPUtils.put(RuntimeEnvironment.getApplication(), "agree_hint_permission", true);
        Activity game = TestEnv.launch().get();
        tap(RyTestHintDialog.class, "btn_test_hint_confirm");
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // The welcome page and test view are direct children of the decor view, and the age-tips
        // dialog was the first dialog shown.
        assertTrue(child(decor, Ry_WelcomePage.class) && child(decor, Ry_TestView.class));
        assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof RyAgeTipsFloatDialog);
        tap(RyAgreementGuidelineDialog.class, "btn_guideline_agree");
        asked(game);
        TestEnv.answer();
        initDone();
        // With the splash time set to 3000, idling three seconds removes the welcome page while
        // the test view stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(!child(decor, Ry_WelcomePage.class) && child(decor, Ry_TestView.class));
    }

    @Test
    public void noPermissionsAskedWithThePermissionFlagInitsOnce() throws Exception {
        // With these two settings no permission is requested, and init must run exactly once.
        // After 500 ms more idling the list still holds a single entry.
        TestEnv.multi("remove_permissions", "1");
        TestEnv.multi("permission", "1");
        SPUtils.put(RuntimeEnvironment.getApplication(), "agree_hint_permission", true);
        Activity game = TestEnv.launch().get();
        tap(RyAgreementGuidelineDialog.class, "btn_guideline_agree");
        initDone();
        TestEnv.idleFor(500);
        assertEquals("[InitCallback 1 Bundle[{}]]", GameActivity.CALLBACKS.toString());
        assertEquals(null, shadowOf(game).getLastRequestedPermission());
    }

    /**
     * Looks only at direct children, not deeper descendants.
     */
    private static boolean child(ViewGroup group, Class<?> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void refusedPhonePermissionShowsPermissionDialogUntilGranted() throws Exception {
        // a later open, the hint agreed to before: straight to the permission request
        SPUtils.put(RuntimeEnvironment.getApplication(), "first_open", false);
        SPUtils.put(RuntimeEnvironment.getApplication(), "agree_hint_permission", true);
        Activity game = TestEnv.launch().get();
        ShadowActivity.PermissionsRequest request = asked(game);
        // Every requested permission is answered as denied, matching the array's length.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // denied for good (no rationale): the dialog sends the user to the app's settings
        game.onRequestPermissionsResult(1025, request.requestedPermissions, denied);
        tap(RyPermissionDialog.class, "btn_permission_confirm");
        // The confirm button starts the app-details settings screen for a result, with request
        // code 666.
        ShadowActivity.IntentForResult settings = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(666, settings.requestCode);
        // back from the settings without granting: asked again
        shadowOf(game).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // The cancelled result brings the permission dialog back, and init still waits.
        tap(RyPermissionDialog.class, "btn_permission_confirm");
        assertTrue(GameActivity.CALLBACKS.isEmpty());
        settings = shadowOf(game).getNextStartedActivityForResult();
        // The permission is granted before returning, and the result is again CANCELED. Init still
        // follows, so it depends on the permission state, not on the result code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        shadowOf(game).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        initDone();
    }
}
