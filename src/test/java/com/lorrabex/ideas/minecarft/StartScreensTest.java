/*
 * Covers the first two screens: the splash opens PrivacyPolicyActivity by 1500 ms whether or not
 * the app-open ad fills, and accepting the policy opens LoadingActivity. Both screens close
 * themselves after the hand-off.
 */
package com.lorrabex.ideas.minecarft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.AdFill;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    @After
    public void fillOn() {
        AdFill.reset();
    }

    private static String nextScreen(Activity activity) {
        // Consumes the started intent; it is null when nothing started, which fails the test with
        // a NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensPrivacyPolicyAfterTheAppOpenAdOrNoFill() {
        // The second round switches admob off, which lasts until the @After reset.
        for (boolean fill : new boolean[]{true, false}) {
            if (!fill) {
                AdFill.off("admob");
            }
            Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            // Idling 1400 ms and then 100 ms brackets the hand-off: nothing has started at 1400
            // ms, and PrivacyPolicyActivity has started by 1500 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
            assertEquals(null, shadowOf(splash).peekNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(PrivacyPolicyActivity.class.getName(), nextScreen(splash));
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void acceptOpensLoadingAndClosesPolicy() {
        Activity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        policy.findViewById(R.id.accept).performClick();
        assertEquals(LoadingActivity.class.getName(), nextScreen(policy));
        assertTrue(policy.isFinishing());
    }
}
