package com.calvilio.store.dataobjects;

/**
 * The artist of a sticker pack as the store describes it.
 */
public class WebArtist {
    private String name;
    private String bio;
    private String imagePath;
    private String website;
    private String bbmChannel;

    public String getName() {
        return name;
    }

    public String getBio() {
        return bio;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getWebsite() {
        return website;
    }

    public String getBbmChannel() {
        return bbmChannel;
    }
}
