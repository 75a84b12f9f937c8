/*
 * Holds one comment on a group list as a mutable record keyed by messageId, merged from JSON and
 * compared by value. fromJson lays only the keys present in a payload over the current values, and
 * copy duplicates the fields. setState/getState keep an existence flag that fromJson leaves alone.
 */
package com.calvilio.group;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * A comment on a group list (core type "groupListComment"), keyed by its messageId.
 */
public class GroupListComment implements JsonRecord {
    public String messageId = "";
    /**
     * Filled from the payload's senderUri key, not from a key of its own name.
     */
    public String authorUri = "";
    public String message = "";
    public long timestamp = 0;
    public TriState exists = TriState.MAYBE;

    public GroupListComment() {
    }

    private GroupListComment(GroupListComment another) {
        messageId = another.messageId;
        authorUri = another.authorUri;
        message = another.message;
        timestamp = another.timestamp;
        exists = another.exists;
    }

    @Override
    public final String getKey() {
        return messageId;
    }

    @Override
    public final void fromJson(JSONObject json) {
        messageId = json.optString("messageId", messageId);
        authorUri = json.optString("senderUri", authorUri);
        message = json.optString("message", message);
        // The timestamp is the last field read. Non-numeric text makes parseLong throw
        // NumberFormatException after messageId, authorUri and message have all been updated, and
        // an empty string gives 0.
        if (json.has("timestamp")) {
            String value = json.optString("timestamp", "");
            timestamp = !value.isEmpty() ? Long.parseLong(value) : 0;
        }
    }

    @Override
    public final JsonRecord copy() {
        return new GroupListComment(this);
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
        result = 31 * result + (messageId == null ? 0 : messageId.hashCode());
        result = 31 * result + (authorUri == null ? 0 : authorUri.hashCode());
        result = 31 * result + (message == null ? 0 : message.hashCode());
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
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
        GroupListComment other = (GroupListComment) obj;
        // Two comments with the same messageId but different text or state are unequal, even
        // though getKey gives both the same key.
        return ObjectUtils.areEqual(messageId, other.messageId)
                && ObjectUtils.areEqual(authorUri, other.authorUri)
                && ObjectUtils.areEqual(message, other.message)
                && timestamp == other.timestamp
                && ObjectUtils.areEqual(exists, other.exists);
    }
}
