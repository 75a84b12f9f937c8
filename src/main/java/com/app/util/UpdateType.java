/*
 * Names the recent-update kinds, each paired with its wire type name. fromTypeName maps a name
 * back to its constant, ignoring case, and returns OTHER for unknown names.
 */
package com.app.util;

import java.util.Hashtable;
import java.util.Locale;

public enum UpdateType {

    CONTACT_INVITATION("ContactInvitation"), NOW_PLAYING("NowPlaying"), RECENT_UPDATE_DISPLAY_NAME("RecentUpdateDisplayName"), RECENT_UPDATE_PERSONAL_MESSAGE(
            "RecentUpdatePersonalMessage"), RECENT_UPDATE_AVATAR("RecentUpdateAvatar"), RECENT_UPDATE_APP("RecentUpdateApp"), OTHER("other");

    public final String typeName;

    /**
     * Stays null until the first fromTypeName call fills it, keyed by the lowercased type names.
     */
    private static Hashtable<String, UpdateType> typesByName = null;

    private UpdateType(final String typeName) {
        this.typeName = typeName;
    }

    public static UpdateType fromTypeName(final String updateType) {
        if (typesByName == null) {
            typesByName = new Hashtable<String, UpdateType>();
            for (final UpdateType type : UpdateType.values()) {
                // Lowercasing with Locale.US keeps the keys independent of the device locale; in a
                // Turkish locale, for example, "I" would otherwise lowercase to a dotless i.
                typesByName.put(type.typeName.toLowerCase(Locale.US), type);
            }
        }
        // A null name throws NullPointerException here. For example, "NOWPLAYING" matches the key
        // "nowplaying" and returns NOW_PLAYING.
        final UpdateType type = typesByName.get(updateType.toLowerCase(Locale.US));
        return type == null ? UpdateType.OTHER : type;
    }
}
