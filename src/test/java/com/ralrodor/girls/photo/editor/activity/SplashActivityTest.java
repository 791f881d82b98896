/*
 * Robolectric tests of the splash hand-off to the menu, which depends on checks the splash posts
 * to the main thread over time. awaitHandOff alternates idling the main looper with real-time
 * sleeps, so work on other threads and the checks it posts both move forward, and returns the
 * first started intent. Online with ads on, the hand-off comes only after the ad wait. With no
 * active network it comes within 2.5 s.
 */
package com.ralrodor.girls.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.ralrodor.girls.photo.editor.GirlsPhotoEditorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Runs the splash's posted ticks until it starts an activity, or gives up after timeoutMs. */
    private static Intent awaitHandOff(SplashActivity splash, long timeoutMs) throws InterruptedException {
        // The timeout is wall-clock time, because the checks arrive from real time passing, not
        // from the looper's clock.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // Runs only the tasks that are due now; the sleep below gives other threads time to
            // post more.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void splashHandsOffToTheMenuWhenNoSplashAdLoads() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // The ads manager must be set up with a banner size before the splash's ad wait means
        // anything.
        assertNotNull(GirlsPhotoEditorApplication.getInstance().getAdsManager().getBannerAdSize());

        // Online with ads on, the splash waits for its ad until the sixth tick (about 5 s).
        assertNull(awaitHandOff(splash, 3500));
        // The UI thread runs the posted checks late, when the count has passed six.
        Thread.sleep(3000);
        // After 3 s more of sleep, the hand-off should arrive within another 4 s.
        Intent next = awaitHandOff(splash, 4000);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Starting the menu does not finish the splash at once; 2 s of looper time later it is
        // finishing.
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(splash.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void offlineSplashOpensTheMenuOnTheSecondTick() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the splash see the device as offline, so it skips the ad
        // wait.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        long start = System.currentTimeMillis();
        Intent next = awaitHandOff(controller.get(), 3000);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Wall-clock time from setup to hand-off must stay under 2500 ms.
        assertTrue(System.currentTimeMillis() - start < 2500);
        controller.pause().stop().destroy();
    }
}
