package com.calvilio.store.dataobjects;

import java.util.List;

/**
 * One sticker of a store pack: its icon, thumbnail and detail images. Hidden stickers are not
 * shown in the pack preview.
 */
public class WebSticker {
    private boolean hidden;
    private String iconUrl;
    private String thumbnailUrl;
    private List<WebImage> images;

    public boolean getHidden() {
        return hidden;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public List<WebImage> getImages() {
        return images;
    }
}
