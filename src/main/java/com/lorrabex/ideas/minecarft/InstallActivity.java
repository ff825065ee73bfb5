/*
 * Shows a tutorial for one item, installs that item into the game's folders on external storage,
 * and then turns its single button into a launcher for the game. The intent extras "tipo" and
 * "mapa" choose the install path. For "MAPA" and "MCPACK", "mapa" is a URL that the inner
 * DownloadTask fetches, and a "MAPA" zip is then unpacked into the worlds folder. "MOD" instead
 * copies a bundled pair of behaviour and resource packs picked by "mapa". Each successful path
 * moves the shared state field from "INSTALL" to "MCPE", which the button handler reads to choose
 * between installing and launching. For non-premium users, banners and interstitials come from
 * comma-separated network and id lists in a stored panel config, and each list is tried in order
 * through the failure callbacks.
 */
package com.lorrabex.ideas.minecarft;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lorrabex.ideas.minecarft.ads.AdCallback;
import com.lorrabex.ideas.minecarft.ads.AdLoader;
import com.lorrabex.ideas.minecarft.adnetworks.AdMobAdProvider;
import com.lorrabex.ideas.minecarft.adnetworks.AppnextAdLoader;
import com.lorrabex.ideas.minecarft.adnetworks.FacebookAdLoader;
import com.lorrabex.ideas.minecarft.adnetworks.StartAppAdLoader;
import com.lorrabex.ideas.minecarft.util.PreferenceStore;
import com.lorrabex.ideas.minecarft.model.PanelEntity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BaseAdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Also acts as the callback for every ad loader it creates, so banner failures, interstitial
 * failures and interstitial closes all route back into this activity.
 */
public class InstallActivity extends AppCompatActivity implements AdCallback {

    /**
     * Parallel arrays split from the panel's comma-separated lists: entry i of a types array pairs
     * with entry i of the matching ids array.
     */
    private String[] bannerIds;
    private String[] bannerTypes;
    private String[] interstitialTypes;
    private String[] interstitialIds;

    /**
     * Position in the interstitial chain; it is only incremented, so after every network fails it
     * stays one past the end and later array reads throw.
     */
    private int interstitialIndex;
    private int bannerIndex;

    private RelativeLayout adContainer;

    private String type;
    private String map;

    private ImageView tutorialImage;
    private TextView tutorialText;

    private Button installButton;

    /**
     * Either "INSTALL" or "MCPE"; the button installs while it holds "INSTALL" and opens the game
     * once any install step has set "MCPE".
     */
    private String state = "INSTALL";
    private ProgressDialog progressDialog;

    /**
     * Read from the "ispremium" extra and defaulting to true, so a missing extra sends non-premium
     * users to LoadingActivity instead of installing.
     */
    private boolean isPremiumRequired;
    private boolean isPremium;

    private PanelEntity panel;
    /**
     * The interstitial loader for the current chain position; showInterstitialAd calls show on
     * whichever loader was stored here last.
     */
    private AdLoader adProvider;

    public InstallActivity() {
        interstitialIndex = 0;
        bannerIndex = 0;
    }

    /**
     * Concatenates the two strings with no separator, so callers must supply the slashes
     * themselves, for example sdcard + "/games/com.mojang/behavior_packs/".
     */
    private void ensureDirectory(String parent, String baseDirectory) {
        File directory = new File(baseDirectory + parent);
        if (!directory.isDirectory()) {
            directory.mkdirs();
        }
    }

    private void bindInstallButton() {
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A premium-only item clicked by a non-premium user leaves this screen entirely
                // and nothing is installed.
                if (!isPremium && isPremiumRequired) {
                    Intent intent = new Intent(InstallActivity.this, LoadingActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    if (state.equals("INSTALL")) {
                        // Any type without a case here, such as "BLOCKLAUNCHER", makes the click
                        // do nothing while state is "INSTALL".
                        switch (type) {
                            case "MAPA":
                                requestStoragePermissionAndDownload(map);
                                break;
                            case "MCPACK":
                                requestStoragePermissionAndDownload(map);
                                break;
                            case "MOD":
                                installMod();
                                break;
                        }
                    } else if (!isPremium) {
                        try {
                            showInterstitialAd(interstitialTypes[interstitialIndex]);
                        } catch (Exception e) {
                            launchGame();
                        }
                    } else {
                        launchGame();
                    }
                }
            }
        });
    }

    /**
     * Each case wires this activity as the callback so a failed banner triggers onPrimaryAdFailed,
     * which tries the next network; an unrecognised type adds nothing and ends the chain with no
     * banner.
     */
    private void showBannerAd(String type, String key) {
        switch (type) {
            case "appnext":
                AppnextAdLoader appnextAdLoader = new AppnextAdLoader();
                appnextAdLoader.callback = this;
                View appnextView = appnextAdLoader.createBanner(this, key);
                adContainer.addView(appnextView);
                break;
            case "admob":
                AdMobAdProvider adMobAdProvider = new AdMobAdProvider();
                adMobAdProvider.callback = this;
                // Only this branch builds and issues the load request itself; the other loaders
                // are used as returned by createBanner.
                BaseAdView admobView = (com.google.android.gms.ads.AdView) adMobAdProvider.createBanner(this, key);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                admobView.loadAd(adRequest);
                adContainer.addView(admobView);
                break;
            case "facebook":
                AdLoader facebookAdLoader = new FacebookAdLoader();
                facebookAdLoader.callback = this;
                View facebookView = facebookAdLoader.createBanner(this, key);
                adContainer.addView(facebookView);
                break;
            case "startapp":
                StartAppAdLoader startAppAdLoader = new StartAppAdLoader();
                startAppAdLoader.callback = this;
                View startappView = startAppAdLoader.createBanner(this, key);
                adContainer.addView(startappView);
                break;
        }
    }

    /**
     * Picks a loader by type string and starts loading with the key at the same index; the
     * recursion through onFallbackAdFailed means a list like "x,admob" skips "x" and loads admob
     * at index 1.
     */
    private void loadInterstitialAd(String type, String key) {
        switch (type) {
            case "appnext":
                adProvider = new AppnextAdLoader();
                break;
            case "admob":
                adProvider = new AdMobAdProvider();
                break;
            case "facebook":
                adProvider = new FacebookAdLoader();
                break;
            case "startapp":
                adProvider = new StartAppAdLoader();
                break;
            default:
                // An unrecognised type counts as a network that failed.
                onFallbackAdFailed();
                return;
        }
        adProvider.callback = this;
        adProvider.loadInterstitial(this, key);
    }

    /**
     * On API 23 and later, only the write permission is checked; when it is missing, request code
     * 2000 makes onRequestPermissionsResult call startDownload with the map field.
     */
    private void requestStoragePermissionAndDownload(String url) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermission = checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!hasPermission) {
                String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
                requestPermissions(perms, 2000);
            } else {
                startDownload(url);
            }
        } else {
            startDownload(url);
        }
    }

    private void launchGame() {
        launchMinecraftPe();
    }

    /**
     * Unpacks every entry of the zip at the given path under the worlds folder on external
     * storage, recreating directories, then switches the button to launch mode and shows the
     * completion dialog.
     */
    private void extractMapZip(String zipFilePath) {
        //paths of directory
        String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
        String filePath = sdCard + "/games/com.mojang/minecraftWorlds/";
        try {
            // Read size only; each entry is copied in chunks of at most 1024 bytes until read
            // returns -1 at the end of that entry.
            int BUFFER = 1024;
            InputStream instream = new FileInputStream(zipFilePath);
            ZipInputStream zipInputStream = new ZipInputStream(instream);
            ZipEntry entry = null;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                // Skip entries that would resolve outside the worlds folder
                File target = new File(filePath + entry.getName());
                if (!target.getCanonicalPath().startsWith(new File(filePath).getCanonicalPath() + File.separator)) {
                    continue;
                }
                //Check the path of current entry
                if (entry.isDirectory()) {
                    // Directory entries are created through ensureDirectory, which joins filePath
                    // and the entry name; file entries create their own parents below.
                    ensureDirectory(entry.getName(), filePath);
                } else {
                    int size;
                    byte[] buffer = new byte[BUFFER];

                    //Write the file to the disk
                    target.getParentFile().mkdirs();
                    FileOutputStream fileOutputStream = new FileOutputStream(filePath + entry.getName());
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(zipInputStream);
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

                    // Reading from the ZipInputStream returns only the current entry's bytes, so
                    // this loop stops at the entry boundary rather than the end of the archive.
                    while ((size = zipInputStream.read(buffer)) != -1) {
                        bufferedOutputStream.write(buffer, 0, size);
                    }

                    bufferedOutputStream.close();
                    zipInputStream.closeEntry();
                    fileOutputStream.close();
                }
            }
            zipInputStream.close();
            Log.d("Unzip", "Unzipping complete. path :  " + filePath);

            // Reached only when the whole archive was read without an exception; any failure is
            // only logged and leaves the button in install mode.
            state = "MCPE";
            installButton.setText(getResources().getString(R.string.open_mcpe));
            showInstallCompleteDialog();
        } catch (Exception e) {
            Log.e("Decompress", "extractMap", e);
        }
    }

    /**
     * Copies the bundled packs for the current map value once write permission is held, requesting
     * it first with code 2001 when needed.
     */
    private void installMod() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermission = checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!hasPermission) {
                String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
                requestPermissions(perms, 2001);
            } else {
                installPacks();
            }
        } else {
            installPacks();
        }

        // The completion dialog shows only once the packs are copied; after a permission request,
        // the result handler shows it. BadTokenException is thrown if the window is no longer valid.
        try {
            if (state.equals("MCPE")) showInstallCompleteDialog();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the primary lists and shows the first banner; an empty or missing list means no
     * banner at all.
     */
    private void setupBannerAds() {
        bannerIndex = 0;
        if(panel.getPrimaryNetworks() == null || panel.getPrimaryNetworks().equals("")) {
            return;
        }

        if(panel.getPrimaryIds() == null || panel.getPrimaryIds().equals("")) {
            return;
        }

        this.bannerTypes = panel.getPrimaryNetworks().split(",");
        this.bannerIds = panel.getPrimaryIds().split(",");

        try {
            // A types list shorter than one entry cannot occur after split, but an ids list with
            // fewer entries than types throws here and is caught, leaving no banner.
            showBannerAd(bannerTypes[0], bannerIds[0]);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts loading the first interstitial; without a panel or with ads disabled it opens the
     * game at once instead.
     */
    private void setupInterstitialAds() {
        if(panel == null || !panel.isAdsEnabled()) {
            launchGame();
            return;
        }

        // With no fallback list, the interstitial arrays stay null, and a later post-install click
        // falls into the button's catch and opens the game.
        if(panel.getFallbackNetworks() == null || panel.getFallbackNetworks().equals("")) {
            return;
        }

        if(panel.getFallbackIds() == null || panel.getFallbackIds().equals("")) {
            return;
        }

        this.interstitialTypes = panel.getFallbackNetworks().split(",");
        this.interstitialIds = panel.getFallbackIds().split(",");

        try {
            loadInterstitialAd(interstitialTypes[0], interstitialIds[0]);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            launchGame();
        }
    }

    /**
     * Parses the panel config JSON stored under "PREFERENCES" with Gson; Gson returns null for
     * null input, which is why onCreate checks panel for null, while unparsable JSON yields a
     * default PanelEntity instead.
     */
    private void loadPanel() {
        Type panelType = new TypeToken<PanelEntity>() {}.getType();
        Gson gson = new Gson();

        try {
            String json = PreferenceStore.get(this, "PREFERENCES");
            this.panel = gson.fromJson(json, panelType);
        } catch (Exception e) {
            this.panel = new PanelEntity();
        }
    }

    /**
     * Copies one bundled asset into a folder under the game's directory on external storage, e.g.
     * "behavior1.mcpack" into "behavior_packs/" ends up at sdcard +
     * "/games/com.mojang/behavior_packs/behavior1.mcpack".
     */
    private void copyAssetToGame(String asset, String gameFolderName) {
        AssetManager assetManager = getApplicationContext().getAssets();
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = assetManager.open(asset);
            String fileCompletePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            ensureDirectory("/games/com.mojang/" + gameFolderName, fileCompletePath);
            fileCompletePath += "/games/com.mojang/" + gameFolderName + asset;
            outputStream = new FileOutputStream(fileCompletePath);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            inputStream.close();
            outputStream.flush();
            outputStream.close();
            // Set after each asset, so the first successful copy of a pair already switches the
            // button to launch mode even if the second copy fails.
            state = "MCPE";
            installButton.setText(getResources().getString(R.string.open_mcpe));
        } catch (Exception e) {
            // Any failure, including a missing write permission, is reported with the permission
            // message.
            System.out.println(e);
            Toast.makeText(this, getResources().getString(R.string.permission_need), Toast.LENGTH_SHORT).show();
        } finally {
            // Repeats the closes from the try block so streams are also closed when the copy
            // throws partway.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    System.out.println("Exception while closing input stream");
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    System.out.println("Exception while closing output stream");
                }
            }
        }
    }


    /**
     * Maps the "mapa" value to a numbered pair of pack assets: "1", "2" and "3" use the matching
     * numbers and "4" uses the files numbered 5. Any other value copies nothing and leaves state
     * at "INSTALL", and a null map throws NullPointerException.
     */
    private void installPacks() {
        if (map.equals("1")) {
            copyAssetToGame("behavior1.mcpack", "behavior_packs/");
            copyAssetToGame("resource1.mcpack", "resource_packs/");
        } else if (map.equals("4")) {
            copyAssetToGame("behavior5.mcpack", "behavior_packs/");
            copyAssetToGame("resource5.mcpack", "resource_packs/");
        } else if (map.equals("2")) {
            copyAssetToGame("behavior2.mcpack", "behavior_packs/");
            copyAssetToGame("resource2.mcpack", "resource_packs/");
        } else if (map.equals("3")) {
            copyAssetToGame("behavior3.mcpack", "behavior_packs/");
            copyAssetToGame("resource3.mcpack", "resource_packs/");
        }
    }

    /**
     * The package manager returns no launch intent when that package is not installed, which is
     * shown to the user as a toast.
     */
    private void launchMinecraftPe() {
        try {
            Intent i = getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
            if (i != null) {
                startActivity(i);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.mcpe_not_found), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers to open this app's store listing through a market URI; the negative button only
     * closes the dialog.
     */
    private void showInstallCompleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Install completed");
        builder.setIcon(R.drawable.ic_launcher);
        builder.setMessage(getResources().getString(R.string.text_rate));
        builder.setPositiveButton(getResources().getString(R.string.yes_rate),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Uri uri = Uri.parse("market://details?id="
                                + getPackageName());
                        Intent goToMarket = new Intent(
                                Intent.ACTION_VIEW, uri);
                        startActivity(goToMarket);
                    }
                });

        builder.setNegativeButton(getResources().getString(R.string.no_rate),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    /**
     * Moves the banner chain to the next network; once the index passes the end of either array,
     * the exception is caught and no banner is shown.
     */
    @Override
    public void onPrimaryAdFailed() {
        try {
            bannerIndex++;
            showBannerAd(bannerTypes[bannerIndex], bannerIds[bannerIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFallbackAdFailed() {
        try {
            interstitialIndex++;
            // This is the interstitial fallback chain. Once every configured network has failed,
            // nothing is loaded, and the button opens the game without an ad.
            loadInterstitialAd(interstitialTypes[interstitialIndex], interstitialIds[interstitialIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every known type shows through the same stored loader, so the type only decides whether
     * anything is shown; an unrecognised type does nothing and the click has no visible effect.
     */
    private void showInterstitialAd(String type) {
        switch (type) {
            case "appnext":
                adProvider.showInterstitial(this);
                break;
            case "admob":
                adProvider.showInterstitial(this);
                break;
            case "facebook":
                adProvider.showInterstitial(this);
                break;
            case "startapp":
                adProvider.showInterstitial(this);
                break;
        }
    }

    /**
     * Fired when the user dismisses an interstitial, completing the click that asked to open the
     * game.
     */
    @Override
    public void onAdClosed() {
        launchGame();
    }

    /**
     * Readiness is not recorded; the click handler calls show on the current loader regardless.
     */
    @Override
    public void onAdReady() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install);

        adContainer = findViewById(R.id.relativeLayoutAd);
        tutorialImage = findViewById(R.id.ivTutorial);
        tutorialText = findViewById(R.id.textView);
        // The "tipo" extra must be present: switching on a null String throws
        // NullPointerException.
        type = getIntent().getStringExtra("tipo");
        map = getIntent().getStringExtra("mapa");

        isPremiumRequired = getIntent().getBooleanExtra("ispremium", true);


        switch (type) {
            case "BLOCKLAUNCHER":
                tutorialImage.setImageResource(R.drawable.tutorial_block);
                tutorialText.setText(getResources().getString(R.string.tutorial_block));
                break;
            case "MAPA":
                tutorialImage.setImageResource(R.drawable.tutorial_mapa);
                tutorialText.setText(getResources().getString(R.string.tutorial_map));
                break;
            case "MCPACK":
                tutorialImage.setImageResource(R.drawable.tutorial_mod);
                tutorialText.setText(getResources().getString(R.string.tutorial_mcpack));
                break;
            case "MOD":
                tutorialImage.setImageResource(R.drawable.tutorial_mod);
                tutorialText.setText(getResources().getString(R.string.tutorial_mod));
                break;
        }

        // Must be assigned before bindInstallButton and before any install step runs, since those
        // steps relabel this button.
        installButton = findViewById(R.id.buttonInstall);
        bindInstallButton();

        // Built here because DownloadTask shows and dismisses this one dialog instead of making
        // its own.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Downloading Mod");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);

        SharedPreferences sp = getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        // Premium status is read from the app's "PREFERENCES" shared preferences, defaulting to
        // false, and decides whether any ads are set up.
        isPremium = sp.getBoolean("premium", false);

        // The panel must be loaded before either ad setup, since both read their network and id
        // lists from it.
        loadPanel();
        if (!isPremium && panel != null && panel.isAdsEnabled()) {
            setupInterstitialAds();
            setupBannerAds();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Resumes the pack install from installMod once the user answers; only the first
            // result, the write permission, is checked.
            case 2001: {
                try {
                    // An empty result array, which occurs when the request is interrupted, throws
                    // here and is caught below.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.e("Permission", "Granted");
                        installPacks();
                        if (state.equals("MCPE")) showInstallCompleteDialog();
                    } else {
                        Log.e("Permission", "Denied");
                        Toast.makeText(this, getResources().getString(R.string.permission_need), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // Resumes the download from requestStoragePermissionAndDownload using the map field,
            // which holds the URL for "MAPA" and "MCPACK".
            case 2000: {
                try {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.e("Permission", "Granted");
                        startDownload(map);
                    } else {
                        Log.e("Permission", "Denied");
                        Toast.makeText(this, getResources().getString(R.string.permission_need), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // Extracts "map.zip" as a path relative to the process's working directory rather than
            // a downloaded file.
            case 2909: {
                try {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.e("Permission", "Granted");
                        extractMapZip("map.zip");
                    } else {
                        Log.e("Permission", "Denied");
                        Toast.makeText(this, getResources().getString(R.string.permission_need), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    /**
     * Runs the download off the main thread; the result comes back through onPostExecute on the
     * main thread.
     */
    public void startDownload(String url) {
        new DownloadTask(this).execute(url);
    }

    /**
     * Returns one String with three meanings: the saved file path on success, a server or
     * exception message on failure, and null when cancelled.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        private Context context;
        private PowerManager.WakeLock wakeLock;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                // Any status other than 200 returns a message instead of a path; onPostExecute
                // tells the two apart by checking whether the string names an existing file.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }
                int fileLength = connection.getContentLength();
                input = connection.getInputStream();
                // Each download gets a file named after the current millisecond time, so repeated
                // downloads do not overwrite earlier files.
                String path = "/sdcard/" + System.currentTimeMillis() + ".zip";
                output = new FileOutputStream(path);
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    if (fileLength > 0)
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
                return path;
            } catch (Exception e) {
                // Returning the exception text rather than throwing lets onPostExecute show it in
                // the error toast.
                return e.toString();
            } finally {
                // Closing the streams and disconnecting runs on every exit, including the
                // cancelled and error returns.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A partial wake lock keeps the CPU running while the screen is off so the transfer
            // continues; it is released in onPostExecute.
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            wakeLock.acquire();
            progressDialog.show();
        }

        protected void onPostExecute(String result) {
            wakeLock.release();
            progressDialog.dismiss();
            // An error message comes back instead of the path of a downloaded file
            if (result == null || !new File(result).isFile()) {
                Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
            } else {
                // A "MAPA" download is unpacked into the worlds folder, while an "MCPACK" file
                // stays where it was saved and the button simply switches to launch mode.
                if (type.equals("MAPA")) {
                    extractMapZip(result);
                } else if (type.equals("MCPACK")) {
                    state = "MCPE";
                    installButton.setText(getResources().getString(R.string.open_mcpe));
                    showInstallCompleteDialog();
                }
            }

        }

        /**
         * Called only when the content length is known, so the dialog switches from a spinner to a
         * percentage out of 100.
         */
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // if we get here, length is known, now set indeterminate to false
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgress(progress[0]);
        }
    }
}
