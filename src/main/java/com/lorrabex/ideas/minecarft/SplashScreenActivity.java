package com.lorrabex.ideas.minecarft;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.m;
import com.google.android.gms.ads.x.a_2;

import java.util.Date;

/**
 * Splash screen that tries one app-open ad, then moves to the privacy policy screen. Load failure,
 * a missing ad and dismissal all end in openPrivacyPolicy.
 */
public class SplashScreenActivity extends AppCompatActivity {
    private a_2.a_3 loadCallback;
    private a_2 appOpenAd = null;

    /**
     * Static, so the flag is shared across instances of this activity. While it is true,
     * showAppOpenAd goes straight to the policy.
     */
    private static boolean adShowing = false;
    private long loadTime;


    /**
     * Waits 1500 ms, then replaces the splash. finish keeps the splash out of the back stack.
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

    /**
     * Skips the ad when one is already showing or none has loaded.
     */
    public void showAppOpenAd() {
        if (adShowing || !isAdLoaded()) {
            openPrivacyPolicy();
            return;
        }
        l fullScreenContentCallback =
                new l() {
                    @Override
                    public void b() {
                        appOpenAd = null;
                        adShowing = false;
                        openPrivacyPolicy();
                    }

                    @Override
                    public void c(com.google.android.gms.ads.a_2 adError) {
                        openPrivacyPolicy();
                    }

                    @Override
                    public void e() {
                        adShowing = true;
                    }

                };

        appOpenAd.b(fullScreenContentCallback);
        appOpenAd.c(this);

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

        loadCallback = new a_2.a_3() {

            @Override
            public void a(m loadAdError) {

                // Handle the error
                System.out.println("ERROR OPEN AD");
                openPrivacyPolicy();
            }

            @Override
            public void b(a_2 ad) {
                // Called when an app open ad has successfully loaded.
                appOpenAd = ad;
                loadTime = (new Date()).getTime();

                System.out.println("LOAD OPEN AD");
                showAppOpenAd();
            }
        };

        // The request is sent once the layout is set. Both load outcomes handled above lead to
        // openPrivacyPolicy.
        a_2.a(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new f_2.a_2().c(),1, loadCallback);


    }

}
