package com.startapp.sdk.adsbase;

import android.content.Context;

/** Stand-in for the StartApp SDK class of the same name (stubs/): see standin.AdFill. */
public class StartAppSDK {
    /** Does nothing: there is no SDK to start. */
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
