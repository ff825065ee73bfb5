/*
 * Receives the remote config as a plain data object with getters only. Gson fills the private
 * fields from JSON keys of the same names, and any key missing from the JSON leaves its field null
 * or false.
 */
package com.lorrabex.ideas.minecarft.model;

/**
 * The remote panel config, read by Gson. The network and id lists are comma-separated and paired
 * by position; primary lists give banners, fallback lists interstitials. A non-empty promoPackage
 * replaces the subscribe screen with the promo image.
 */
public class PanelEntity {
    private boolean adsEnabled;
    /**
     * Paired by position with primaryIds: networks "admob,facebook" with ids "a,b" give admob the
     * id a and facebook the id b.
     */
    private String primaryNetworks;
    private String primaryIds;
    private String fallbackNetworks;
    private String fallbackIds;
    private String promoPackage;
    private String promoImageUrl;

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public String getPrimaryNetworks() {
        return primaryNetworks;
    }

    public String getPrimaryIds() {
        return primaryIds;
    }

    public String getFallbackNetworks() {
        return fallbackNetworks;
    }

    public String getFallbackIds() {
        return fallbackIds;
    }

    public String getPromoPackage() {
        return promoPackage;
    }

    public String getPromoImageUrl() {
        return promoImageUrl;
    }
}
