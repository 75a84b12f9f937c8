package com.app.iceberg;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact row with its emails and pins. equals and hashCode use every field, including the
 * mutable ones and rank. An entry changed after being put in a hash set, or used as a map key,
 * will not be found again.
 */
public final class ContactEntry {

    /**
     * The primary address associated with this contact, if any.
     */
    public final String email;

    /**
     * The name we use to display it.
     */
    public String displayName;

    /**
     * All emails for this contact.
     */
    public List<String> emails;

    /**
     * All the known enhancement pins for this entry.
     */
    public List<String> enhancementPins;

    /**
     * Whether the enhancement info has been applied to this entry.
     */
    public boolean enhanced = false;

    /**
     * A URI for the contact's image, if any.
     */
    public String photoUri;

    /**
     * A lookup key for the contact, if any.
     */
    public String lookupKey;

    /**
     * Internal variable we use to order these things.
     */
    public int rank = 0;

    public ContactEntry(String email) {
        this.email = email;
        emails = new ArrayList<>();
        enhancementPins = new ArrayList<>();
        // Text fields start as empty strings, not null.
        photoUri = "";
        lookupKey = "";
        displayName = "";
    }

    /**
     * Copy constructor.
     */
    public ContactEntry(ContactEntry entry) {
        displayName = entry.displayName;
        photoUri = entry.photoUri;
        lookupKey = entry.lookupKey;
        rank = entry.rank;
        // The lists are shared with the source entry, not copied. To change pins on a copy, assign
        // a new list, as ContactsLoader does.
        emails = entry.emails;
        enhancementPins = entry.enhancementPins;
        enhanced = entry.enhanced;
        email = entry.email;
    }

    /**
     * Returns whether the enhancements have been applied AND the contact has pins.
     */
    public final boolean isEnhanced() {
        // An entry marked enhanced but with an empty pin list returns false.
        return enhanced && enhancementPins.size() > 0;
    }

    @Override
    public final int hashCode() {
        int i = 1;
        i = 31 * i + (displayName == null ? 0 : displayName.hashCode());
        i = 31 * i + (emails == null ? 0 : emails.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        i = 31 * i + (enhanced ? 1231 : 1237);
        i = 31 * i + (email == null ? 0 : email.hashCode());
        i = 31 * i + (photoUri == null ? 0 : photoUri.hashCode());
        i = 31 * i + (lookupKey == null ? 0 : lookupKey.hashCode());
        i = 31 * i + (enhancementPins == null ? 0 : enhancementPins.hashCode());
        i = 31 * i + rank;
        return i;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        if (getClass() != object.getClass()) {
            return false;
        }
        ContactEntry image = (ContactEntry) object;
        if (displayName == null) {
            if (image.displayName != null) {
                return false;
            }
        } else if (!displayName.equals(image.displayName)) {
            return false;
        }
        if (emails == null) {
            if (image.emails != null) {
                return false;
            }
        } else if (!emails.equals(image.emails)) {
            return false;
        }
        if (enhanced != image.enhanced) {
            return false;
        }
        if (email == null) {
            if (image.email != null) {
                return false;
            }
        } else if (!email.equals(image.email)) {
            return false;
        }
        if (photoUri == null) {
            if (image.photoUri != null) {
                return false;
            }
        } else if (!photoUri.equals(image.photoUri)) {
            return false;
        }
        if (lookupKey == null) {
            if (image.lookupKey != null) {
                return false;
            }
        } else if (!lookupKey.equals(image.lookupKey)) {
            return false;
        }
        if (enhancementPins == null) {
            if (image.enhancementPins != null) {
                return false;
            }
        } else if (!enhancementPins.equals(image.enhancementPins)) {
            return false;
        }
        return rank == image.rank;
    }
}
