/*
 * Maps the type strings of chat messages to enum constants, each of which keeps its string in
 * value. fromValue matches strings without regard to case and returns OTHER for any string it does
 * not know.
 */
package com.calvilio.ui.messages;

import java.util.Hashtable;
import java.util.Locale;

/**
 * Enum for well-known chat message types.
 */
public enum MessageType {
    PICTURE_TRANSFER("PictureTransfer"),
    FILE_TRANSFER("FileTransfer"),
    PING("Ping"),
    HIGH_QUALITY_PICTURE_REQUEST("HighQualityPictureReq"),
    BROADCAST("Broadcast"),
    TEXT("Text"),
    TEXT_WITH_CONTEXT("TextWithContext"),
    LOCATION("Location"),
    CONTACT_RE_INVITE("ContactReInvite"),
    CONF_INCOMING_INVITE_REQ("ConfIncomingInviteReq"),
    CONF_OUTGOING_INVITE_REQ("ConfOutgoingInviteReq"),
    CONF_OUTGOING_INVITE_REQ_DENIED("ConfOutgoingInviteReqDenied"),
    CONF_WE_JOINED("ConfWeJoined"),
    CONF_INVITED("ConfInvited"),
    CONF_USER_JOINED("ConfUserJoined"),
    CONF_USER_LEFT("ConfUserLeft"),
    CHANNEL_INVITATION("ChannelInvitation"),
    CHANNEL_PARTICIPANT_LEFT("ChannelParticipantLeft"),
    CALL_EVENT("CallEvent"),
    STICKER("Sticker"),
    SHARED_AD("SharedAd"),
    CHANNEL_POST("SharedChannelPost"),
    OTHER("other");

    public final String value;

    /**
     * Filled on the first fromValue call with every constant, each keyed by its value in lower
     * case.
     */
    private static Hashtable<String, MessageType> lookup = null;

    private MessageType(String value) {
        this.value = value;
    }

    /**
     * Gets MessageType for value.
     *
     * @param value string value
     * @return the enum
     */
    public static MessageType fromValue(String value) {

        Hashtable<String, MessageType> table = lookup;
        if (table == null) {
            table = new Hashtable<String, MessageType>();
            for (MessageType type : MessageType.values()) {
                // Locale.US makes lowercasing independent of the device locale, so keys and
                // lookups agree: "PictureTransfer" and "picturetransfer" both find
                // PICTURE_TRANSFER.
                table.put(type.value.toLowerCase(Locale.US), type);
            }
            lookup = table;
        }

        MessageType messageType = table.get(value.toLowerCase(Locale.US));

        // An unknown string such as "Poll" returns OTHER instead of null, and so does "other".
        return messageType == null ? OTHER : messageType;
    }
}
