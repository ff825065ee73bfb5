package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the AdMob SDK class of the same name (stubs/): see standin.AdFill. */
public class MobileAds {
    /** Does nothing: there is no SDK to start. */
    public static void initialize(Context context) {
    }
}
