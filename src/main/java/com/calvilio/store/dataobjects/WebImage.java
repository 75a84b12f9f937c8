package com.calvilio.store.dataobjects;

/**
 * One detail image of a store sticker.
 */
public class WebImage {
    private String url;

    public String getUrl() {
        return url;
    }
}
