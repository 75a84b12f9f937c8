/*
 * Holds an update record read from JSON. fromJson lays each key that is present over the current
 * value, and getKey returns id. contactName and type are both filled from the same "type" key, so
 * after any fromJson that carries "type" the two fields hold the same text. exists is a tri-state
 * flag set only through setState, and like every other field it takes part in equals and hashCode.
 */
package com.calvilio.request;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * A recent update of a contact or channel (core type "recentUpdate").
 */
public class ProfileUpdate implements JsonRecord {

    /**
     * Starts empty and is assigned only from the "type" key in fromJson or by the copy
     * constructor.
     */
    public String contactName = "";
    public boolean hidden = false;
    public String id = "";
    public String previousValue = "";
    public String source = "";
    public String text = "";
    public long timestamp = 0;
    public String type = "";
    public String userId = "";
    public String value = "";

    public TriState exists = TriState.MAYBE;

    public ProfileUpdate() {
    }

    private ProfileUpdate(final ProfileUpdate other) {
        this.contactName = other.contactName;
        this.hidden = other.hidden;
        this.id = other.id;
        this.previousValue = other.previousValue;
        this.source = other.source;
        this.text = other.text;
        this.timestamp = other.timestamp;
        this.type = other.type;
        this.userId = other.userId;
        this.value = other.value;
        this.exists = other.exists;
    }

    @Override
    public final String getKey() {
        return this.id;
    }

    @Override
    public final void fromJson(final JSONObject json) {
        // the contact menu reads contactName as the update's type (the records have no "contactName")
        this.contactName = json.optString("type", this.contactName);
        // hidden, like timestamp below, keeps its current value if the key is missing or cannot be
        // read as the needed type.
        this.hidden = json.optBoolean("hidden", this.hidden);
        this.id = json.optString("id", this.id);
        this.previousValue = json.optString("previousValue", this.previousValue);
        this.source = json.optString("source", this.source);
        this.text = json.optString("text", this.text);
        this.timestamp = json.optLong("timestamp", this.timestamp);
        // Because "type" is read a second time, contactName and type change together whenever the
        // key is present. If it is absent, both keep their earlier values, which can differ if
        // either field was set directly beforehand.
        this.type = json.optString("type", this.type);
        this.userId = json.optString("userId", this.userId);
        this.value = json.optString("value", this.value);
    }

    @Override
    public final JsonRecord copy() {
        return new ProfileUpdate(this);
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
        result = 31 * result + (this.contactName == null ? 0 : this.contactName.hashCode());
        result = 31 * result + Boolean.valueOf(this.hidden).hashCode();
        result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
        result = 31 * result + (this.previousValue == null ? 0 : this.previousValue.hashCode());
        result = 31 * result + (this.source == null ? 0 : this.source.hashCode());
        result = 31 * result + (this.text == null ? 0 : this.text.hashCode());
        // Long.hashCode mixes the upper and lower 32 bits. For example, timestamp 1 contributes 1,
        // and timestamp 4294967296 also contributes 1, since 2^32 XOR 1 truncated to int is 1.
        result = 31 * result + Long.valueOf(this.timestamp).hashCode();
        result = 31 * result + (this.type == null ? 0 : this.type.hashCode());
        result = 31 * result + (this.userId == null ? 0 : this.userId.hashCode());
        result = 31 * result + (this.value == null ? 0 : this.value.hashCode());
        result = 31 * result + (this.exists == null ? 0 : this.exists.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // The getClass check stops a subclass instance from comparing equal to a ProfileUpdate.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final ProfileUpdate other = (ProfileUpdate) obj;
        return ObjectUtils.areEqual(this.contactName, other.contactName)
                && this.hidden == other.hidden
                && ObjectUtils.areEqual(this.id, other.id)
                && ObjectUtils.areEqual(this.previousValue, other.previousValue)
                && ObjectUtils.areEqual(this.source, other.source)
                && ObjectUtils.areEqual(this.text, other.text)
                && this.timestamp == other.timestamp
                && ObjectUtils.areEqual(this.type, other.type)
                && ObjectUtils.areEqual(this.userId, other.userId)
                && ObjectUtils.areEqual(this.value, other.value)
                && ObjectUtils.areEqual(this.exists, other.exists);
    }
}
