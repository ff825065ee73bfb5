package com.facebook.ads;

/** Stand-in for the Facebook Audience Network class of the same name (stubs/): see standin.AdFill. */
public final class AdSize {
    /**
     * Only BANNER_HEIGHT_50; the SDK also has BANNER_HEIGHT_90 and RECTANGLE_HEIGHT_250.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
