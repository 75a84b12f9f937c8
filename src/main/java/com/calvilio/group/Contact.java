/*
 * Holds one contact's fields as the core sends them. fromJson merges a JSON object into the
 * current values, copy gives a separate instance with the same values, and setState and getState
 * keep the existence flag, which fromJson never touches. equals and hashCode use all six fields,
 * exists included, so two contacts that differ only in that flag are not equal.
 */
package com.calvilio.group;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * A contact known to the groups (core type "groupContact"), keyed by its uri.
 */
public class Contact implements JsonRecord {
    public String uri = "";
    public String displayName = "";
    public String pin = "";
    public String avatar = "";
    public String email = "";
    public TriState exists = TriState.MAYBE;

    public Contact() {
    }

    private Contact(Contact another) {
        uri = another.uri;
        displayName = another.displayName;
        pin = another.pin;
        avatar = another.avatar;
        email = another.email;
        exists = another.exists;
    }

    @Override
    public final String getKey() {
        return uri;
    }

    @Override
    public final void fromJson(JSONObject json) {
        // Each field's current value is the default, so keys missing from the JSON leave that
        // field as it was: {"pin":"X"} changes only pin.
        uri = json.optString("uri", uri);
        displayName = json.optString("displayName", displayName);
        pin = json.optString("pin", pin);
        // The core names this field "avatarPath".
        avatar = json.optString("avatarPath", avatar);
        email = json.optString("email", email);
    }

    @Override
    public final JsonRecord copy() {
        return new Contact(this);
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
        // Combines the same six fields that equals compares, with nulls counting as 0, so equal
        // contacts hash alike.
        int result = 1;
        result = 31 * result + (uri == null ? 0 : uri.hashCode());
        result = 31 * result + (displayName == null ? 0 : displayName.hashCode());
        result = 31 * result + (pin == null ? 0 : pin.hashCode());
        result = 31 * result + (avatar == null ? 0 : avatar.hashCode());
        result = 31 * result + (email == null ? 0 : email.hashCode());
        return 31 * result + (exists == null ? 0 : exists.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Because classes are compared, an instance of a subclass never equals a plain Contact.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Contact other = (Contact) obj;
        return ObjectUtils.areEqual(uri, other.uri)
                && ObjectUtils.areEqual(displayName, other.displayName)
                && ObjectUtils.areEqual(pin, other.pin)
                && ObjectUtils.areEqual(avatar, other.avatar)
                && ObjectUtils.areEqual(email, other.email)
                && ObjectUtils.areEqual(exists, other.exists);
    }
}
