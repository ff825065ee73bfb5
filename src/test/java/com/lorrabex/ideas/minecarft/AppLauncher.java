/*
 * Walks the app's screens as a launcher would. It creates the providers, starts the launch
 * intent's activity and prints its visible text. It then lets the main looper advance and follows
 * whatever activity that screen starts next. The walk stops when a screen starts nothing within
 * five seconds of looper time, or starts an intent with no component, so it ends at the first
 * screen that waits for a tap.
 */
package com.lorrabex.ideas.minecarft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as Android would, with Robolectric as the host: the manifest's providers, then its
 * launcher activity, then each activity that the app starts. Prints every screen it reaches; taps
 * nothing. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        AppHost.createProviders();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // An intent without a component names no activity to build here, so the walk ends there.
        while (intent != null && intent.getComponent() != null) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            intent = null;
            // Fifty steps of 100 ms give each screen five seconds of looper time; idleFor advances
            // the clock, so delayed posts fire too.
            for (int tenths = 0; tenths < 50 && intent == null; tenths++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    private static void print(View view) {
        // A hidden view's whole subtree is skipped, since its children cannot be shown either.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Buttons print in brackets, so a button labelled Install prints as [Install], while
            // plain text prints as is.
            System.out.println((view instanceof Button ? "[" : "") + ((TextView) view).getText()
                    + (view instanceof Button ? "]" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
