/*
 * Wraps the AdMob SDK behind the AdLoader contract. createBanner builds an AdView whose load
 * failure hands on to the next primary network. loadInterstitial fetches a full-screen ad and
 * reports the outcome through callback. The loaded ad is kept in interstitialAd, so
 * showInterstitial must come only after onAdReady. The dismissal listener is attached at load
 * time, so any ad that is shown reports onAdClosed.
 */
package com.lorrabex.ideas.minecarft.adnetworks;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lorrabex.ideas.minecarft.ads.AdLoader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * AdMob banners and interstitials.
 */
public class AdMobAdProvider extends AdLoader {
    /**
     * Written from the SDK's load callback and read by showInterstitial.
     */
    private InterstitialAd interstitialAd;

    /**
     * The AdView comes back unloaded: its callers send the request with loadAd.
     */
    @Override
    public View createBanner(Context context, String id) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(id);
        // Only failure is reported; a banner that loads stays in place without telling the
        // callback.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                callback.onPrimaryAdFailed();
            }
        });
        return adView;
    }

    @Override
    public void loadInterstitial(Context context, String id) {
        // The request carries no extra settings, and the result arrives later through the callback
        // object rather than as a return value.
        InterstitialAd.load(context, id, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                // Attached here rather than in showInterstitial, so every ad that reaches
                // onAdReady already routes its dismissal to onAdClosed.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        callback.onAdClosed();
                    }
                });
                callback.onAdReady();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                callback.onFallbackAdFailed();
            }
        });
    }

    /**
     * Throws NullPointerException while no interstitial has loaded.
     */
    @Override
    public void showInterstitial(Activity activity) {
        interstitialAd.show(activity);
    }
}
