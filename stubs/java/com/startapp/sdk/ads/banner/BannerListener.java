/*
 * Receives Banner's load result.
 */
package com.startapp.sdk.ads.banner;

import android.view.View;

/** Stand-in for the StartApp SDK class of the same name (stubs/): see standin.AdFill. */
public interface BannerListener {
    void onReceiveAd(View banner);

    void onFailedToReceiveAd(View banner);
}
