/*
 * Defines the contract each network adapter implements, so a screen can walk a list of networks
 * without knowing which SDK is behind each one.
 */
package com.lorrabex.ideas.minecarft.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * One ad network: a banner view and one interstitial, reported to callback.
 */
public abstract class AdLoader {
    /**
     * Must be set before createBanner or loadInterstitial is called, because the adapters'
     * listeners read it when an SDK event arrives.
     */
    public AdCallback callback;

    /**
     * Returns the network's banner view for the unit id. A banner that fails calls
     * callback.onPrimaryAdFailed().
     */
    public abstract View createBanner(Context context, String id);

    /**
     * Loads an interstitial: callback.onAdReady() when it has loaded, onFallbackAdFailed() when not.
     */
    public abstract void loadInterstitial(Context context, String id);

    /**
     * Shows the loaded interstitial; its dismissal calls callback.onAdClosed().
     */
    public abstract void showInterstitial(Activity activity);
}
