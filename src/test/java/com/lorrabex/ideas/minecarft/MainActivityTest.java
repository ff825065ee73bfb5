/*
 * Checks the map grid on MainActivity: its seven cards, and the AdMob banner that fills the ad
 * area when a panel config is cached. It also checks the interstitial a tap waits for before
 * ItemActivity opens, and the no-ad path an unreadable config takes. The h2000dp qualifier makes
 * the screen tall enough for RecyclerView to lay out all seven cards, since it only creates
 * children for rows that fit.
 */
package com.lorrabex.ideas.minecarft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrabex.ideas.minecarft.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MainActivityTest {
    /**
     * Compared as exact strings, so the escapes and the trailing space after Temple of Notch must
     * match the app's titles.
     */
    private static final String[] TITLES = {"Super Mansion \u2b50\ufe0F", "Modern Mansion \u2b50\ufe0F",
            "Temple of Notch ", "Disneypark \u2b50\ufe0F", "Castle Adventure \u2b50\ufe0F",
            "The Alpine Mansion \u2b50\ufe0F", "Modern Super Mansion \u2b50\ufe0F"};
    /**
     * Parallel to TITLES: entry i is the picture of card i.
     */
    private static final int[] PICTURES = {R.drawable.mod, R.drawable.mod2, R.drawable.mod3, R.drawable.mod4,
            R.drawable.mod5, R.drawable.mod6, R.drawable.mod7};

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void gridShowsTheSevenMapsAndABannerFillsTheAdArea() throws Exception {
        AppHost.cachePanel();
        MainActivity main = start();
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        // Seven children only because every card fits on the tall screen; a shorter screen would
        // yield fewer.
        assertEquals(7, grid.getChildCount());
        for (int i = 0; i < 7; i++) {
            View card = grid.getChildAt(i);
            assertEquals(TITLES[i], ((TextView) card.findViewById(R.id.card_view_image_title)).getText().toString());
            ImageView picture = card.findViewById(R.id.card_view_image);
            assertEquals(PICTURES[i], shadowOf(picture.getDrawable()).getCreatedFromResId());
        }
        ViewGroup ads = main.findViewById(R.id.relativeLayoutAd);
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void tapShowsTheInterstitialThenOpensTheItem() throws Exception {
        AppHost.cachePanel();
        MainActivity main = start();
        ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(2).performClick();
        assertNull(shadowOf(main).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idle();
        Intent item = shadowOf(main).getNextStartedActivity();
        assertEquals(ItemActivity.class.getName(), item.getComponent().getClassName());
        // Card 2 carries the third set of resources, mod3 and description_3, so card i maps to
        // resource number i + 1.
        assertEquals(R.drawable.mod3, item.getIntExtra("picture", 0));
        assertEquals(main.getString(R.string.description_3), item.getStringExtra("descripcion"));
        assertEquals("MAPA", item.getStringExtra("tipo"));
        assertEquals(main.getString(R.string.mod3), item.getStringExtra("mapa"));
        // The default is true, so a missing extra fails the check.
        assertFalse(item.getBooleanExtra("ispremium", true));
    }

    @Test
    public void cachedConfigThatIsNotJsonLeavesAdsOff() {
        PreferenceStore.save(org.robolectric.RuntimeEnvironment.getApplication(), "PREFERENCES", "not json");
        MainActivity main = start();
        // An unparseable config leaves the ad area empty, and a tap opens ItemActivity at once
        // with no looper idling.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.relativeLayoutAd)).getChildCount());
        ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        assertEquals(ItemActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachGridSendsItsTapsToItsOwnScreen() throws Exception {
        AppHost.cachePanel();
        MainActivity withAds = start();
        // The first activity was built with ads; overwriting the cache and starting a second one
        // must not change it, so its tap still waits for the interstitial.
        PreferenceStore.save(withAds, "PREFERENCES", "not json");
        start();
        ((RecyclerView) withAds.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        assertNull(shadowOf(withAds).peekNextStartedActivity());
    }
}
