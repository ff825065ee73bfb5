package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the Facebook Audience Network banner (stubs/): a plain view; see standin.AdFill. */
public class AdView extends FrameLayout implements Ad {
    private AdListener adListener = new AbstractAdListener() {
    };

    /**
     * Ignores the placement ID and size and draws nothing, unlike the SDK banner.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AbstractAdListener.answer(this, adListener);
    }
}
