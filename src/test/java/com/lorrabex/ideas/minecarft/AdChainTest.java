/*
 * Checks the ad chains of MainActivity, ItemActivity and InstallActivity against the panel config
 * cached before every test. Each test chooses which networks fail with AdFill.off and starts a
 * screen with the same map extras. It then asserts which banner views end up in the ad layout, or
 * when the next screen is started. AdFill.reset after each test restores the networks for the next
 * one.
 */
package com.lorrabex.ideas.minecarft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrabex.ideas.minecarft.util.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.AdFill;

/** The ad chains of the three screens that show ads from the cached config. */
@RunWith(RobolectricTestRunner.class)
public class AdChainTest {
    @Before
    public void cachePanel() throws Exception {
        AppHost.cachePanel();
    }

    @After
    public void fillOn() {
        AdFill.reset();
    }

    /**
     * setup runs create, start and resume, so each screen builds its banners and begins its
     * interstitial load before the assertions run.
     */
    private static Activity start(Class<? extends Activity> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("tipo", "MAPA").putExtra("mapa", "http://localhost:8731/mod1.zip").putExtra("ispremium", false);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns while peekNextStartedActivity leaves
     * it, so later checks see only newer starts.
     */
    private static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachFailingBannerHandsOnToTheNextNetwork() {
        AdFill.off("admob", "facebook", "startapp");
        // The same failing set applies to all three screens. Each must end with four banner views,
        // the second a Facebook AdView and the fourth an Appnext BannerView, which pins the order
        // the chain walks.
        for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, ItemActivity.class, InstallActivity.class)) {
            ViewGroup ads = start(screen).findViewById(R.id.relativeLayoutAd);
            assertEquals(4, ads.getChildCount());
            assertTrue(ads.getChildAt(1) instanceof com.facebook.ads.AdView);
            assertTrue(ads.getChildAt(3) instanceof com.appnext.banners.BannerView);
        }
    }

    @Test
    public void everyInterstitialFailingLeavesTheScreenUntilTheTapMovesOnWithoutAnAd() {
        AdFill.off("admob", "facebook", "startapp", "appnext");
        Activity main = start(MainActivity.class);
        // Running the looper delivers every queued failure callback; when every interstitial
        // fails, no screen may start on its own.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).peekNextStartedActivity());
        ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // With no ad loaded, the tap goes straight to ItemActivity instead of waiting for an ad.
        assertEquals(ItemActivity.class.getName(), nextScreen(main));
        Activity item = start(ItemActivity.class);
        assertNull(shadowOf(item).peekNextStartedActivity());
        item.findViewById(R.id.buttonInstall).performClick();
        assertEquals(InstallActivity.class.getName(), nextScreen(item));
        start(InstallActivity.class);
        // The install screen must show no toast when its chain runs out of networks.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterAnAdClosesTheChainStartsAgainFromTheFirstNetwork() {
        AdFill.off("admob", "facebook", "startapp");
        Activity main = start(MainActivity.class);
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        grid.getChildAt(0).performClick();
        // The next screen starts only after the looper runs, not during the tap itself.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ItemActivity.class.getName(), nextScreen(main));
        // The second tap must start nothing at once, which shows a fresh interstitial is pending
        // again after the first ad closed.
        grid.getChildAt(1).performClick();
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void aFallbackNetworkOfNoKnownNameCountsAsFailed() throws Exception {
        // Overwrites the config cached in @Before, renaming the first fallback network to one with
        // no known name.
        PreferenceStore.save(RuntimeEnvironment.getApplication(), "PREFERENCES", AppHost.panelJson()
                .replace("\"fallbackNetworks\": \"admob,", "\"fallbackNetworks\": \"unity,"));
        Activity main = start(MainActivity.class);
        ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // Nothing starts during the tap; only after the looper runs does the unknown network count
        // as failed and the screen move on.
        assertNull(shadowOf(main).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ItemActivity.class.getName(), nextScreen(main));
        Activity item = start(ItemActivity.class);
        item.findViewById(R.id.buttonInstall).performClick();
        assertNull(shadowOf(item).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(InstallActivity.class.getName(), nextScreen(item));
        start(InstallActivity.class);
    }
}
