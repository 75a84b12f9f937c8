/*
 * Holds a record of a name and a uri, keyed by the uri. fromJson fills both fields from the JSON
 * object's "uri" entry and never reads a "name" key. The exists state is managed only through
 * setState and copy, and equals and hashCode cover all three fields.
 */
package com.calvilio.request;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * A contact (core type "contact"), keyed by the user's uri.
 */
public class ChannelPostMenuAction implements JsonRecord {

    public String name = "";
    public String uri = "";

    public TriState exists = TriState.MAYBE;

    public ChannelPostMenuAction() {
    }

    private ChannelPostMenuAction(final ChannelPostMenuAction other) {
        this.name = other.name;
        this.uri = other.uri;
        this.exists = other.exists;
    }

    @Override
    public final String getKey() {
        // The uri alone is the key; the name is not part of it.
        return this.uri;
    }

    @Override
    public final void fromJson(final JSONObject json) {
        // The contact's name is its user's uri, as the profile's contact match reads it.
        this.name = json.optString("uri", this.name);
        // When "uri" is present, name and uri get the same string; when it is missing, each keeps
        // its own previous value, so they can differ only through direct field assignment.
        this.uri = json.optString("uri", this.uri);
    }

    @Override
    public final JsonRecord copy() {
        return new ChannelPostMenuAction(this);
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
        // Name and uri are hashed separately in order, so even equal strings add their hash twice
        // at different weights.
        result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
        result = 31 * result + (this.uri == null ? 0 : this.uri.hashCode());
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
        final ChannelPostMenuAction other = (ChannelPostMenuAction) obj;
        return ObjectUtils.areEqual(this.name, other.name)
                && ObjectUtils.areEqual(this.uri, other.uri)
                && ObjectUtils.areEqual(this.exists, other.exists);
    }
}
