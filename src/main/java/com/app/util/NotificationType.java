/*
 * Maps notification type names to enum constants. fromValue matches case-insensitively and falls
 * back to OTHER for any name not listed.
 */
package com.app.util;

import java.util.Hashtable;
import java.util.Locale;

public enum NotificationType {
    PERSONAL_MESSAGE("PersonalMessage"),
    NOW_PLAYING_MESSAGE("NowPlayingMessage"),
    AVATAR("Avatar"),
    NEW_CONTACT("NewContact"),
    DISPLAY_NAME("DisplayName"),
    CALENDAR_EVENT_CHANGE("CalendarEventChange"),
    CALENDAR_EVENT_NEW("CalendarEventNew"),
    PICTURE_COMMENT_POST("PictureCommentPost"),
    LIST_COMMENT_POST("ListCommentPost"),
    LIST_ITEM_CHANGE("ListItemChange"),
    LIST_ITEM_DELETED("ListItemDeleted"),
    LIST_ITEM_NEW("ListItemNew"),
    LIST_ITEM_COMPLETED("ListItemCompleted"),
    PICTURE_CAPTION_CHANGE("PictureCaptionChange"),
    PICTURE_POST("PicturePost"),
    NEW_JOINS_GROUP("SomebodyNewJoinsTheGroup"),
    OTHER("other");

    /**
     * The external name. Lookups compare it with the input after both are lowercased.
     */
    public final String value;

    NotificationType(String value) {
        this.value = value;
    }

    /**
     * Built on the first fromValue call. Its keys are lowercased with Locale.US, so matching does
     * not depend on the device locale.
     */
    private static Hashtable<String, NotificationType> lookupTable = null;

    public static NotificationType fromValue(String value) {
        if (lookupTable == null) {
            lookupTable = new Hashtable<String, NotificationType>();
            for (NotificationType e : NotificationType.values())
                lookupTable.put(e.value.toLowerCase(Locale.US), e);
        }
        // Example: fromValue("PICTUREPOST") finds PICTURE_POST, while fromValue("Unknown") finds
        // nothing and returns OTHER. A null value throws NullPointerException here.
        NotificationType res = lookupTable.get(value.toLowerCase(Locale.US));

        return res != null ? res : OTHER;
    }
}
