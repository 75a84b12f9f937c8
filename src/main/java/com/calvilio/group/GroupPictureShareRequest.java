/*
 * Builds a groupPictureShare request from four string parameters: the caption, the target group
 * URI, and the paths of the picture and its thumbnail, all set at construction.
 */
package com.calvilio.group;

/**
 * Sharing a local picture with the group.
 */
public final class GroupPictureShareRequest extends GroupRequest {

    public GroupPictureShareRequest(String caption, String groupUri, String picturePath,
        String picturePathThumbnail) {
        super("groupPictureShare");
        putParam("caption", caption);
        putParam("groupUri", groupUri);
        putParam("picturePath", picturePath);
        putParam("picturePathThumbnail", picturePathThumbnail);
    }

}
