/*
 * Holds a record of just id and name, keyed by id. fromJson overlays the two fields from a JSON
 * object, and the TriState in exists moves only through setState or a copy. equals and hashCode
 * use all three fields.
 */
package com.calvilio.request;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * A status message of the user (core type "status").
 */
public class ChannelInvite implements JsonRecord {

    public String id = "";
    public String name = "";

    public TriState exists = TriState.MAYBE;

    public ChannelInvite() {
    }

    private ChannelInvite(final ChannelInvite other) {
        this.id = other.id;
        this.name = other.name;
        this.exists = other.exists;
    }

    @Override
    public final String getKey() {
        // The key is the id as parsed; until a JSON object with "id" is applied it is the empty
        // string.
        return this.id;
    }

    @Override
    public final void fromJson(final JSONObject json) {
        // A key missing from the object leaves the current field unchanged, so {"name":"x"}
        // renames the record without touching its id.
        this.id = json.optString("id", this.id);
        this.name = json.optString("name", this.name);
    }

    @Override
    public final JsonRecord copy() {
        return new ChannelInvite(this);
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
        result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
        result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
        // Because exists is part of the hash, a setState call moves the record to a different hash
        // bucket.
        result = 31 * result + (this.exists == null ? 0 : this.exists.hashCode());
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
        final ChannelInvite other = (ChannelInvite) obj;
        return ObjectUtils.areEqual(this.id, other.id)
                && ObjectUtils.areEqual(this.name, other.name)
                && ObjectUtils.areEqual(this.exists, other.exists);
    }
}
