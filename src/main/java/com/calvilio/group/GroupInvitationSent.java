/*
 * Holds one sent group invitation as a mutable record keyed by inviteId, merged from JSON and
 * compared by value. fromJson updates only the keys a payload carries, and copy duplicates every
 * field. setState/getState keep an existence flag that fromJson does not set.
 */
package com.calvilio.group;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * An invitation sent to join a group (core type "groupInvitationSent"), keyed by its invitationId.
 */
public class GroupInvitationSent implements JsonRecord {
    public String inviteId = "";
    public String groupUri = "";
    public String invitee = "";
    public long timestamp = 0;
    /**
     * Only a payload with a declined key changes this, so a record stays false until one arrives.
     */
    public boolean declined = false;
    public TriState exists = TriState.MAYBE;

    public GroupInvitationSent() {
    }

    private GroupInvitationSent(GroupInvitationSent another) {
        inviteId = another.inviteId;
        groupUri = another.groupUri;
        invitee = another.invitee;
        timestamp = another.timestamp;
        declined = another.declined;
        exists = another.exists;
    }

    @Override
    public final String getKey() {
        return inviteId;
    }

    @Override
    public final void fromJson(JSONObject json) {
        // inviteId is read from the invitationId key. A payload lacking that key keeps the current
        // id, so getKey stays stable across partial updates.
        inviteId = json.optString("invitationId", inviteId);
        groupUri = json.optString("groupUri", groupUri);
        invitee = json.optString("invitee", invitee);
        // Example: {"timestamp":"1500"} gives 1500, {"timestamp":""} gives 0, and no key keeps the
        // old value. "abc" makes parseLong throw NumberFormatException before declined is read.
        if (json.has("timestamp")) {
            String value = json.optString("timestamp", "");
            timestamp = !value.isEmpty() ? Long.parseLong(value) : 0;
        }
        declined = json.optBoolean("declined", declined);
    }

    @Override
    public final JsonRecord copy() {
        return new GroupInvitationSent(this);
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
        result = 31 * result + (inviteId == null ? 0 : inviteId.hashCode());
        result = 31 * result + (groupUri == null ? 0 : groupUri.hashCode());
        result = 31 * result + (invitee == null ? 0 : invitee.hashCode());
        // The long timestamp is folded by XORing its upper and lower 32 bits before the cast to
        // int.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + (declined ? 1231 : 1237);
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
        GroupInvitationSent other = (GroupInvitationSent) obj;
        return ObjectUtils.areEqual(inviteId, other.inviteId)
                && ObjectUtils.areEqual(groupUri, other.groupUri)
                && ObjectUtils.areEqual(invitee, other.invitee)
                && timestamp == other.timestamp
                && declined == other.declined
                && ObjectUtils.areEqual(exists, other.exists);
    }
}
