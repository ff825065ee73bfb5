package com.appnext.core.callbacks;

/** Stand-in for the Appnext SDK class of the same name (stubs/): see standin.AdFill. */
public interface OnAdClosed {
    void onAdClosed();
}
