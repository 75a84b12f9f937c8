/*
 * Holds a record of channelUri, id, an incoming flag, a message and a status string, keyed by id.
 * fromJson fills the fields by merging a JSON object over the values already held, and state is
 * set only through setState or a copy. equals and hashCode take in every field, the state
 * included.
 */
package com.calvilio.request;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * An invitation to a channel (core type "channelInvitation").
 */
public class ChannelInvitation implements JsonRecord {

    public String channelUri = "";
    public String id = "";
    public boolean incoming = false;
    public String inviteMessage = "";
    public String status = "";

    public TriState state = TriState.MAYBE;

    public ChannelInvitation() {
    }

    private ChannelInvitation(final ChannelInvitation other) {
        this.channelUri = other.channelUri;
        this.id = other.id;
        this.incoming = other.incoming;
        this.inviteMessage = other.inviteMessage;
        this.status = other.status;
        this.state = other.state;
    }

    @Override
    public final String getKey() {
        // The key is id alone, not combined with channelUri, so two records with the same id and
        // different channels map to the same key.
        return this.id;
    }

    @Override
    public final void fromJson(final JSONObject json) {
        this.channelUri = json.optString("channelUri", this.channelUri);
        this.id = json.optString("id", this.id);
        // A missing or non-boolean "incoming" leaves the flag as it was; on a new record it stays
        // false.
        this.incoming = json.optBoolean("incoming", this.incoming);
        this.inviteMessage = json.optString("inviteMessage", this.inviteMessage);
        // The status is stored as the raw string with no check against a fixed set of values, so
        // comparisons elsewhere must match its exact spelling and case.
        this.status = json.optString("status", this.status);
    }

    @Override
    public final JsonRecord copy() {
        return new ChannelInvitation(this);
    }

    @Override
    public final TriState getState() {
        return this.state;
    }

    @Override
    public final void setState(final TriState state) {
        this.state = state;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (this.channelUri == null ? 0 : this.channelUri.hashCode());
        result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
        // The boolean adds 1231 when true and 1237 when false.
        result = 31 * result + Boolean.valueOf(this.incoming).hashCode();
        result = 31 * result + (this.inviteMessage == null ? 0 : this.inviteMessage.hashCode());
        result = 31 * result + (this.status == null ? 0 : this.status.hashCode());
        result = 31 * result + (this.state == null ? 0 : this.state.hashCode());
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
        // The exact-class test above guarantees this cast succeeds; the state takes part in the
        // comparison like any data field.
        final ChannelInvitation other = (ChannelInvitation) obj;
        return ObjectUtils.areEqual(this.channelUri, other.channelUri)
                && ObjectUtils.areEqual(this.id, other.id)
                && this.incoming == other.incoming
                && ObjectUtils.areEqual(this.inviteMessage, other.inviteMessage)
                && ObjectUtils.areEqual(this.status, other.status)
                && ObjectUtils.areEqual(this.state, other.state);
    }
}
