/*
 * Builds a groupClearSplatPictureComments request for the comments on the picture given by its
 * URI.
 */
package com.calvilio.group;

public final class GroupClearSplatPictureCommentsRequest extends GroupRequest {

    public GroupClearSplatPictureCommentsRequest(String pictureUri) {
        super("groupClearSplatPictureComments");
        put("pictureUri", pictureUri);
    }
}
