/*
 * Advances Robolectric's main looper by set amounts of virtual time and checks what SplashActivity
 * has started by then. A user who is not premium must be handed on within two seconds, which
 * covers the ad's one-second showing. A premium user must still have started nothing after five
 * seconds and have moved on by six.
 */
package com.telrano.gif_yns;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** Job 1: SplashActivity leads to MainActivity once, through the ad or, for a premium user, the timer; nowhere once the user left. */
public class StartTest extends AppTest {
    /**
     * Takes the first started intent off the queue, then idles ten more seconds; any later start,
     * from whichever path fires second, fails the null check.
     */
    private static void assertLeadsToMainOnce(ShadowActivity splash) {
        Intent next = splash.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(splash.getNextStartedActivity());
    }

    @Test
    public void userWhoIsNotPremiumGoesThroughTheAd() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        assertLeadsToMainOnce(shadowOf(splash));
    }

    @Test
    public void premiumUserGetsNoAdAndWaitsForTheTimer() {
        prefloader.SavePref("premium", "1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertLeadsToMainOnce(shadowOf(splash));
    }

    @Test
    public void leavingBeforeTheTimerOrTheAdLeadsNowhere() {
        // Both premium values run in one test, and the assertion message names the value that
        // failed.
        for (String premium : new String[]{"1", "0"}) {
            prefloader.SavePref("premium", premium);
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            // The splash is finished and destroyed before any time passes, so ten idle seconds
            // later neither the timer path nor the ad path may have started MainActivity.
            splash.get().finish();
            splash.pause().stop().destroy();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertNull(premium, shadowOf(splash.get()).getNextStartedActivity());
        }
    }
}
