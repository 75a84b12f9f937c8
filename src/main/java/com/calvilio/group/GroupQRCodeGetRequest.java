package com.calvilio.group;

/**
 * Gets the QR code for a group.
 */
public final class GroupQRCodeGetRequest extends GroupRequest {

    /**
     * Package-private. The group URI is the only parameter.
     */
    GroupQRCodeGetRequest(String groupUri) {
        super("groupQRCodeGet");
        putParam("groupUri", groupUri);
    }

}
