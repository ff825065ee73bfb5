package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Facebook Audience Network class of the same name (stubs/): see standin.AdFill. */
public class AudienceNetworkAds {
    /** Does nothing: there is no SDK to start. */
    public static void initialize(Context context) {
    }
}
