package com.facebook.ads;

/** Stand-in for the Facebook Audience Network class of the same name (stubs/): see standin.AdFill. */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
