/*
 * Holds one group chat message as public fields that fromJson patches from a JSON object: each
 * field takes the value under its key when that key is present and keeps its current value
 * otherwise. getKey gives messageId, and copy makes a field-by-field duplicate. The existence
 * state is kept apart from the JSON and changes only through setState or copy. equals and hashCode
 * cover every field, the state included, so two messages that differ only in state are unequal.
 */
package com.calvilio.group;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * A message of a group chat (core type "groupMessage"), keyed by its messageId.
 */
public class GroupMessage implements JsonRecord {
    public String messageId = "";
    public String body = "";
    public String senderUri = "";
    public boolean incoming = false;
    public boolean unread = false;
    public long timestamp = 0;
    public TriState exists = TriState.MAYBE;

    public GroupMessage() {
    }

    private GroupMessage(GroupMessage another) {
        messageId = another.messageId;
        body = another.body;
        senderUri = another.senderUri;
        incoming = another.incoming;
        unread = another.unread;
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
        // The JSON key for this field is "message", not "body", so both sides must change together
        // if either is renamed.
        body = json.optString("message", body);
        senderUri = json.optString("senderUri", senderUri);
        incoming = json.optBoolean("incoming", incoming);
        unread = json.optBoolean("unread", unread);
        // has() is checked first so an absent timestamp keeps the old value. A present one is read
        // as text, so 42 and "42" both give 42 and "" gives 0. A value that is not a plain
        // integer, such as "abc" or 1.5, makes Long.parseLong throw NumberFormatException.
        if (json.has("timestamp")) {
            String value = json.optString("timestamp", "");
            timestamp = !value.isEmpty() ? Long.parseLong(value) : 0;
        }
    }

    @Override
    public final JsonRecord copy() {
        return new GroupMessage(this);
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
        result = 31 * result + (body == null ? 0 : body.hashCode());
        result = 31 * result + (senderUri == null ? 0 : senderUri.hashCode());
        // 1231 and 1237 are the hash codes Boolean gives true and false, and the timestamp mix
        // below matches Long.hashCode, so 42 adds 42.
        result = 31 * result + (incoming ? 1231 : 1237);
        result = 31 * result + (unread ? 1231 : 1237);
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        return 31 * result + (exists == null ? 0 : exists.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass rather than using instanceof keeps a subclass instance from ever
        // equalling a GroupMessage, which keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        GroupMessage other = (GroupMessage) obj;
        return ObjectUtils.areEqual(messageId, other.messageId)
                && ObjectUtils.areEqual(body, other.body)
                && ObjectUtils.areEqual(senderUri, other.senderUri)
                && incoming == other.incoming
                && unread == other.unread
                && timestamp == other.timestamp
                && ObjectUtils.areEqual(exists, other.exists);
    }
}
