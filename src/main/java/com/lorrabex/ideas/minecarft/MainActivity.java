/*
 * Shows a one-column list of seven fixed map entries and, for non-premium users, puts an
 * interstitial ad in front of opening an entry's detail screen. Ad settings are JSON kept in
 * preferences and parsed into panelEntity. Their comma-separated network and unit-id lists drive
 * two chains: banners (primary) and interstitials (fallback). Each chain moves to the next index
 * when a loader reports failure through the AdCallback methods. A tap shows the interstitial held
 * in currentAd, and closing it preloads the next one and opens the tapped entry. onCreate loads
 * panelEntity before starting either chain, which both need.
 */
package com.lorrabex.ideas.minecarft;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrabex.ideas.minecarft.adapter.ModAdapter;
import com.lorrabex.ideas.minecarft.ads.AdCallback;
import com.lorrabex.ideas.minecarft.ads.AdLoader;
import com.lorrabex.ideas.minecarft.adnetworks.AdMobAdProvider;
import com.lorrabex.ideas.minecarft.adnetworks.AppnextAdLoader;
import com.lorrabex.ideas.minecarft.adnetworks.FacebookAdLoader;
import com.lorrabex.ideas.minecarft.adnetworks.StartAppAdLoader;
import com.lorrabex.ideas.minecarft.util.PreferenceStore;
import com.lorrabex.ideas.minecarft.model.Mod;
import com.lorrabex.ideas.minecarft.model.PanelEntity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BaseAdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements AdCallback {
    private String[] primaryNetworks;
    private String[] primaryUnitIds;
    private String[] fallbackNetworks;
    private String[] fallbackUnitIds;
    /**
     * Loader from the latest showFallbackAd call. A tap shows it, and its callbacks move the
     * fallback chain forward.
     */
    private AdLoader currentAd;
    /**
     * Position of the last tapped entry. openItemActivity reads it, possibly after an ad has
     * closed.
     */
    private int selectedIndex;
    /**
     * Read once in onCreate from the "premium" preference. When true, no chain starts and taps
     * open entries directly.
     */
    private boolean premium;
    private RelativeLayout adContainer;

    /**
     * Stays null until initMods fills it. The adapter receives this same list object.
     */
    private List<Mod> mods=null;
    private PanelEntity panelEntity;

    /**
     * Index of the fallback pair being tried. startFallbackAds resets it to 0, and each failure
     * adds one.
     */
    private int fallbackIndex=0;
    /**
     * Index of the banner pair being tried. startPrimaryAds resets it to 0, and each failure adds
     * one.
     */
    private int primaryIndex=0;

    /**
     * Builds a banner for the named network and registers this activity as its callback, so a
     * failure reaches onPrimaryAdFailed. The view is then added to adContainer. Only the admob
     * branch calls loadAd here. The other branches add whatever createBanner returns. A name
     * outside the four labels adds nothing and does not move to the next pair.
     */
    private void showPrimaryAd(String networkName, String unitId){

        switch (networkName) {
            case "facebook":
                FacebookAdLoader facebookLoader=new FacebookAdLoader();
                facebookLoader.callback=this;
                View adView = facebookLoader.createBanner(this, unitId);
                adContainer.addView(adView);
                break;

            case "admob":
                AdMobAdProvider admob=new AdMobAdProvider();
                admob.callback=this;
                // The cast requires createBanner to return an AdMob AdView. Any other view type
                // throws ClassCastException.
                BaseAdView admobView = (com.google.android.gms.ads.AdView) admob.createBanner(this, unitId);
                admobView.loadAd(new AdRequest.Builder().build());
                adContainer.addView(admobView);
                break;

            case "appnext":
                AppnextAdLoader appnext=new AppnextAdLoader();
                appnext.callback=this;

                adContainer.addView(appnext.createBanner(this, unitId));

                break;

            case "startapp":
                StartAppAdLoader startapp=new StartAppAdLoader();
                startapp.callback=this;

                adContainer.addView(startapp.createBanner(this,unitId));

                break;


        }
    }

    /**
     * Loads an interstitial for the named network into currentAd. Any other name counts as a
     * network that failed, so the next pair is tried.
     */
    private void showFallbackAd(String networkName, String unitId){

        switch (networkName) {
            case "facebook":
                currentAd=new FacebookAdLoader();

                break;

            case "admob":
                currentAd=new AdMobAdProvider();
                break;

            case "appnext":
                currentAd= new AppnextAdLoader();
                break;

            case "startapp":
                currentAd= new StartAppAdLoader();

                break;

            default:
                onFallbackAdFailed();
                return;
        }

        // Reached only by the four known names, so currentAd is non-null here.
        currentAd.callback=this;
        currentAd.loadInterstitial(this,unitId);

    }

    /**
     * The four labels fall through to one shared call on currentAd. Any other name does nothing,
     * so the tap neither shows an ad nor opens the entry.
     */
    private void showNetworkInterstitial(String networkName){

        switch (networkName) {
            case "facebook":

            case "admob":

            case "appnext":


            case "startapp":


                currentAd.showInterstitial(this);
                break;


        }
    }

    /**
     * Copies the fields of the mod at selectedIndex into extras. The receiving activity finds them
     * by these key strings.
     */
    private void openItemActivity(){
        Intent intent = new Intent(MainActivity.this,ItemActivity.class);
        intent.putExtra("picture",mods.get(selectedIndex).getPicture());
        intent.putExtra("descripcion",mods.get(selectedIndex).getDescription());
        intent.putExtra("tipo",mods.get(selectedIndex).getType());
        intent.putExtra("mapa",mods.get(selectedIndex).getMap());
        intent.putExtra("ispremium",mods.get(selectedIndex).isPremium());
        startActivity(intent);
    }
    /**
     * Builds the list only once per activity instance. List order is grid order and is what
     * selectedIndex indexes. The last argument is true for every entry except the Temple of Notch
     * one.
     */
    private void initMods(){
       if(mods==null){
           mods = new ArrayList<>();

           mods.add(new Mod(
                  "Super Mansion \u2b50\ufe0F",
                   R.drawable.mod,
                   getResources().getString(R.string.description_1),
                   "MAPA",
                   getResources().getString(R.string.mod1),
                   true
           ));

           mods.add(new Mod(
                   "Modern Mansion \u2b50\ufe0F",
                   R.drawable.mod2,
                   getResources().getString(R.string.description_2),
                   "MAPA",
                   getResources().getString(R.string.mod2),
                   true
           ));

           mods.add(new Mod(
                   "Temple of Notch ",
                   R.drawable.mod3,
                   getResources().getString(R.string.description_3),
                   "MAPA",
                   getResources().getString(R.string.mod3),
                   false
           ));
           mods.add(new Mod(
                   "Disneypark \u2b50\ufe0F",
                   R.drawable.mod4,
                   getResources().getString(R.string.description_4),
                   "MAPA",
                   getResources().getString(R.string.mod4),
                   true
           ));

           mods.add(new Mod(
                   "Castle Adventure \u2b50\ufe0F",
                   R.drawable.mod5,
                   getResources().getString(R.string.description_5),
                   "MAPA",
                   getResources().getString(R.string.mod5),
                   true
           ));
           mods.add(new Mod(
                   "The Alpine Mansion \u2b50\ufe0F",
                   R.drawable.mod6,
                   getResources().getString(R.string.description_6),
                   "MAPA",
                   getResources().getString(R.string.mod6),
                   true
           ));

           mods.add(new Mod(
                   "Modern Super Mansion \u2b50\ufe0F",
                   R.drawable.mod7,
                   getResources().getString(R.string.description_7),
                   "MAPA",
                   getResources().getString(R.string.mod7),
                   true
           ));
       }
    }

    /**
     * Networks and ids are split separately and paired by index: network n uses id n. Only the
     * first pair is tried here. Later pairs are tried only from onPrimaryAdFailed. Null or empty
     * lists leave the banner area unused. panelEntity must already be loaded.
     */
    private void startPrimaryAds(){
        primaryIndex=0;
        // The empty-string checks matter because "".split(",") returns one empty element rather
        // than nothing.
        if(panelEntity.getPrimaryNetworks()!=null && !panelEntity.getPrimaryNetworks().equals("")
                && panelEntity.getPrimaryIds()!=null && !panelEntity.getPrimaryIds().equals("")){
            // Entries are not trimmed, so names must match the switch labels exactly, as in
            // "admob,facebook".
            primaryNetworks=panelEntity.getPrimaryNetworks().split(",");
            primaryUnitIds=panelEntity.getPrimaryIds().split(",");

            try {
                // A list that is just "," splits into an empty array. Reading index 0 then throws,
                // and the catch absorbs it, leaving no banner.
                showPrimaryAd(primaryNetworks[0],primaryUnitIds[0]);
            }catch (ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Starts loading the first fallback interstitial, from the first pair again. With ads
     * disabled, or no first pair, the item opens directly. Null or empty lists neither load an ad
     * nor open the item.
     */
    private void startFallbackAds(){
        fallbackIndex=0;
        // Gson can leave panelEntity null, so it is checked here. startPrimaryAds instead relies
        // on its caller having checked.
        if(panelEntity!=null && panelEntity.isAdsEnabled()){
            if(panelEntity.getFallbackNetworks()!=null && !panelEntity.getFallbackNetworks().equals("")
                    && panelEntity.getFallbackIds()!=null && !panelEntity.getFallbackIds().equals("")){
                fallbackNetworks=panelEntity.getFallbackNetworks().split(",");
                fallbackUnitIds=panelEntity.getFallbackIds().split(",");
                try {
                    showFallbackAd(fallbackNetworks[0],fallbackUnitIds[0]);
                }catch (ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                    // Unlike the banner chain, this catch also opens the entry at selectedIndex.
                    openItemActivity();
                }

            }
        }else{
            openItemActivity();
        }

    }


    @Override
    public void onPrimaryAdFailed() {
        try{
            // The index is advanced before it is read, so each failure tries the next pair. Past
            // the end, the exception ends the chain with no banner.
            primaryIndex = primaryIndex+1;

            showPrimaryAd(primaryNetworks[primaryIndex],primaryUnitIds[primaryIndex]);
        }catch (ArrayIndexOutOfBoundsException e){
            e.printStackTrace();
        }

    }

    @Override
    public void onAdReady() {

    }

    /**
     * Tries the next interstitial pair. Once the arrays run out, nothing is loaded, and the next
     * tap opens the item without an ad.
     */
    @Override
    public void onFallbackAdFailed() {

        try{
            fallbackIndex = fallbackIndex+1;
            showFallbackAd(fallbackNetworks[fallbackIndex],fallbackUnitIds[fallbackIndex]);
        }catch (ArrayIndexOutOfBoundsException e){
            e.printStackTrace();
        }
    }

    /**
     * Restarts the fallback chain from the first pair so an interstitial is ready for the next
     * tap. Then it opens the entry that was tapped before the ad.
     */
    @Override
    public void onAdClosed() {
        startFallbackAds();
        openItemActivity();
    }
    /**
     * Parses the JSON stored under "PREFERENCES" with Gson. A parse exception gives a default
     * PanelEntity. Input that Gson turns into null leaves panelEntity null, which its readers
     * check.
     */
    private void loadPanelEntity(){

        Type type = new TypeToken<PanelEntity>()
        {}.getType();
        Gson gson = new Gson();

        try {
            panelEntity  =gson.fromJson(PreferenceStore.get(this, "PREFERENCES"), type);
        }catch (Exception e){
            panelEntity=new PanelEntity();
        }


    }
    /**
     * Order matters. mods must exist before the adapter is built. premium and panelEntity are read
     * before any ad starts. The interstitial chain starts before the banner chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initMods();

        adContainer =findViewById(R.id.relativeLayoutAd);

        RecyclerView rvMod = findViewById(R.id.recyclerView);
        // A span count of 1 lays the cards out as a single column.
        rvMod.setLayoutManager(new GridLayoutManager(this,1));

        ModAdapter adapter = new ModAdapter(mods);
        rvMod.setAdapter(adapter);

        adapter.setOnItemClickListener(new ModAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                selectedIndex=position;
                // Read at tap time, so this sees the premium value that onCreate loads further
                // down.
                if(!premium){
                    // fallbackNetworks is still null when no fallback list was loaded, and
                    // fallbackIndex is past its end once every network failed. The catch turns
                    // that, or any other failure, into opening the item directly.
                    try {
                        showNetworkInterstitial(fallbackNetworks[fallbackIndex]);
                    }catch (Exception e){
                        openItemActivity();
                    }

                }else{
                    openItemActivity();
                }
            }
        });

        SharedPreferences sharedPreferences =getSharedPreferences("PREFERENCES",Context.MODE_PRIVATE);
        premium=sharedPreferences.getBoolean("premium",false);
        loadPanelEntity();


        // Ads need both a non-premium user and isAdsEnabled. Otherwise neither chain starts and
        // fallbackNetworks stays null.
        if(!premium){
            if(panelEntity!=null && panelEntity.isAdsEnabled()){
                startFallbackAds();
                startPrimaryAds();
            }

        }



    }

}
