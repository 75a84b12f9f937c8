/*
 * Holds a search result with a display name, an id and a user URI. fromJson overwrites each field
 * only when its key is present, getKey returns id, and exists is a tri-state flag set by setState
 * rather than by the JSON. copy duplicates all four fields, and equals and hashCode both use all
 * four, the flag included.
 */
package com.calvilio.request;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * A subscriber found by a channel subscriber search (core type "searchedChannelSubscriber").
 */
public class SearchedChannelSubscriber implements JsonRecord {

    public String displayName = "";
    public String id = "";
    /**
     * userUri and id are separate values, and getKey uses only id. Two results with the same
     * userUri but different ids therefore have distinct keys.
     */
    public String userUri = "";

    public TriState exists = TriState.MAYBE;

    public SearchedChannelSubscriber() {
    }

    private SearchedChannelSubscriber(final SearchedChannelSubscriber other) {
        this.displayName = other.displayName;
        this.id = other.id;
        this.userUri = other.userUri;
        this.exists = other.exists;
    }

    @Override
    public final String getKey() {
        return this.id;
    }

    @Override
    public final void fromJson(final JSONObject json) {
        this.displayName = json.optString("displayName", this.displayName);
        this.id = json.optString("id", this.id);
        this.userUri = json.optString("userUri", this.userUri);
    }

    @Override
    public final JsonRecord copy() {
        return new SearchedChannelSubscriber(this);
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
        // Fields are folded in declaration order with multiplier 31. For example, displayName "a"
        // gives 31*1+97 = 128 before id is added as 128*31 plus its hash.
        result = 31 * result + (this.displayName == null ? 0 : this.displayName.hashCode());
        result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
        result = 31 * result + (this.userUri == null ? 0 : this.userUri.hashCode());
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
        final SearchedChannelSubscriber other = (SearchedChannelSubscriber) obj;
        return ObjectUtils.areEqual(this.displayName, other.displayName)
                && ObjectUtils.areEqual(this.id, other.id)
                && ObjectUtils.areEqual(this.userUri, other.userUri)
                && ObjectUtils.areEqual(this.exists, other.exists);
    }
}
