/*
 * Builds a groupClearSplatPicture request whose only field is the picture URI.
 */
package com.calvilio.group;

public final class GroupClearSplatPictureRequest extends GroupRequest {

    public GroupClearSplatPictureRequest(String pictureUri) {
        super("groupClearSplatPicture");
        put("pictureUri", pictureUri);
    }
}
