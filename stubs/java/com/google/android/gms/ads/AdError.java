package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK class of the same name (stubs/): see standin.AdFill. */
public class AdError {
    private final int code;
    private final String message;

    /**
     * No getters or domain, unlike AdMob's AdError.
     */
    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
