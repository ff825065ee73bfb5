package com.facebook.ads;

/** Stand-in for the Facebook Audience Network class of the same name (stubs/): see standin.AdFill. */
public interface AdListener {
    /**
     * The SDK interface also declares onAdClicked and onLoggingImpression.
     */
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);
}
