package com.calvilio.group;

/**
 * Add the favorite tag to that picture.
 */
public final class GroupPictureFavoriteTagAddRequest extends GroupRequest {

    /**
     * Only the picture URI is sent; the request name selects the tag.
     */
    public GroupPictureFavoriteTagAddRequest(String pictureUri) {
        super("groupPictureFavoriteTagAdd");
        putParam("pictureUri", pictureUri);
    }

}
