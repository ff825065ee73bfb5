package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

/** Stand-in for the AdMob SDK class of the same name (stubs/): see standin.AdFill. */
public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
