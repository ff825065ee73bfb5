/*
 * Appends a fixed key to any page address by plain concatenation with no separator, so
 * build("p?k=") with key "abc" returns "p?k=abc".
 */
package com.lorrabex.ideas.minecarft.util;

/**
 * Builds the address of the panel config page: the page address followed by the key.
 */
public class PageUrlBuilder {
    private final String key;

    public PageUrlBuilder(String key) {
        this.key = key;
    }

    public String build(String pageUrl) {
        return pageUrl + key;
    }
}
