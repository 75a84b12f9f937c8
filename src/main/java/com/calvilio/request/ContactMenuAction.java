package com.calvilio.request;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * A featured channel post (core type "featuredPost").
 */
public class ContactMenuAction implements JsonRecord {

    public String channelUri = "";
    public String id = "";

    public TriState zzState = TriState.MAYBE;

    public ContactMenuAction() {
    }

    private ContactMenuAction(final ContactMenuAction other) {
        this.channelUri = other.channelUri;
        this.id = other.id;
        this.zzState = other.zzState;
    }

    @Override
    public final String getKey() {
        return this.channelUri + "|" + this.id;
    }

    @Override
    public final void fromJson(final JSONObject json) {
        this.channelUri = json.optString("channelUri", this.channelUri);
        this.id = json.optString("id", this.id);
    }

    @Override
    public final JsonRecord copy() {
        return new ContactMenuAction(this);
    }

    @Override
    public final TriState getState() {
        return this.zzState;
    }

    @Override
    public final void setState(final TriState state) {
        this.zzState = state;
    }

    public final String getPostId() {
        return this.id;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (this.channelUri == null ? 0 : this.channelUri.hashCode());
        result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
        result = 31 * result + (this.zzState == null ? 0 : this.zzState.hashCode());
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
        final ContactMenuAction other = (ContactMenuAction) obj;
        return ObjectUtils.areEqual(this.channelUri, other.channelUri)
                && ObjectUtils.areEqual(this.id, other.id)
                && ObjectUtils.areEqual(this.zzState, other.zzState);
    }
}
