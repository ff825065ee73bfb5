/*
 * Builds the item screen from the extras the main screen sends and checks that it shows the
 * description and picture. It then checks that Install first waits for the interstitial, then
 * opens InstallActivity with the same tipo, mapa and ispremium extras, and closes the item screen.
 */
package com.lorrabex.ideas.minecarft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ItemActivityTest {
    @Test
    public void installShowsTheInterstitialThenOpensTheInstallScreen() throws Exception {
        // Caches the panel config before the activity is built, because MainActivityTest shows
        // that with an unreadable config a tap starts the next screen at once instead of waiting
        // for an ad.
        AppHost.cachePanel();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemActivity.class)
                .putExtra("picture", R.drawable.mod2).putExtra("descripcion", "A modern mansion")
                .putExtra("tipo", "MAPA").putExtra("mapa", "http://localhost:8731/mod2.zip").putExtra("ispremium", true);
        ItemActivity item = Robolectric.buildActivity(ItemActivity.class, intent).setup().get();
        assertEquals("A modern mansion", ((TextView) item.findViewById(R.id.textView)).getText().toString());
        assertEquals(R.drawable.mod2, shadowOf(((ImageView) item.findViewById(R.id.ivShow)).getDrawable()).getCreatedFromResId());

        item.findViewById(R.id.buttonInstall).performClick();
        // Nothing starts on the click itself; the hand-off comes from ad callbacks that only run
        // once the main looper is idled.
        assertNull(shadowOf(item).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(item).getNextStartedActivity();
        assertEquals(InstallActivity.class.getName(), install.getComponent().getClassName());
        assertEquals("MAPA", install.getStringExtra("tipo"));
        assertEquals("http://localhost:8731/mod2.zip", install.getStringExtra("mapa"));
        assertTrue(install.getBooleanExtra("ispremium", false));
        assertTrue(item.isFinishing());
    }
}
