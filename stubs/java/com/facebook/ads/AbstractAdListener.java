/*
 * Every Audience Network ad here loads through answer, so AdFill's facebook switch, not the
 * network, decides fill.
 */
package com.facebook.ads;

/** Stand-in for the Facebook Audience Network class of the same name (stubs/): see standin.AdFill. */
public abstract class AbstractAdListener implements InterstitialAdListener {
    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    /** Stand-in only: answers one request of the ad to the listener, loaded or no fill. */
    static void answer(final Ad ad, final AdListener listener) {
        standin.AdFill.answer("facebook", new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(ad);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onError(ad, AdError.NO_FILL);
            }
        });
    }
}
