/*
 * Holds one group PIN record: a group contact URI, a PIN string and a TriState status that starts
 * as MAYBE. fromJson fills only the two strings, getKey exposes the PIN as the record's key, and
 * copy builds a duplicate through the private constructor. equals and hashCode cover all three
 * fields, so two records with the same PIN but different status are not equal.
 */
package com.calvilio.group;

import com.app.request.model.JsonRecord;
import com.app.util.TriState;

import org.json.JSONObject;

public class GroupPin implements JsonRecord {
    public String groupContactUri = "";
    public String pin = "";
    public TriState status;

    public GroupPin() {
        status = TriState.MAYBE;
    }

    /**
     * Used only by copy(); the strings are immutable, so sharing the references is enough for an
     * independent duplicate.
     */
    private GroupPin(GroupPin another) {
        groupContactUri = another.groupContactUri;
        pin = another.pin;
        status = another.status;
    }

    @Override
    public final String getKey() {
        return pin;
    }

    @Override
    public final void fromJson(JSONObject json) {
        // A key missing from the JSON keeps the current value, so a partial object updates only
        // the fields it names; status is never read from JSON and is changed only through
        // setState.
        groupContactUri = json.optString("groupContactUri", groupContactUri);
        pin = json.optString("pin", pin);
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
        return new GroupPin(this);
    }

    @Override
    public int hashCode() {
        // Starts at 31 plus the first field's hash and multiplies by 31 before each later field; a
        // null string adds 0, in step with the null checks in equals.
        int result = (groupContactUri == null ? 0 : groupContactUri.hashCode()) + 31;
        result = (result * 31) + (pin == null ? 0 : pin.hashCode());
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
        GroupPin other = (GroupPin) obj;
        if (groupContactUri == null) {
            if (other.groupContactUri != null) {
                return false;
            }
        } else if (!groupContactUri.equals(other.groupContactUri)) {
            return false;
        }
        if (pin == null) {
            if (other.pin != null) {
                return false;
            }
        } else if (!pin.equals(other.pin)) {
            return false;
        }
        return status.equals(other.status);
    }
}
