package com.calvilio.group;

/**
 * Requests group access with a scanned QR code.
 * <ul>
 * <li>cookie = the cookie parameter from the QR code
 * <li>qrcode = the scanned QR code
 * </ul>
 */
public final class GroupQRCodeScannedRequestGroupAccessRequest extends GroupRequest {

    /**
     * Both values come from one scanned code: cookie is its parameter and qrcode is the whole
     * code.
     */
    public GroupQRCodeScannedRequestGroupAccessRequest(String cookie, String qrcode) {
        super("groupQRCodeScannedRequestGroupAccess");
        putParam("cookie", cookie);
        putParam("qrcode", qrcode);
    }

}
