package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK class of the same name (stubs/): see standin.AdFill. */
public abstract class FullScreenContentCallback {
    /**
     * AdMob's class also has onAdClicked and onAdImpression.
     */
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }

    /** Stand-in only: shows a full-screen ad to the callback, shown, then dismissed. */
    public static void show(final FullScreenContentCallback callback) {
        standin.AdFill.show(new Runnable() {
            @Override
            public void run() {
                callback.onAdShowedFullScreenContent();
            }
        }, new Runnable() {
            @Override
            public void run() {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
