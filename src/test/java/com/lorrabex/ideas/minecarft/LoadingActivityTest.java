/*
 * Drives LoadingActivity through its start-up branches, and all of them end in MainActivity.
 * start() builds the screen and idles until the fetched panel config is cached under PREFERENCES;
 * each test then checks one path: cached JSON and video, promo and subscribe overlays, the
 * interstitial chain, or billing. AppHost serves the panel before each test, and AdFill.reset
 * turns every network's fill back on after it.
 */
package com.lorrabex.ideas.minecarft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.lorrabex.ideas.minecarft.model.PanelEntity;
import com.lorrabex.ideas.minecarft.util.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import standin.AdFill;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    /**
     * Set by start(); the helpers below read it, so they only work once start() has run.
     */
    private LoadingActivity loading;

    @Before
    public void serve() throws Exception {
        AppHost.createProviders();
        AppHost.servePanel();
    }

    @After
    public void fillOn() {
        AdFill.reset();
    }

    /** Starts the screen and runs it until the fetched config is cached and applied. */
    private void start() throws InterruptedException {
        loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The wait ends as soon as the PREFERENCES entry exists, so a test that starts twice with
        // a new panel must clear it first, as the fallback-list test does, or the wait would pass
        // on the old config.
        AppHost.idleUntil(() -> PreferenceStore.get(loading, "PREFERENCES") != null);
    }

    private int visibility(int id) {
        return loading.findViewById(id).getVisibility();
    }

    private boolean premium() {
        return loading.getSharedPreferences("PREFERENCES", 0).getBoolean("premium", false);
    }

    private String nextScreen() throws InterruptedException {
        // The next screen follows asynchronous ad callbacks, hence the wait;
        // getNextStartedActivity then consumes the intent.
        AppHost.idleUntil(() -> shadowOf(loading).peekNextStartedActivity() != null);
        return shadowOf(loading).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void fetchesAndCachesThePanelConfigWhileTheVideoPlays() throws Exception {
        start();
        PanelEntity cached = new Gson().fromJson(PreferenceStore.get(loading, "PREFERENCES"), PanelEntity.class);
        assertEquals("admob,facebook,startapp,appnext", cached.getFallbackNetworks());
        assertTrue(cached.isAdsEnabled());
        ShadowVideoView video = shadowOf((VideoView) loading.findViewById(R.id.videoView));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals("android.resource://" + loading.getPackageName() + "/" + R.raw.background, video.getVideoURIString());
    }

    @Test
    public void promoShowsItsImageOpensItsStorePageAndClosesToSubscribe() throws Exception {
        // Plain text replacement, which only works while panelJson holds "promoPackage": "" with
        // exactly that spacing; otherwise replace leaves the text as it was.
        AppHost.overrides.put("/panel.json", AppHost.panelJson()
                .replace("\"promoPackage\": \"\"", "\"promoPackage\": \"com.example.promo\"")
                .getBytes(StandardCharsets.UTF_8));
        start();
        // A non-empty promo package replaces both the loading and subscribe layouts with the promo
        // image and its close cross.
        assertEquals(View.GONE, visibility(R.id.relativeLayoutLoading));
        assertEquals(View.GONE, visibility(R.id.relativeLayoutSuscribe));
        assertEquals(View.VISIBLE, visibility(R.id.ivAd));
        assertEquals(View.VISIBLE, visibility(R.id.ivCloseCross));
        ImageView promo = loading.findViewById(R.id.ivBackground);
        // Picasso hands its results to the main thread in batches, 200 ms apart by the clock.
        AppHost.idleUntil(() -> {
            // Each round moves the clock 50 ms so Picasso's batch comes due; the check waits for a
            // BitmapDrawable 120 pixels wide, not just any drawable.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return promo.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) promo.getDrawable()).getBitmap().getWidth() == 120;
        });

        promo.performClick();
        assertEquals("market://details?id=com.example.promo",
                shadowOf(loading).getNextStartedActivity().getDataString());
        loading.findViewById(R.id.ivCloseCross).performClick();
        assertEquals(View.GONE, visibility(R.id.ivCloseCross));
        assertEquals(View.GONE, visibility(R.id.ivAd));
        assertEquals(View.VISIBLE, visibility(R.id.relativeLayoutSuscribe));
    }

    @Test
    public void subscribeScreenClosesAfterThreeSecondsIntoTheInterstitialThenMain() throws Exception {
        start();
        assertEquals(View.GONE, visibility(R.id.ivCloseSuscribe));
        // The subscribe close button stays hidden until three seconds of looper clock have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, visibility(R.id.ivCloseSuscribe));

        loading.findViewById(R.id.ivCloseSuscribe).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.relativeLayoutLoading));
        assertEquals(View.GONE, visibility(R.id.relativeLayoutSuscribe));
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void interstitialChainEndsInMainForPremiumAtOnceAndWhenEveryNetworkFails() throws Exception {
        // With all four default fallback networks off, no interstitial loads, yet closing
        // subscribe still leads to MainActivity.
        AdFill.off("admob", "facebook", "startapp", "appnext");
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        loading.findViewById(R.id.ivCloseSuscribe).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen());

        // Reset here because @After only runs at the end; premium goes to app-wide preferences, so
        // the second start sees it.
        AdFill.reset();
        loading.getSharedPreferences("PREFERENCES", 0).edit().putBoolean("premium", true).apply();
        start();
        assertEquals(View.VISIBLE, visibility(R.id.relativeLayoutLoading));
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void subscribeIsUnpaidUntilBillingReportsThePurchase() throws Exception {
        start();
        loading.findViewById(R.id.suscribeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(loading).peekNextStartedActivity());
        assertFalse(premium());

        // Only a purchase whose product ID equals the subscription_id string sets premium; any
        // purchase moves on to MainActivity.
        loading.onProductPurchased(loading.getString(R.string.subscription_id), null);
        assertTrue(premium());
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void purchaseOfAnotherProductDoesNotSetPremium() throws Exception {
        start();
        loading.onProductPurchased("another_product", null);
        assertFalse(premium());
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void fallbackListThatLoadsNoAdStillEndsInMain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Premium is set first so each start heads for MainActivity with no subscribe step, as in
        // the chain test's second half.
        app.getSharedPreferences("PREFERENCES", 0).edit().putBoolean("premium", true).apply();
        for (String networks : new String[]{"", "unity"}) {
            AppHost.overrides.put("/panel.json", AppHost.panelJson().replace("\"fallbackNetworks\": \"admob,facebook,startapp,appnext\"",
                    "\"fallbackNetworks\": \"" + networks + "\"").getBytes(StandardCharsets.UTF_8));
            // Clears the cached config so start() waits for this round's fetch, not the previous
            // one.
            PreferenceStore.save(app, "PREFERENCES", null);
            start();
            assertEquals(MainActivity.class.getName(), nextScreen());
        }
    }
}
