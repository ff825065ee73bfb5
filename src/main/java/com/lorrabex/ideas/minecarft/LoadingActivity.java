/*
 * Splash flow: initialise the ad SDKs and billing, download a PanelEntity as JSON, save it through
 * PreferenceStore, then show a promo page, a subscription offer, or the loading layout. From the
 * loading layout, a fallback interstitial plays before MainActivity opens. Order of calls:
 * onCreate starts ConfigLoadTask, its onPostExecute calls startFallbackAds, and loadAd requests
 * one network at a time. The first onAdReady schedules SplashDelayTask, which shows
 * networks[networkIndex] after the delay, and onAdClosed opens MainActivity. networkIndex is
 * shared between onFallbackAdFailed, which advances it, and the delayed show, which reads it.
 * Running out of networks, load errors and purchases all end in openMain.
 */
package com.lorrabex.ideas.minecarft;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import com.lorrabex.ideas.minecarft.adnetworks.AdMobAdProvider;
import com.lorrabex.ideas.minecarft.adnetworks.AppnextAdLoader;
import com.lorrabex.ideas.minecarft.adnetworks.FacebookAdLoader;
import com.lorrabex.ideas.minecarft.adnetworks.StartAppAdLoader;
import com.lorrabex.ideas.minecarft.ads.AdLoader;
import com.lorrabex.ideas.minecarft.ads.AdCallback;
import com.lorrabex.ideas.minecarft.model.PanelEntity;
import com.lorrabex.ideas.minecarft.util.PageUrlBuilder;
import com.lorrabex.ideas.minecarft.util.PreferenceStore;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.lang.reflect.Type;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class LoadingActivity extends Activity implements AdCallback,BillingProcessor.IBillingHandler {
    /**
     * Milliseconds passed to SplashDelayTask between the first ready report and the interstitial.
     */
    private static final Integer splashDelayMs = 2000;
    /**
     * Created and initialised in onCreate, released in onDestroy.
     */
    BillingProcessor licenseChecker;
    private RelativeLayout loadingLayout,subscribeLayout;
    private ImageView closeSubscribeView;
    private Button subscribeButton;
    private Animation bounceAnimation;
    /**
     * Collects the names of interfaces that are up and reports true when tun0 or ppp0 is among
     * them. If enumeration throws, the names gathered so far are used, which can be none, giving
     * false.
     */
    public static boolean isVpnConnected() {

        List<String> networkList = new ArrayList<>();
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp())
                    networkList.add(networkInterface.getName());
            }
        } catch (Exception exp) {
            Log.e("UTIL", "isVPNConnected Network List exception");
        }

        return networkList.contains("tun0") || networkList.contains("ppp0");
    }

    /**
     * Each network keeps its own loader field so that showAd can later show the one that reported
     * ready. An unknown name counts as a network that failed.
     */
    private void loadAd(String network, String id){
        // On an unknown name, onFallbackAdFailed moves networkIndex on and calls back into loadAd,
        // so runs of unknown names are skipped in one synchronous chain.
        switch (network) {
            case "startapp":
                startAppAd = new StartAppAdLoader();
                startAppAd.callback = this;
                startAppAd.loadInterstitial(this, id);
                break;
            case "admob":
                admobAd = new AdMobAdProvider();
                admobAd.callback = this;
                admobAd.loadInterstitial(this, id);
                break;
            case "appnext":
                appnextAd = new AppnextAdLoader();
                appnextAd.callback = this;
                appnextAd.loadInterstitial(this, id);
                break;
            case "facebook":
                facebookAd = new FacebookAdLoader();
                facebookAd.callback = this;
                facebookAd.loadInterstitial(this, id);
                break;
            default:
                onFallbackAdFailed();
                break;
        }
    }


    /**
     * Loads only the first pair of the comma-separated lists; later pairs are tried from
     * onFallbackAdFailed. A null config, disabled ads or an empty list go straight to MainActivity.
     */
    private void startFallbackAds(final PanelEntity config){

        if( config!=null && config.isAdsEnabled()==true) {
            if (config.getFallbackNetworks() != null && !config.getFallbackNetworks().equals("") && config.getFallbackIds() != null && !config.getFallbackIds().equals("") ) {
                networks = config.getFallbackNetworks().split(",");
                ids = config.getFallbackIds().split(",");
                try {
                    String network = networks[0];
                    String id = ids[0];
                    loadAd(network, id);
                } catch (ArrayIndexOutOfBoundsException ex) {
                    // A list of just "," splits into zero elements, so index 0 throws and the app
                    // goes to MainActivity.
                    ex.printStackTrace();
                    openMain();
                }
            } else {
                openMain();
            }
        }
        else{
            openMain();
        }
    }

    /**
     * Called with networks[networkIndex]. Because the index moves only on failure, that entry is
     * the network whose load reported ready.
     */
    private void showAd(String network){
        switch (network) {
            case "startapp":
                startAppAd.showInterstitial(this);
                break;
            case "admob":
                admobAd.showInterstitial(this);
                break;
            case "appnext":
                appnextAd.showInterstitial(this);
                break;
            case "facebook":
                facebookAd.showInterstitial(this);
                break;

        }
    }

    @Override
    public void onProductPurchased(String productId,TransactionDetails purchaseInfo) {
        if(productId.equals(getResources().getString(R.string.subscription_id)))
        {
            SharedPreferences settings = getSharedPreferences("PREFERENCES", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("premium",true);
            editor.apply();
        }
        openMain();
    }

    /**
     * One field per network, so showAd can reach the loader created by loadAd for that name.
     */
    private AdLoader startAppAd,admobAd,appnextAd,facebookAd;

    /**
     * Starts at 0 to match the first pair that startFallbackAds loads.
     */
    private int networkIndex=0;

    /**
     * Filled by startFallbackAds. Entry i of networks pairs with entry i of ids.
     */
    private String[] networks;
    private String[] ids;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Android framework requires the window feature to be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The SDKs are initialised before any loader is built in loadAd.
        StartAppSDK.init(this, this.getResources().getString(R.string.startapp_id), true);
        StartAppAd.disableSplash();
        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this);
        setContentView(R.layout.activity_loading);
        loadingLayout = findViewById(R.id.relativeLayoutLoading);


        licenseChecker = new BillingProcessor( this, getResources().getString(R.string.license_key), this);
        licenseChecker.initialize();
        VideoView videoView =findViewById(R.id.videoView);
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.background);
        videoView.setVideoURI(uri);
        videoView.start();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Looping can only be set once the MediaPlayer exists, which is in onPrepared.
                mediaPlayer.setLooping(true);
            }
        });
        subscribeLayout = findViewById(R.id.relativeLayoutSuscribe);
        closeSubscribeView= findViewById(R.id.ivCloseSuscribe);
        subscribeButton= findViewById(R.id.suscribeButton);
        bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        subscribeButton.setAnimation(bounceAnimation);
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The result arrives through onProductPurchased or onBillingError.
                licenseChecker.subscribe(LoadingActivity.this,getResources().getString(R.string.subscription_id));
            }
        });
        PageUrlBuilder urlBuilder = new PageUrlBuilder(getResources().getString(R.string.key_url));
        String url = getResources().getString(R.string.page_url);
        try {

            // If building the URL or creating the URL throws, the outer catch goes straight to
            // MainActivity.
            URL urlReq = new URL(urlBuilder.build(url));
            if (this.isVpnConnected())
            {

                // Only the toast is shown. ConfigLoadTask and openMain are skipped, so the screen
                // stays here unless a purchase completes.
                Toast.makeText(this,"There is an internet error connection. Please restart the app.",Toast.LENGTH_LONG).show();
            }
            else
            {
                try {
                    // The fetch runs off the UI thread, and its result comes back in onPostExecute
                    // on the UI thread.
                    new ConfigLoadTask().execute(urlReq.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    openMain();
                }
            }
        }
        catch (Exception e) {
            openMain();
        }
    }

    @Override
    public void onDestroy() {
        if (licenseChecker != null)
            licenseChecker.release();
        super.onDestroy();
    }

    private boolean firstRun=true;
    @Override
    public void onAdReady() {
        // Only the first ready report schedules a show.
        if(firstRun)
        {
            firstRun=false;
            new SplashDelayTask().execute(splashDelayMs);//delay the app for splash ration
        }
    }

    @Override
    public void onBillingError(int code, Throwable error) {

    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onPrimaryAdFailed() {

    }

    @Override
    public void onFallbackAdFailed(){

        // Example: networks "startapp,admob". A failure at index 0 loads admob. A failure at index
        // 1 makes index 2 throw, which opens MainActivity.
        try {
            networkIndex++;
            loadAd(networks[networkIndex], ids[networkIndex]);
        } catch(ArrayIndexOutOfBoundsException ex) {
            openMain();
            ex.printStackTrace();
        }
    }
    @Override
    public void onAdClosed(){
        openMain();
    }

    /**
     * doInBackground starts a separate thread and returns at once. That thread sleeps for the
     * delay and then posts showAd to the UI thread.
     */
    class SplashDelayTask extends AsyncTask<Integer, String, String> {
        @Override
        protected String doInBackground(Integer... params) {
            final int delay = params[0];
            Thread thread = new Thread(new Runnable(){
                @Override
                public void run(){
                    try {
                        Thread.sleep(delay);
                    } catch (Exception e) {e.printStackTrace();}
                    LoadingActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            // networkIndex is read when the delay ends, not when the task was
                            // started.
                            showAd(networks[networkIndex]);
                        }
                    });
                }
            });

            thread.start();
            return null;
        }
    }

    private void openMain(){
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        // finish() keeps back navigation from returning to the splash.
        finish();
    }

    /**
     * Written from the background thread in doInBackground. The promo click listeners read this
     * field rather than the onPostExecute parameter.
     */
    private PanelEntity config;

    class ConfigLoadTask extends AsyncTask<String, String, PanelEntity>{

        @Override
        protected PanelEntity doInBackground(String... params) {
            try {
                // ignoreContentType lets Jsoup accept a non-HTML body. The 10000 ms timeout bounds
                // the request, and document.text() holds the JSON that is parsed below.
                Connection connection = Jsoup.connect(params[0]);
                connection.data("query", "JavaScript");
                connection.userAgent("Firefox");
                connection.ignoreContentType(true);
                connection.timeout(10000);
                Document document = connection.get();

                Type panelType = new TypeToken<PanelEntity>() { }.getType();
                Gson gson = new Gson();
                LoadingActivity.this.config = gson.fromJson(document.text(), panelType); // This type must be the same as the type parameter
                return LoadingActivity.this.config;

            } catch (Exception ex) {
                Log.e("Configuration", String.valueOf(ex.getMessage()));
                // Any failure yields null, which takes the non-promo branch. There,
                // startFallbackAds(null) opens MainActivity once it runs.
                return null;
            }
        }
            @Override
        protected void onPostExecute(final PanelEntity config) {
                try {
                    Gson gson = new Gson();
                    // Gson writes a null config as "null", which ItemActivity's loadConfig reads
                    // back as a null config.
                    String json = gson.toJson(config);
                    PreferenceStore.save(LoadingActivity.this, "PREFERENCES",json);
                }catch(Exception ex){ex.printStackTrace();}
                // A non-empty promo package replaces both layouts with the promo image and a close
                // cross.
                if(config!=null && config.getPromoPackage().length()>0){
                    loadingLayout.setVisibility(RelativeLayout.GONE);
                    subscribeLayout.setVisibility(RelativeLayout.GONE);
                    final Button closeButton = findViewById(R.id.ivCloseCross);
                    final ImageView backgroundView = findViewById(R.id.ivBackground);
                    Picasso.get().load(LoadingActivity.this.config.getPromoImageUrl()).into(backgroundView);
                    final ImageView adImage = findViewById(R.id.ivAd);

                    closeButton.setVisibility(View.VISIBLE);
                    adImage.setVisibility(View.VISIBLE);

                    backgroundView.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            try{
                                // If no app handles market:, startActivity throws and the same
                                // package opens on the web store URL instead.
                                Uri marketUri = Uri.parse("market://details?id=" + LoadingActivity.this.config.getPromoPackage());
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
                                startActivity(marketIntent);
                            }
                            catch(Exception ex) {
                                Uri marketUri = Uri.parse("https://play.google.com/store/apps/details?id=" + LoadingActivity.this.config.getPromoPackage());
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
                                startActivity(marketIntent);
                            }
                        }
                    });

                    closeButton.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            // Closing the promo restores the default background and reveals the
                            // subscription offer.
                            closeButton.setVisibility(View.GONE);
                            adImage.setVisibility(View.GONE);

                            Picasso.get().load(R.drawable.background).into(backgroundView);
                            subscribeLayout.setVisibility(RelativeLayout.VISIBLE);
                        }
                    });

                }else
                {
                    SharedPreferences settings = getSharedPreferences("PREFERENCES",MODE_PRIVATE);
                    boolean premium = settings.getBoolean("premium",false);

                    if(premium)
                    {//premium users skip the subscription screen
                        // Premium users start ads at once, with the loading layout shown.
                        startFallbackAds(config);
                        loadingLayout.setVisibility(RelativeLayout.VISIBLE);
                    }
                    // The close icon appears after 3000 ms, so the offer stays up at least that
                    // long. The 1000 ms ticks do nothing.
                    new CountDownTimer(3000, 1000) {//this dont block the read thread
                        public void onTick(long millisUntilFinished) {
                        }
                        public void onFinish() {
                            closeSubscribeView.setVisibility(View.VISIBLE);
                        }
                    }.start();

                    closeSubscribeView.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            // Leaving the offer switches to the loading layout and starts the
                            // fallback chain, which ends in MainActivity.
                            loadingLayout.setVisibility(RelativeLayout.VISIBLE);
                            subscribeLayout.setVisibility(RelativeLayout.GONE);
                            startFallbackAds(config);
                        }
                    });
                }
            }
    }

}
