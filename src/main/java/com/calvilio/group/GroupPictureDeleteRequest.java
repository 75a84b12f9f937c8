package com.calvilio.group;

/**
 * Deletes a group picture, optionally only locally.
 */
public final class GroupPictureDeleteRequest extends GroupRequest {

    /**
     * localOnly goes to putParam directly, not through Boolean.valueOf.
     */
    public GroupPictureDeleteRequest(boolean localOnly, String pictureUri) {
        super("groupPictureDelete");
        putParam("localOnly", localOnly);
        putParam("pictureUri", pictureUri);
    }

}
