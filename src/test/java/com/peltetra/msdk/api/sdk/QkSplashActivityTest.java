/*
 * Checks that QkSplashActivity, built and set up through Robolectric, starts nothing straight
 * away. After the main looper advances one second it must have started GameActivity and be
 * finishing. The empty peek before idling shows the start is posted with a delay rather than made
 * during setup.
 */
package com.peltetra.msdk.api.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QkSplashActivityTest {

    @Test
    public void channelSplashOpensTheGameActivityAndFinishes() {
        QkSplashActivity splash = Robolectric.buildActivity(QkSplashActivity.class).setup().get();
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.beltavo.rongyaoaz.example.GameActivity", next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
