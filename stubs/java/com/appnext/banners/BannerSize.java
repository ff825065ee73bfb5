package com.appnext.banners;

/** Stand-in for the Appnext SDK class of the same name (stubs/): see standin.AdFill. */
public enum BannerSize {
    BANNER
}
