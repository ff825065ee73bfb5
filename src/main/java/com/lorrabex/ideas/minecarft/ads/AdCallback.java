package com.lorrabex.ideas.minecarft.ads;

/**
 * What an AdLoader reports to the screen that uses it.
 */
public interface AdCallback {
    /** A banner failed to load: the screen tries its next primary network. */
    void onPrimaryAdFailed();

    /** An interstitial failed to load: the screen tries its next fallback network. */
    void onFallbackAdFailed();

    /** An interstitial has loaded and can be shown. */
    void onAdReady();

    /** A shown interstitial was dismissed. */
    void onAdClosed();
}
