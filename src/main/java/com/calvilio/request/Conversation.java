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
    public boolean channelDetailsHidden = false;
    public String channelId = "";
    public String channelUri = "";
    public String contactUri = "";
    public String conversationId = "";
    public String conversationUri = "";
    public boolean customPhotoHidden = false;
    public String customText = "";
    public String draft = "";
    public String draftMessage = "";
    public String draftText = "";
    public boolean enabled = false;
    public boolean hasChannel = false;
    public boolean hasCustomPhoto = false;
    public boolean hideParticipantStatus = false;
    public String inviterUri = "";
    public boolean isActive = false;
    public boolean isChannel = false;
    public boolean isGroup = false;
    public boolean isGroupChat = false;
    public boolean isHidden = false;
    public boolean isInvite = false;
    public boolean isMultiChat = false;
    public boolean isReadOnly = false;
    public long lastActivity = 0;
    public long lastMessageId = 0;
    public long lastMessageTime = 0;
    public String localUserUri = "";
    public long messageCount = 0;
    public String messageKey = "";
    public boolean owner = false;
    public String ownerUri = "";
    public List<String> participantUris = Collections.<String>emptyList();
    public List<String> participants = Collections.<String>emptyList();
    public String subject = "";
    public long timestamp = 0;
    public String title = "";
    public String uri = "";

    public TriState zzState = TriState.MAYBE;

    public Conversation() {
    }

    private Conversation(final Conversation other) {
        this.announcement = other.announcement;
        this.channelDetailsHidden = other.channelDetailsHidden;
        this.channelId = other.channelId;
        this.channelUri = other.channelUri;
        this.contactUri = other.contactUri;
        this.conversationId = other.conversationId;
        this.conversationUri = other.conversationUri;
        this.customPhotoHidden = other.customPhotoHidden;
        this.customText = other.customText;
        this.draft = other.draft;
        this.draftMessage = other.draftMessage;
        this.draftText = other.draftText;
        this.enabled = other.enabled;
        this.hasChannel = other.hasChannel;
        this.hasCustomPhoto = other.hasCustomPhoto;
        this.hideParticipantStatus = other.hideParticipantStatus;
        this.inviterUri = other.inviterUri;
        this.isActive = other.isActive;
        this.isChannel = other.isChannel;
        this.isGroup = other.isGroup;
        this.isGroupChat = other.isGroupChat;
        this.isHidden = other.isHidden;
        this.isInvite = other.isInvite;
        this.isMultiChat = other.isMultiChat;
        this.isReadOnly = other.isReadOnly;
        this.lastActivity = other.lastActivity;
        this.lastMessageId = other.lastMessageId;
        this.lastMessageTime = other.lastMessageTime;
        this.localUserUri = other.localUserUri;
        this.messageCount = other.messageCount;
        this.messageKey = other.messageKey;
        this.owner = other.owner;
        this.ownerUri = other.ownerUri;
        this.participantUris = other.participantUris;
        this.participants = other.participants;
        this.subject = other.subject;
        this.timestamp = other.timestamp;
        this.title = other.title;
        this.uri = other.uri;
        this.zzState = other.zzState;
    }

    @Override
    public final String getKey() {
        return this.conversationUri;
    }

    @Override
    public final void fromJson(final JSONObject json) {
        this.announcement = json.optString("announcement", this.announcement);
        this.channelDetailsHidden = json.optBoolean("channelDetailsHidden", this.channelDetailsHidden);
        this.channelId = json.optString("channelId", this.channelId);
        this.channelUri = json.optString("channelUri", this.channelUri);
        this.contactUri = json.optString("contactUri", this.contactUri);
        this.conversationId = json.optString("conversationId", this.conversationId);
        this.conversationUri = json.optString("conversationUri", this.conversationUri);
        this.customPhotoHidden = json.optBoolean("customPhotoHidden", this.customPhotoHidden);
        this.customText = json.optString("customText", this.customText);
        this.draft = json.optString("draft", this.draft);
        this.draftMessage = json.optString("draftMessage", this.draftMessage);
        this.draftText = json.optString("draftText", this.draftText);
        this.enabled = json.optBoolean("enabled", this.enabled);
        this.hasChannel = json.optBoolean("hasChannel", this.hasChannel);
        this.hasCustomPhoto = json.optBoolean("hasCustomPhoto", this.hasCustomPhoto);
        this.hideParticipantStatus = json.optBoolean("hideParticipantStatus", this.hideParticipantStatus);
        this.inviterUri = json.optString("inviterUri", this.inviterUri);
        this.isActive = json.optBoolean("isActive", this.isActive);
        this.isChannel = json.optBoolean("isChannel", this.isChannel);
        this.isGroup = json.optBoolean("isGroup", this.isGroup);
        this.isGroupChat = json.optBoolean("isGroupChat", this.isGroupChat);
        this.isHidden = json.optBoolean("isHidden", this.isHidden);
        this.isInvite = json.optBoolean("isInvite", this.isInvite);
        this.isMultiChat = json.optBoolean("isMultiChat", this.isMultiChat);
        this.isReadOnly = json.optBoolean("isReadOnly", this.isReadOnly);
        this.lastActivity = json.optLong("lastActivity", this.lastActivity);
        this.lastMessageId = json.optLong("lastMessageId", this.lastMessageId);
        this.lastMessageTime = json.optLong("lastMessageTime", this.lastMessageTime);
        this.localUserUri = json.optString("localUserUri", this.localUserUri);
        this.messageCount = json.optLong("messageCount", this.messageCount);
        this.messageKey = json.optString("messageKey", this.messageKey);
        this.owner = json.optBoolean("owner", this.owner);
        this.ownerUri = json.optString("ownerUri", this.ownerUri);
        if (json.has("participantUris")) {
            this.participantUris = new ArrayList<String>();
            final JSONArray arr = json.optJSONArray("participantUris");
            if (arr != null) {
                for (int i = 0; i < arr.length(); ++i) {
                    this.participantUris.add(arr.optString(i));
                }
            }
        }
        if (json.has("participants")) {
            this.participants = new ArrayList<String>();
            final JSONArray arr = json.optJSONArray("participants");
            if (arr != null) {
                for (int i = 0; i < arr.length(); ++i) {
                    this.participants.add(arr.optString(i));
                }
            }
        }
        this.subject = json.optString("subject", this.subject);
        this.timestamp = json.optLong("timestamp", this.timestamp);
        this.title = json.optString("title", this.title);
        this.uri = json.optString("uri", this.uri);
    }

    @Override
    public final JsonRecord copy() {
        return new Conversation(this);
    }

    @Override
    public final TriState getState() {
        return this.zzState;
    }

    @Override
    public final void setState(final TriState state) {
        this.zzState = state;
    }

    public final String getId() {
        return this.conversationUri;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (this.announcement == null ? 0 : this.announcement.hashCode());
        result = 31 * result + Boolean.valueOf(this.channelDetailsHidden).hashCode();
        result = 31 * result + (this.channelId == null ? 0 : this.channelId.hashCode());
        result = 31 * result + (this.channelUri == null ? 0 : this.channelUri.hashCode());
        result = 31 * result + (this.contactUri == null ? 0 : this.contactUri.hashCode());
        result = 31 * result + (this.conversationId == null ? 0 : this.conversationId.hashCode());
        result = 31 * result + (this.conversationUri == null ? 0 : this.conversationUri.hashCode());
        result = 31 * result + Boolean.valueOf(this.customPhotoHidden).hashCode();
        result = 31 * result + (this.customText == null ? 0 : this.customText.hashCode());
        result = 31 * result + (this.draft == null ? 0 : this.draft.hashCode());
        result = 31 * result + (this.draftMessage == null ? 0 : this.draftMessage.hashCode());
        result = 31 * result + (this.draftText == null ? 0 : this.draftText.hashCode());
        result = 31 * result + Boolean.valueOf(this.enabled).hashCode();
        result = 31 * result + Boolean.valueOf(this.hasChannel).hashCode();
        result = 31 * result + Boolean.valueOf(this.hasCustomPhoto).hashCode();
        result = 31 * result + Boolean.valueOf(this.hideParticipantStatus).hashCode();
        result = 31 * result + (this.inviterUri == null ? 0 : this.inviterUri.hashCode());
        result = 31 * result + Boolean.valueOf(this.isActive).hashCode();
        result = 31 * result + Boolean.valueOf(this.isChannel).hashCode();
        result = 31 * result + Boolean.valueOf(this.isGroup).hashCode();
        result = 31 * result + Boolean.valueOf(this.isGroupChat).hashCode();
        result = 31 * result + Boolean.valueOf(this.isHidden).hashCode();
        result = 31 * result + Boolean.valueOf(this.isInvite).hashCode();
        result = 31 * result + Boolean.valueOf(this.isMultiChat).hashCode();
        result = 31 * result + Boolean.valueOf(this.isReadOnly).hashCode();
        result = 31 * result + Long.valueOf(this.lastActivity).hashCode();
        result = 31 * result + Long.valueOf(this.lastMessageId).hashCode();
        result = 31 * result + Long.valueOf(this.lastMessageTime).hashCode();
        result = 31 * result + (this.localUserUri == null ? 0 : this.localUserUri.hashCode());
        result = 31 * result + Long.valueOf(this.messageCount).hashCode();
        result = 31 * result + (this.messageKey == null ? 0 : this.messageKey.hashCode());
        result = 31 * result + Boolean.valueOf(this.owner).hashCode();
        result = 31 * result + (this.ownerUri == null ? 0 : this.ownerUri.hashCode());
        result = 31 * result + (this.participantUris == null ? 0 : this.participantUris.hashCode());
        result = 31 * result + (this.participants == null ? 0 : this.participants.hashCode());
        result = 31 * result + (this.subject == null ? 0 : this.subject.hashCode());
        result = 31 * result + Long.valueOf(this.timestamp).hashCode();
        result = 31 * result + (this.title == null ? 0 : this.title.hashCode());
        result = 31 * result + (this.uri == null ? 0 : this.uri.hashCode());
        result = 31 * result + (this.zzState == null ? 0 : this.zzState.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final Conversation other = (Conversation) obj;
        return ObjectUtils.areEqual(this.announcement, other.announcement)
                && this.channelDetailsHidden == other.channelDetailsHidden
                && ObjectUtils.areEqual(this.channelId, other.channelId)
                && ObjectUtils.areEqual(this.channelUri, other.channelUri)
                && ObjectUtils.areEqual(this.contactUri, other.contactUri)
                && ObjectUtils.areEqual(this.conversationId, other.conversationId)
                && ObjectUtils.areEqual(this.conversationUri, other.conversationUri)
                && this.customPhotoHidden == other.customPhotoHidden
                && ObjectUtils.areEqual(this.customText, other.customText)
                && ObjectUtils.areEqual(this.draft, other.draft)
                && ObjectUtils.areEqual(this.draftMessage, other.draftMessage)
                && ObjectUtils.areEqual(this.draftText, other.draftText)
                && this.enabled == other.enabled
                && this.hasChannel == other.hasChannel
                && this.hasCustomPhoto == other.hasCustomPhoto
                && this.hideParticipantStatus == other.hideParticipantStatus
                && ObjectUtils.areEqual(this.inviterUri, other.inviterUri)
                && this.isActive == other.isActive
                && this.isChannel == other.isChannel
                && this.isGroup == other.isGroup
                && this.isGroupChat == other.isGroupChat
                && this.isHidden == other.isHidden
                && this.isInvite == other.isInvite
                && this.isMultiChat == other.isMultiChat
                && this.isReadOnly == other.isReadOnly
                && this.lastActivity == other.lastActivity
                && this.lastMessageId == other.lastMessageId
                && this.lastMessageTime == other.lastMessageTime
                && ObjectUtils.areEqual(this.localUserUri, other.localUserUri)
                && this.messageCount == other.messageCount
                && ObjectUtils.areEqual(this.messageKey, other.messageKey)
                && this.owner == other.owner
                && ObjectUtils.areEqual(this.ownerUri, other.ownerUri)
                && ObjectUtils.areEqual(this.participantUris, other.participantUris)
                && ObjectUtils.areEqual(this.participants, other.participants)
                && ObjectUtils.areEqual(this.subject, other.subject)
                && this.timestamp == other.timestamp
                && ObjectUtils.areEqual(this.title, other.title)
                && ObjectUtils.areEqual(this.uri, other.uri)
                && ObjectUtils.areEqual(this.zzState, other.zzState);
    }
}
