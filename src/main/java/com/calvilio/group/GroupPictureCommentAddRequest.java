package com.calvilio.group;

/**
 * Adds a comment to a group picture.
 */
public final class GroupPictureCommentAddRequest extends GroupRequest {

    /**
     * Note the order: message first, then the picture URI.
     */
    public GroupPictureCommentAddRequest(String message, String pictureUri) {
        super("groupPictureCommentAdd");
        putParam("message", message);
        putParam("pictureUri", pictureUri);
    }

}
