/*
 * Wraps the StartApp SDK behind AdLoader. The banner reports failure through the listener given to
 * its constructor. For interstitials, loadInterstitial reports only readiness or failure. The
 * close report is wired at display time instead: showInterstitial passes a display listener whose
 * adHidden sends onAdClosed.
 */
package com.lorrabex.ideas.minecarft.adnetworks;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lorrabex.ideas.minecarft.ads.AdLoader;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

/**
 * StartApp banners and interstitials.
 */
public class StartAppAdLoader extends AdLoader {
    private StartAppAd startAppAd;

    @Override
    public View createBanner(Context context, String id) {
        return new Banner(context, new BannerListener() {
            // Receiving a banner sends no report; only failure moves the chain on.
            @Override
            public void onReceiveAd(View banner) {
            }

            @Override
            public void onFailedToReceiveAd(View banner) {
                callback.onPrimaryAdFailed();
            }
        });
    }

    @Override
    public void loadInterstitial(Context context, String id) {
        startAppAd = new StartAppAd(context);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                callback.onAdReady();
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                callback.onFallbackAdFailed();
            }
        });
    }

    @Override
    public void showInterstitial(Activity activity) {
        // The close report exists only for ads shown through this call, since the listener is
        // handed over at display time rather than at load time.
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {
                callback.onAdClosed();
            }

            @Override
            public void adDisplayed(Ad ad) {
            }
        });
    }
}
