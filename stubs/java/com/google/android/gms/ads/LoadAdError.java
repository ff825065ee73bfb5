package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK class of the same name (stubs/): see standin.AdFill. */
public class LoadAdError extends AdError {
    /**
     * AdMob's constructor also takes a domain, cause and response info.
     */
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
