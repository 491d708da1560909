/*
 * Tests exitGame's confirmation dialog. confirm opens the dialog and waits until an AlertDialog is
 * showing. The negative button must leave the game running, and the positive button must report
 * ExitCallback 1 and finish the activity.
 */
package com.peltetra.msdk.api.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.beltavo.rongyaoaz.example.GameActivity;
import com.peltetra.TestEnv;
import com.peltetra.msdk.ZSwanCore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitGameTest {

    @After
    public void tearDown() throws Exception {
        TestEnv.stop();
    }

    /**
     * exitGame is called on every use, so each call returns a newly shown dialog; the cast holds
     * only because the wait checked the type.
     */
    private static AlertDialog confirm(GameActivity game) throws Exception {
        ZSwanCore.getInstance().exitGame(game);
        TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void confirmedExitReportsExitAndFinishesTheGame() throws Exception {
        GameActivity game = TestEnv.start();
        confirm(game).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A wait whose condition is already true gives queued work a turn before the test checks
        // that cancelling did not finish the game.
        TestEnv.waitFor(() -> true);
        assertFalse(game.isFinishing());
        confirm(game).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("ExitCallback 1 Bundle[{}]", TestEnv.next("ExitCallback"));
        assertTrue(game.isFinishing());
    }
}
