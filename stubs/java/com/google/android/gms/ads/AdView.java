package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the AdMob SDK class of the same name (stubs/): see standin.AdFill. */
public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
