package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK class of the same name (stubs/): see standin.AdFill. */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        /**
         * The Builder only builds; AdMob's also adds keywords and extras.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
