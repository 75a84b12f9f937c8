/*
 * Holds one group invitation as a mutable record keyed by inviteId, merged from JSON and compared
 * by value. fromJson maps the payload's keys onto fields and updates only those present. copy
 * returns a field-for-field duplicate, and setState/getState keep an existence flag that fromJson
 * leaves untouched. equals and hashCode cover all fields, the flag included.
 */
package com.calvilio.group;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * An invitation to a group (core type "groupInvitation"), keyed by its invitationId.
 */
public class GroupInvitation implements JsonRecord {
    /**
     * Returned by getKey, so the record's key stays empty until a payload with invitationId has
     * been merged.
     */
    public String inviteId = "";
    public String groupUri = "";
    public String groupName = "";
    public String inviterName = "";
    /** The inviter's PIN. */
    public String channelId = "";
    public String securityQuestion = "";
    public boolean groupIsProtected = false;
    public boolean isForRestore = false;
    public boolean outgoing = false;
    /**
     * Starts true, unlike the other flags, so a record whose payloads never carry pending still
     * counts as pending.
     */
    public boolean pending = true;
    public boolean unread = false;
    public long timestamp = 0;
    public String message = "";
    public TriState exists = TriState.MAYBE;

    public GroupInvitation() {
    }

    private GroupInvitation(GroupInvitation another) {
        inviteId = another.inviteId;
        groupUri = another.groupUri;
        groupName = another.groupName;
        inviterName = another.inviterName;
        channelId = another.channelId;
        securityQuestion = another.securityQuestion;
        groupIsProtected = another.groupIsProtected;
        isForRestore = another.isForRestore;
        outgoing = another.outgoing;
        pending = another.pending;
        unread = another.unread;
        timestamp = another.timestamp;
        message = another.message;
        exists = another.exists;
    }

    @Override
    public final String getKey() {
        return inviteId;
    }

    @Override
    public final void fromJson(JSONObject json) {
        // Every value falls back to the field's current content, so merging {"unread":true} into
        // an existing invitation changes unread alone and keeps the id, names and message.
        inviteId = json.optString("invitationId", inviteId);
        groupUri = json.optString("groupUri", groupUri);
        groupName = json.optString("groupName", groupName);
        // inviterDisplayName and inviterPin feed inviterName and channelId, so these JSON key
        // names differ from the field names.
        inviterName = json.optString("inviterDisplayName", inviterName);
        channelId = json.optString("inviterPin", channelId);
        securityQuestion = json.optString("securityQuestion", securityQuestion);
        groupIsProtected = json.optBoolean("groupIsProtected", groupIsProtected);
        isForRestore = json.optBoolean("isForRestore", isForRestore);
        outgoing = json.optBoolean("outgoing", outgoing);
        pending = json.optBoolean("pending", pending);
        unread = json.optBoolean("unread", unread);
        // A timestamp key with an empty string sets 0, while any other non-integer text makes
        // parseLong throw NumberFormatException. message below is then not read, though every
        // field above has already been changed.
        if (json.has("timestamp")) {
            String value = json.optString("timestamp", "");
            timestamp = !value.isEmpty() ? Long.parseLong(value) : 0;
        }
        message = json.optString("message", message);
    }

    @Override
    public final JsonRecord copy() {
        return new GroupInvitation(this);
    }

    @Override
    public final void setState(TriState state) {
        this.exists = state;
    }

    @Override
    public final TriState getState() {
        return exists;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Folds each field into the running value with multiplier 31, and null strings count as 0,
        // so a field set to null directly does not make hashing throw.
        result = 31 * result + (inviteId == null ? 0 : inviteId.hashCode());
        result = 31 * result + (groupUri == null ? 0 : groupUri.hashCode());
        result = 31 * result + (groupName == null ? 0 : groupName.hashCode());
        result = 31 * result + (inviterName == null ? 0 : inviterName.hashCode());
        result = 31 * result + (channelId == null ? 0 : channelId.hashCode());
        result = 31 * result + (securityQuestion == null ? 0 : securityQuestion.hashCode());
        result = 31 * result + (groupIsProtected ? 1231 : 1237);
        result = 31 * result + (isForRestore ? 1231 : 1237);
        result = 31 * result + (outgoing ? 1231 : 1237);
        result = 31 * result + (pending ? 1231 : 1237);
        result = 31 * result + (unread ? 1231 : 1237);
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + (message == null ? 0 : message.hashCode());
        return 31 * result + (exists == null ? 0 : exists.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        GroupInvitation other = (GroupInvitation) obj;
        // Object fields go through ObjectUtils.areEqual and primitives through ==. The getClass
        // check above keeps a subclass instance from ever equaling a GroupInvitation.
        return ObjectUtils.areEqual(inviteId, other.inviteId)
                && ObjectUtils.areEqual(groupUri, other.groupUri)
                && ObjectUtils.areEqual(groupName, other.groupName)
                && ObjectUtils.areEqual(inviterName, other.inviterName)
                && ObjectUtils.areEqual(channelId, other.channelId)
                && ObjectUtils.areEqual(securityQuestion, other.securityQuestion)
                && groupIsProtected == other.groupIsProtected
                && isForRestore == other.isForRestore
                && outgoing == other.outgoing
                && pending == other.pending
                && unread == other.unread
                && timestamp == other.timestamp
                && ObjectUtils.areEqual(message, other.message)
                && ObjectUtils.areEqual(exists, other.exists);
    }
}
