/*
 * Wraps Facebook Audience Network behind AdLoader. The banner uses the fixed 50 dp height and
 * starts loading before it is returned. For interstitials, one listener handles load, error and
 * dismissal, so the whole lifecycle is wired before loadAd. The ad object is stored so that
 * showInterstitial can show it without using the activity argument.
 */
package com.lorrabex.ideas.minecarft.adnetworks;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lorrabex.ideas.minecarft.ads.AdLoader;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

/**
 * Facebook Audience Network banners and interstitials.
 */
public class FacebookAdLoader extends AdLoader {
    private InterstitialAd interstitialAd;

    @Override
    public View createBanner(Context context, String id) {
        AdView adView = new AdView(context, id, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                callback.onPrimaryAdFailed();
            }
        });
        adView.loadAd();
        return adView;
    }

    @Override
    public void loadInterstitial(Context context, String id) {
        // Each call replaces the stored ad, so showInterstitial shows whichever was created last.
        interstitialAd = new InterstitialAd(context, id);
        interstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                callback.onAdReady();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                callback.onFallbackAdFailed();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                callback.onAdClosed();
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public void showInterstitial(Activity activity) {
        interstitialAd.show();
    }
}
