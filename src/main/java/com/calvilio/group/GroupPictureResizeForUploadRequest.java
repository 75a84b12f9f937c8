package com.calvilio.group;

/**
 * Resizes a picture for uploading it to a group.
 */
public final class GroupPictureResizeForUploadRequest extends GroupRequest {

    /**
     * All three are required: the group URI, the local picture path and the temp directory.
     */
    public GroupPictureResizeForUploadRequest(String groupUri, String picturePath, String tempDir) {
        super("groupPictureResizeForUpload");
        putParam("groupUri", groupUri);
        putParam("picturePath", picturePath);
        putParam("tempDir", tempDir);
    }

}
