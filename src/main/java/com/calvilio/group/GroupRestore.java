/*
 * Holds one group restore record: a group name, a restore status id that serves as the key, a
 * state string read from JSON, and a separate TriState status that starts as MAYBE and changes
 * only through setState. fromJson updates the three strings, copy duplicates the record through
 * the private constructor, and equals and hashCode compare all four fields. The string state and
 * the TriState status are independent, so a record can carry any state text under any status.
 */
package com.calvilio.group;

import com.app.request.model.JsonRecord;
import com.app.util.TriState;

import org.json.JSONObject;

public class GroupRestore implements JsonRecord {
    public String groupName = "";
    public String restoreStatusId = "";
    public String state = "";
    public TriState status;

    public GroupRestore() {
        this.status = TriState.MAYBE;
    }

    /**
     * Used only by copy(); all four fields are copied by reference, which is enough for the
     * immutable strings.
     */
    private GroupRestore(GroupRestore another) {
        groupName = another.groupName;
        restoreStatusId = another.restoreStatusId;
        state = another.state;
        status = another.status;
    }

    @Override
    public final String getKey() {
        return restoreStatusId;
    }

    @Override
    public final void fromJson(JSONObject json) {
        groupName = json.optString("groupName", groupName);
        // Each key absent from the JSON leaves its field unchanged, so a partial update cannot
        // blank out the key or name; status is never touched here.
        restoreStatusId = json.optString("restoreStatusId", restoreStatusId);
        state = json.optString("state", state);
    }

    @Override
    public final void setState(TriState status) {
        this.status = status;
    }

    @Override
    public final TriState getState() {
        return status;
    }

    @Override
    public final JsonRecord copy() {
        return new GroupRestore(this);
    }

    @Override
    public int hashCode() {
        // Same 31-based mixing as the other records, adding state before status; null strings
        // count as 0, matching how equals treats two nulls as equal.
        int result = (groupName == null ? 0 : groupName.hashCode()) + 31;
        result = (result * 31) + (restoreStatusId == null ? 0 : restoreStatusId.hashCode());
        result = (result * 31) + (state == null ? 0 : state.hashCode());
        return (result * 31) + (status == null ? 0 : status.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        // Strings are compared field by field with null treated as equal only to null; the first
        // mismatch returns false before status is looked at.
        GroupRestore other = (GroupRestore) obj;
        if (groupName == null) {
            if (other.groupName != null) {
                return false;
            }
        } else if (!groupName.equals(other.groupName)) {
            return false;
        }
        if (restoreStatusId == null) {
            if (other.restoreStatusId != null) {
                return false;
            }
        } else if (!restoreStatusId.equals(other.restoreStatusId)) {
            return false;
        }
        if (state == null) {
            if (other.state != null) {
                return false;
            }
        } else if (!state.equals(other.state)) {
            return false;
        }
        return status.equals(other.status);
    }
}
