/*
 * Wraps the Appnext SDK behind AdLoader. Unlike the AdMob loader, createBanner starts the banner
 * request itself, so the view is already loading when it is returned. loadInterstitial creates a
 * fresh Interstitial on each call and registers its loaded, error and closed listeners before
 * calling loadAd. The object is kept in interstitial, and showInterstitial reuses it.
 */
package com.lorrabex.ideas.minecarft.adnetworks;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lorrabex.ideas.minecarft.ads.AdLoader;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

/**
 * Appnext banners and interstitials.
 */
public class AppnextAdLoader extends AdLoader {
    private Interstitial interstitial;

    @Override
    public View createBanner(Context context, String id) {
        BannerView bannerView = new BannerView(context);
        bannerView.setPlacementId(id);
        bannerView.setBannerSize(BannerSize.BANNER);
        bannerView.setBannerListener(new BannerListener() {
            @Override
            public void onError(AppnextError error) {
                callback.onPrimaryAdFailed();
            }
        });
        // The request starts here, before the caller has attached the view to any layout.
        bannerView.loadAd(new BannerAdRequest());
        return bannerView;
    }

    @Override
    public void loadInterstitial(Context context, String id) {
        // A new object per call replaces the previous one, so showInterstitial always shows the
        // most recent load.
        interstitial = new Interstitial(context, id);
        interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String bannerId) {
                callback.onAdReady();
            }
        });
        interstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
                callback.onFallbackAdFailed();
            }
        });
        interstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                callback.onAdClosed();
            }
        });
        // Called only after all three listeners are set, so every load, error or close event finds
        // its handler in place.
        interstitial.loadAd();
    }

    @Override
    public void showInterstitial(Activity activity) {
        interstitial.showAd();
    }
}
