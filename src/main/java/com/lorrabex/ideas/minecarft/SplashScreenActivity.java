/*
 * Loads an app-open ad at startup, shows it as soon as it loads, and then moves on to the privacy
 * policy screen. That move happens after a 1.5 second delay once the ad is dismissed, fails to
 * load or fails to show. The screen only advances from these ad callbacks, so it waits for the
 * load to finish one way or the other.
 */
package com.lorrabex.ideas.minecarft;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class SplashScreenActivity extends AppCompatActivity {
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private AppOpenAd appOpenAd = null;

    /**
     * Static, so the flag is shared by every instance of this activity. It is set when the ad
     * appears and cleared on dismissal.
     */
    private static boolean adShowing = false;
    private long loadTime;


    /**
     * Handler() binds to the calling thread's looper. Run from the main thread, the intent starts
     * after 1500 ms. finish keeps Back from returning to the splash.
     */
    private void openPrivacyPolicy() {

        Handler handler= new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashScreenActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
                finish();
            }
        }, 1500);



    }


    public boolean isAdLoaded() {
        return appOpenAd != null;
    }

    public void showAppOpenAd() {
        // Either case skips the ad and goes straight to the delayed move, for example if another
        // instance is still showing one.
        if (adShowing || !isAdLoaded()) {
            openPrivacyPolicy();
            return;
        }
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Clears the ad so it cannot be shown twice, and resets the shared flag
                        // before moving on.
                        appOpenAd = null;
                        adShowing = false;
                        openPrivacyPolicy();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // adShowing is never set on this path, because the ad never appeared.
                        openPrivacyPolicy();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        adShowing = true;
                    }

                };

        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        appOpenAd.show(this);

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Esconder barra de notificaciones
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// Poner full pantalla




        // InflatarActividad
        setContentView(R.layout.activity_splash_screen);

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                // Handle the error
                System.out.println("ERROR OPEN AD");
                openPrivacyPolicy();
            }

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                // Called when an app open ad has successfully loaded.
                appOpenAd = ad;
                loadTime = (new Date()).getTime();

                System.out.println("LOAD OPEN AD");
                showAppOpenAd();
            }
        };

        // Asks for a portrait app-open ad. The outcome arrives only through loadCallback.
        AppOpenAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(),AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);


    }

}
