/*
 * Holds the full state of one chat as a mutable record keyed by conversationUri rather than by
 * channelId or any other id. fromJson applies a JSON object as a partial update: each key that is
 * present overwrites its field and each missing key leaves the field unchanged, so repeated calls
 * build up changes. copy creates a shallow duplicate that shares the participants list, and the
 * exists state changes only through setState or copy. equals and hashCode cover every field
 * including exists, so a changed flag or count makes two snapshots unequal.
 */
package com.calvilio.request;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A chat (core type "conversation"), keyed by its uri.
 */
public class Conversation implements JsonRecord {

    public String announcement = "";
    /**
     * All boolean flags start false except visible, which starts true; a JSON object that omits
     * them keeps these starting values.
     */
    public boolean channelDetailsHidden = false;
    public String channelId = "";
    public String contactUri = "";
    public String conversationUri = "";
    public boolean customPhotoHidden = false;
    public String draftMessage = "";
    public boolean enabled = false;
    public boolean hasCustomPhoto = false;
    public boolean hideParticipantStatus = false;
    public String inviterUri = "";
    public boolean isChannel = false;
    public boolean isGroupChat = false;
    public boolean isInvite = false;
    public boolean isReadOnly = false;
    /**
     * lastMessageId, numMessages and timestamp are longs starting at 0, and fromJson reads them
     * with optLong, so a missing or unreadable value keeps the current number.
     */
    public long lastMessageId = 0;
    public String localUserUri = "";
    public String messageKey = "";
    public long numMessages = 0;
    public String ownerUri = "";
    /**
     * Starts as an immutable empty list, so adding to this default directly would throw; fromJson
     * swaps in a fresh ArrayList when the participants key is present.
     */
    public List<String> participants = Collections.<String>emptyList();
    public String subject = "";
    public long timestamp = 0;
    public String title = "";
    public boolean visible = true;

    public TriState exists = TriState.MAYBE;

    public Conversation() {
    }

    private Conversation(final Conversation other) {
        this.announcement = other.announcement;
        this.channelDetailsHidden = other.channelDetailsHidden;
        this.channelId = other.channelId;
        this.contactUri = other.contactUri;
        this.conversationUri = other.conversationUri;
        this.customPhotoHidden = other.customPhotoHidden;
        this.draftMessage = other.draftMessage;
        this.enabled = other.enabled;
        this.hasCustomPhoto = other.hasCustomPhoto;
        this.hideParticipantStatus = other.hideParticipantStatus;
        this.inviterUri = other.inviterUri;
        this.isChannel = other.isChannel;
        this.isGroupChat = other.isGroupChat;
        this.isInvite = other.isInvite;
        this.isReadOnly = other.isReadOnly;
        this.lastMessageId = other.lastMessageId;
        this.localUserUri = other.localUserUri;
        this.messageKey = other.messageKey;
        this.numMessages = other.numMessages;
        this.ownerUri = other.ownerUri;
        // Shares the participants list with the original; the two records stay independent only as
        // long as the list is replaced rather than edited in place.
        this.participants = other.participants;
        this.subject = other.subject;
        this.timestamp = other.timestamp;
        this.title = other.title;
        this.visible = other.visible;
        this.exists = other.exists;
    }

    @Override
    public final String getKey() {
        // The key is the conversation URI, so a record whose JSON never supplied conversationUri
        // keeps the default key until one arrives.
        return this.conversationUri;
    }

    @Override
    public final void fromJson(final JSONObject json) {
        // Keys are read one by one with the current field as fallback; the order has no effect
        // because no field depends on another.
        this.announcement = json.optString("announcement", this.announcement);
        // optBoolean falls back to the current value for a missing key or a value it cannot read
        // as a boolean, so {"enabled":true} sets enabled and leaves channelDetailsHidden alone.
        this.channelDetailsHidden = json.optBoolean("channelDetailsHidden", this.channelDetailsHidden);
        this.channelId = json.optString("channelId", this.channelId);
        this.contactUri = json.optString("contactUri", this.contactUri);
        this.conversationUri = json.optString("conversationUri", this.conversationUri);
        this.customPhotoHidden = json.optBoolean("customPhotoHidden", this.customPhotoHidden);
        this.draftMessage = json.optString("draftMessage", this.draftMessage);
        this.enabled = json.optBoolean("enabled", this.enabled);
        this.hasCustomPhoto = json.optBoolean("hasCustomPhoto", this.hasCustomPhoto);
        this.hideParticipantStatus = json.optBoolean("hideParticipantStatus", this.hideParticipantStatus);
        this.inviterUri = json.optString("inviterUri", this.inviterUri);
        this.isChannel = json.optBoolean("isChannel", this.isChannel);
        this.isGroupChat = json.optBoolean("isGroupChat", this.isGroupChat);
        this.isInvite = json.optBoolean("isInvite", this.isInvite);
        this.isReadOnly = json.optBoolean("isReadOnly", this.isReadOnly);
        this.lastMessageId = json.optLong("lastMessageId", this.lastMessageId);
        this.localUserUri = json.optString("localUserUri", this.localUserUri);
        this.messageKey = json.optString("messageKey", this.messageKey);
        this.numMessages = json.optLong("numMessages", this.numMessages);
        this.ownerUri = json.optString("ownerUri", this.ownerUri);
        // When participants is present the old list is dropped; a non-array value leaves an empty
        // list, and {"participants":["a","b"]} gives a two-element list in array order.
        if (json.has("participants")) {
            this.participants = new ArrayList<String>();
            final JSONArray arr = json.optJSONArray("participants");
            if (arr != null) {
                for (int i = 0; i < arr.length(); ++i) {
                    // optString turns non-string elements into text, so a number 7 in the array
                    // becomes "7".
                    this.participants.add(arr.optString(i));
                }
            }
        }
        this.subject = json.optString("subject", this.subject);
        this.timestamp = json.optLong("timestamp", this.timestamp);
        this.title = json.optString("title", this.title);
        this.visible = json.optBoolean("visible", this.visible);
    }

    @Override
    public final JsonRecord copy() {
        return new Conversation(this);
    }

    @Override
    public final TriState getState() {
        return this.exists;
    }

    @Override
    public final void setState(final TriState state) {
        this.exists = state;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (this.announcement == null ? 0 : this.announcement.hashCode());
        // Booleans are hashed through Boolean.hashCode, which gives 1231 for true and 1237 for
        // false, so a flipped flag changes the hash.
        result = 31 * result + Boolean.valueOf(this.channelDetailsHidden).hashCode();
        result = 31 * result + (this.channelId == null ? 0 : this.channelId.hashCode());
        result = 31 * result + (this.contactUri == null ? 0 : this.contactUri.hashCode());
        result = 31 * result + (this.conversationUri == null ? 0 : this.conversationUri.hashCode());
        result = 31 * result + Boolean.valueOf(this.customPhotoHidden).hashCode();
        result = 31 * result + (this.draftMessage == null ? 0 : this.draftMessage.hashCode());
        result = 31 * result + Boolean.valueOf(this.enabled).hashCode();
        result = 31 * result + Boolean.valueOf(this.hasCustomPhoto).hashCode();
        result = 31 * result + Boolean.valueOf(this.hideParticipantStatus).hashCode();
        result = 31 * result + (this.inviterUri == null ? 0 : this.inviterUri.hashCode());
        result = 31 * result + Boolean.valueOf(this.isChannel).hashCode();
        result = 31 * result + Boolean.valueOf(this.isGroupChat).hashCode();
        result = 31 * result + Boolean.valueOf(this.isInvite).hashCode();
        result = 31 * result + Boolean.valueOf(this.isReadOnly).hashCode();
        // Long.hashCode folds the value to an int as (int) (v ^ (v >>> 32)); a lastMessageId of 5
        // contributes 5.
        result = 31 * result + Long.valueOf(this.lastMessageId).hashCode();
        result = 31 * result + (this.localUserUri == null ? 0 : this.localUserUri.hashCode());
        result = 31 * result + (this.messageKey == null ? 0 : this.messageKey.hashCode());
        result = 31 * result + Long.valueOf(this.numMessages).hashCode();
        result = 31 * result + (this.ownerUri == null ? 0 : this.ownerUri.hashCode());
        // List.hashCode depends on each participant in order, so the same participants in a
        // different order give a different hash.
        result = 31 * result + (this.participants == null ? 0 : this.participants.hashCode());
        result = 31 * result + (this.subject == null ? 0 : this.subject.hashCode());
        result = 31 * result + Long.valueOf(this.timestamp).hashCode();
        result = 31 * result + (this.title == null ? 0 : this.title.hashCode());
        result = 31 * result + Boolean.valueOf(this.visible).hashCode();
        result = 31 * result + (this.exists == null ? 0 : this.exists.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // getClass rather than instanceof means a subclass instance never equals a Conversation,
        // even with the same fields.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final Conversation other = (Conversation) obj;
        // Primitive fields are compared with == and reference fields through ObjectUtils.areEqual;
        // the conditions short-circuit, so the first differing field ends the comparison.
        return ObjectUtils.areEqual(this.announcement, other.announcement)
                && this.channelDetailsHidden == other.channelDetailsHidden
                && ObjectUtils.areEqual(this.channelId, other.channelId)
                && ObjectUtils.areEqual(this.contactUri, other.contactUri)
                && ObjectUtils.areEqual(this.conversationUri, other.conversationUri)
                && this.customPhotoHidden == other.customPhotoHidden
                && ObjectUtils.areEqual(this.draftMessage, other.draftMessage)
                && this.enabled == other.enabled
                && this.hasCustomPhoto == other.hasCustomPhoto
                && this.hideParticipantStatus == other.hideParticipantStatus
                && ObjectUtils.areEqual(this.inviterUri, other.inviterUri)
                && this.isChannel == other.isChannel
                && this.isGroupChat == other.isGroupChat
                && this.isInvite == other.isInvite
                && this.isReadOnly == other.isReadOnly
                && this.lastMessageId == other.lastMessageId
                && ObjectUtils.areEqual(this.localUserUri, other.localUserUri)
                && ObjectUtils.areEqual(this.messageKey, other.messageKey)
                && this.numMessages == other.numMessages
                && ObjectUtils.areEqual(this.ownerUri, other.ownerUri)
                && ObjectUtils.areEqual(this.participants, other.participants)
                && ObjectUtils.areEqual(this.subject, other.subject)
                && this.timestamp == other.timestamp
                && ObjectUtils.areEqual(this.title, other.title)
                && this.visible == other.visible
                && ObjectUtils.areEqual(this.exists, other.exists);
    }
}
