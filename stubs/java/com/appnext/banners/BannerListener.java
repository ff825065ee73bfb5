package com.appnext.banners;

import com.appnext.core.AppnextError;

/** Stand-in for the Appnext SDK class of the same name (stubs/): see standin.AdFill. */
public abstract class BannerListener {
    public void onAdLoaded(String placementId) {
    }

    public void onError(AppnextError error) {
    }
}
