/*
 * Flow: onCreate reads the intent extras and the stored premium flag, loads the saved PanelEntity,
 * and, when ads are enabled, preloads one fallback interstitial and then one primary banner. Both
 * ad lists are parallel comma-separated strings. Each is walked by its own index, which moves one
 * step each time an AdCallback failure arrives. currentAd and fallbackIndex link the loading to
 * the install button. A click either shows currentAd and waits for onAdClosed, or goes straight to
 * installMod when no interstitial can be picked.
 */
package com.lorrabex.ideas.minecarft;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrabex.ideas.minecarft.adnetworks.AdMobAdProvider;
import com.lorrabex.ideas.minecarft.adnetworks.AppnextAdLoader;
import com.lorrabex.ideas.minecarft.adnetworks.FacebookAdLoader;
import com.lorrabex.ideas.minecarft.adnetworks.StartAppAdLoader;
import com.lorrabex.ideas.minecarft.ads.AdCallback;
import com.lorrabex.ideas.minecarft.ads.AdLoader;
import com.lorrabex.ideas.minecarft.model.PanelEntity;
import com.lorrabex.ideas.minecarft.util.PreferenceStore;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Item detail screen. It shows the description and icon passed in the intent. For users who are
 * not premium, it puts a fallback interstitial in front of InstallActivity and adds primary
 * banners to adContainer.
 */
public class ItemActivity extends androidx.appcompat.app.AppCompatActivity implements AdCallback {


    /**
     * Every primary attempt adds its banner view here, and nothing removes earlier ones, so views
     * from failed networks stay in the container.
     */
    private RelativeLayout adContainer;

    /**
     * Copied from the "tipo" and "mapa" extras in onCreate and passed unchanged to
     * InstallActivity.
     */
    private String installType,installMap;
    /**
     * premium comes from the "premium" key that LoadingActivity writes after a subscription.
     * isPremiumRequired defaults to true when the "ispremium" extra is absent.
     */
    private boolean premium,isPremiumRequired;
    /**
     * Can end up null, for example when the stored JSON is the text "null", so onCreate checks it
     * before use. A parse exception gives a default PanelEntity instead.
     */
    private PanelEntity config;


    private void loadConfig()
    {
        // The anonymous TypeToken subclass carries the generic type that Gson needs at runtime.
        Type panelType = new TypeToken<PanelEntity>() { }.getType();
        Gson gson = new Gson();
        try {
            String json = PreferenceStore.get(this, "PREFERENCES");
            config =  gson.fromJson(json, panelType); // This type must be the same as the type parameter

        } catch (Exception ex) {
            config = new PanelEntity();
        }
    }

    /**
     * finish() removes this screen, so going back from InstallActivity skips the item page.
     */
    private void installMod(){
        Intent intent = new Intent(this, InstallActivity.class);
        intent.putExtra("tipo",installType);
        intent.putExtra("mapa",installMap);
        intent.putExtra("ispremium",isPremiumRequired);
        startActivity(intent);
        finish();
    }

    /**
     * Each known name shows the same currentAd, the loader of the latest fallback attempt. A name
     * outside the cases shows nothing and does not call installMod.
     */
    private void showAd(String network){
        switch (network) {
            case "startapp":
                currentAd.showInterstitial(this);
                break;
            case "admob":
                currentAd.showInterstitial(this);
                break;
            case "appnext":
                currentAd.showInterstitial(this);
                break;
            case "facebook":
                currentAd.showInterstitial(this);
                break;
        }
    }

    /**
     * Replaced on every fallback attempt, so after failures it holds the last loader tried.
     */
    private AdLoader currentAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);

        adContainer = findViewById(R.id.relativeLayoutAd);
        String description = getIntent().getStringExtra("descripcion");
        TextView textView = findViewById(R.id.textView);
        textView.setText(description);
        int icon = getIntent().getIntExtra("picture",R.drawable.mod);
        ImageView imageView = findViewById(R.id.ivShow);
        imageView.setImageResource(icon);
        installType = getIntent().getStringExtra("tipo");
        installMap = getIntent().getStringExtra("mapa");
        // The default of true applies when the caller did not pass "ispremium".
        isPremiumRequired = getIntent().getBooleanExtra("ispremium",true);

        Button buttonInstall = findViewById(R.id.buttonInstall);
        buttonInstall.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if(!premium)//if is not premium show
                {
                    try{//try show ad and this generate a exception if user not see some ad
                        // With no fallback list, fallbackNetworks is null, and once every network
                        // failed fallbackIndex is past its end. Either throws, so the install runs
                        // at once. Otherwise the install waits for onAdClosed.
                        showAd(fallbackNetworks[fallbackIndex]);
                    }
                    catch(Exception ex){installMod();}
                }
                else
                {
                    installMod();
                }

            }
        });
        SharedPreferences settings = getSharedPreferences("PREFERENCES", MODE_PRIVATE);
        // Read here, but the click listener checks it only at click time, after onCreate has
        // finished.
        premium = settings.getBoolean("premium",false);
        loadConfig();
        if(!premium)
        {
            // With no config or with ads disabled, neither list is loaded, and fallbackNetworks
            // stays null for the click handler.
            if(config!=null && config.isAdsEnabled()==true)
            {
                startFallbackAds();
                startPrimaryAds();
            }

        }


    }
    /**
     * Parallel to primaryIds. Entry i of one pairs with entry i of the other.
     */
    private String[] primaryNetworks;
    private String[] primaryIds;
    private int primaryIndex=0;
    @Override
    public void onPrimaryAdFailed(){
        try {
            primaryIndex++;
            loadPrimaryAd(primaryNetworks[primaryIndex], primaryIds[primaryIndex]);
        } catch(ArrayIndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
    }
    private void startPrimaryAds(){
        primaryIndex=0;
        // Both strings must be non-empty. If the lists differ in length, the shorter one ends the
        // walk through the index exception.
        if(config.getPrimaryNetworks()!=null && !config.getPrimaryNetworks().equals("") && config.getPrimaryIds()!=null && !config.getPrimaryIds().equals("") ) {
            primaryNetworks = config.getPrimaryNetworks().split(",");
            primaryIds = config.getPrimaryIds().split(",");
            try {
                String network = primaryNetworks[primaryIndex];
                String id = primaryIds[primaryIndex];
                loadPrimaryAd(network, id);
            } catch (ArrayIndexOutOfBoundsException ex) {
                ex.printStackTrace();
            }
        }
    }
    private int fallbackIndex=0;
    private String[] fallbackNetworks;
    private String[] fallbackIds;
    /**
     * Only the admob view is told to load here. The other networks' views are added as
     * createBanner returns them. An unknown name adds nothing and reports no failure, so the
     * primary chain stops there.
     */
    private void loadPrimaryAd(String network, String id){
        switch (network) {
            case "startapp":
                AdLoader startAppAd = new StartAppAdLoader();
                startAppAd.callback = this;
                View startAppObj = startAppAd.createBanner(this, id);
                adContainer.addView(startAppObj);
                break;
            case "admob":
                AdLoader admobAd = new AdMobAdProvider();
                admobAd.callback = this;
                View admobAdObj = admobAd.createBanner(this, id);
                ((com.google.android.gms.ads.AdView) admobAdObj).loadAd(new AdRequest.Builder().build());//This is where we request the ad
                adContainer.addView(admobAdObj);
                break;
            case "appnext":
                AdLoader appnextAd = new AppnextAdLoader();
                appnextAd.callback = this;
                View appnextAdObj = appnextAd.createBanner(this, id);
                adContainer.addView(appnextAdObj);
                break;
            case "facebook":
                AdLoader facebookAd = new FacebookAdLoader();
                facebookAd.callback = this;
                View facebookAdObj = facebookAd.createBanner(this, id);
                adContainer.addView(facebookAdObj);
                break;

        }
    }

    private void startFallbackAds(){
        if(config==null || config.isAdsEnabled()==false){
            installMod();
            return;
        }
            // When either list is empty, nothing is loaded and fallbackNetworks stays null, so a
            // click installs at once.
            if(config.getFallbackNetworks()!=null && !config.getFallbackNetworks().equals("") && config.getFallbackIds()!=null && !config.getFallbackIds().equals("") ) {
                fallbackNetworks = config.getFallbackNetworks().split(",");
                fallbackIds = config.getFallbackIds().split(",");
                try {
                    String network = fallbackNetworks[fallbackIndex];
                    String id = fallbackIds[fallbackIndex];
                    loadFallbackAd(network, id);
                } catch (ArrayIndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                    // A list of just "," splits into zero elements, so index 0 throws and
                    // InstallActivity opens straight from onCreate.
                    installMod();
                }
            }

    }

    /**
     * A name matching none of the cases counts as a network that failed, so the next pair is
     * tried.
     */
    private void loadFallbackAd(String network, String id){
        switch (network) {
            case "startapp":
                currentAd = new StartAppAdLoader();
                break;
            case "admob":
                currentAd = new AdMobAdProvider();
                break;
            case "appnext":
                currentAd = new AppnextAdLoader();
                break;
            case "facebook":
                currentAd = new FacebookAdLoader();
                break;
            default:
                onFallbackAdFailed();
                return;
        }
        // The callback is set before loading so that failure and close reports reach this
        // activity.
        currentAd.callback = this;
        currentAd.loadInterstitial(this, id);
    }

    @Override
    public void onFallbackAdFailed(){
        try {
            fallbackIndex++;
            loadFallbackAd(fallbackNetworks[fallbackIndex], fallbackIds[fallbackIndex]);
        } catch(ArrayIndexOutOfBoundsException ex) {

            ex.printStackTrace();

        }
    }

    @Override
    public void onAdReady() {
    }

    @Override
    public void onAdClosed() {
        installMod();
    }

}
