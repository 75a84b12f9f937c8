/*
 * Pairs an image URL with a raw position string, which getPosition parses on each call, giving
 * OTHER when unrecognised.
 */
package com.calvilio.store.dataobjects;

public class WebImageURL {
    private String position;
    private String url;

    public String getImageUrl() {
        return url;
    }

    public void setImageUrl(String url) {
        this.url = url;
    }

    public WebStickerPack.AvatarPosition getPosition() {
        return WebStickerPack.AvatarPosition.parseStickerAvatarPosition(position);
    }

}
