package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Facebook Audience Network class of the same name (stubs/): see standin.AdFill. */
public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener = new AbstractAdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The context and placement ID are dropped; the load asks standin.AdFill, where Audience
     * Network requests an ad over the network.
     */
    public void loadAd() {
        AbstractAdListener.answer(this, new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                loaded = true;
                adListener.onAdLoaded(ad);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                adListener.onError(ad, adError);
            }
        });
    }

    /** Returns false, showing nothing, while no ad has loaded. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        standin.AdFill.show(new Runnable() {
            @Override
            public void run() {
                adListener.onInterstitialDisplayed(InterstitialAd.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                adListener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        return true;
    }
}
