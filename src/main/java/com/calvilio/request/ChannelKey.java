/*
 * Holds a record of a channel uri and an id, keyed by the pair. fromJson merges the two strings
 * from a JSON object, and the exists state changes only through setState or copy. equals and
 * hashCode compare both strings and the state.
 */
package com.calvilio.request;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * A channel post flagged by a user (core type "flaggedChannelPost").
 */
public class ChannelKey implements JsonRecord {

    public String channelUri = "";
    public String id = "";

    public TriState exists = TriState.MAYBE;

    public ChannelKey() {
    }

    private ChannelKey(final ChannelKey other) {
        this.channelUri = other.channelUri;
        this.id = other.id;
        this.exists = other.exists;
    }

    @Override
    public final String getKey() {
        // The key joins both parts with a bar: channelUri "c9" and id "3" give "c9|3", and a
        // record that has only id "3" gives "|3".
        return this.channelUri + "|" + this.id;
    }

    @Override
    public final void fromJson(final JSONObject json) {
        // Missing keys keep the previous values, so a JSON object carrying only "id" leaves the
        // channel uri that an earlier call stored.
        this.channelUri = json.optString("channelUri", this.channelUri);
        this.id = json.optString("id", this.id);
    }

    @Override
    public final JsonRecord copy() {
        return new ChannelKey(this);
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
        result = 31 * result + (this.channelUri == null ? 0 : this.channelUri.hashCode());
        result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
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
        final ChannelKey other = (ChannelKey) obj;
        return ObjectUtils.areEqual(this.channelUri, other.channelUri)
                && ObjectUtils.areEqual(this.id, other.id)
                && ObjectUtils.areEqual(this.exists, other.exists);
    }
}
