package com.facebook.ads;

/** Stand-in for the Facebook Audience Network class of the same name (stubs/): see standin.AdFill. */
public class AdError {
    /**
     * No getters, unlike the SDK's getErrorCode and getErrorMessage.
     */
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
