package com.app.util.vcard;

import android.util.Base64;

import com.google.common.base.Optional;
import java.util.HashMap;
import java.util.Map;

/**
 * The properties of one vCard, by name (upper case, parameters dropped), with their values.
 */
public final class ContactCardData {
    /** The property that carries the contact's PIN. */
    static final String PIN = "X-PIN";

    final Map<String, String> properties = new HashMap<String, String>();
    /** True when the text had a BEGIN:VCARD line. */
    boolean isVCard;

    public final String getDisplayName() {
        String name = properties.get("FN");
        return name != null ? name : "";
    }

    public final Optional<String> getContactPin() {
        return Optional.fromNullable(properties.get(PIN));
    }

    /** The decoded PHOTO property, or null when there is none or it is not base64. */
    final byte[] getPhotoBytes() {
        String photo = properties.get("PHOTO");
        if (photo == null || photo.length() == 0) {
            return null;
        }
        try {
            return Base64.decode(photo, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
