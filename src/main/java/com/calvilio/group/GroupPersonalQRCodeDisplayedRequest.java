package com.calvilio.group;

/**
 * Reports whether the personal QR code is displayed.
 * <ul>
 * <li>displayed: true if displayed, false otherwise.
 * <li>qrcode: the displayed QR code (optional).
 * </ul>
 */
public final class GroupPersonalQRCodeDisplayedRequest extends GroupRequest {

    /**
     * Package-private. displayed is sent as a boxed Boolean, and the QR code is added only through
     * setQrcode.
     */
    GroupPersonalQRCodeDisplayedRequest(boolean displayed) {
        super("groupPersonalQRCodeDisplayed");
        putParam("displayed", Boolean.valueOf(displayed));
    }

    public final GroupPersonalQRCodeDisplayedRequest setQrcode(String qrcode) {
        putParam("qrcode", qrcode);
        return this;
    }

}
