/*
 * Holds an invitation between two participants, identified by their URIs, as a mutable record
 * keyed by its id. fromJson merges whichever keys a JSON object carries into the current values,
 * and copy returns a new record with the same strings and state.
 */
package com.calvilio.request;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * An invitation to a multi-person chat (core type "conferenceInvitation").
 */
public class ConferenceInvitation implements JsonRecord {

    public String id = "";
    public String inviteeUri = "";
    public String inviterUri = "";
    /**
     * Starts as "Pending"; a JSON object without a status key leaves it so, while one with a
     * status replaces it with the text as given.
     */
    public String status = "Pending";

    /**
     * Not read from JSON; only setState and the copy constructor change it, yet equals and
     * hashCode include it.
     */
    public TriState exists = TriState.MAYBE;

    public ConferenceInvitation() {
    }

    private ConferenceInvitation(final ConferenceInvitation other) {
        this.id = other.id;
        this.inviteeUri = other.inviteeUri;
        this.inviterUri = other.inviterUri;
        this.status = other.status;
        this.exists = other.exists;
    }

    @Override
    public final String getKey() {
        return this.id;
    }

    @Override
    public final void fromJson(final JSONObject json) {
        this.id = json.optString("id", this.id);
        this.inviteeUri = json.optString("inviteeUri", this.inviteeUri);
        this.inviterUri = json.optString("inviterUri", this.inviterUri);
        // Any status text is accepted here; nothing checks it against a fixed set of values.
        this.status = json.optString("status", this.status);
    }

    @Override
    public final JsonRecord copy() {
        return new ConferenceInvitation(this);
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
        // A null field adds 0, which keeps hashCode working if a caller assigns null to one of the
        // public fields.
        result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
        result = 31 * result + (this.inviteeUri == null ? 0 : this.inviteeUri.hashCode());
        result = 31 * result + (this.inviterUri == null ? 0 : this.inviterUri.hashCode());
        result = 31 * result + (this.status == null ? 0 : this.status.hashCode());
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
        final ConferenceInvitation other = (ConferenceInvitation) obj;
        return ObjectUtils.areEqual(this.id, other.id)
                && ObjectUtils.areEqual(this.inviteeUri, other.inviteeUri)
                && ObjectUtils.areEqual(this.inviterUri, other.inviterUri)
                && ObjectUtils.areEqual(this.status, other.status)
                && ObjectUtils.areEqual(this.exists, other.exists);
    }
}
