/*
 * Holds one group chat's summary as a mutable record merged from JSON and compared by value.
 * fromJson updates only the keys a payload carries, so a series of partial payloads builds up the
 * full state. copy snapshots that state, and setState/getState carry an existence flag that
 * fromJson leaves alone. equals and hashCode include every field, including the typing list and
 * that flag.
 */
package com.calvilio.group;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A chat of a group (core type "groupConversation"), keyed by its uri.
 */
public class GroupConversation implements JsonRecord {
    public String uri = "";
    public String groupUri = "";
    public String name = "";
    public String lastMessage = "";
    public long lastMessageId = 0;
    public long lastActivity = 0;
    public long numMessages = 0;
    public boolean unread = false;
    public boolean deletable = true;
    public String historyLabel = "";
    /**
     * Defaults to an immutable empty list, so adding to it before fromJson has seen typingUsers
     * throws UnsupportedOperationException.
     */
    public List<String> typingUserUris = Collections.<String>emptyList();
    public TriState exists = TriState.MAYBE;

    public GroupConversation() {
    }

    private GroupConversation(GroupConversation another) {
        uri = another.uri;
        groupUri = another.groupUri;
        name = another.name;
        lastMessage = another.lastMessage;
        lastMessageId = another.lastMessageId;
        lastActivity = another.lastActivity;
        numMessages = another.numMessages;
        unread = another.unread;
        deletable = another.deletable;
        historyLabel = another.historyLabel;
        // The list reference is shared, not copied. This stays harmless across fromJson, because
        // that method swaps in a new list instead of editing the old one, but mutating the list
        // directly changes both records.
        typingUserUris = another.typingUserUris;
        exists = another.exists;
    }

    @Override
    public final String getKey() {
        return uri;
    }

    @Override
    public final void fromJson(JSONObject json) {
        uri = json.optString("uri", uri);
        groupUri = json.optString("groupUri", groupUri);
        name = json.optString("name", name);
        lastMessage = json.optString("lastMessage", lastMessage);
        // Numbers arrive as text. A key present with an empty string resets the field to 0 and an
        // absent key keeps the old value. Text that is not a whole decimal number makes parseLong
        // throw NumberFormatException, and the fields set above are already changed when it does.
        if (json.has("lastMessageId")) {
            String value = json.optString("lastMessageId", "");
            lastMessageId = !value.isEmpty() ? Long.parseLong(value) : 0;
        }
        if (json.has("timestamp")) {
            String value = json.optString("timestamp", "");
            lastActivity = !value.isEmpty() ? Long.parseLong(value) : 0;
        }
        if (json.has("numMessages")) {
            String value = json.optString("numMessages", "");
            numMessages = !value.isEmpty() ? Long.parseLong(value) : 0;
        }
        // The payload's isConversationUpdated marker is what sets unread; it keeps its value when
        // the key is absent.
        unread = json.optBoolean("isConversationUpdated", unread);
        deletable = json.optBoolean("deletable", deletable);
        historyLabel = json.optString("keepMessagesFor", historyLabel);
        // A present typingUsers key replaces the whole list, even when its value is not an array,
        // in which case the list ends up empty. For example, ["a","b"] followed by a later []
        // leaves no typing users.
        if (json.has("typingUsers")) {
            typingUserUris = new ArrayList<String>();
            JSONArray array = json.optJSONArray("typingUsers");
            if (array != null) {
                for (int i = 0; i < array.length(); ++i) {
                    typingUserUris.add(array.optString(i));
                }
            }
        }
    }

    @Override
    public final JsonRecord copy() {
        return new GroupConversation(this);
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
        result = 31 * result + (uri == null ? 0 : uri.hashCode());
        result = 31 * result + (groupUri == null ? 0 : groupUri.hashCode());
        result = 31 * result + (name == null ? 0 : name.hashCode());
        result = 31 * result + (lastMessage == null ? 0 : lastMessage.hashCode());
        // Longs are folded to an int by XORing the high and low halves, so 4294967297 (2^32 + 1)
        // contributes 0, the same as 0 itself.
        result = 31 * result + (int) (lastMessageId ^ (lastMessageId >>> 32));
        result = 31 * result + (int) (lastActivity ^ (lastActivity >>> 32));
        result = 31 * result + (int) (numMessages ^ (numMessages >>> 32));
        // Booleans contribute 1231 for true and 1237 for false, matching Boolean.hashCode.
        result = 31 * result + (unread ? 1231 : 1237);
        result = 31 * result + (deletable ? 1231 : 1237);
        result = 31 * result + (historyLabel == null ? 0 : historyLabel.hashCode());
        result = 31 * result + (typingUserUris == null ? 0 : typingUserUris.hashCode());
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
        GroupConversation other = (GroupConversation) obj;
        return ObjectUtils.areEqual(uri, other.uri)
                && ObjectUtils.areEqual(groupUri, other.groupUri)
                && ObjectUtils.areEqual(name, other.name)
                && ObjectUtils.areEqual(lastMessage, other.lastMessage)
                && lastMessageId == other.lastMessageId
                && lastActivity == other.lastActivity
                && numMessages == other.numMessages
                && unread == other.unread
                && deletable == other.deletable
                && ObjectUtils.areEqual(historyLabel, other.historyLabel)
                && ObjectUtils.areEqual(typingUserUris, other.typingUserUris)
                && ObjectUtils.areEqual(exists, other.exists);
    }
}
