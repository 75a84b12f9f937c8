/*
 * Holds a record of alias, pin and userUri, keyed by pin alone. fromJson merges a JSON object into
 * the current values and leaves state to setState. equals and hashCode cover all four fields, the
 * state included.
 */
package com.calvilio.request;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * The user a PIN belongs to (core type "pinToUser").
 */
public class ChannelInfo implements JsonRecord {

    public String alias = "";
    public String pin = "";
    public String userUri = "";

    public TriState state = TriState.MAYBE;

    public ChannelInfo() {
    }

    private ChannelInfo(final ChannelInfo other) {
        this.alias = other.alias;
        this.pin = other.pin;
        this.userUri = other.userUri;
        this.state = other.state;
    }

    @Override
    public final String getKey() {
        // Two records with the same pin share a key even when their userUri differs; a record that
        // has not parsed a "pin" yet has the empty key.
        return this.pin;
    }

    @Override
    public final void fromJson(final JSONObject json) {
        // Each missing key keeps the current value, so applying {"alias":"a"} to a record with pin
        // "7" keeps pin "7" and sets alias to "a".
        this.alias = json.optString("alias", this.alias);
        this.pin = json.optString("pin", this.pin);
        this.userUri = json.optString("userUri", this.userUri);
    }

    @Override
    public final JsonRecord copy() {
        return new ChannelInfo(this);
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
        // With all three strings empty, each of them adds 0 (the hash of ""), so the steps give
        // 31, 961, 29791, and the result is 31 × 29791 plus the hash of state.
        int result = 1;
        result = 31 * result + (this.alias == null ? 0 : this.alias.hashCode());
        result = 31 * result + (this.pin == null ? 0 : this.pin.hashCode());
        result = 31 * result + (this.userUri == null ? 0 : this.userUri.hashCode());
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
        final ChannelInfo other = (ChannelInfo) obj;
        return ObjectUtils.areEqual(this.alias, other.alias)
                && ObjectUtils.areEqual(this.pin, other.pin)
                && ObjectUtils.areEqual(this.userUri, other.userUri)
                && ObjectUtils.areEqual(this.state, other.state);
    }
}
