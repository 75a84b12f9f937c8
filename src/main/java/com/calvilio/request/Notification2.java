/*
 * Holds one notification record read from JSON. fromJson lays the fields present in the object
 * over the current values, getKey gives id as the record's identity, and getState and setState
 * carry a tri-state flag that fromJson never touches. copy makes a field-by-field duplicate
 * through the private constructor. equals and hashCode cover every field, the flag included, so
 * two records with the same data but different states are not equal.
 */
package com.calvilio.request;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * A channel notification (core type "channelNotification").
 */
public class Notification2 implements JsonRecord {

    public long count = 0;
    public String id = "";
    public boolean read = false;
    /**
     * sourceId is the only nested object here. The copy constructor shares this JSONObject
     * reference instead of duplicating it, so a change made to it through one record shows in the
     * other.
     */
    public JSONObject sourceId = new JSONObject();
    public long timestamp = 0;
    public String type = "";

    public TriState state = TriState.MAYBE;

    public Notification2() {
    }

    private Notification2(final Notification2 other) {
        this.count = other.count;
        this.id = other.id;
        this.read = other.read;
        this.sourceId = other.sourceId;
        this.timestamp = other.timestamp;
        this.type = other.type;
        this.state = other.state;
    }

    @Override
    public final String getKey() {
        return this.id;
    }

    @Override
    public final void fromJson(final JSONObject json) {
        this.count = json.optLong("count", this.count);
        this.id = json.optString("id", this.id);
        this.read = json.optBoolean("read", this.read);
        // The has check means an absent key leaves sourceId untouched. A present key that is not
        // an object, such as JSON null or a string, makes optJSONObject return null, which is why
        // hashCode and equals guard sourceId against null.
        if (json.has("sourceId")) {
            this.sourceId = json.optJSONObject("sourceId");
        }
        this.timestamp = json.optLong("timestamp", this.timestamp);
        this.type = json.optString("type", this.type);
    }

    @Override
    public final JsonRecord copy() {
        return new Notification2(this);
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
        // Long.hashCode folds the high and low 32 bits together. For example, count 5 gives 5, so
        // result becomes 31*1+5 = 36 before the next field is added.
        result = 31 * result + Long.valueOf(this.count).hashCode();
        result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
        result = 31 * result + Boolean.valueOf(this.read).hashCode();
        result = 31 * result + (this.sourceId == null ? 0 : this.sourceId.hashCode());
        result = 31 * result + Long.valueOf(this.timestamp).hashCode();
        result = 31 * result + (this.type == null ? 0 : this.type.hashCode());
        result = 31 * result + (this.state == null ? 0 : this.state.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass instead of using instanceof means a subclass instance is never equal
        // to a Notification2, which keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final Notification2 other = (Notification2) obj;
        return this.count == other.count
                && ObjectUtils.areEqual(this.id, other.id)
                && this.read == other.read
                && ObjectUtils.areEqual(this.sourceId, other.sourceId)
                && this.timestamp == other.timestamp
                && ObjectUtils.areEqual(this.type, other.type)
                && ObjectUtils.areEqual(this.state, other.state);
    }
}
