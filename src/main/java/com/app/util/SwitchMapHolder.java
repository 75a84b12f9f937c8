/*
 * Builds three lookup tables from enum ordinals to case numbers, for ItemType, TriState and
 * NotificationType. Each array is sized to its enum's constant count, so any constant not assigned
 * here maps to 0. Each assignment sits in its own try, so a constant missing at run time leaves
 * its slot at 0 and class initialisation still succeeds.
 */
package com.app.util;

final class SwitchMapHolder {
    /**
     * This array is created at its declaration; the other two are assigned in the static block.
     * CONTACT, GROUP and CHANNEL become 1, 2 and 3.
     */
    static final int[] LIST_ITEM_TYPE_SWITCH_MAP = new int[ItemType.values().length];
    static final int[] TRI_STATE_SWITCH_MAP;
    static final int[] NOTIFICATION_TYPE_SWITCH_MAP;

    static {
        // Example: if CONTACT has ordinal 0, slot 0 holds 1. Item types not listed here keep 0.
        try {
            LIST_ITEM_TYPE_SWITCH_MAP[ItemType.CONTACT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // Do nothing
        }
        try {
            LIST_ITEM_TYPE_SWITCH_MAP[ItemType.GROUP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // Do nothing
        }
        try {
            LIST_ITEM_TYPE_SWITCH_MAP[ItemType.CHANNEL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
            // Do nothing
        }
        // MAYBE, NO and YES map to 1, 2 and 3. These numbers come from this block's order, not
        // from the constants' ordinals.
        TRI_STATE_SWITCH_MAP = new int[TriState.values().length];
        try {
            TRI_STATE_SWITCH_MAP[TriState.MAYBE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // Do nothing
        }
        try {
            TRI_STATE_SWITCH_MAP[TriState.NO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // Do nothing
        }
        try {
            TRI_STATE_SWITCH_MAP[TriState.YES.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
            // Do nothing
        }
        // Sixteen of the seventeen NotificationType constants get numbers 1 to 16. OTHER is not
        // assigned and keeps 0.
        NOTIFICATION_TYPE_SWITCH_MAP = new int[NotificationType.values().length];
        try {
            NOTIFICATION_TYPE_SWITCH_MAP[NotificationType.PERSONAL_MESSAGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // Do nothing
        }
        try {
            NOTIFICATION_TYPE_SWITCH_MAP[NotificationType.NOW_PLAYING_MESSAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // Do nothing
        }
        try {
            NOTIFICATION_TYPE_SWITCH_MAP[NotificationType.AVATAR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
            // Do nothing
        }
        try {
            NOTIFICATION_TYPE_SWITCH_MAP[NotificationType.NEW_CONTACT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
            // Do nothing
        }
        try {
            NOTIFICATION_TYPE_SWITCH_MAP[NotificationType.DISPLAY_NAME.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
            // Do nothing
        }
        // From here the numbers follow this block's order, not the enum's. LIST_COMMENT_POST gets
        // 6 and PICTURE_COMMENT_POST gets 7, although the enum declares the calendar events and
        // the picture comment before the list comment.
        try {
            NOTIFICATION_TYPE_SWITCH_MAP[NotificationType.LIST_COMMENT_POST.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
            // Do nothing
        }
        try {
            NOTIFICATION_TYPE_SWITCH_MAP[NotificationType.PICTURE_COMMENT_POST.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
            // Do nothing
        }
        try {
            NOTIFICATION_TYPE_SWITCH_MAP[NotificationType.CALENDAR_EVENT_CHANGE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
            // Do nothing
        }
        try {
            NOTIFICATION_TYPE_SWITCH_MAP[NotificationType.CALENDAR_EVENT_NEW.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
            // Do nothing
        }
        // The list item constants are numbered change, completed, deleted, new. The enum declares
        // them as change, deleted, new, completed.
        try {
            NOTIFICATION_TYPE_SWITCH_MAP[NotificationType.LIST_ITEM_CHANGE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
            // Do nothing
        }
        try {
            NOTIFICATION_TYPE_SWITCH_MAP[NotificationType.LIST_ITEM_COMPLETED.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
            // Do nothing
        }
        try {
            NOTIFICATION_TYPE_SWITCH_MAP[NotificationType.LIST_ITEM_DELETED.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
            // Do nothing
        }
        try {
            NOTIFICATION_TYPE_SWITCH_MAP[NotificationType.LIST_ITEM_NEW.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
            // Do nothing
        }
        // PICTURE_CAPTION_CHANGE and PICTURE_POST keep their relative enum order, as 14 and 15.
        try {
            NOTIFICATION_TYPE_SWITCH_MAP[NotificationType.PICTURE_CAPTION_CHANGE.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
            // Do nothing
        }
        try {
            NOTIFICATION_TYPE_SWITCH_MAP[NotificationType.PICTURE_POST.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
            // Do nothing
        }
        // NEW_JOINS_GROUP takes the last number, 16, so every slot holds a value from 0 to 16.
        try {
            NOTIFICATION_TYPE_SWITCH_MAP[NotificationType.NEW_JOINS_GROUP.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
            // Do nothing
        }
    }
}
