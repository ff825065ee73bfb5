package com.appnext.core;

/** Stand-in for the Appnext SDK class of the same name (stubs/): see standin.AdFill. */
public class AppnextError {
    public static final String NO_ADS = "No Ads";

    private final String errorMessage;

    public AppnextError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
