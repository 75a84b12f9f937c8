/*
 * Holds one group list's summary as a mutable record keyed by uri, merged from JSON and compared
 * by value. fromJson lays only the keys present over the current values, and copy returns a
 * separate instance with the same values. setState/getState keep an existence flag that fromJson
 * does not set, and equals and hashCode include that flag.
 */
package com.calvilio.group;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * A list of a group (core type "groupList"), keyed by its uri.
 */
public class GroupList implements JsonRecord {
    public String uri = "";
    public String name = "";
    /**
     * Kept as text rather than a number, so it is copied from the payload without parsing and
     * never throws.
     */
    public String lastItemId = "";
    public long lastUpdated = 0;
    public boolean showSplat = false;
    public TriState exists = TriState.MAYBE;

    public GroupList() {
    }

    private GroupList(GroupList another) {
        uri = another.uri;
        name = another.name;
        lastItemId = another.lastItemId;
        lastUpdated = another.lastUpdated;
        showSplat = another.showSplat;
        exists = another.exists;
    }

    @Override
    public final String getKey() {
        return uri;
    }

    @Override
    public final void fromJson(JSONObject json) {
        uri = json.optString("uri", uri);
        name = json.optString("name", name);
        lastItemId = json.optString("lastItemId", lastItemId);
        // lastUpdated comes from the payload's timestamp key and showSplat from isListUpdated. An
        // empty timestamp string resets lastUpdated to 0, and non-numeric text throws
        // NumberFormatException.
        if (json.has("timestamp")) {
            String value = json.optString("timestamp", "");
            lastUpdated = !value.isEmpty() ? Long.parseLong(value) : 0;
        }
        showSplat = json.optBoolean("isListUpdated", showSplat);
    }

    @Override
    public final JsonRecord copy() {
        return new GroupList(this);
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
        int result = 1;
        result = 31 * result + (uri == null ? 0 : uri.hashCode());
        result = 31 * result + (name == null ? 0 : name.hashCode());
        result = 31 * result + (lastItemId == null ? 0 : lastItemId.hashCode());
        result = 31 * result + (int) (lastUpdated ^ (lastUpdated >>> 32));
        result = 31 * result + (showSplat ? 1231 : 1237);
        return 31 * result + (exists == null ? 0 : exists.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing classes rather than using instanceof means a subclass of GroupList never
        // equals a GroupList, which keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        GroupList other = (GroupList) obj;
        return ObjectUtils.areEqual(uri, other.uri)
                && ObjectUtils.areEqual(name, other.name)
                && ObjectUtils.areEqual(lastItemId, other.lastItemId)
                && lastUpdated == other.lastUpdated
                && showSplat == other.showSplat
                && ObjectUtils.areEqual(exists, other.exists);
    }
}
