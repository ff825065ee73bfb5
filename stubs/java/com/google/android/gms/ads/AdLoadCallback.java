package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK class of the same name (stubs/): see standin.AdFill. */
public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** Stand-in only: answers one full-screen ad request with the ad, or with no fill. */
    public static <AdT> void answer(final AdLoadCallback<AdT> callback, final AdT ad) {
        standin.AdFill.answer("admob", new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(ad);
            }
        }, new Runnable() {
            @Override
            public void run() {
                // standin.AdFill, not an AdMob network fetch, picks this failure or the load.
                callback.onAdFailedToLoad(new LoadAdError(3, "No fill."));
            }
        });
    }
}
