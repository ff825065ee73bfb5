package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK class of the same name (stubs/): see standin.AdFill. */
public final class AdSize {
    /**
     * Only BANNER; AdMob's AdSize has more sizes and a public width-height constructor.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
