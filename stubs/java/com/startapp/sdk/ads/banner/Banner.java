/*
 * Reports load or failure through AdFill once constructed, reaching no network.
 */
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the StartApp banner (stubs/): a plain view that loads once made; see standin.AdFill. */
public class Banner extends FrameLayout {
    public Banner(Context context, final BannerListener listener) {
        super(context);
        standin.AdFill.answer("startapp", new Runnable() {
            @Override
            public void run() {
                listener.onReceiveAd(Banner.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onFailedToReceiveAd(Banner.this);
            }
        });
    }
}
