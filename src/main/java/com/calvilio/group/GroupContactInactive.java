/*
 * Holds one former group member as a mutable record that is filled from JSON and compared by
 * value. fromJson lays whichever keys a payload carries over the current values. copy gives a
 * separate instance with the same field values, and the exists flag is set and read through
 * setState and getState. equals and hashCode cover every field, exists included, so two records
 * with the same uri but different state are not equal.
 */
package com.calvilio.group;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * A former member of a group (core type "groupContactInactive"), keyed by its uri.
 */
public class GroupContactInactive implements JsonRecord {
    public String uri = "";
    public String displayName = "";
    /**
     * Starts as MAYBE and changes only through setState; fromJson never touches it.
     */
    public TriState exists = TriState.MAYBE;

    public GroupContactInactive() {
    }

    private GroupContactInactive(GroupContactInactive another) {
        uri = another.uri;
        displayName = another.displayName;
        exists = another.exists;
    }

    @Override
    public final String getKey() {
        return uri;
    }

    @Override
    public final void fromJson(JSONObject json) {
        uri = json.optString("uri", uri);
        displayName = json.optString("displayName", displayName);
    }

    @Override
    public final JsonRecord copy() {
        return new GroupContactInactive(this);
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
        result = 31 * result + (displayName == null ? 0 : displayName.hashCode());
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
        GroupContactInactive other = (GroupContactInactive) obj;
        return ObjectUtils.areEqual(uri, other.uri)
                && ObjectUtils.areEqual(displayName, other.displayName)
                && ObjectUtils.areEqual(exists, other.exists);
    }
}
