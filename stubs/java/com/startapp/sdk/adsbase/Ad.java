package com.startapp.sdk.adsbase;

/** Stand-in for the StartApp SDK class of the same name (stubs/): see standin.AdFill. */
public abstract class Ad {
}
