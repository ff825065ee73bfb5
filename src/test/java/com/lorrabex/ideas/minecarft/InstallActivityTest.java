/*
 * Drives InstallActivity under Robolectric for each install type. setUp creates the game's world
 * and pack folders, the device download folder, the local panel server and the cached config.
 * start launches the screen with type, map and premium extras. tapInstall clicks Install and
 * delivers the permission answer, then AppHost.idleUntil waits until the button shows the
 * open-game text. Results are checked as files under the game folder, the completion dialog,
 * toasts and the next started intent.
 */
package com.lorrabex.ideas.minecarft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class InstallActivityTest {
    private static final String GAME = "com.mojang.minecraftpe";
    /**
     * Built from the external storage root, so installs land under games/com.mojang there.
     */
    private final File games = new File(Environment.getExternalStorageDirectory(), "games/com.mojang");
    private final File downloads = new File("/sdcard");
    /**
     * Taken when the test instance is created; removeDownloads deletes only zips changed since
     * then.
     */
    private final long started = System.currentTimeMillis();
    private InstallActivity install;

    /** The game's folders, the device's download folder, the stand-in panel and its cached config. */
    @Before
    public void setUp() throws Exception {
        // The three install targets must exist before any test installs into them.
        for (String folder : new String[]{"minecraftWorlds", "behavior_packs", "resource_packs"}) {
            new File(games, folder).mkdirs();
        }
        downloads.mkdirs();
        AppHost.servePanel();
        AppHost.cachePanel();
    }

    @After
    public void removeDownloads() {
        for (File file : downloads.listFiles()) {
            // One second of slack covers file systems that store modification times coarsely;
            // older zips are left alone.
            if (file.getName().endsWith(".zip") && file.lastModified() >= started - 1000) {
                file.delete();
            }
        }
    }

    private void start(String type, String map, boolean premiumMap) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstallActivity.class)
                .putExtra("tipo", type).putExtra("mapa", map).putExtra("ispremium", premiumMap);
        install = Robolectric.buildActivity(InstallActivity.class, intent).setup().get();
    }

    private Button button() {
        return install.findViewById(R.id.buttonInstall);
    }

    /** Taps Install and answers the storage permission request as the user would. */
    private void tapInstall(int answer) {
        button().performClick();
        // Robolectric records a permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS, so this line both checks and consumes it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(install).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(install).getLastRequestedPermission();
        // Gives one answer for each of the two requested permissions, delivered straight to the
        // screen's result handler.
        install.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{answer, answer});
    }

    private void awaitInstalled() throws InterruptedException {
        // The button switching to the open-game text marks the end of the install.
        AppHost.idleUntil(() -> button().getText().toString().equals(install.getString(R.string.open_mcpe)));
    }

    private void assertCompletedDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Install completed", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    private String awaitToast() throws InterruptedException {
        // Waits for any toast at all, so callers reset ShadowToast first when an earlier toast
        // would satisfy it at once.
        AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void tutorialFollowsTheType() {
        String[] types = {"BLOCKLAUNCHER", "MAPA", "MCPACK", "MOD"};
        // MCPACK and MOD share the tutorial_mod picture but have different texts, so both arrays
        // are checked for every type.
        int[] pictures = {R.drawable.tutorial_block, R.drawable.tutorial_mapa, R.drawable.tutorial_mod, R.drawable.tutorial_mod};
        int[] texts = {R.string.tutorial_block, R.string.tutorial_map, R.string.tutorial_mcpack, R.string.tutorial_mod};
        for (int i = 0; i < types.length; i++) {
            // The map value plays no part here; only the type selects the tutorial.
            start(types[i], "1", false);
            assertEquals(install.getString(texts[i]), ((TextView) install.findViewById(R.id.textView)).getText().toString());
            ImageView tutorial = install.findViewById(R.id.ivTutorial);
            assertEquals(pictures[i], shadowOf(tutorial.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void premiumMapSendsAUserWhoIsNotPremiumToLoading() {
        start("MAPA", "http://localhost:8731/mod1.zip", true);
        // With no premium flag stored, the tap sends the user to LoadingActivity and closes the
        // install screen.
        button().performClick();
        assertEquals(LoadingActivity.class.getName(), shadowOf(install).getNextStartedActivity().getComponent().getClassName());
        assertTrue(install.isFinishing());

        // A true premium boolean in the same preferences file lets the next tap reach the
        // permission request instead.
        install.getSharedPreferences("PREFERENCES", 0).edit().putBoolean("premium", true).apply();
        start("MAPA", "http://localhost:8731/mod1.zip", true);
        button().performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(install).getNextStartedActivity().getAction());
    }

    @Test
    public void mapIsDownloadedAndUnpackedIntoTheWorldsFolder() throws Exception {
        start("MAPA", "http://localhost:8731/mod1.zip", false);
        tapInstall(PackageManager.PERMISSION_GRANTED);
        awaitInstalled();
        // The zip served from stubs/panel unpacks into a Super Mansion world folder that includes
        // its db subfolder.
        assertTrue(new File(games, "minecraftWorlds/Super Mansion/levelname.txt").isFile());
        assertTrue(new File(games, "minecraftWorlds/Super Mansion/db/CURRENT").isFile());
        assertCompletedDialog();
    }

    /** Serves a zip of these empty entries at the path. */
    private static void serveZip(String path, String... names) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // try-with-resources closes the stream, which writes the zip's central directory before
        // the bytes are taken.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (String name : names) {
                // Names ending in a slash become directory entries; the rest become empty files.
                out.putNextEntry(new ZipEntry(name));
                out.closeEntry();
            }
        }
        // Served at this path by the running panel server until the next servePanel call clears
        // it.
        AppHost.overrides.put(path, zip.toByteArray());
    }

    @Test
    public void zipEntryOutsideTheWorldsFolderIsSkipped() throws Exception {
        // ../escaped.txt would resolve to the games folder beside minecraftWorlds; the install
        // must skip it and still unpack the World entries.
        serveZip("/slip.zip", "../escaped.txt", "World/", "World/level.dat");
        start("MAPA", "http://localhost:8731/slip.zip", false);
        tapInstall(PackageManager.PERMISSION_GRANTED);
        awaitInstalled();
        assertTrue(new File(games, "minecraftWorlds/World/level.dat").isFile());
        assertFalse(new File(games, "escaped.txt").exists());
    }

    @Test
    public void mapWithoutDirectoryEntriesIsUnpacked() throws Exception {
        // There is no "Flat World/" entry, so the parent folders must be created from the file
        // paths alone.
        serveZip("/flat.zip", "Flat World/level.dat", "Flat World/db/CURRENT");
        start("MAPA", "http://localhost:8731/flat.zip", false);
        tapInstall(PackageManager.PERMISSION_GRANTED);
        awaitInstalled();
        assertTrue(new File(games, "minecraftWorlds/Flat World/db/CURRENT").isFile());
    }

    @Test
    public void failedDownloadAndRefusedPermissionToast() throws Exception {
        // missing.zip has neither a file nor an override, so the server answers 404 and the screen
        // shows a download-error toast.
        start("MAPA", "http://localhost:8731/missing.zip", false);
        tapInstall(PackageManager.PERMISSION_GRANTED);
        assertTrue(awaitToast().startsWith("Download error"));

        // Clears the first toast, so awaitToast waits for the one caused by the refused
        // permission.
        ShadowToast.reset();
        start("MAPA", "http://localhost:8731/mod1.zip", false);
        tapInstall(PackageManager.PERMISSION_DENIED);
        assertEquals(install.getString(R.string.permission_need), awaitToast());
    }

    @Test
    public void mcpackIsDownloadedThenTheGameCanOpen() throws Exception {
        start("MCPACK", "http://localhost:8731/mod2.zip", false);
        tapInstall(PackageManager.PERMISSION_GRANTED);
        awaitInstalled();
        assertCompletedDialog();
    }

    @Test
    public void modCopiesTheBundledPacksIntoTheGame() throws Exception {
        // With type MOD and map "1", bundled packs are copied without a download, so the files
        // exist right after the permission answer and awaitInstalled is not needed.
        start("MOD", "1", false);
        tapInstall(PackageManager.PERMISSION_GRANTED);
        assertTrue(new File(games, "behavior_packs/behavior1.mcpack").length() > 0);
        assertTrue(new File(games, "resource_packs/resource1.mcpack").length() > 0);
        assertEquals(install.getString(R.string.open_mcpe), button().getText().toString());
        assertCompletedDialog();
    }

    @Test
    public void afterInstallTheButtonOpensTheGameAfterTheInterstitial() throws Exception {
        start("MOD", "1", false);
        tapInstall(PackageManager.PERMISSION_GRANTED);
        // With the game not installed, the tap leads to the mcpe_not_found toast once the looper
        // runs.
        button().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(install.getString(R.string.mcpe_not_found), ShadowToast.getTextOfLatestToast());

        ComponentName game = new ComponentName(GAME, GAME + ".MainActivity");
        PackageInfo gamePackage = new PackageInfo();
        gamePackage.packageName = GAME;
        gamePackage.applicationInfo = new ApplicationInfo();
        gamePackage.applicationInfo.packageName = GAME;
        // Registers the game with a MAIN/LAUNCHER activity, so a launch-intent lookup for its
        // package finds it.
        shadowOf(install.getPackageManager()).installPackage(gamePackage);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(install.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(install.getPackageManager()).addIntentFilterForActivity(game, launcher);
        button().performClick();
        // Nothing starts during the tap, because the interstitial comes first; the game opens only
        // after the looper runs.
        assertNull(shadowOf(install).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(game, shadowOf(install).getNextStartedActivity().getComponent());
    }

    @Test
    public void rateYesOpensTheAppsStorePage() throws Exception {
        start("MOD", "1", false);
        tapInstall(PackageManager.PERMISSION_GRANTED);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent's data is the store's details page for this app's own package name.
        assertEquals("market://details?id=" + install.getPackageName(),
                shadowOf(install).getNextStartedActivity().getDataString());
    }
}
