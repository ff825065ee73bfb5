package com.appnext.banners;

import android.content.Context;
import android.widget.FrameLayout;

import com.appnext.core.AppnextError;

/** Stand-in for the Appnext banner (stubs/): a plain view; see standin.AdFill. */
public class BannerView extends FrameLayout {
    private String placementId;
    private BannerSize bannerSize;
    private BannerListener bannerListener = new BannerListener() {
    };

    public BannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerSize(BannerSize bannerSize) {
        this.bannerSize = bannerSize;
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    /**
     * Draws nothing: loadAd only reports standin.AdFill's outcome to the listener, where the
     * Appnext banner loads and shows an ad.
     */
    public void loadAd(BannerAdRequest request) {
        standin.AdFill.answer("appnext", new Runnable() {
            @Override
            public void run() {
                bannerListener.onAdLoaded(placementId);
            }
        }, new Runnable() {
            @Override
            public void run() {
                bannerListener.onError(new AppnextError(AppnextError.NO_ADS));
            }
        });
    }
}
