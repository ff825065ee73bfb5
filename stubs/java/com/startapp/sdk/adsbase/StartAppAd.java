/*
 * Loads through AdFill, not a network; once a load fills, loaded stays true, and showAd reports
 * displayed inline and hidden later.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

/** Stand-in for the StartApp SDK class of the same name (stubs/): see standin.AdFill. */
public class StartAppAd extends Ad {
    private boolean loaded;

    public StartAppAd(Context context) {
    }

    /** Does nothing: the stand-in has no splash ad. */
    public static void disableSplash() {
    }

    public void loadAd(final AdEventListener listener) {
        standin.AdFill.answer("startapp", new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onReceiveAd(StartAppAd.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onFailedToReceiveAd(StartAppAd.this);
            }
        });
    }

    /** Returns false, showing nothing, while no ad has loaded. */
    public boolean showAd(final AdDisplayListener listener) {
        if (!loaded) {
            return false;
        }
        standin.AdFill.show(new Runnable() {
            @Override
            public void run() {
                listener.adDisplayed(StartAppAd.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.adHidden(StartAppAd.this);
            }
        });
        return true;
    }
}
