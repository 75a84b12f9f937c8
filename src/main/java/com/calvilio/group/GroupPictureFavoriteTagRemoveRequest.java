package com.calvilio.group;

/**
 * Remove the favorite tag from that picture.
 */
public final class GroupPictureFavoriteTagRemoveRequest extends GroupRequest {

    /**
     * Counterpart of the add request and takes the same picture URI.
     */
    public GroupPictureFavoriteTagRemoveRequest(String pictureUri) {
        super("groupPictureFavoriteTagRemove");
        putParam("pictureUri", pictureUri);
    }

}
